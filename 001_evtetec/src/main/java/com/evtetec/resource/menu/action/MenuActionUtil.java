/*
 * Static helpers that query which modules are attached to menus and that build menu data for an
 * authorization object. getObjectIds splits an object string such as "U_7;D_3" into a map keyed by
 * prefix. getObjectMenuTree passes the U and D entries of that map, defaulting to "0", to
 * MenuAccess.showMenuTree. getObjectMenu takes a map of id lists instead, expands department and
 * workgroup ids through AuthenticatorHelper, and selects the ids of menus granted to any collected
 * id.
 */
package com.evtetec.resource.menu.action;

import com.evtetec.authority.authentication.authenticator.AuthenticatorHelper;
import com.evtetec.db.Access;
import com.evtetec.module.Menu;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuActionUtil {
	
	
	/**
	 * 删除根菜单的语句
	 */
	private static String DELETE_MENU="DELETE TS_HORIZON_Menu WHERE ID=? AND MENU_IDENTITY='root_sys_menu'";
	
	

	
	/**
	 * 获取所有应用在菜单上模块
	 * @return
	 */
	public static List getModel(){
		
		//查询应用在菜单上的语句
		String sql="select m.id ,app_.app_name from TS_HORIZON_Module app_ inner join TSR_HORIZON_Module_Design app_r on app_.id=app_r.appid inner join TS_HORIZON_Menu m on app_r.typeid=m.id where app_r.app_type='TS_HORIZON_MENU'";
		
		// Each row pairs a menu id with the name of a module linked to it through the design
		// relation of type TS_HORIZON_MENU. No parameters are bound.
		return Access.getMultiList(sql,null);
	}
	
	
	/**
	 * 获取模块在具有多导航菜单时，多导航菜单的数据
	 * @return
	 */
	public static List getModelMultiNavMenu(){
		
		//查询应用在菜单上的语句
		String sql="select m.id ,app_.app_name,m.menu_name from TS_HORIZON_Module app_ inner join TSR_HORIZON_Module_Design app_r on app_.id=app_r.appid inner join TS_HORIZON_Menu m on app_r.typeid=m.id where app_r.app_type='TS_HORIZON_MENU' order by app_.app_name";
		
		// Same join as getModel plus the menu name, ordered by module name so that rows of one
		// module sit together.
		return Access.getMultiList(sql,null);
	}
	
	/**
	 * 获取对象的菜单树形
	 * @param objectId
	 * @return Tree
	 */
	public static Tree getObjectMenuTree(String objectId){
		
		// For "U_7;D_3" this gives U to "7" and D to "3". A prefix that is absent yields null,
		// which is replaced by "0" below.
		Map idsMap = getObjectIds(objectId);
		
		String userId = (String) idsMap.get("U");
		String deptId =  (String)idsMap.get("D");
		
		MenuAccess ma = (MenuAccess)ResourceFactory.getNewInstance(MenuAccess.class);
				
		if(!StringUtil.hasValue(userId)){
			userId = "0";
		}
		if(!StringUtil.hasValue(deptId)){
			deptId = "0";
		}
		
		return ma.showMenuTree(userId,deptId);
	}
	
	/**
	 * 获取对象可以使用的菜单
	 * @param idsMap
	 * @return List
	 */
	protected static List getObjectMenu(Map idsMap){
		
		StringBuffer objectMenu = new StringBuffer();
		
		objectMenu.append("select distinct m.id,m.menu_name,m.menu_level,m.menu_code,m.parent_id,");
		objectMenu.append("m.active,m.order_no,m.func,m.link,m.target,au.verify_type ");
		objectMenu.append("from TS_HORIZON_Menu m, TPR_HORIZON_Obj_Resource au ");
		objectMenu.append("where m.id = au.biz_id ");
		
		//将该对象相关的权限放入到List中
		List lstResult = new ArrayList();
		
		getUserId(lstResult, (List) idsMap.get("U"));
		
		getDeptIds(lstResult, (List) idsMap.get("D"));
		
		getWorkGroupIds(lstResult, (List) idsMap.get("G"));
		
		getRoleIds(lstResult, (List) idsMap.get("R"));
		
		
		// Each id is quoted into an IN list, and the constant appended after the loop closes the
		// list after the last comma. If no ids were collected, no object filter is added, so
		// grants to any object match.
		if(lstResult!=null&&!lstResult.isEmpty()){
			
			objectMenu.append("and au.object_id in (");
			
			int iLen = lstResult.size();
 		for (int i=0;i<iLen;i++){
 			
 			objectMenu.append("'").append(lstResult.get(i)).append("',");
 		}
 		 
 		objectMenu.append("'999999999') ");
		}

		objectMenu.append("order by m.order_no ");
		
		List result=new ArrayList();
		
		// Only the menu ids are kept, in order_no order. One menu can appear twice, because
		// distinct applies to the whole row including verify_type.
		List list = Access.getMultiObject(objectMenu.toString(),null,Menu.class);
		
		if(list!=null && !list.isEmpty()){
			
			int iLen = list.size();
			
			for( int i=0;i<iLen;i++) {
				
				String menuId = ((Menu)list.get(i)).getId();
				
				result.add(menuId);
			}
			
		}else{
			
			return result;
		}
		
		
		return result;
		
	}
	/**
	 * 获取部门ids
	 * @param lstResult
	 * @param deptId
	 */
	private static void getDeptIds(List lstResult,List deptId){
		
		if(deptId==null || deptId.isEmpty()){
			
			return ;
		}
		
		String id = null;
		
		int iLen = deptId.size();
		
		for(int i=0;i<iLen;i++){
			
			id = (String) deptId.get(i);
			
			// For each department, the ids from getUserDeptIds are added first and then the
			// department id itself.
			List lst =AuthenticatorHelper.getUserDeptIds(id);
			
		      if(lst!=null&&!lst.isEmpty()){
		    	  
		    	  lstResult.addAll(lst);
		      }
		      
		    //将该部门加入到结果中
	        lstResult.add(id);
		}
		
	}
	
	/**
	 * 获取工作组ids，并且包含其父节点的id
	 * @param lstResult
	 * @param workGroupId
	 */
	private static void getWorkGroupIds(List lstResult,List workGroupId){
		
		if(workGroupId==null || workGroupId.isEmpty()){
			
			return ;
		}
		
		 // The workgroup ids go in as a String array. The helper's result is added without a null
		 // check, so it must return a list, and the given ids follow it.
		 String[] toBeStored = (String[]) workGroupId.toArray(new String[workGroupId.size()]);
	     
		 List lst = AuthenticatorHelper.getUserWorkgroupIds(toBeStored);
		 
		 lstResult.addAll(lst);
		 
		 lstResult.addAll(workGroupId);
		 
		        
	}
	/**
	 * 角色主键id的拼接
	 * @param lstResult
	 * @param roleId
	 */
	private static void getRoleIds(List lstResult,List roleId){
		
		if(roleId==null || roleId.isEmpty()){
			
			return ;
		}
		
		
		int iLen = roleId.size();
		
		// Role ids, like user ids below, are added as given, with no expansion.
		for(int i = 0;i<iLen;i++){
			
			lstResult.add(roleId.get(i));
		}
		
	}
	/**
	 * 用户主键id的拼接
	 * @param lstResult
	 * @param userId
	 */
	private static  void getUserId(List lstResult,List userId){
		
		if(userId==null || userId.isEmpty()){
			
			return ;
		}
		
		int iLen = userId.size();
		
		for( int i=0;i<iLen;i++){
			
			
			lstResult.add(userId.get(i));
		}
		
		
	}
	
	

	/*
	 * *
	 * 得到各种对象的主键id
	 */
	private static Map getObjectIds(String objectIds){
		
		// Each entry separated by ';' must contain an underscore, since temp[1] is read. The limit
		// of 2 keeps later underscores in the value, and a repeated prefix overwrites the earlier
		// entry.
		String[] ids = objectIds.split(";");
		
		Map idsMap = new HashMap();
		
		int iLen = ids.length;
		
		for ( int i=0;i<iLen;i++){
			
			String[] temp = ids[i].split("_", 2);
			
			idsMap.put(temp[0],temp[1]);
		}
		
		return idsMap;
	}
}
