/*
 * Builds the admin menu-management navigation as XML: an unlabelled root node holds a navigation
 * node, which gets a create-menu entry for system administrators and then a copy of the user's
 * admin-type authorised menu tree. The recursive helper turns each Menu into a CustomNode whose
 * link opens the editor for that menu, and CustomTree serialises the whole structure.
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

public class AdminMenuManageTree implements CustomMenuTreeInterface {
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
		// The department id is given a D_ prefix, and the whole URL is encoded once when the node
		// is made; with the fallback id the query carries deptId=D_hzsysmenu.
		String newMenuUrl = request.getContextPath() + "/horizon/menu/menu.find.do?enterFlag=2&editype=create" + "&deptId=D_" + deptId + "&deptName=" + SessionUtil.getDeptName(request.getSession());
		if(isSysAdmin){
			CustomNode creNewMenuNode = new CustomNode(UUID.randomUUID().toString(),"新建管理菜单",StringUtil.encode(newMenuUrl),"viewPage","URL") ;
			navNode.subNodes.add(creNewMenuNode) ;
		}
		// When no tree comes back, the navigation node keeps only the optional create entry.
		Tree menuTree = menuAccess.getAuthMenuTreeByType("admin", request);
		if (menuTree != null) {

			Menu menuRootNode = (Menu) menuTree.getRootNode();
			CustomNode rootMenuNode = new CustomNode();
			// An exception in the recursion is printed and swallowed; rootMenuNode is only a
			// holder, and its first child is the converted root.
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
		
		// Every node links to the editor in radmin mode; for id m1, context /app and department
		// hzsysmenu this is
		// /app/horizon/menu/menu.find.do?enterFlag=2&id=m1&deptId=D_hzsysmenu&radmin=true before
		// encoding.
		String strLink = path + "/horizon/menu/menu.find.do?enterFlag=2&id=" + node.getId() + "&deptId=D_" + deptId + "&radmin=true";
		CustomNode groupCusNode = new CustomNode(node.getId(), node.getNodeName(), StringUtil.encode(strLink), "viewPage", "URL");

		if (!"root_node_id".equals(node.getId())) {
		} else {
			// the root node gets no link
			groupCusNode = new CustomNode(node.getId(), node.getNodeName());
		}

		// Children are converted depth first in the order getChildren returns them, and each
		// attaches itself to groupCusNode.
		Iterator it = node.getChildren().iterator();
		while (it.hasNext()) {
			Menu m = (Menu) it.next();
			genMenuAuthTree(m, groupCusNode, rootMenu, path, deptId, isSysAdmin);
		}
		cusNode.subNodes.add(groupCusNode);
	}
}
