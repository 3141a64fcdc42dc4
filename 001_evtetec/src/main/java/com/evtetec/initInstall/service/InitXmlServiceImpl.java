/*
 * Loads table rows from an XML export whose root holds an inline schema followed by one element
 * per row. The schema is read first into a map of column types. Each row then becomes an INSERT
 * whose value syntax depends on the column type and the database type. For Oracle and DM, large
 * objects are inserted empty and then filled by a separate SqlDao call per row.
 */
package com.evtetec.initInstall.service;

import org.dom4j.Document;
import org.dom4j.Element;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.dao.SqlDao;
import com.evtetec.initInstall.dao.SqlDaoImpl;
import com.evtetec.initInstall.db.DatabaseRelative;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.util.Base64;

public class InitXmlServiceImpl implements InitXmlService {

	SqlDao sd = new SqlDaoImpl();
	DatabaseRelative dr = new DatabaseRelative();
	
	@Override
	public void initXml(Document document,ConnMessage cm) {
		Element root = document.getRootElement();
		// Maps table name to a map of column name to type, with the type's first three characters
		// dropped, so xs:string becomes string.
		Map tableMap = new HashMap();
		//解析所有的Table和字段
		Element choice = root.element("schema").element("element").element("complexType").element("choice");
		Iterator topit = choice.elementIterator("element");
		while(topit.hasNext()){
			Element cho_ele = (Element)topit.next();
			String tableName = cho_ele.attributeValue("name");
			Element sequence = cho_ele.element("complexType").element("sequence");
			Iterator downit = sequence.elementIterator();
			Map columnMap = new HashMap();
			while(downit.hasNext()){
				Element col_ele = (Element)downit.next();
				columnMap.put(col_ele.attributeValue("name"), col_ele.attributeValue("type").substring(3,col_ele.attributeValue("type").length()));
			}
			tableMap.put(tableName, columnMap);
		}
		Iterator tableIt = root.elementIterator();
		// The first child of the root is the schema, so it is skipped; every later child is one
		// row named after its table.
		tableIt.next();
		Connection conn = dr.getcmConnection(cm);
		int i = 0;
		while(tableIt.hasNext()){
			Element tableEle = (Element)tableIt.next();
			String tableName = tableEle.getName();
			String columnSql = "";
			String valueSql = "";
			Iterator columnIt = tableEle.elementIterator();
			String blobColumnName = "";
			String clobColumnName = "";
			String columnValue = "";
			String clobValue = "";
			InputStream blob = null;
			while(columnIt.hasNext()){
				Element columnEle = (Element)columnIt.next();
				if(cm.getDbtype().toLowerCase().equals("dm")){
					columnSql = columnSql + "\""+columnEle.getName()+"\",";
				}else{
					columnSql = columnSql + columnEle.getName()+",";
				}
				// Every column in a row must be declared in the schema for its table, or the type
				// lookup fails.
				if(((Map)(tableMap.get(tableName))).get(columnEle.getName()).equals("string")){
					valueSql = valueSql + "'"+literal(columnEle.getText(), cm)+"',";
				}else if(((Map)(tableMap.get(tableName))).get(columnEle.getName()).equals("base64Binary")){
					// Base64 text is MIME-decoded and bound as placeholder 1. Only one stream is
					// kept per row, so one such column per row is supported. Text that does not
					// decode inserts null.
					if(cm.getDbtype().toLowerCase().equals("mysql") || cm.getDbtype().toLowerCase().equals("db2") || cm.getDbtype().toLowerCase().equals("sqlserver")){
						try {
							Base64.Decoder decode = Base64.getMimeDecoder();
							byte[] b = decode.decode(columnEle.getText());
							blob = new ByteArrayInputStream(b);
							valueSql = valueSql + "?"+",";
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							valueSql = valueSql + "null,";
						}
					}else if(cm.getDbtype().toLowerCase().equals("oracle") || cm.getDbtype().toLowerCase().equals("dm")){
						// An empty BLOB is inserted here, and the column name and text are kept
						// for the follow-up call after the insert.
						valueSql = valueSql + "EMPTY_BLOB()" + ",";
						blobColumnName = columnEle.getName();
						columnValue = columnEle.getText();
					}
				}else if(((Map)(tableMap.get(tableName))).get(columnEle.getName()).equals("clob")){
					if(cm.getDbtype().toLowerCase().equals("mysql") || cm.getDbtype().toLowerCase().equals("sqlserver") || cm.getDbtype().toLowerCase().equals("dm")){
						valueSql = valueSql + "'"+literal(columnEle.getText(), cm)+"',";
					}else if(cm.getDbtype().toLowerCase().equals("oracle")){
						valueSql = valueSql + "EMPTY_CLOB()" + ",";
						clobColumnName = columnEle.getName();
						clobValue = columnEle.getText();
					}else if(cm.getDbtype().toLowerCase().equals("db2")){
						valueSql = valueSql + "clob('"+(columnEle.getText()).replaceAll("'", "''")+"'),";
					}
				}else{
					valueSql = valueSql + columnEle.getText()+",";
				}
			}
			// Trailing commas are cut: string columns ID 7 and NAME a give insert into T(ID,NAME)
			// values('7','a'). A row with no child elements leaves both strings empty, and
			// substring throws.
			String sql = "insert into "+tableName+"("+columnSql.substring(0, columnSql.length()-1)+") values("+valueSql.substring(0, valueSql.length()-1)+")";
			i++;
			// 每执行30条重新获取一次连接
			if(i % 30 == 0){
				closeConn(conn);
				conn = dr.getcmConnection(cm);
			}
			sd.executeSql(sql,conn,blob);
			if(!blobColumnName.equals("")){
				// The ID is the text between the first two single quotes of the value list, so for
				// '42',EMPTY_CLOB() it is 42.
				String id = valueSql.split("'")[1];
				sd.executeBlobSql(cm, tableName, id, blobColumnName, columnValue);
				blobColumnName = "";
			}
			if(!clobColumnName.equals("")){
				String id = valueSql.split("'")[1];
				sd.executeClobSql(cm, tableName, id, clobColumnName, clobValue);
				clobColumnName = "";
			}
		}
		closeConn(conn);
	}
	/*****************************************************************
	 *功能描述：字符串常量，' 成对；mysql 中 \ 也是转义符，同样成对
	 *************************************************************/
	private static String literal(String text, ConnMessage cm){
		// For MySQL, backslashes are doubled before quotes are doubled, so a'b\c becomes a''b\\c.
		String v = cm.getDbtype().toLowerCase().equals("mysql") ? text.replace("\\", "\\\\") : text;
		return v.replace("'", "''");
	}
	/*****************************************************************
	 *功能描述：关闭数据库连接
	 *@param conn：数据库连接对象
	 *************************************************************/
	public void closeConn(Connection conn){
		try{
			if(conn!=null){
				conn.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
