/*
 * Loads seed rows into existing tables from XML files. Each file carries an inline schema that
 * maps every table to its column types, followed by one element per row named after its table.
 * initData parses each file, getTables turns that schema into a table-to-column-type map, and
 * excuteInsertSql walks the rows, builds a parameterised INSERT for each row and runs it through
 * Access on the connection named by the identifier. Blob and clob values are written in a second
 * step after the insert, keyed by the row's first bound parameter.
 */
package com.evtetec.initInstall.service.impl;

import com.evtetec.db.Access;
import com.evtetec.designer.encoding.Base64;
import org.dom4j.Document;
import org.dom4j.Element;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.AbstractInitBaseService;
import com.evtetec.initInstall.service.InitDataService;
import com.evtetec.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 初始化数据，按配置文件向数据表插入数据
 *
 */
public class InitDataServiceImpl extends AbstractInitBaseService implements InitDataService {


	@Override
	public void initData(ConnMessage connMessage) {
		// Files are handled one at a time, and the table map is rebuilt from each file's own
		// schema, so a file's rows are typed only by the schema in that same file.
		File[] files = getFiles();//获取指定文件夹下所有配置文件
		Document document=null;
		Map<String,Map<String,String>> tables=null;
		for (File file : files) {
			document = creatDocument(file);
		    Element root = document.getRootElement();
		    tables = getTables(root);//获取数据库表及其子元素信息
		    excuteInsertSql(connMessage,tables,root);//执行数据表添加
		}
	}
	
	/**
	 * 执行insert语句
	 * @param connMessage
	 * @param tableMap
	 * @param root
	 */
	private void excuteInsertSql(ConnMessage connMessage, Map<String, Map<String, String>> tableMap, Element root) {
		String dbType = connMessage.getDbtype();
		
		for (Map.Entry<String, Map<String, String>> entry : tableMap.entrySet()) {
			String tableName = entry.getKey();
			Map<String, String> mapClms = entry.getValue();
			// Rows are found by element name directly under the root; a table declared in the
			// schema but with no row elements is skipped.
			List<Element> tableElements = root.elements(tableName);//获取节点（数据表）
			
			if(null ==tableElements || tableElements.isEmpty()){
				continue;
			}
			for (Element tableElement : tableElements) {//每个节点为一条数据
				StringBuilder clmBuilder=new StringBuilder();//添加列
				StringBuilder valBuilder=new StringBuilder();//添加列对应的值（预处理形式）
				List<Object> lstParameters=new ArrayList<Object>();//预处理参数集合
				// Only the row's direct children are read, in document order, and that order
				// becomes both the column list and the parameter order.
				List<Element> childs = tableElement.elements();
				String blobColum=null,blobValue=null,clobColum=null,clobValue=null;//预留blob、clob类型的数据，插入后单独更新
				
				for (Element element : childs) {//按字段类型处理各元素
					String name = element.getName();
					String text = element.getText();
					// A child whose name is not in the schema gets a null type and matches none of
					// the branches below, so it is left out of the INSERT.
					String type = mapClms.get(name);
					// For dm every column name is wrapped in double quotes, both in the INSERT and
					// in the later blob and clob updates.
					name = "dm".equalsIgnoreCase(dbType)?"\""+name+"\"":name;
					if("string".equals(type)){//文本型
						clmBuilder.append(name).append(",");
						valBuilder.append("?,");
						lstParameters.add(text);
					}else if("decimal".equals(type)){//数值型
						clmBuilder.append(name).append(",");
						valBuilder.append("?,");
						// Decimal values are bound as Integer, so text such as 12.5 or an empty
						// value throws NumberFormatException.
						lstParameters.add(Integer.valueOf(text));
					}else if("clob".equals(type)){//备注，大字段
						clmBuilder.append(name).append(",");
						// For oracle and dm the column gets an EMPTY_CLOB() placeholder with no
						// bound parameter, and the real text is written afterwards by saveClob.
						if("oracle".equalsIgnoreCase(dbType)||"dm".equalsIgnoreCase(dbType)){
							valBuilder.append(" EMPTY_CLOB()"+",");
						}else if("db2".equalsIgnoreCase(dbType)){				// DB2下大字段的插入以clob(文本内容)方式处理
							valBuilder.append(" clob(?),");
							lstParameters.add(text);
						}else{
							valBuilder.append("?,");
							lstParameters.add(text);
						}
						// Only one clob and one blob column are tracked per row; a later column of
						// the same kind overwrites the earlier name and value.
						clobColum=name;
						clobValue=text;
					}else if("base64Binary".equals(type)){//二进制文件
						// On oracle and dm the blob column is inserted as EMPTY_BLOB(); on other
						// databases it is left out of the INSERT and is set only by the later
						// updateBlob.
						if("oracle".equalsIgnoreCase(dbType)||"dm".equalsIgnoreCase(dbType)){
							clmBuilder.append(name).append(",");
							valBuilder.append("EMPTY_BLOB()"+",");
						}
						blobColum=name;
						blobValue=text;
					}
				}
				
				// Strips the trailing comma. If no column was appended, lastIndexOf returns -1 and
				// deleteCharAt throws.
				clmBuilder.deleteCharAt(clmBuilder.lastIndexOf(","));
				valBuilder.deleteCharAt(valBuilder.lastIndexOf(","));
				String sql = "INSERT INTO "+tableName+" ("+clmBuilder.toString()+") values("+valBuilder.toString()+")";
				System.out.println("[正在执行创建数据 ] : "+sql);
				
				Access.executeUpdate(sql,lstParameters,connMessage.getIdentifier());
				
				if(StringUtil.hasValue(blobColum)){//如果有blob类型的字段 ，更新额外的blob字段
					// The first bound parameter is taken as the row key, so the key column has to
					// be the row's first child and of string type for this cast.
					String id= (String) lstParameters.get(0);//首个参数作为主键值
					InputStream inputStream = getInputStream(blobValue);
					System.out.println("[正在执行更新 "+tableName+" ==> "+blobColum+"+BLOB数据 ] : ");
					Access.updateBlob(tableName, blobColum,inputStream, id, connMessage.getIdentifier());
				}
				
				if(StringUtil.hasValue(clobColum)){//如果有clob类型的字段 ，更新额外的clob字段
					List<String> list = new ArrayList<String>();
					list.add(String.valueOf(lstParameters.get(0)));
					list.add(clobValue);
					System.out.println("[正在执行更新 "+tableName+" ==> "+clobColum+"+CLOB数据 ] : ");
					Access.saveClob(tableName, clobColum, list, connMessage.getIdentifier());
				}
			}
		}
	}

	/**
	 * <h1> 获取节点数据信息 </h1>
	 * <b> 此处获取到 数据表名，数据表中字段信息，数据表字段的对象类型 </b>
	 * @param root
	 * @return Map<String,Map<String,String>>
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Map<String, String>> getTables(Element root) {
		Map<String,Map<String,String>> tableMap = new HashMap<String, Map<String,String>>();
		// The schema is read from schema/element/complexType/choice under the root; if any step is
		// absent, element returns null and the chained call throws NullPointerException.
		Element choice = root.element("schema").element("element").element("complexType").element("choice");
		Iterator<Element> topit = choice.elementIterator("element");//获取数据库表
		while(topit.hasNext()){
			Element cho_ele = topit.next();
			String tableName = cho_ele.attributeValue("name");
			Element sequence = cho_ele.element("complexType").element("sequence");
			Iterator<Element> downit = sequence.elementIterator();
			Map<String,String> columnMap = new HashMap<String, String>();
			while(downit.hasNext()){
				Element col_ele = downit.next();
				String key = col_ele.attributeValue("name");
				// Drops the first three characters of the type attribute. For example, xs:string
				// becomes string, which is the form compared against in excuteInsertSql.
				String val = col_ele.attributeValue("type").substring(3, col_ele.attributeValue("type").length());
				columnMap.put(key, val);
			}
			tableMap.put(tableName, columnMap);
		}
		return tableMap;
	}
	
	/**
	 * 将base64编码的字段值解码为输入流
	 * @param columnValue
	 * @return
	 */
	private InputStream getInputStream(String columnValue){
		// The whole value is decoded into memory before it is streamed to updateBlob.
		byte[] bytehtml = Base64.decode(columnValue);
		return new ByteArrayInputStream(bytehtml);
	}


	@Override
	protected String filePathName() {
		return getProjectPath() + "/init/initData";
	}

}
