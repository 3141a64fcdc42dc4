/*
 * Emits two hidden form fields that pair a random token with the form's action URL, and records
 * that token in the session under that URL. The tag only acts when the session holds a Map under
 * the session's own id. The token goes into that Map's "formMap" entry, keyed by the formActionURL
 * attribute, and the entry is created on first use.
 */
package com.evtetec.taglib;

import com.evtetec.util.StringUtil;
import com.evtetec.util.Tools;
import com.evtetec.util.encrypt.DESEDE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class CheckDoubleSubmitTaglib extends TagSupport
{

    private static final long serialVersionUID = 1L;
    private String formActionURL = null;

    public void setFormActionURL(String formActionURL)
    {
        this.formActionURL = formActionURL;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int doStartTag() throws JspException
    {
        HttpSession session = pageContext.getSession();
        // Pages without a session get no output and nothing is recorded.
        if (session == null)
            return super.doStartTag();
        JspWriter out = pageContext.getOut();

        String currentSessionId = session.getId();
        // The attribute stored under the session id must be a Map, or the cast further down fails.
        Object obj = session.getAttribute(currentSessionId);
        if (obj == null)
            return super.doStartTag();
        StringBuffer sb = new StringBuffer();
        String hiddenName = "dscih_" + Tools.getRandomString(12); // 文字开头，不能数字开头
        String enHiddenName = DESEDE.encryptIt(hiddenName);// 加密一下
        String hiddenValue = Tools.getRandomString(64);// 随机字符串

        sb.append("<input name='");
        sb.append(hiddenName);
        sb.append("' type='hidden' value='");
        sb.append(hiddenValue);
        sb.append("'/>");

        // Second field: its name is the encoded action URL and its value is the encrypted name of
        // the token field, which links the URL to that field.
        sb.append("<input name='");
        sb.append(StringUtil.encode(this.formActionURL));
        sb.append("' id='url_");
        sb.append(Tools.getRandomString(6));
        sb.append("' type='hidden' value='");
        sb.append(enHiddenName);
        sb.append("'/>");
        try
        {
            out.print(sb.toString());
        }
        catch (IOException e)
        {
            // The method returns before anything is stored, so when writing fails no token is
            // recorded for this render.
            e.printStackTrace();
            return super.doStartTag();
        }
        Map mapData = (Map) obj;
        Object objFormMap = mapData.get("formMap");
        Map map = null;
        if (objFormMap != null)
        {
            map = (Map) objFormMap;
        }
        else
        {
            map = new HashMap();
            mapData.put("formMap", map);
        }
        // Each render overwrites the token for the same URL, so only the most recently rendered
        // form for that URL matches the stored value.
        map.put(this.formActionURL, hiddenValue);
        return super.doStartTag();
    }

}
