/*
 * Trims form values and turns null into "", so callers never receive null.
 */
package com.evtetec.initInstall.util;

/**
 * 安装表单取值
 */
public class StringUtil {

	/**
	 * 表单的值去掉首尾空格；没有值时为 ""
	 */
	public static String checkString(String value) {
		return value == null ? "" : value.trim();
	}
}
