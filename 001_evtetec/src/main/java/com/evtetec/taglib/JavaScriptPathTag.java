/*
 * Renders a script element whose src is the context path, root and file from ContextPathTag, with
 * the root defaulting to "/resource/scripts". For example, context "/app" and file "a.js" give
 * src="/app/resource/scripts/a.js".
 */
package com.evtetec.taglib;

public class JavaScriptPathTag extends ContextPathTag {

    private static final long serialVersionUID = 1L;
    private static final String defaultDepository = "/resource/scripts";
    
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
        StringBuffer result = new StringBuffer();
        result.append("<script type=\"text/javascript\" language=\"JavaScript\" src=\"");
        result.append(super.getTagContents());
        result.append("\"></script>");
        return result.toString();
    }
}
