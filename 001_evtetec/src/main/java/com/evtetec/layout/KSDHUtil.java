/*
 * Manages a user's quick-navigation menu shortcuts, stored as rows of TLR_HORIZON_MENU_NAV keyed
 * by object_id. getMenuList gives the authorized menus a user may choose from, getSetMenus reads
 * the stored menu ids, and getAuthMenu maps those ids back to Menu nodes of the authorized tree.
 * isSetMenu checks an id against the stored list. save takes the submitted selection from the
 * request context and replaces the stored rows in one multi-statement update.
 */
package com.evtetec.layout;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.Menu;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Description: 快速导航设置辅助类</p>
 */
public class KSDHUtil {

	private static String querySQL ="select menu_id from TLR_HORIZON_MENU_NAV where object_id=?";
	/**
	 * <p>Description: 得到当前登陆用以设置快速导航的菜单列表</p>
	 * @param request
	 * @return List:授权菜单树根节点下的子节点
	 */
	public static List getMenuList(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class);
		// Only the top level of the authorized menu tree is returned, meaning the root's direct
		// children.
		Tree tree = menuAccess.getMenuTreeAuthView();
		Node tmpNode = tree.getRootNode();
		return tmpNode.getChildren();
	}

	/**
	 * <p>Description: 得到当前用户已被设置为快速导航的菜单id</p>
	 * @param objectId
	 * @return
	 */
	public static List getSetMenus(String objectId) {
		//定义查询条件
		List paraList = new ArrayList(1);
		paraList.add(objectId);

		List resList = Access.getMultiList(querySQL,paraList);
		List retList = new ArrayList();
		if(!resList.isEmpty()) {  //如果当前用户设置了快速导航链接
			int n = resList.size();
			for(int i=0;i<n;i++) {
				List tmpList = (List)resList.get(i);
				// Each result row is a column list, and only its first column, menu_id, is kept.
				retList.add(tmpList.get(0));
			}
			return retList;
		}else { //当前用户未设置任何快速导航,返回空列表
			return retList;
		}
	}

	/**
	 * <p>Description: 得到当前用户已被设置的快速导航菜单对象</p>
	 * @param request
	 * @param objectId
	 * @return
	 */
	public static List getAuthMenu(HttpServletRequest request,String objectId) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		List authMenu = getSetMenus(objectId);
		List retList = new ArrayList();
		int n = authMenu.size();
		for(int i=0;i<n;i++) {
			// Each stored id is looked up in the current user's authorized tree, and the node is
			// cast to Menu.
			Menu menu = (Menu)tree.getNode((String)authMenu.get(i));
			retList.add(menu);
		}
		return retList;
	}

	/**
	 * <p>Description: 判断当前授权的菜单id是否已在menuList中设置</p>
	 * @param menuId
	 * @param menuList
	 * @return
	 */
	public static boolean isSetMenu(String menuId,List menuList) {
		// A null or empty id, or an empty list, answers false without searching.
		if(menuId == null || menuId.length() == 0 || menuList.isEmpty()) {
			return false;
		}
		//变量menuList将已经设置的菜单id进行判断
		int n = menuList.size();
		for(int i=0;i<n;i++) {
			// The match uses equals against each element, so the list must hold Strings for a
			// match to occur.
			if(menuId.equals(menuList.get(i)))
				return true;
		}
		return false;	
	}

	/**
	 * <p>Description: 保存设置的快速导航</p>
	 * @return
	 */
	public String save() {
		Context context = ContextFactory.getContext();
		// Both the owner id and the chosen menu ids come from request parameters. With no "menu"
		// parameter, menus is null and all shortcuts are cleared.
		String objectId = context.getParameter("objectId");
		String [] menus = context.getParameterValues("menu");
		this.updateKSDHInfo(objectId,menus);

		// The response script reloads the opener page and closes the dialog, whatever the update
		// returned.
		context.setResponseContent("<script>window.parent.opener.location.reload();window.parent.close();</script>");
		return "success";
	}

    /**
     * <p>Description: 更新快速导航设置信息</p>
     * @param objectId
     * @param menus
     * @return
     */
	private boolean updateKSDHInfo(String objectId,String[] menus) {
		// A blank object id returns true without touching the database.
		if(objectId == null || objectId.trim().length() == 0)
			return true;
		String delSql = "delete from TLR_HORIZON_MENU_NAV where object_id=?";
		String insertSql = "insert into TLR_HORIZON_MENU_NAV(id,menu_id,object_id) values(?,?,?)";

		// A LinkedHashMap keeps insertion order, so the delete statement is passed to
		// executeMultiUpdate before the inserts and the old rows are cleared before the new ones
		// are added.
		LinkedHashMap lhm = new LinkedHashMap();
		List delList = new ArrayList(1);  //存放失效菜单删除
		delList.add(objectId);
		lhm.put(delSql, delList);

		if(menus == null || menus.length == 0 ) { //如果当前用户未选择任何菜单,说明取消所有快速导航
			return Access.executeMultiUpdate(lhm);
		}

		List insertList = new ArrayList();//存放插入列表
		int n = menus.length;
		// Each chosen menu gets a fresh UUID row, and duplicate ids in the array produce duplicate
		// rows.
		for(int i=0;i<n;i++) {
			List paraList = new ArrayList(3);
			paraList.add(Access.getUUID());//id
			paraList.add(menus[i]);//menu_id
			paraList.add(objectId);//object_id
			insertList.add(paraList);
		}
		
		if(!insertList.isEmpty()) {
			lhm.put(insertSql, insertList);
		}
		return Access.executeMultiUpdate(lhm); //事务管理更新
	}

}
