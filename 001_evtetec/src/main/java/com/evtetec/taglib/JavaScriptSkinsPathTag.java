/*
 * Renders a script element that points at a style-specific scripts folder: context path, root,
 * style folder, "/scripts", then the file. The style folder comes from the tag's manage attribute
 * when StringUtil.hasValue accepts it. Otherwise it is the style name stored in the user's
 * session, and otherwise "/default". The root defaults to "/resource/skins/" when no root
 * attribute is given.
 */
package com.evtetec.taglib;

import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class JavaScriptSkinsPathTag extends ContextPathTag
{
    private static final long serialVersionUID = 1L;
    private static final String defaultDepository = "/resource/skins/";

    @Override
    protected String getRoot() {
        String root = super.getRoot();
        if(root == null || root.trim().length() <= 0)
        {
            root = defaultDepository;
        }        
        return root;
    }
    
    @Override
    protected String getTagContents()
    {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();        
        
        String file = getFile();
        if(file != null){
            file = file.replaceAll("\\\\","");
            file = file.replaceAll("\\/","");
            file = file.replaceAll("\\.","_");
        }
        String contextPath = request.getContextPath();
        // A context path of exactly "/" is dropped.
        if (contextPath.equals("/")) {
            contextPath = "";
        }
        // With context "/app", root "/skin", no manage attribute, session style "blue" and file
        // "a.js", src becomes "/app/skin/blue/scripts/a.js".
        StringBuffer result = new StringBuffer();
        result.append("<script type=\"text/javascript\" language=\"JavaScript\" src=\"");
        result.append(contextPath);
        result.append(getRoot());
        
        // 皮肤
        String manageStyle = getManageStyle(request);
        if (StringUtil.hasValue(manageStyle)) {
            result.append(manageStyle);                     
        }else{
            result.append(getStyle(request));
        }
        result.append("/scripts");
        // 文件全路径名称
        result.append(getFile());
        
        result.append("\"></script>");
        return result.toString();
    }

    protected String getManageStyle(HttpServletRequest request) {
        // getManage() never returns null, so an unset attribute yields "" here.
        String manageStyle = super.getManage();
        if (manageStyle != null && manageStyle.trim().length() != 0 && !manageStyle.startsWith("/")) {
            manageStyle = "/" + manageStyle;
        }
        return manageStyle;
    }

    protected String getStyle(HttpServletRequest request) {
        String style = null;
        // getSession() creates a session when the request has none.
        HttpSession session = request.getSession();
        style = (String) SessionUtil.getAttribute(session, "HZ_SESSION_USER_STYLE");// 从session中取得风格名称
        // A stored style "blue" becomes "/blue"; a missing or blank style gives "/default".
        if (style != null && style.trim().length() != 0) {
            if (!style.startsWith("/")) {
                style = "/" + style;
            }
        }else{
            style = "/default";
        }
        return style;
    }
}
