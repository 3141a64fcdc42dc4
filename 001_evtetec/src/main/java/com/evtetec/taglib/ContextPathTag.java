/*
 * Writes a context-relative URL into the page at the end tag: the request's context path followed
 * by the normalised root and file attributes. The setters clean up attribute values by turning
 * backslashes into slashes and collapsing doubled slashes. The getters turn unset or blank values
 * into empty strings, so getTagContents can concatenate them without null checks. Subclasses
 * override getRoot or getTagContents to add defaults or to wrap the URL in markup.
 */
package com.evtetec.taglib;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class ContextPathTag extends TagSupport
{
    private static final long serialVersionUID = 1L;

    protected static final String SLASH = "/";
    protected static final String BLANK = "";
    
    /**
     * 路径
     */
    private      String root;
    /**
     * 文件名
     */
    private      String file;
    /**
     * 管理员自选风格
     */
    private String manage;


    /**
     * @return 返回 file。
     */
    protected String getFile() {
        // Never returns null: an unset or blank file is stored and returned as "".
        if(file != null && file.trim().length() > 0)
        {
            return file.trim();
        }
        else
        {
            file = "";
        }
        return file;
    }
    /**
     * @param fileName 要设置的 file。
     */
    public void setFile(String fileName) {
        // A null or blank name leaves the previous value of the field unchanged.
        if(fileName != null)
        {
            fileName = fileName.trim();
            if(fileName.length() > 0)
            {
                fileName = fileName.replaceAll("\\\\", SLASH);
                fileName = fileName.replaceAll("\\/\\/", "\\" + SLASH);
                
                while(fileName.startsWith(SLASH))
                {
                    fileName = fileName.substring(1);
                }
                this.file = SLASH + fileName;
            }
        }
    }
    /**
     * @return 返回 root。
     */
    protected String getRoot() {
        if(root != null && root.trim().length() > 0)
        {
            return root.trim();
        }
        else
        {
            root = "";
        }
        return root;
    }
    /**
     * @param root 要设置的 root。
     */
    public void setRoot(String root) 
    {
        // Unlike setFile, null resets the root to "", and a blank value is stored as the trimmed
        // empty string.
        if(root != null)
        {
            root = root.trim();
            this.root = root;
            if(root.length() > 0)
            {
                // Normalised to one leading slash and no trailing slash: "css\main/" becomes
                // "/css/main", and "/" alone becomes "".
                root = root.replaceAll("\\\\", SLASH);
                root = root.replaceAll("\\/\\/", "\\" + SLASH);
                
                if(!root.startsWith(SLASH))
                {
                    root = SLASH + root;
                }
                while(root.endsWith(SLASH))
                {
                    root = root.substring(0, root.length()-1);
                }
                this.root = root;
            }
        }
        else
        {
            this.root = "";
        }
    }
    /**
     * @return 返回 manage。
     */
    protected String getManage() {
        if(manage != null && manage.trim().length() > 0)
        {
            return manage.trim();
        }
        else
        {
            manage = "";
        }
        return manage;
    }
    /**
     * @param manage 要设置的 manage。
     */
    public void setManage(String manage) {
        if(manage != null)
        {
            manage = manage.trim();
            if(manage.length() > 0)
            {
                // Normalised like the file name: "blue" is stored as "/blue". A null or blank
                // value leaves the field unchanged.
                manage = manage.replaceAll("\\\\", SLASH);
                manage = manage.replaceAll("\\/\\/", "\\" + SLASH);
                
                while(manage.startsWith(SLASH))
                {
                    manage = manage.substring(1);
                }
                this.manage = SLASH + manage;
            }
        }
    }
    
    protected String getTagContents()
    {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        String contextPath = request.getContextPath();
        // A context path of exactly "/" is dropped, so the result does not begin with two slashes.
        if(contextPath.length() == 1 && contextPath.equals(SLASH))
        {
            contextPath = "";
        }
        StringBuffer result = new StringBuffer();
        result.append(contextPath);
        // With context "/app", root "/css" and file "/a.css", the result is "/app/css/a.css".
        result.append(getRoot());
        result.append(getFile());
        return result.toString();
    }
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException 
    {
        // The body is never evaluated; all output is written in doEndTag.
        return SKIP_BODY;
    }
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    public int doEndTag() throws JspException 
    {
        JspWriter out = pageContext.getOut();
        try {
            out.write(getTagContents());
        } catch (IOException e) {
            // A write failure is not rethrown. The exception is stored in request scope under the
            // Struts exception key, and the rest of the page still runs.
            pageContext.setAttribute("org.apache.struts.action.EXCEPTION", e, PageContext.REQUEST_SCOPE);
        }
        return EVAL_PAGE;
    }

}
