/*
 * Builds resource root paths and style folder names for tags whose output depends on the user's
 * chosen style. getRoot falls back to the subclass's default folder when no root attribute is set,
 * then appends the configured product directory. getStyle reads the style name from the session.
 * getManageStyle normalises the style fixed on the tag through its manage attribute.
 */
package com.evtetec.taglib;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.util.SessionUtil;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 抽象根据用户风格加载文件的标签
 */
abstract class AbstractUserStyleTag extends ContextPathTag implements Serializable
{
    private static final long serialVersionUID = 1L;
    private static final String defaultStyle = "/default";
    
    /**
     * Root used when the root attribute is unset or blank; the product directory is still appended
     * to it.
     */
    protected abstract String getDefaultDepository();

    @Override
    protected String getRoot() {
        // The product directory is appended with no separator added, so it must carry its own
        // leading slash: a default root "/x" with product directory "/p" gives "/x/p".
        String proPath = ConfigurationInfoFactory.getConfigurationInfo().getProductDirectoryName();
        String root = super.getRoot();
        if(root == null || root.trim().length() == 0)
        {
            root = getDefaultDepository();
        }
        if(proPath != null && proPath.length() >0 )
        {
            root = root + proPath;
        }
        return root;
    }   
    
    protected String getStyle(HttpServletRequest request)
    {
        String style = null;
        // getSession() creates a session when the request has none.
        HttpSession session = request.getSession();
        style = (String)SessionUtil.getAttribute(session, "HZ_SESSION_USER_STYLE");//从session中取得风格名称
        if(style != null && style.trim().length() != 0)
        {            
            // A stored name "blue" becomes "/blue"; a missing or blank name gives "/default".
            if(!style.startsWith("/"))
            {
                style = "/" + style;
            }
        }
        else
        {
            style = defaultStyle;
        }
        return style;
    }
    
    protected String getManageStyle(HttpServletRequest request) {
        // getManage() returns "" rather than null when unset, so this method never returns null.
        String manageStyle = super.getManage();
        if (manageStyle != null && manageStyle.trim().length() != 0 && !manageStyle.startsWith("/")) {
            manageStyle = "/" + manageStyle;
        }
        return manageStyle;
    }    
}
