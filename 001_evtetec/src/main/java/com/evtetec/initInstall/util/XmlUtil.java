/*
 * Registers database connections in a web application's WEB-INF/control-conf/configuration.xml
 * through dom4j. checkCigDb reports identifier or JNDI-name clashes with entries already under
 * database-connections. writeToXmlT drops entries that reuse either identifier and saves the file,
 * then appends a JNDI connection and, when an archive identifier is given, a JDBC archive
 * connection. Each append re-reads the file from disk and rewrites it pretty-printed as UTF-8, so
 * every write must finish before the next one reads. writeToServerXml applies the same
 * append-and-rewrite to the Host element under Service/Engine of a server XML file.
 */
package com.evtetec.initInstall.util;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.bean.ConnMessageArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class XmlUtil{
	/**
	 * Taken once when the instance is built; writeToXml reads the project path from it.
	 */
	Context ctx=ContextFactory.getContext();
	
	/**
	 * 检查数据库连接信息是否与现有的信息重复。
	 * @param cm
	 * @param cma
	 * @param ctxath
	 * @return
	 */
	public String checkCigDb(ConnMessage cm,ConnMessageArchive cma,String ctxath){
		// Collects clash messages joined by newlines, so an empty result means no clash was found.
		StringBuffer sb = new StringBuffer("");
		SAXReader saxReader = new SAXReader();
		String path = ctxath + "/WEB-INF/control-conf/configuration.xml";
		File file = new File(path);
		Document document = null;
		try {
			document = saxReader.read(file);
			Element confroot= document.getRootElement();
			Element rootDatabase = confroot.element("database-connections");
			List list = rootDatabase.elements();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Element elm = (Element) list.get(i);
					// A clash with either the main identifier or the archive identifier counts,
					// and a second clashing element appends the same message again.
					if(elm.attribute("identifier").getValue().equals(cm.getIdentifier()) || elm.attribute("identifier").getValue().equals(cma.getIdentifier_archive())){
						if(sb.length()>0){
							sb.append("\n");
						}
						sb.append("应用标识与现有的identifier重复。");
					}
					// elementTextTrim trims the stored text, so a JNDI name written with padding
					// spaces by writeToXmlT still matches the bare name.
					if(elm.elementTextTrim("jndi-name")!=null&&elm.elementTextTrim("jndi-name").equals(cm.getJndiName())){
						if(sb.length()>0){
							sb.append("\n");
						}
						sb.append("已经存在相同的数据源名称。"+"\n");
					}
				}
			}
		} catch (DocumentException e) {
			// A parse failure becomes a message rather than an exception, so callers must treat
			// any non-empty result as a reason to stop.
			sb.append("读取configuration.xml出现异常。");
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * 将数据库连接信息写入当前工程的configuration.xml
	 * @param cm
	 * @param cma
	 */
	public void writeToXml(ConnMessage cm,ConnMessageArchive cma){
		writeToXmlT(cm,cma,ctx.getProjectPath());
	}


	
	/**
	 * 将数据库连接信息写入configuration.xml
	 * @param cm
	 * @param cma
	 * @param ctxath
	 */
	public void writeToXmlT(ConnMessage cm,ConnMessageArchive cma,String ctxath){
		try{   
			SAXReader saxReader = new SAXReader();
			String path = ctxath + "/WEB-INF/control-conf/configuration.xml";
			File file = new File(path);
			Document document = saxReader.read(file);
			Element confroot= document.getRootElement();
			Element rootDatabase = confroot.element("database-connections");
			List list = rootDatabase.elements();
			// Starts as true and becomes false only if a surviving entry is already marked
			// is-default="true". Example: existing A (default) and B (being replaced) leaves A, so
			// the new entry is written with is-default="false".
			boolean isdefault=true;
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Element elm = (Element) list.get(i);
					// Entries with the same identifier are removed, so rewriting a connection
					// replaces it instead of duplicating it. The else branch means a removed
					// entry's default flag is not counted.
					if(elm.attribute("identifier").getValue().equals(cm.getIdentifier())|| elm.attribute("identifier").getValue().equals(cma.getIdentifier_archive())){
						rootDatabase.remove(elm);
					}else	if(elm.attribute("is-default").getValue().equals("true")){
						isdefault=false;
					}
				}
			}
			// The removals must be saved first because every later append reloads the file from
			// disk.
			writeToConfigXml(document,path);
		    String processorClass="";
			// The comparison is made in lower case, so "Oracle" and "ORACLE" both match. Any other
			// type leaves the processor class as an empty string.
			if(cm.getDbtype().toLowerCase().equals("oracle")){
				processorClass="com.evtetec.db.xlob.XlobProcessorImpl4Oracle";
			}else if(cm.getDbtype().toLowerCase().equals("mysql")){
				processorClass="com.evtetec.db.xlob.XlobProcessorImpl4MySql";
			}else if(cm.getDbtype().toLowerCase().equals("db2")){
				processorClass="com.evtetec.db.xlob.XlobProcessorImpl4DB2";
			}else if(cm.getDbtype().toLowerCase().equals("sqlserver")){
				processorClass="com.evtetec.db.xlob.XlobProcessorImpl4SqlServer";
			}else if(cm.getDbtype().toLowerCase().equals("dm")){
				processorClass="com.evtetec.db.xlob.XlobProcessorImpl4DM";
			}			
			// Builds the main entry as XML text with connection-type jndi. The same processor
			// class is reused for the archive entry below.
			StringBuffer sb = new StringBuffer();
			sb.append("<database-connection identifier=\"");
			sb.append(cm.getIdentifier());
			sb.append("\"");
			sb.append("  database-type=\"");
			sb.append(cm.getDbtype());
			sb.append("\"");
			sb.append("  connection-type=\"");
			sb.append("jndi");
			sb.append("\"");
			sb.append("  is-default=\"");
			sb.append(isdefault);
			sb.append("\"");
			sb.append(">");
			sb.append("<lob-processor-class>");
			sb.append(processorClass);
			sb.append("</lob-processor-class>");
			sb.append("<lob-buffer-size>");
			sb.append("1048576");
			sb.append("</lob-buffer-size>");
			sb.append("<driver-class>");
			sb.append(cm.getDriverClass());
			sb.append("</driver-class>");
			sb.append(" <jndi-name>");
			sb.append(cm.getJndiName());
			sb.append(" </jndi-name>");
			sb.append("</database-connection>");
			writeToConfigXml(path,sb.toString());
			
			// The archive entry uses connection-type jdbc with explicit URL, user name and
			// password, and is never marked as the default.
			StringBuffer sbArchive = new StringBuffer();
			sbArchive.append("<database-connection identifier=\"");
			sbArchive.append(cma.getIdentifier_archive());
			sbArchive.append("\"");
			sbArchive.append("  database-type=\"");
			sbArchive.append(cma.getDbType_archive());
			sbArchive.append("\"");
			sbArchive.append("  connection-type=\"");
			sbArchive.append("jdbc");
			sbArchive.append("\"");
			sbArchive.append("  is-default=\"");
			sbArchive.append("false");
			sbArchive.append("\"");
			sbArchive.append(">");
			sbArchive.append("<lob-processor-class>");
			sbArchive.append(processorClass);
			sbArchive.append("</lob-processor-class>");
			sbArchive.append("<lob-buffer-size>");
			sbArchive.append("1048576");
			sbArchive.append("</lob-buffer-size>");
			sbArchive.append("<driver-class>");
			sbArchive.append(cma.getDriveName_archive());
			sbArchive.append("</driver-class>");
			sbArchive.append(" <url>");
			sbArchive.append(cma.getUrl_archive());
			sbArchive.append(" </url>");
			sbArchive.append(" <user-name>");
			sbArchive.append(cma.getUserName_archive());
			sbArchive.append(" </user-name>");
			sbArchive.append(" <user-password>");
			sbArchive.append(cma.getPwd_archive());
			sbArchive.append(" </user-password>");
			sbArchive.append("</database-connection>");
			// An archive identifier equal to "" skips the archive entry, so only the main
			// connection is added.
			if(!"".equals(cma.getIdentifier_archive())){
				writeToConfigXml(path,sbArchive.toString());
			}
			   
		   }catch(Exception e){
			e.printStackTrace();
		   }
	}
//写入configuration.xml文件
	public void writeToConfigXml(String path,String data){
		try{
			Document document = null;
			SAXReader reader = new SAXReader();
			document = reader.read(new File(path));
			Element root = document.getRootElement();
			Element element = root.element("database-connections");
			// Throws on malformed data text; the catch below then prints the error and the file is
			// left unwritten.
			Document doc = DocumentHelper.parseText(data);
			Element element2=doc.getRootElement();
			element.add(element2);
			document.asXML(); // 将内容转化为字符串
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			XMLWriter writer = new XMLWriter(new FileOutputStream(path), format);
			writer.write(document);
			writer.close();
		   }catch(Exception e){
			e.printStackTrace();
		   }
	}

	//写入configuration.xml文件
	public void writeToConfigXml(Document document,String path){
		// Overwrites the file at path with the given document as it is, without reading the file
		// first.
		try{
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			XMLWriter writer;
				writer = new XMLWriter(new FileOutputStream(path), format);
			writer.write(document);
			writer.close();
		   }catch(Exception e){
			e.printStackTrace();
		   } 
	} 
	//写入server.xml文件
	public void writeToServerXml(String path,String data,String db){
		try{
			Document document = null;
			SAXReader reader = new SAXReader();
			document = reader.read(new File(path));
			Element root = document.getRootElement();
			Element service=root.element("Service");
			Element engine=service.element("Engine");
			Element element = engine.element("Host");
			Document doc = DocumentHelper.parseText(data);
			Element element2=doc.getRootElement();
			element.add(element2);
			document.asXML(); // 将内容转化为字符串
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			XMLWriter writer = new XMLWriter(new FileOutputStream(path), format);
			writer.write(document);
			writer.close();
		   }catch(Exception e){
			e.printStackTrace();
		   } 
	}
}
