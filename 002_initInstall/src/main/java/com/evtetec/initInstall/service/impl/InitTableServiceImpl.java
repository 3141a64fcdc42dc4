/*
 * Creates tables from XML definitions. For each file, every tablename element becomes one CREATE
 * TABLE statement, with column types taken from the logical-to-database type map produced by
 * InitFieldServiceImpl. The file's others elements then supply extra SQL statements for the
 * current database. initTable drives the run, getFieldRealType turns a logical type and length
 * into the column type text, and getSpecialSql collects the extra statements. The varchar length
 * increment is read into a field on each initTable call, and getFieldRealType reads that field.
 */
package com.evtetec.initInstall.service.impl;

import com.evtetec.db.Access;
import org.dom4j.Element;
import org.dom4j.Node;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.AbstractInitBaseService;
import com.evtetec.initInstall.service.InitFieldService;
import com.evtetec.initInstall.service.InitTableService;
import com.evtetec.util.StringUtil;
import com.evtetec.utils.HorizonPorps;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 创建数据表结构 ，表名，字段
 *
 */
public class InitTableServiceImpl extends AbstractInitBaseService implements InitTableService {

	/**
	 * Holds the configured increment as text; an empty value or 0 turns off widening of char and
	 * varchar columns.
	 */
	private String INIT_VARCHARLENGTH;			// varchar字段长度的增量配置
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void initTable(ConnMessage connMessage) {
		INIT_VARCHARLENGTH = HorizonPorps.getConfig("initFieldLength.varchar");
		InitFieldService fieldService = new InitFieldServiceImpl();
		Map<String, String> mapFields = fieldService.getFieldsConfig(connMessage);
		String dbIdentifier = connMessage.getIdentifier();
		// The lowercased type is also used as an element name when database-specific SQL is picked
		// from others.
		String dbType = connMessage.getDbtype().toLowerCase();
		File[] files = getFiles();
		for (File file : files) {
			Element root = creatDocument(file).getRootElement();
			List<?> lstTables = root.elements("tablename");
			Iterator it = lstTables.iterator();
			while (it.hasNext()) {
				StringBuilder tableSql=new StringBuilder();
				Element e = (Element) it.next();
				String tableName = e.selectSingleNode("name").getText();
				// A primary key constraint is added only when both pkname and pk are non-empty;
				// either one alone is ignored.
				String pkName = "",pk = "";
				Node nodePkName = e.selectSingleNode("pkname");
				Node nodePk = e.selectSingleNode("pk");
				if(nodePkName!=null){
					pkName = nodePkName.getText();
				}
				if(nodePk!=null){
					pk = nodePk.getText();
				}
				List<?> lstFieldInfos = e.element("fieldinfos").elements("fieldinfo");
				tableSql.append("CREATE TABLE ").append(tableName).append("(");
				int iFieldCount = lstFieldInfos.size();
				int iCount=0;
				Iterator fieldit = lstFieldInfos.iterator();
				while(fieldit.hasNext()){
					Element fieldElement = (Element) fieldit.next();
					iCount++;
					String fieldName = fieldElement.attributeValue("fieldname");
					String typeName = fieldElement.attributeValue("typename");
					String length = fieldElement.attributeValue("length");
					String isNull = fieldElement.attributeValue("isnull");
					String defaultValue = fieldElement.attributeValue("defaultvalue");
					String linkColumnName="\"LINK\"";
					String xmlColumnName="\"XML\"";
					// On dm, columns named link or xml, in any letter case, are emitted as the
					// quoted names LINK and XML.
					if(dbType.equalsIgnoreCase("dm")&&(fieldName.equalsIgnoreCase("link") || fieldName.equalsIgnoreCase("xml"))){
						if(fieldName.equalsIgnoreCase("link")){
							fieldName = linkColumnName;
						}else{
							fieldName = xmlColumnName;
						}
					}
					String fieldRealType = getFieldRealType(dbType, typeName, length, mapFields);
					tableSql.append(fieldName).append("    ").append(fieldRealType);
					if("mysql".equalsIgnoreCase(dbType)&&"varchar".equalsIgnoreCase(typeName)){
						tableSql.append("  CHARACTER SET utf8 COLLATE utf8_bin");
					}
					// Only isnull equal to 0 adds NOT NULL; any other or missing value leaves the
					// column nullable.
					if(StringUtil.hasValue(isNull)&&"0".equals(isNull)){
						tableSql.append("   ").append(" NOT NULL ");
					}
					// The default value is appended verbatim, so string defaults must carry their
					// own quotes in the XML.
					if(StringUtil.hasValue(defaultValue)){
						tableSql.append("   DEFAULT ").append(defaultValue);
					}
					// With a primary key every column is followed by a comma, because the
					// CONSTRAINT clause comes last. Without one, the comma is left off after the
					// last column; for example, three columns give a, b, c.
					if(StringUtil.hasValue(pkName)&&StringUtil.hasValue(pk)){
						tableSql.append(",");
					}else{
						if(iCount!=iFieldCount){
							tableSql.append(",");
						}
					}
				}
				if(StringUtil.hasValue(pkName)&&StringUtil.hasValue(pk)){
					tableSql.append(" CONSTRAINT  ").append(pkName).append("  PRIMARY KEY  ").append(pk);
				}
				tableSql.append(")");
				if("mysql".equalsIgnoreCase(dbType)){
					tableSql.append(" ENGINE=InnoDB DEFAULT CHARSET=utf8");
				}
				System.out.println("[正在执行创建数据表] : "+tableName);
				// Each table's statement runs on its own through Access with no parameters.
				Access.executeUpdate(tableSql.toString(),null,dbIdentifier);
			}
			
			List<?> lstOthers = root.elements("others");
			// A file with no others elements, or whose others hold no SQL for this database, goes
			// straight on to the next file.
			if(lstOthers==null||lstOthers.isEmpty()){
				continue;
			}
			List<String> lstSpecial = getSpecialSql(lstOthers,dbType);
			if(lstSpecial==null||lstSpecial.isEmpty()){
				continue;
			}
			for(int i=0;i<lstSpecial.size();i++){
				String sql = lstSpecial.get(i);
				executeSql(sql, dbIdentifier);
			}
			
		}
	}
	
	/**
	 * 根据字段类型从字段配置中获得数据库对应的字段类型
	 * @param dbType
	 * @param fieldtype
	 * @param length
	 * @param mapAllFields
	 * @return
	 */
	private String getFieldRealType(String dbType,String fieldtype,String length,Map<String, String> mapAllFields){
		// The lookup uses the logical type name exactly as written in the XML.
		String dbField = mapAllFields.get(fieldtype);
		if("varchar".equalsIgnoreCase(fieldtype)||"char".equalsIgnoreCase(fieldtype)){
			// Widening applies only to lengths from 33 to 199. For example, with an increment of
			// 20 a varchar of 50 becomes 70, while 32 or 200 stay as they are. A non-numeric
			// length or increment throws NumberFormatException.
			if(StringUtil.hasValue(INIT_VARCHARLENGTH)&&!"0".equals(INIT_VARCHARLENGTH)){
				int iLength = Integer.parseInt(length);
				if(iLength>32&&iLength<200){
					length=String.valueOf(iLength+Integer.parseInt(INIT_VARCHARLENGTH));
				}
			}
			return dbField+"("+length+")";
		}
		// Large-object and long types are returned without a length.
		if("clob".equalsIgnoreCase(fieldtype)||"blob".equalsIgnoreCase(fieldtype)||"long".equalsIgnoreCase(fieldtype)){
			return dbField;
		}
		// On postgresql, types other than char and varchar are returned without a length.
		if("postgresql".equalsIgnoreCase(dbType)){
			return dbField;
		}
		// Only oracle, dm and kingbase append a length to the remaining types, and only when one
		// is given. For example, a length of 10 adds (10) after the mapped type. Other databases
		// get the bare mapped type.
		if("oracle".equalsIgnoreCase(dbType)||"dm".equalsIgnoreCase(dbType)||"kingbase".equalsIgnoreCase(dbType)){
			if(StringUtil.hasValue(length)){
				dbField = dbField + "("+length+")";
			}
			return dbField;
		}
		return dbField;
	}
	
	/**
	 * 获取others节点中当前数据库专用及通用的SQL语句
	 * @param lstOthers
	 * @param dbType
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<String> getSpecialSql(List<?> lstOthers,String dbType){
		List<String> lstSpecial = new ArrayList<String>();
		Iterator itOthers = lstOthers.iterator();
		while(itOthers.hasNext()){
			Element e = (Element)itOthers.next();
			Element eCommons = e.element("commons");
			// The database kind is used directly as a child element name of each others element.
			Element eSpecial = e.element(dbType);
			if(eSpecial!=null){
				// Within each others element, statements for the current database are listed
				// before the common ones, so they also run first.
				List<?> lstDbSpecials = eSpecial.elements("sql");
				if(lstDbSpecials!=null&&!lstDbSpecials.isEmpty()){
					Iterator sqlIt = lstDbSpecials.iterator();
					while(sqlIt.hasNext()){
						Element sqlElement = (Element) sqlIt.next();
						String sql = sqlElement.getText();
						lstSpecial.add(sql);
					}
				}
			}
			if(eCommons!=null){
				List<?> lstCommonsSQL = eCommons.elements("sql");
				if(lstCommonsSQL!=null&&!lstCommonsSQL.isEmpty()){
					Iterator sqlIt = lstCommonsSQL.iterator();
					while(sqlIt.hasNext()){
						Element sqlElement = (Element) sqlIt.next();
						String sql = sqlElement.getText();
						lstSpecial.add(sql);
					}
				}
			}
		}
		return lstSpecial;
	}

	@Override
	protected String filePathName() {
		return getProjectPath() + "/init/inittable/";
	}

}
