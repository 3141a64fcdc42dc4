/*
 * Lists the workflows that the session user may manage, each as a link to a monitor page.
 * FlowResAuthValidate supplies the flow ids for the user and tenant. These ids are matched against
 * VM_HORIZON_FLOWNODE to get distinct pairs of id and name, and each pair becomes a node under the
 * navigation node, pointing at the instance monitor page for that flow and tenant.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.db.Access;
import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.util.ListUtil;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

public class InstanceMonitorTree implements CustomMenuTreeInterface {
	@Override
	public String genCustomMenuTreeXml(HttpServletRequest request) {

		CustomTree customTree = new CustomTree();
		CustomNode rootNode = new CustomNode();

		CustomNode navNode = new CustomNode("导航菜单");
		String path = request.getContextPath();

		FormStaticFun.getDefaultReplaceMap(request);
		LinkedHashMap sessionMap = (LinkedHashMap) SessionUtil.getAttribute(request.getSession(), "HZ_SESSION_EXPRESSION");
		LinkedHashMap linkedHashMap = (LinkedHashMap) sessionMap.get("defaultMap");

		List flowlis = FlowResAuthValidate.getFlowManageList(SessionUtil.getUserId(request.getSession()), SessionUtil.getTenantCode(request.getSession()));
		if (!ListUtil.isEmpty(flowlis)) {
			// Adds one placeholder per flow id, joined with or; for three ids the condition is
			// a.FLOWID = ? or a.FLOWID = ? or a.FLOWID = ?, and flowlis supplies the values in the
			// same order.
			StringBuffer mysql = new StringBuffer("");
			for (int i = 0; i < flowlis.size(); i++) {
				if (i == 0)
					mysql.append(" a.FLOWID = ? ");
				else
					mysql.append(" or a.FLOWID = ? ");
			}
			if (mysql.length() == 0)
				mysql.append(" 1 = 1 ");
			String sql = "select distinct a.FLOWID,a.flowname\n" + "  from VM_HORIZON_FLOWNODE a where  " + mysql;

			List rs = Access.getMultiList(sql, flowlis, SessionUtil.getTenantCode(request.getSession()));
			int n = rs.size();
			for (int i = 0; i < n; i++) {
				// Each row holds the flow id at index 0 and the flow name at index 1; the node id
				// is a fresh UUID, so it differs on every call.
				List temp = (List) rs.get(i);

				CustomNode flowNode = new CustomNode(UUID.randomUUID().toString(), temp.get(1).toString(), StringUtil.encode(path + "/horizon/monitor/instance.jsp?flowid=" + temp.get(0).toString() + "&identifier=" + SessionUtil.getTenantCode(request.getSession())), "viewPage", "URL");
				navNode.subNodes.add(flowNode);
			}
		}
		rootNode.subNodes.add(navNode);
		customTree.nodes.add(rootNode);
		return customTree.genTreeXml();
	}

}
