/*
 * JSP tag that either writes one localized text or preloads a resource bundle for later tags on
 * the same page. doStartTag builds the language directory from the web application root, reads the
 * chosen language from the session, and hands both to I18NResLoader, which caches the loaded
 * Properties. A loading tag stores its resource name in the page attribute resKey, so a later
 * printing tag without res can reuse that name.
 */
package com.evtetec.i18n;

import com.evtetec.context.ContextFactory;
import com.evtetec.util.LanguageUtil;
import com.evtetec.util.SessionUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class I18N extends TagSupport{

	private String key;
	private String res;
	private boolean reload;
	private String defaultValue;
	/**
	 * Set true by setRes and false by setKey, so it reflects whichever of the two setters ran
	 * last; when true, doStartTag loads instead of printing.
	 */
	private boolean flag;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		flag=false;
		this.key = key;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.flag=true;
		this.res = res;
	}


	public boolean isReload() {
		return reload;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}
	
	

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	
	public int doStartTag() throws JspException {
		//获取项目的根目录的路径
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest(); 
		HttpSession session = request.getSession();
		/*取服务上下文*/
		ContextFactory.getContext();  
		String projectPath = getProjectPath(session);
		String dir = projectPath+"/WEB-INF/lang";
		String locale = (String)SessionUtil.getAttribute(session, "HZ_CHOOSE_LANGUAGE");
		//默认的值为key的值..
		String value=(defaultValue==null||defaultValue.trim().equals(""))?key:defaultValue;
		// Print mode: the text falls back to key when defaultValue is blank, and if no bundle
		// loads, LanguageUtil may supply the text instead.
		if(!flag&&!reload){
			JspWriter out = pageContext.getOut();
			if(res==null||res.trim().equals(""))res=(String)pageContext.getAttribute("resKey");
			//获取到properties文件
			Properties lang=I18NResLoader.get(dir, res, locale);
			if(lang==null){
				System.out.println("获取语言对象出错，请检查是否有对应语言文件!dir:"+dir);
				String info = LanguageUtil.getInfo(key, request);
				if(info!=null)value=info;

			}else
			 value=lang.getProperty(key,value);
			try {
				out.print(value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			// Load mode always rereads the file from disk, refreshing the cache, and writes
			// nothing to the page.
			I18NResLoader.loadRes(dir, res, locale);
			pageContext.setAttribute("resKey", res);
		}
		return SKIP_BODY;
	}
	/**
	 * 获取项目的根目录路径   
	 * @param session
	 * @return
	 */
	 public String getProjectPath(HttpSession session){
   	  // On WebLogic the root comes from getResource("/") instead; on Windows that URL path starts
   	  // with a slash before the drive, e.g. "/C:/app/", which the substring turns into "C:/app/".
   	  String filePath =  session.getServletContext().getRealPath(""); //这里只能取到根目录一层关系，目录名称最好写成英文
   	  String serverInfo =  session.getServletContext().getServerInfo();
   	  if(serverInfo.contains("WebLogic")){
   		  URL url;
	    	  	try {
			    url = session.getServletContext().getResource("/");
			    filePath = url.getPath();
			    if(System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1){
			    	filePath = filePath.substring(1);
			    }
			    
		      } catch (MalformedURLException e) {
			    e.printStackTrace();
		      }
      } 
   	  return  filePath;
    }

	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	

}
