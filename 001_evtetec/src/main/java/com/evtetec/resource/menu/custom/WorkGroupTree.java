/*
 * Builds the XML for a work-group navigation menu. All groups are loaded and built into a tree
 * under the configured GROUP_ROOT_ID, then shown below a group-list link. genGroupTreeNode copies
 * the tree recursively and keeps only the root and the groups in the WORKGROUPOPER/MANAGE resource
 * list.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.module.WorkGroup;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.organization.OrgOperFactory;
import com.evtetec.organization.OrganizationOperInterface;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

public class WorkGroupTree implements CustomMenuTreeInterface {
	public String genCustomMenuTreeXml(HttpServletRequest request) {
		CustomTree customTree = new CustomTree();
		CustomNode rootNode = new CustomNode();
		CustomNode navNode = new CustomNode("导航菜单");
		OrganizationOperInterface ooi = OrgOperFactory.getInstence();

		List groupList = ooi.getAllGroups();
		String rootId = OrgCommonTool.getSystemInfo("GROUP_ROOT_ID");
		Tree tree = TreeFactory.buildTree(groupList, rootId);
		String userId = SessionUtil.getUserId(request.getSession());
		OrgCommonTool.isSystemAdmin(userId);

		Map odm = OrgCommonTool.getDeptAdminMap(userId, "G", "A");

		String path = request.getContextPath();

		if (tree != null) {
			WorkGroup groupRootNode = (WorkGroup) tree.getRootNode();

			// The list link is passed as it is, while the group links below are escaped with
			// StringUtil.encode.
			CustomNode allGroupNode = new CustomNode(UUID.randomUUID().toString(),
					"群组列表", path
							+ "/horizon/sys/workgroup/workgroup.doFindObjects.do",
					"viewPage", "URL");

			navNode.subNodes.add(allGroupNode);
			CustomNode rootGroupNode = new CustomNode();
			try {
				List authGroupList = ResValidateUtil.getAuthResList(request,
						"WORKGROUPOPER", "MANAGE");

				genGroupTreeNode(groupRootNode, rootGroupNode, groupRootNode,
						request.getContextPath(), odm, authGroupList,
						false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The root group's node is the only one genGroupTreeNode adds to rootGroupNode, so it
			// is taken as index 0.
			navNode.subNodes.add(rootGroupNode.subNodes.get(0));
			rootNode.subNodes.add(navNode);
			customTree.nodes.add(rootNode);

			return customTree.genTreeXml();
		}

		return "";
	}

	private void genGroupTreeNode(WorkGroup groupNode, CustomNode node,
			WorkGroup groupRootNode, String path, Map odm, List authGroupList,
			boolean isAdmin) throws Exception {
		String strLink = path
				+ "/horizon/org/workgroup/group.doFindObject.do?groupId="
				+ groupNode.getId();
		CustomNode groupCusNode = new CustomNode(groupNode.getId(),
				groupNode.getGroupName(), StringUtil.encode(strLink),
				"viewPage", "URL");
		// The root gets no link, target or type, and every other group gets the locked icon.
		if (groupNode.getId().equals(groupRootNode.getId())) {
			groupCusNode.setLink("");
			groupCusNode.setTarget("");
			groupCusNode.setType("");
		} else {
			groupCusNode.setIco("img/locked.gif");
		}
		// Children are always built into this group's own node, so an unauthorized group removes
		// its whole subtree. With root R, unauthorized A and authorized B under A, B lands in A's
		// node and A is never attached, so neither shows.
		for (Iterator it = groupNode.getChildren().iterator(); it.hasNext();) {
			WorkGroup g = (WorkGroup) it.next();
			genGroupTreeNode(g, groupCusNode, groupRootNode, path, odm,
					authGroupList, isAdmin);
		}
		if ((authGroupList.contains(groupNode.getId()))
				|| (groupNode.getId().equals(groupRootNode.getId())))
			node.subNodes.add(groupCusNode);
	}
}
