/*
 * Builds the XML for a navigation menu that manages menus of type "user". It holds a create-menu
 * link shown only to system admins, then the user's authorized menu tree from MenuAccess.
 * genMenuAuthTree copies the nodes of that tree into CustomNodes, and each one links to the menu
 * edit page with the session's department id.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.module.Menu;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;

import java.util.Iterator;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

public class UserMenuManageTree implements CustomMenuTreeInterface {
	public String genCustomMenuTreeXml(HttpServletRequest request) {
		CustomTree customTree = new CustomTree();
		CustomNode rootNode = new CustomNode();
		CustomNode navNode = new CustomNode("导航菜单");
		String path = request.getContextPath();
		SessionUtil.getUserId(request.getSession());
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		boolean isSysAdmin = menuAccess.validateSysAdmin();
		menuAccess.validateOrgAdmin();
		String validateRoleId = "";
		String deptId = SessionUtil.getDeptId(request.getSession());
		// A system admin without a session department gets the fixed id "hzsysmenu", so links
		// carry deptId=D_hzsysmenu, while others keep the session value as it is.
		if (!(StringUtil.hasValue(deptId)) && (isSysAdmin)) {
			deptId = "hzsysmenu";
		}
		String creNewMenuUrl = request.getContextPath() + "/horizon/menu/menu.find.do?enterFlag=1"
				+ "&editype=create&deptId=D_" + deptId + "&deptName=" + SessionUtil.getDeptName(request.getSession());

		if ((isSysAdmin)) {
			CustomNode creNewMenuNode = new CustomNode(UUID.randomUUID().toString(),
					"新建用户菜单", StringUtil.encode(creNewMenuUrl), "viewPage",
					"URL");

			navNode.subNodes.add(creNewMenuNode);
		}
		Tree menuTree = menuAccess.getAuthMenuTreeByType("user", request);
		if (menuTree != null) {
			Menu menuRootNode = (Menu) menuTree.getRootNode();

			CustomNode rootMenuNode = new CustomNode();
			try {
				genMenuAuthTree(menuRootNode, rootMenuNode, menuRootNode,
						path, deptId, isSysAdmin);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// genMenuAuthTree adds only the root menu's node to rootMenuNode, so it is the single
			// child at index 0.
			navNode.subNodes.add(rootMenuNode.subNodes.get(0));
		}
		rootNode.subNodes.add(navNode);
		customTree.nodes.add(rootNode);

		return customTree.genTreeXml();
	}

	/**
	 * No permission filter is applied here: every child is visited, and every node is attached to
	 * cusNode after its own children. menuDeptId is sent empty in each link.
	 */
	private void genMenuAuthTree(Menu node, CustomNode cusNode, Menu rootMenu,
			String path, String deptId, boolean isSysAdmin) throws Exception {
		String strLink = path + "/horizon/menu/menu.find.do?enterFlag=1&id=" + node.getId() + "&deptId=D_" + deptId
				+ "&menuDeptId=";

		CustomNode groupCusNode = new CustomNode(node.getId(),
				node.getNodeName(), StringUtil.encode(strLink), "viewPage",
				"URL");
		if ("root_node_id".equals(node.getId())) {
			// the root menu node is shown without a link
			String name = node.getNodeName();
			groupCusNode = new CustomNode(node.getId(), name);
		}
		for (Iterator it = node.getChildren().iterator(); it.hasNext();) {
			Menu m = (Menu) it.next();
			genMenuAuthTree(m, groupCusNode, rootMenu, path, deptId, isSysAdmin);
		}
		cusNode.subNodes.add(groupCusNode);
	}
}
