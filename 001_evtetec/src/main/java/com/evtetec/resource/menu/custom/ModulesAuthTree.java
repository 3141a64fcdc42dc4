/*
 * Lists modules as links to the module authorisation page. A tenant code in the session selects
 * that tenant's modules; without one, all modules are loaded. Each module becomes a node under a
 * module-navigation node inside the navigation node.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.modules.ModulesAccess;
import com.evtetec.tenant.HzTenantInfo;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 模块授权树
 * 
 */
public class ModulesAuthTree implements CustomMenuTreeInterface {

	@SuppressWarnings("rawtypes")
	@Override
	public String genCustomMenuTreeXml(HttpServletRequest request) {

		CustomTree customTree = new CustomTree();
		CustomNode rootNode = new CustomNode();

		CustomNode navNode = new CustomNode("导航菜单");
		CustomNode modulesNode = new CustomNode("模块导航");

		ModulesAccess modAccess = (ModulesAccess) ResourceFactory.getNewInstance(ModulesAccess.class);

		String tenantCode = HzTenantInfo.newInstance().getTenantCode(request.getSession());

		List modList = new ArrayList();
		if (StringUtil.hasValue(tenantCode)) {
			modList = modAccess.getModulesListByTenantCode(tenantCode);
		} else {
			modList = modAccess.getModulesList();
		}

		String path = request.getContextPath();
		if (modList != null && !modList.isEmpty()) {
			for (int i = 0; i < modList.size(); i++) {
				// Each row is a list with the app id at index 0 and the name at index 1; the app
				// id serves both as the node id and as the appId query value.
				String appid = (String) ((List) modList.get(i)).get(0);
				String name = (String) ((List) modList.get(i)).get(1);

				String strLink = path + "/horizon/menu/modulesauth/modules.manager.jsp?appId=" + appid;

				CustomNode moduleNode = new CustomNode(appid, name, StringUtil.encode(strLink), "viewPage", "URL");
				modulesNode.subNodes.add(moduleNode);
			}
			navNode.subNodes.add(modulesNode);
		} else {
			// With no modules the method returns an empty string instead of a tree document.
			return "";
		}

		rootNode.subNodes.add(navNode);
		customTree.nodes.add(rootNode);

		return customTree.genTreeXml();
	}
}
