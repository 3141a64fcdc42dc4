/*
 * Builds a role-category navigation: each dictionary entry under the roleType code becomes a link
 * to the paged role list, filtered by that entry's code, and all of them sit under one category
 * node.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.dict.DictUtil;
import com.evtetec.module.Dict;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;

import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

public class RoleManagerTree implements CustomMenuTreeInterface {
	@Override
	public String genCustomMenuTreeXml(HttpServletRequest request) {
		String roleClass="roleType";
		CustomTree customTree = new CustomTree();
		CustomNode rootNode = new CustomNode();

		CustomNode navNode = new CustomNode("导航菜单");
		CustomNode operMenu = new CustomNode("角色分类");
		String path = request.getContextPath();
		String userId = SessionUtil.getUserId(request.getSession());
		
		List list=DictUtil.getLowerDictsByCode(roleClass);
		// With no entries the category node is still added, but empty.
		if(list!=null&&!list.isEmpty()){
			int len=list.size();
			for(int i=0;i<len;i++){
				Dict dict=(Dict)list.get(i);
				String url=StringUtil.encode(path + "/horizon/role/role.manage.painglist.do?did=&roleType=" + dict.getDictCode());
				// Node ids are random UUIDs; for dict code a the link ends
				// role.manage.painglist.do?did=&roleType=a before encoding.
				CustomNode roleNode = new CustomNode(UUID.randomUUID().toString(),dict.getDictName(),url,"viewPage","URL");
				operMenu.subNodes.add(roleNode);
			}
		}
		

		navNode.subNodes.add(operMenu);
		rootNode.subNodes.add(navNode);
		customTree.nodes.add(rootNode);
		return customTree.genTreeXml();
	}
}
