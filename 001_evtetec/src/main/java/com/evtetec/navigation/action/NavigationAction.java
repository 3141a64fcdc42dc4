/*
 * Request handlers for editing navigation menus. Each reads parameters or a bound Menu from the
 * current Context and hands storage to NavigationService. find prepares the edit form, while
 * update and add validate the menu, take the link from the form field that matches the link type,
 * and save it. On success, update, add and delete set a message and a script that reloads the
 * opener and closes the window. Validation failures still return "success" with a message, and
 * only a failed save returns "error".
 */
package com.evtetec.navigation.action;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.navigation.module.Menu;
import com.evtetec.navigation.resource.NavigationService;

public class NavigationAction {

	/**
	 * Only type "find" loads the menu by id; any other or missing type puts the page in create
	 * mode.
	 */
	public String find() {
		Context context = ContextFactory.getContext();
		String id = context.getParameter("id");
		String type = context.getParameter("type");

		if (type != null && "find".equals(type)) {
			NavigationService service = new NavigationService();
			Menu menu = service.getMenuInfo(id);

			context.setRequestAttribute("type", "find");
			context.setRequestAttribute("menu", menu);
			return "success";
		} else {
			context.setRequestAttribute("type", "create");
			return "success";
		}
	}

	public String update() {
		boolean isSuccess = true;
		Context context = ContextFactory.getContext();
		Menu menu = (Menu) context.getDataObject(Menu.class);
		menu.setImgLink(context.getParameter("img_link"));

		NavigationService service = new NavigationService();

		// Rejects a menu chosen as its own parent before any database check.
		if (menu.getId().equals(menu.getParentId())) {
			context.setMessage("上级菜单不能为自己。");

			return "success";
		}

		// The menu's own id is excluded, so keeping an unchanged code does not count as a
		// duplicate.
		if (service.duplicateMenuCode(menu.getMenuCode(), menu.getId())) {
			context.setMessage("此菜单编码已存在，请重新输入。");

			return "success";
		}

		// VIEW takes its link from the linkSelect field and URL from linkInput; other link types
		// keep whatever pathLink was bound.
		if ("VIEW".equals(menu.getLinkType())) {
			menu.setPathLink(context.getParameter("linkSelect"));
		}

		if ("URL".equals(menu.getLinkType())) {
			menu.setPathLink(context.getParameter("linkInput"));
		}

		isSuccess = service.setMenuInfo(menu);

		if (isSuccess) {
			context.setMessage("修改成功。");

			String actinUrl = "window.parent.opener.location.reload();window.parent.close();";
			context.setRequestAttribute("jsCodes", actinUrl);
			return "success";
		} else {
			return "error";
		}
	}

	public String add() {
		boolean isSuccess = true;
		Context context = ContextFactory.getContext();
		Menu menu = (Menu) context.getDataObject(Menu.class);
		menu.setImgLink(context.getParameter("img_link"));

		NavigationService service = new NavigationService();

		// The literal "add" is passed as the id to exclude, so any row holding this code counts as
		// a duplicate unless its id is "add".
		if (service.duplicateMenuCode(menu.getMenuCode(), "add")) {
			context.setMessage("此菜单编码已存在，请重新输入。");

			return "success";
		}

		if ("VIEW".equals(menu.getLinkType())) {
			menu.setPathLink(context.getParameter("linkSelect"));
		}

		if ("URL".equals(menu.getLinkType())) {
			menu.setPathLink(context.getParameter("linkInput"));
		}

		isSuccess = service.addMenuInfo(menu);

		if (isSuccess) {
			context.setMessage("添加成功。");

			String actinUrl = "window.parent.opener.location.reload();window.parent.close();";
			context.setRequestAttribute("jsCodes", actinUrl);
			return "success";
		} else {
			return "error";
		}
	}

	public String delete() {
		boolean isSuccess = true;
		Context context = ContextFactory.getContext();
		Menu menu = (Menu) context.getDataObject(Menu.class);
		NavigationService service = new NavigationService();
		// The service removes the row and its direct children.
		isSuccess = service.deleteMenuInfo(menu);

		if (isSuccess) {
			context.setMessage("删除成功。");

			String actinUrl = "window.parent.opener.location.reload();window.parent.close();";
			context.setRequestAttribute("jsCodes", actinUrl);
			return "success";
		} else {
			return "error";
		}
	}

}
