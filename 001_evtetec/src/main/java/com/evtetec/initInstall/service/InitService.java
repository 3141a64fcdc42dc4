/*
 * Entry point for the installer steps. It runs a single SQL statement, feeds each file of a
 * directory to the SQL service, and hands a path to the module service. It also walks a directory
 * tree and loads each XML file through the XML service. Each step delegates to one of three
 * service objects created with this instance.
 */
package com.evtetec.initInstall.service;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.bean.ConnMessageArchive;
import com.evtetec.initInstall.service.impl.InitModuleServiceImpl;
import com.evtetec.initInstall.service.impl.InitSqlServiceImpl;

import java.io.File;

/*****************************************************************
 *类功能描述：
 *		xml工具类
*************************************************************/
public class InitService {
	InitSqlService is = new InitSqlServiceImpl();
	InitXmlService ix = new InitXmlServiceImpl();
	InitModuleService ms = new InitModuleServiceImpl();
	/*****************************************************************
	 *功能描述：调用InitSqlService中executeSql方法
	 *@param cm:对象ConnMessage
	 *@param cma:对象ConnectMessageArchive
	 *@param sql:String
	 *************************************************************/
	public boolean executeSql(ConnMessage cm,ConnMessageArchive cma,String sql){
		return is.executeSql(cm,cma,sql);
	}
	/*****************************************************************
	 *功能描述：调用InitSqlService中InitSql方法
	 *@param path:String
	 *@param cm:对象ConnMessage
	 *@param cma:对象ConnectMessageArchive
	 *************************************************************/
	public void sqlUtil(String path,ConnMessage cm,ConnMessageArchive cma) {
		// path must name a directory; listFiles returns null otherwise, and files.length would
		// throw. Files are passed in the order listFiles gives, which is not guaranteed to be
		// sorted.
		File file = new File(path);
		File [] files = file.listFiles();
		for(int i=0;i<files.length;i++){
			is.InitSql(cm, cma, files[i]);
		}
	}
	/*****************************************************************
	 *功能描述：调用InitModuleService中InitModule方法
	 *@param path:String
	 *@param cm:对象ConnMessage
	 *@param cma:对象ConnectMessageArchive
	 *************************************************************/
	public void moduleUtil(String path,ConnMessage cm,ConnMessageArchive cma) {
		
		// Only the connection and path are passed on; cma is not used.
		ms.InitModule(cm,path);
	
	}
	/*****************************************************************
	 *功能描述：调用InitXmlService中initXml方法
	 *@param path:String
	 *@param cm:对象ConnMessage
	 *************************************************************/
	public void xmlUtil(String path,ConnMessage cm) {
		File file = new File(path);
		File [] files = file.listFiles();
		for(int i=0;i<files.length;i++){
			if(files[i].isDirectory()){
				// Subdirectories are handled recursively, with backslashes in the path turned into
				// forward slashes.
				xmlUtil(files[i].getAbsolutePath().replaceAll("\\\\","/"),cm);
			}else{
				// The test ignores case and matches any name ending in xml, such as data.XML. A
				// file that fails to parse or load is printed, and the walk goes on.
				if(files[i].getName().toLowerCase().endsWith("xml")){
					try{
						SAXReader saxReader = new SAXReader();
						Document document = saxReader.read(files[i]);
						ix.initXml(document, cm);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				
			}
		}
	}

}
