/*
 * Renders the child entries of a named dictionary as an HTML select list, radio buttons or
 * checkboxes. doStartTag checks that the code, name and type attributes are set. It then loads the
 * children through getSubDict, which tries the tenant's in-memory dictionary tree first and the
 * database second, and picks one of three inner layout classes by type. The layouts read the tag's
 * attributes directly to build the markup, with valueType choosing which dictionary field becomes
 * each control's value. An empty dictionary or an unrecognised type writes a localised message
 * into the page instead of controls.
 */
package com.evtetec.taglib;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.exception.HorizonException;
import com.evtetec.module.Dict;
import com.evtetec.util.LanguageUtil;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class DictTag extends TagSupport {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(DictTag.class);
	/**
	 * Indentation for option lines inside the select; ENTER ends each of those lines.
	 */
	private static final String prefixSpace = "  ";
	private static final String ENTER = "\r";
	
	/** 字典代码 */
	private String code;
	/** select/checkbox/radio的名称 */
	private String name;
	/** "select"/"checkbox"/"radio" */
	private String type;
    /** 值/id/code */
    private String valueType;
	/** 默认值 */
	private String defaultValue;
	/** onchange事件 */
	private String onchange;
	/**
	 * CSS class added to the select or to each input, trimmed, and omitted when blank.
	 */
	private String styleClass;
	/** 首选项 */
	private String emptyOption;
	
	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Stored trimmed; doStartTag also lowercases it, so "Select" is accepted as well.
	 */
	public void setType(String type) {
		if(type!=null)
		{
			type = type.trim();
		}
		this.type = type;
	}
	
	public void setValueType(String valueType)
	{
	    if(valueType != null)
	    {
	        valueType = valueType.trim();
	    }
	    this.valueType = valueType;
	}
    
    /**
     * For select and checkbox this is a comma-separated list of values to preselect; for radio it
     * is a single value compared as a whole.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
    
    public void setOnchange(String onchange)
    {
    	this.onchange  = onchange;
    }
    
    public void setStyleClass(String styleClass)
    {
    	this.styleClass  = styleClass;
    }
    
    /**
     * Label of a leading option with an empty value, rendered only by the select layout.
     */
    public void setEmptyOption(String emptyOption)
    {
    	this.emptyOption = emptyOption;
    }

	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			String tagContents = null; 
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			// Each missing required attribute is logged and thrown as HorizonException. The
			// message comes from the localised resource and falls back to the built-in text when
			// the key has no entry.
			if(!hasValue(code)) 
			{
				
			    String msg = LanguageUtil.getInfo("horizon.taglib.dicttag.ex.NoValue4DictCode", request);
			    if(msg == null)
			    {
			        msg = "字典代码: 没有值.";
			    }
			    logger.error(msg);
				throw new HorizonException(msg);
			}
			
			if(!hasValue(name)) 
			{
				String msg = LanguageUtil.getInfo("horizon.taglib.dicttag.ex.NoValue4ControllerName", request);
				if(msg == null)
				{
				    msg = "控件名称: 没有值.";
				}
				logger.error(msg);
				throw new HorizonException(msg);
			}
			
			if(!hasValue(type)) 
			{
				String msg = LanguageUtil.getInfo("horizon.taglib.dicttag.ex.NoValue4ControllerType", request);
				if(msg == null)
				{
					msg = "控件类型: 没有值：select / checkbox / radio.";					
				}
				logger.error(msg);
				throw new HorizonException(msg);
			}
			
			// The trimmed and lowercased values are written back to the fields, so the inner
			// layouts and any later use of this tag instance see them.
			type = type.trim().toLowerCase();
			name = name.trim();
		
			List lstSubDict = getSubDict(code.trim());
			// A null or empty child list is not thrown as an error. The localised message, with
			// its dictCode placeholder filled with the code, is written as the tag output.
			if(lstSubDict == null || lstSubDict.isEmpty()) 
			{
				String msg = LanguageUtil.getInfo("horizon.taglib.dicttag.ft.NotGetSubDict", request);
				if(msg == null)
				{
					msg = "未获得子字典；字典代码(dictCode)：" + code;
				}
				else
				{
				    msg = LanguageUtil.replace(msg, "dictCode", code);
				}
				logger.error(msg);
				
				tagContents = msg;
			}
			else
			{
				DictLayout layout = null;
				// type was lowercased above, so the attribute's letter case does not matter here.
				if("select".equals(type)) 
				{
					layout = new SelectDictLayout();
				} 
				else if("radio".equals(type)) 
				{
					layout = new RadioDictLayout();
				}
				else if("checkbox".equals(type)) 
				{
					layout = new CheckBoxDictLayout();
				}
				if(layout != null)
				{
					tagContents = layout.getTagContents(lstSubDict);
				}
				else
				{
					// Any other type writes the message into the page instead of a control.
					String msg = LanguageUtil.getInfo("horizon.taglib.dicttag.ft.NotCorrectlySetAttribute4Type", request);
					if(msg == null)
					{
					    msg = "未正确设置type属性：select / checkbox / radio";
					}
					logger.error(msg);
					
					tagContents = msg;
				}
			}
			out.write(tagContents);
		} 
		catch (IOException e) 
		{
			// Write failures are not rethrown; the exception is stored in request scope under the
			// Struts exception key.
			pageContext.setAttribute("org.apache.struts.action.EXCEPTION", e, PageContext.REQUEST_SCOPE);
		}
		// The tag body is never evaluated.
		return SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	
	@SuppressWarnings("unchecked")
    protected List getSubDict(String dictCode)
	{
        // The tenant code of the current context selects which in-memory tree is searched.
        Context context = ContextFactory.getContext();
        Tree dictTree = MemoryTree.getInstance().getDictTree(context.getTenantCode());
        if(dictTree != null)
        {
            List lstAllDict = dictTree.getAllNodes();
            int len = lstAllDict.size();
            Dict dict = null;
            for(int i=0;i<len;i++)
            {
                dict = (Dict)lstAllDict.get(i);
                // The first node whose code matches wins, and its children are returned as they
                // are. When that list is empty, no database lookup happens and the caller reports
                // the dictionary as missing.
                if(dictCode.equals(dict.getDictCode()))
                {
                    return dict.getChildren();
                }
            }
        }
		// Reached when there is no tree or no node matches. It loads the active children of the
		// row whose dict_code is the given code, ordered by order_no, with the code bound as a
		// parameter.
		String sql = "select * from TS_HORIZON_Dictionary where active=1 and parent_id=(select id from TS_HORIZON_Dictionary where dict_code=?) order by order_no";
		List lstConditions = new ArrayList(1);
		lstConditions.add(dictCode);
		return Access.getMultiObject(sql, lstConditions, Dict.class);
	}
	
	
	/**
	 * True only for a non-null string with at least one non-whitespace character.
	 */
	private boolean hasValue(String str)
	{
		if(str != null && str.trim().length() > 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * A case-insensitive "id" or "code" uses the entry's id or code as the value; anything else,
	 * including null, uses the dictionary value.
	 */
	private String getValueByValueType(Dict dict) {
        if (valueType != null && valueType.equalsIgnoreCase("id")) {
            return dict.getId();
        } else if (valueType != null && valueType.equalsIgnoreCase("code")) {
            return dict.getDictCode();
        }
        return dict.getDictValue();
    }
	
	/**
	 * Turns the list of child Dict entries into the markup for one control type.
	 */
	private interface DictLayout
	{
		public String getTagContents(List lstSubDict);
	}
	
	private class SelectDictLayout implements DictLayout
	{
		public String getTagContents(List lstSubDict)
		{
			StringBuffer sbTag = new StringBuffer();
			
			// The name is written as given; class and onchange attributes are added only when
			// those fields are non-blank.
			sbTag.append("<select name='");
			sbTag.append(name);
			sbTag.append("'");
			if(hasValue(styleClass))
			{
				sbTag.append(" class='" + styleClass.trim() + "'");
			}
			if(hasValue(onchange))
			{
				sbTag.append(" onchange='" + onchange.trim() + "'");				
			}
			sbTag.append(">");
            sbTag.append(ENTER);
            if(hasValue(emptyOption))
            {
            	sbTag.append(prefixSpace);
                sbTag.append("<option value=''>");
                sbTag.append(emptyOption.trim());
                sbTag.append("</option>");
                sbTag.append(ENTER);                
            }
            String value = null;
			if(hasValue(defaultValue)) 
			{
			    // Default values are split on commas, trimmed, and empty pieces are dropped, so
			    // "1, 2,,3" gives the set {1, 2, 3}. The map serves only as a set. An option is
			    // selected when its value from getValueByValueType is in that set, so several
			    // options can be selected.
			    String[] dvs = defaultValue.trim().split("\\,");
			    int dNum = dvs.length;
			    Map mapDefaultValues = new HashMap(dNum);
			    for(int i=0;i<dNum;i++)
			    {
			        value = dvs[i].trim();
			        if(value.length() > 0)
			        {
			            mapDefaultValues.put(value, null);
			        }
			    }
			    int len = lstSubDict.size();
			    Dict dict = null;
			    String nid = null;
				for(int i=0;i<len;i++) 
				{
					dict = (Dict)lstSubDict.get(i);
					nid = getValueByValueType(dict);
					sbTag.append(prefixSpace);
					sbTag.append("<option value='");
					sbTag.append(nid);
					sbTag.append("'");
					if(mapDefaultValues.containsKey(nid)) 
					{
						sbTag.append(" selected");
					}
					sbTag.append(">");
					sbTag.append(dict.getNodeName());
					sbTag.append("</option>");
					sbTag.append(ENTER);
				}
			}
			else
			{
				int len = lstSubDict.size();
				Dict dict = null;
				for(int i=0;i<len;i++) 
				{
					dict = (Dict)lstSubDict.get(i);
					sbTag.append(prefixSpace);
					sbTag.append("<option value='");
					sbTag.append(getValueByValueType(dict));
					sbTag.append("'>");
					sbTag.append(dict.getNodeName());
					sbTag.append("</option>");
					sbTag.append(ENTER);
				}
			}
			sbTag.append("</select>");
			
			return sbTag.toString();
		}
	}
	
	private class RadioDictLayout implements DictLayout
	{
		public String getTagContents(List lstSubDict)
		{
			String strStyleClass = null;
			if(hasValue(styleClass))
			{
				strStyleClass = " class='" + styleClass.trim() + "'";
			}
			else
			{
				strStyleClass = "";
			}
			
			String onclick = null;
			// The onchange attribute of the tag is rendered as an onclick attribute on each input.
			if(hasValue(onchange))
			{
				onclick = " onclick='" + onchange.trim() + "'";
			}
			else
			{
				onclick = "";
			}
			StringBuffer sbTag = new StringBuffer();
				
			if(hasValue(defaultValue)) 
			{
			    // This trims the defaultValue field itself. A radio is checked only when its value
			    // equals the whole default, so "1,2" checks none unless an entry's value is
			    // literally "1,2".
			    defaultValue = defaultValue.trim();
			    int len = lstSubDict.size();
			    Dict dict = null;
			    String nid = null;
			    String value = null;
			    for(int i=0;i<len;i++) 
			    {
			    	dict = (Dict)lstSubDict.get(i);
			    	// The element id is always "dict" plus the entry id, whatever valueType is, so
			    	// each label's for attribute points at its own input.
			    	nid = dict.getId();
			    	value = getValueByValueType(dict);
			    	sbTag.append("<input type='");
			    	// type is the lowercased tag type, "radio" for this layout.
			    	sbTag.append(type);
			    	sbTag.append("' name='");
			    	sbTag.append(name);
			    	sbTag.append("'");
			    	sbTag.append(" value='");
			    	sbTag.append(value);
			    	sbTag.append("'");
			    	sbTag.append(onclick);
			    	sbTag.append(strStyleClass);
			    	sbTag.append(" id='dict");
			    	sbTag.append(nid);
			    	sbTag.append("'");
			    	if(defaultValue.equals(value)) 
			    	{
			    		sbTag.append(" checked");
			    	} 
			    	sbTag.append("/><label for='dict");
			    	sbTag.append(nid);
			    	sbTag.append("'>");
			    	sbTag.append(dict.getNodeName());
			    	sbTag.append("</label>");
			    }
			}
			else
			{
				int len = lstSubDict.size();
				Dict dict = null;
				String nid = null;
				String value = null;
				for(int i=0;i<len;i++) 
				{
					dict = (Dict)lstSubDict.get(i);
					nid = dict.getId();
					value = getValueByValueType(dict);
					sbTag.append("<input type='");
					sbTag.append(type);
					sbTag.append("' name='");
					sbTag.append(name);
					sbTag.append("'");
					sbTag.append(" value='");
					sbTag.append(value);
					sbTag.append("'");
					sbTag.append(onclick);
					sbTag.append(strStyleClass);
					sbTag.append(" id='dict");
					sbTag.append(nid);
					sbTag.append("'/><label for='dict");
					sbTag.append(nid);
					sbTag.append("'>");
					sbTag.append(dict.getNodeName());
					sbTag.append("</label>");
				}
			}
			return sbTag.toString();
		}
	}
	
	/**
	 * Built like the radio layout, except that several defaults can be checked.
	 */
	private class CheckBoxDictLayout implements DictLayout
	{
		public String getTagContents(List lstSubDict)
		{
			String strStyleClass = null;
			if(hasValue(styleClass))
			{
				strStyleClass = " class='" + styleClass.trim() + "'";
			}
			else
			{
				strStyleClass = "";
			}
			
			String onclick = null;
			if(hasValue(onchange))
			{
				onclick = " onclick='" + onchange.trim() + "'";
			}
			else
			{
				onclick = "";
			}
			StringBuffer sbTag = new StringBuffer();
			if(hasValue(defaultValue)) 
			{
			    // Same comma splitting as the select layout; a checkbox is checked when its value
			    // is in the resulting set.
			    String[] dvs = defaultValue.trim().split("\\,");
			    int dNum = dvs.length;
			    Map mapDefaultValues = new HashMap(dNum);
			    String value = null;
			    for(int i=0;i<dNum;i++)
			    {
			        value = dvs[i].trim();
			        if(value.length() > 0)
			        {
			            mapDefaultValues.put(value, null);
			        }
			    }
			    
			    
			    int len = lstSubDict.size();
			    Dict dict = null;
			    String nid = null;
			    for(int i=0;i<len;i++) 
			    {
			    	dict = (Dict)lstSubDict.get(i);
			    	nid = dict.getId();
			    	value = getValueByValueType(dict);
			    	sbTag.append("<input type='");
			    	sbTag.append(type);
			    	sbTag.append("' name='");
			    	sbTag.append(name);
			    	sbTag.append("'");
			    	sbTag.append(" value='");
			    	sbTag.append(value);
			    	sbTag.append("'");
			    	sbTag.append(onclick);
			    	sbTag.append(strStyleClass);
			    	sbTag.append(" id='dict");
			    	sbTag.append(nid);
			    	sbTag.append("'");
			    	if(mapDefaultValues.containsKey(value)) 
			    	{
			    		sbTag.append(" checked");
			    	} 
			    	sbTag.append("/><label for='dict");
			    	sbTag.append(nid);
			    	sbTag.append("'>");
			    	sbTag.append(dict.getNodeName());
			    	sbTag.append("</label>");
			    }
			    
			    mapDefaultValues.clear();
			}
			else
			{
				int len = lstSubDict.size();
				Dict dict = null;
				String nid = null;
				String value = null;
				for(int i=0;i<len;i++) 
				{
					dict = (Dict)lstSubDict.get(i);
					nid = dict.getId();
					value = getValueByValueType(dict);
					sbTag.append("<input type='");
					sbTag.append(type);
					sbTag.append("' name='");
					sbTag.append(name);
					sbTag.append("'");
					sbTag.append(" value='");
					sbTag.append(value);
					sbTag.append("'");
					sbTag.append(onclick);
					sbTag.append(strStyleClass);
					sbTag.append(" id='dict");
					sbTag.append(nid);
					sbTag.append("'/><label for='dict");
					sbTag.append(nid);
					sbTag.append("'>");
					sbTag.append(dict.getNodeName());
					sbTag.append("</label>");
				}
			}
			return sbTag.toString();
		}
	}
}
