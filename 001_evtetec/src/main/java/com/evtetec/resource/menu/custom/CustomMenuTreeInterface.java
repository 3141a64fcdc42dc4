/*
 * Contract for building a menu tree as one XML string from the request.
 */
package com.evtetec.resource.menu.custom;

import javax.servlet.http.HttpServletRequest;

/**
 * 类功能说明：构造自定义类目
 * 
 */
public interface CustomMenuTreeInterface {
	public String genCustomMenuTreeXml(HttpServletRequest request);
}
