/*
 * Builds the tree of menus managed for the session department, or for the shared hzsysmenu node
 * when a system administrator has no department. It copies that tree as CustomNode objects under a
 * navigation node, then serialises it through CustomTree. Unlike AdminMenuManageTree, this class
 * picks the tree by department and not by the user's admin-type authorisation, and it adds no
 * create entry.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.module.Menu;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 指定树 - 菜单授权 -我的管理菜单
 * 
 */
public class MenuAuthTree implements CustomMenuTreeInterface {

	@SuppressWarnings("rawtypes")
	@Override
	public String genCustomMenuTreeXml(HttpServletRequest request) {

		CustomTree customTree = new CustomTree();
		CustomNode rootNode = new CustomNode();

		CustomNode navNode = new CustomNode("导航菜单");
		String path = request.getContextPath();
		String userId = SessionUtil.getUserId(request.getSession());
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class);
		boolean isSysAdmin = menuAccess.validateSysAdmin();
		boolean isOrgAdmin = menuAccess.validateOrgAdmin();
		String failReason = "";
		// 组织id
		String deptId = SessionUtil.getDeptId(request.getSession());
		// 1、系统管理员:管理系统壳公共组织节点（hzsysmenu下面存放系统菜单壳公共部分）
		if (!StringUtil.hasValue(deptId) && isSysAdmin) {
			deptId = "hzsysmenu";
		}

		// A null tree leaves the navigation node with no children.
		Tree menuTree = menuAccess.getMenuTreeManager(deptId);
		if (menuTree != null) {

			Menu menuRootNode = (Menu) menuTree.getRootNode();
			CustomNode rootMenuNode = new CustomNode();
			// Failures in the recursion are only printed; the converted root is the first child of
			// the holder node rootMenuNode.
			try {
				genMenuAuthTree(menuRootNode, rootMenuNode, menuRootNode, path, deptId, isSysAdmin);
			} catch (Exception e) {
				e.printStackTrace();
			}
			navNode.subNodes.add(rootMenuNode.subNodes.get(0));
		}

		rootNode.subNodes.add(navNode);
		customTree.nodes.add(rootNode);

		return customTree.genTreeXml();
	}

	@SuppressWarnings("rawtypes")
	private void genMenuAuthTree(Menu node, CustomNode cusNode, Menu rootMenu, String path, String deptId, boolean isSysAdmin) throws Exception {
		
		// Each node links to menu.find1.do with its id, the prefixed department and an empty
		// menuDeptId; for id m1 and department d1 the query is id=m1&deptId=D_d1&menuDeptId=
		// before encoding.
		String strLink = path + "/horizon/menu/menu.find1.do?id=" + node.getId() + "&deptId=D_" + deptId + "&menuDeptId=";
		CustomNode groupCusNode = new CustomNode(node.getId(), node.getNodeName(), StringUtil.encode(strLink), "viewPage", "URL");

		if (!"root_node_id".equals(node.getId())) {
		} else {
			// the root node gets no link
			groupCusNode = new CustomNode(node.getId(), node.getNodeName());
		}

		// Children are converted recursively in getChildren order, and each attaches itself to
		// this node.
		Iterator it = node.getChildren().iterator();
		while (it.hasNext()) {
			Menu m = (Menu) it.next();
			genMenuAuthTree(m, groupCusNode, rootMenu, path, deptId, isSysAdmin);
		}
		cusNode.subNodes.add(groupCusNode);
	}
}
