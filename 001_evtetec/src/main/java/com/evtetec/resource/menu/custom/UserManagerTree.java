/*
 * Builds the XML for a user and department management navigation menu from the session's user and
 * tenant. Under one navigation node it places fixed links for all departments and all users, then
 * the department tree, deleted users and an initial-password group. The base path and the query
 * parameters on each link depend on whether the tenant's org type is "1" and whether the master
 * server is current. genDeptTreeNode walks the Dept tree recursively and keeps only the root and
 * the departments the user may manage, and encodeString and replaceString XML-escape the links.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.module.Dept;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.taglib.AfterLoginGotoDefaultPath;
import com.evtetec.tenant.HzTenant;
import com.evtetec.tenant.HzTenantInfo;
import com.evtetec.util.LanguageUtil;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;
import com.evtetec.util.tree.memory.MemoryTreeLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

public class UserManagerTree implements CustomMenuTreeInterface {
	public String genCustomMenuTreeXml(HttpServletRequest request) {
		String stylePath = new AfterLoginGotoDefaultPath()
				.getDefaultPath(request);
		CustomTree customTree = new CustomTree();
		customTree.setStylePath(stylePath);
		CustomNode rootNode = new CustomNode();
		CustomNode navNode = new CustomNode("导航菜单");
		String userId = SessionUtil.getUserId(request.getSession());
		String tenantCode = SessionUtil.getTenantCode(request.getSession());
		HzTenant hzTenant = HzTenantInfo.newInstance().tenantsByCode(tenantCode);
		boolean isSysAdmin=OrgCommonTool.isSystemAdmin(userId);
		// Runs before the department tree is read from MemoryTree further down.
		MemoryTreeLoader.loadDeptMemoryTree(request);
		Tree tree = null;
		Map deptAdminMap = OrgCommonTool.getDeptAdminMap(userId, "D", "A");

		String temPath = request.getContextPath();
		// Org type "1" makes the department tree come from the master server identifier instead of
		// the default tree.
		boolean ISORG_UNFIY="1".equals(hzTenant.getTenantOrgtype());
		String iscurrent=HzTenantInfo.newInstance().getIscurrentByServercode(HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		
		if (ISORG_UNFIY) {
			// When the master server is not the current one ("0"), links are built on the master
			// tenant's URI instead of this context path.
			if("0".equals(iscurrent)){
				HzTenant otherHzTenant=HzTenantInfo.newInstance().tenantsByCode(HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
				temPath=otherHzTenant.getTenantUri();
			}
			
			tree = MemoryTree.getInstance().getDeptTree(HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		} else {
			tree = MemoryTree.getInstance().getDeptTree();
		}
		String path=temPath;
		if (tree != null) {
			Dept deptRootNode = (Dept) tree.getRootNode();

			String strLink = "";
			String passRootId = "root_pass_id";
			String clickId = "";
			String publishId = "";
				clickId = "click";
				publishId = "publish";

			String dalldept = LanguageUtil.getInfo(
					"horizon.org.dept.ft.constant.allDeptsNodeName", request);
			String dalluser = LanguageUtil.getInfo(
					"horizon.org.dept.ft.constant.allUsersNodeName", request);

			String deptListUrl = path + "/sys/dept/dept.doDeptList.do";
			String allUserUrl = path + "/horizon/formview/view/viewtemplate/view.template.normal.jsp?viewid=HZJwq7g4KC3DpV8Xfb4fuSRbY0da6TWs";
			String deleteUserUrl = path + "/horizon/formview/view/viewtemplate/view.template.normal.jsp?viewid=";
			if(isSysAdmin){
				deleteUserUrl = deleteUserUrl + "HZkNP8Vthw00trbQ9ErMLZfofR9aIWsG";
			}else{
				deleteUserUrl = deleteUserUrl + "HZKvAqOHVNp5ae0iGwjnjvPf101w1AT6";
			}
			String receInitUrl = path + "/horizon/formview/view/viewtemplate/view.template.normal.jsp?viewid=HZnaXU3L2yNugXESLBDBTjusVgVwtsSa";
			String allPwdUrl = path + "/horizon/formview/view/viewtemplate/view.template.normal.jsp?viewid=HZNqwrOkD5g8WbxDR5SEQyj2uXerFVDw";
			
			// Unified with the master not current adds ssoLoginName and iscurrent=0 to every link,
			// unified with the master current adds dbIdentifier to the view links only, and
			// otherwise the links stay unchanged. deptListUrl takes "?" because it has no query
			// yet, while the view links take "&" after viewid. For user "u1" in the first case,
			// the dept link ends "dept.doDeptList.do?ssoLoginName=u1&iscurrent=0".
			if (ISORG_UNFIY && "0".equals(iscurrent)) {
				String para="ssoLoginName=" + userId + "&iscurrent=0";
				deptListUrl=deptListUrl +"?"+para;
				allUserUrl=allUserUrl +"&"+para;
				deleteUserUrl=deleteUserUrl +"&"+para;
				receInitUrl=receInitUrl +"&"+para;
				allPwdUrl=allPwdUrl +"&"+para;
				
			}else if (ISORG_UNFIY) {
				allUserUrl=allUserUrl +"&dbIdentifier="
						+HzTenantInfo.MASTER_SERVER_DBIDENTIFIER; 
				deleteUserUrl=deleteUserUrl +"&dbIdentifier="
						+HzTenantInfo.MASTER_SERVER_DBIDENTIFIER; 
				receInitUrl=receInitUrl +"&dbIdentifier="
						+HzTenantInfo.MASTER_SERVER_DBIDENTIFIER; 
				allPwdUrl=allPwdUrl +"&dbIdentifier="
						+HzTenantInfo.MASTER_SERVER_DBIDENTIFIER; 
			}

			// Node ids are random UUIDs with the hyphens removed, which gives 32 hex characters.
			CustomNode allDeptNode = new CustomNode(UUID.randomUUID().toString().replaceAll("-", ""),
					dalldept, encodeString(deptListUrl), "viewPage", "URL");
			CustomNode allUserNode = new CustomNode(UUID.randomUUID().toString().replaceAll("-", ""),
					dalluser, encodeString(allUserUrl), "viewPage", "URL");

			navNode.subNodes.add(allDeptNode);
			navNode.subNodes.add(allUserNode);

			CustomNode rootdeptNodes = new CustomNode();
			try {
				List authDeptList = ResValidateUtil.getAuthResList(request,
						"ORGOPER", "MANAGE");

				genDeptTreeNode(deptRootNode, rootdeptNodes, deptRootNode,
						path, deptAdminMap, authDeptList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// genDeptTreeNode adds the root department's node to rootdeptNodes last, after
			// building its children, so index 0 is that root with the filtered tree under it.
			navNode.subNodes.add(rootdeptNodes.subNodes.get(0));
			
			String deleteUser = LanguageUtil.getInfo(
					"horizon.org.dept.ft.constant.deletedUsers", request);
			CustomNode deleteUserNode = new CustomNode(UUID.randomUUID().toString().replaceAll("-", ""), deleteUser);
			deleteUserNode.setTarget("viewPage");
			deleteUserNode.setType("URL");
			deleteUserNode.setLink(encodeString(deleteUserUrl));
			
			navNode.subNodes.add(deleteUserNode);

			// The password group and its two entries use fixed ids rather than UUIDs, so they are
			// the same on every call.
			CustomNode initPwd = new CustomNode(passRootId, "初始密码");
			CustomNode receInitNode = new CustomNode(clickId, "最近一次",
					encodeString(receInitUrl), "viewPage", "URL");
			CustomNode allPwdNode = new CustomNode(publishId, "所有密码",
					encodeString(allPwdUrl), "viewPage", "URL");
			initPwd.subNodes.add(receInitNode);
			initPwd.subNodes.add(allPwdNode);
			navNode.subNodes.add(initPwd);
			rootNode.subNodes.add(navNode);
			customTree.nodes.add(rootNode);

			return customTree.genTreeXml();
		}

		// An empty string, not an empty XML tree, is returned when no department tree is loaded.
		return "";
	}

	/**
	 * Adds deptNode and its subtree under deptNodes. Each department links to its detail page by
	 * id, escaped with StringUtil.encode, while the root keeps its name but gets an empty link,
	 * target and type. A node is attached only if its id is in authList or it is the root, and its
	 * children are built before it is attached.
	 */
	private void genDeptTreeNode(Dept deptNode, CustomNode deptNodes,
			Dept deptRootNode, String path, Map odm, List authList)
			throws Exception {
		String strLink = path
				+ "/sys/dept/dept.doFindObject.do?deptId="
				+ deptNode.getId();
		CustomNode deptCusNode = new CustomNode(deptNode.getId(),
				deptNode.getDeptName(),
				StringUtil.encode(strLink), "viewPage", "URL");
		if (deptNode.getId().equals(deptRootNode.getId())) {
			deptCusNode.setLink("");
			deptCusNode.setTarget("");
			deptCusNode.setType("");
		}
		// Example: root R, unauthorized A under R, authorized B under A. A's node is dropped, and
		// B is built into deptNodes, which here is R's node, so B shows directly under R. Once the
		// switch to deptNodes is made, it holds for every later child.
		for (Iterator it = deptNode.getChildren().iterator(); it.hasNext();) {
			Dept d = (Dept) it.next();
			// children of a department without manage permission are attached to the parent node instead
			if ((!authList.contains(deptNode.getId()))
					&& (!deptNode.getId().equals(deptRootNode.getId())))
				deptCusNode = deptNodes;
			genDeptTreeNode(d, deptCusNode, deptRootNode, path, odm, authList);
		}
		if ((authList.contains(deptNode.getId()))
				|| (deptNode.getId().equals(deptRootNode.getId())))
			deptNodes.subNodes.add(deptCusNode);
	}
	
	/**
	 * Escapes the five XML predefined entities, and null gives "". "&" must go first, or the "&"
	 * in "&lt;" would become "&amp;lt;". For example, a<"b" becomes a&lt;&quot;b&quot;.
	 */
	public String encodeString(String strData)
	{
		if (strData == null) {
			return "";
		}
		strData = replaceString(strData, "&", "&amp;");
		strData = replaceString(strData, "<", "&lt;");
		strData = replaceString(strData, ">", "&gt;");

		strData = replaceString(strData, "'", "&apos;");
		strData = replaceString(strData, "\"", "&quot;");
		return strData;
	}
	
	/**
	 * Replaces every literal occurrence of regex (not a regular expression), and the replacement
	 * text is not scanned again. For example, ("a&b&c", "&", "&amp;") gives "a&amp;b&amp;c". Null
	 * gives null. regex must be non-empty, because indexOf("") is always 0.
	 */
	public String replaceString(String strData, String regex, String replacement)
	{
		if (strData == null) {
			return null;
		}
		int index = strData.indexOf(regex);
		String strNew = "";
		if (index >= 0) {
			while (index >= 0)
			{
				strNew = strNew + strData.substring(0, index) + replacement;
				strData = strData.substring(index + regex.length());

				index = strData.indexOf(regex);
			}
			// After the last match, the untouched tail is appended.
			strNew = strNew + strData;

			return strNew;
		}
		return strData;
	}
}
