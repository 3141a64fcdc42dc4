/*
 * Helpers for building navigation views: grouping child menus under their parents and listing file
 * names in an image directory.
 */
package com.evtetec.navigation.resource;

import com.evtetec.navigation.module.Menu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationUtil {
	/**
	 * 获取子菜单
	 */
	public static Map<String, List<Menu>> getSubMenuMap(List<Menu> parentList,
			List<Menu> subList) {

		// Every parent id gets a list, empty when no child matches, and children keep their order
		// from subList. A null or empty parentList gives an empty map.
		Map map = new HashMap();

		if (parentList == null || parentList.isEmpty()) {
			return map;
		}

		for (Menu menu : parentList) {
			String id = menu.getId();

			List<Menu> subMenuList = new ArrayList<Menu>();
			for (Menu subMenu : subList) {
				if (subMenu.getParentId().equals(id)) {
					subMenuList.add(subMenu);
				}
			}

			map.put(id, subMenuList);
		}

		return map;
	}

	/**
	 * 获取目录文件
	 */
	public static String[] getImgList(String path) {
		// Returns null after printing a message when the path is not a directory; otherwise
		// file.list() gives bare names, not full paths.
		File file = new File(path);

		// 如果这个路径不是文件夹
		if (!file.isDirectory()) {
			System.out.println("不是目录");
			return null;
		}
		// 获得文件夹下面的所有文件名称
		return file.list();

	}
}
