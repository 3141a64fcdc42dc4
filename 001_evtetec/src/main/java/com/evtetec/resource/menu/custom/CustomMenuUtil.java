/*
 * Resolves a CustomMenuTreeInterface implementation by class name, either read from a menu's link
 * or given directly, creates it by reflection and returns its XML. Both methods always return a
 * map with the keys xml and errorMsg.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.module.Menu;
import com.evtetec.resource.menu.MenuUtil;
import com.evtetec.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class CustomMenuUtil {
	public static Map genMenuTreeXml(String menuId, HttpServletRequest request) {
		Map map = new HashMap();
		String backMsg = "";
		String backXml = "";
		Menu menu = MenuUtil.getMenu(menuId);
		String className = menu.getLink();
		if (StringUtil.hasValue(className)) {
			// The class needs a public no-arg constructor; a missing class, a failed construction
			// or a class that does not implement the interface ends in the catch, which leaves xml
			// empty and sets errorMsg.
			try {
				CustomMenuTreeInterface treeInterface = (CustomMenuTreeInterface) Class.forName(className).newInstance();
				backXml = treeInterface.genCustomMenuTreeXml(request);
			} catch (Exception e) {
				e.printStackTrace();
				backMsg = "获取菜单XML失败,ERRORMSG:" + e.getMessage();
			}
		}
		map.put("xml", backXml);
		map.put("errorMsg", backMsg);
		return map;
	}
	
	
	public static Map genMenuTreeXmlByClassName(String className, HttpServletRequest request) {
		Map map = new HashMap();
		String backMsg = "";
		String backXml = "";
		// An empty class name leaves both entries as empty strings.
		if (StringUtil.hasValue(className)) {
			try {
				CustomMenuTreeInterface treeInterface = (CustomMenuTreeInterface) Class.forName(className).newInstance();
				backXml = treeInterface.genCustomMenuTreeXml(request);
			} catch (Exception e) {
				e.printStackTrace();
				backMsg = "获取菜单XML失败,ERRORMSG:" + e.getMessage();
			}
		}
		map.put("xml", backXml);
		map.put("errorMsg", backMsg);
		return map;
	}
	
}
