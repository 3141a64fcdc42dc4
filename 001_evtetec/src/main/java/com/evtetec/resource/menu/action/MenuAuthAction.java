/*
 * Serves the page loads and asynchronous calls that grant menu operation resources to
 * authorization objects. The read actions put the menu tree, the resources of the SYSMENUOPER
 * resource group and the existing grants into request attributes. The grant and release actions
 * parse resourceId as ';'-separated "resId/resGroupId" pairs into AuthResource records bound to
 * one menu and one object. They pass the records to the AuthorityGrant chosen by object type and
 * answer "true" or "false" as the response body. deleteObjectOfMenu instead deletes rows directly
 * from the resource and authority tables.
 */
package com.evtetec.resource.menu.action;

import com.evtetec.authority.grant.AuthResource;
import com.evtetec.authority.grant.AuthorityFactory;
import com.evtetec.authority.grant.AuthorityGrant;
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.resource.menu.MenuAuthUtil;
import com.evtetec.resource.resGroup.ResGroupAccess;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.ClonedMemoryTreeGetter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 对对象进行菜单的授权操作
 */
public class MenuAuthAction {
	
	/**
	 * 得到菜单树
	 * @return
	 */
	public String menuMessage(){
		
		Context context = ContextFactory.getContext();
		
		String objectId = context.getParameter("objectId");
		
		String objectType = context.getParameter("objectType");
		
		MenuAccess menuAccess = (MenuAccess)ResourceFactory.getNewInstance(MenuAccess.class);
		
		ResGroupAccess resgroupAccess = ( ResGroupAccess) ResourceFactory.getNewInstance(ResGroupAccess.class);
		
		Tree tree = menuAccess.getMenuTreeAuthGrant();
		
		// SYSMENUOPER is the same group code used as bizType when granting, so these grants line
		// up with the resources listed from that group.
		Map menuResMap = MenuAuthUtil.getObjectMenuRes(objectId,objectType,"SYSMENUOPER");
		
		List menuOperRes = resgroupAccess.getResourceOfResGroup("SYSMENUOPER");
		
		context.setRequestAttribute("objectId", objectId);
		
		context.setRequestAttribute("objectType", objectType);
		
		context.setRequestAttribute("menuTree", tree);
		
		context.setRequestAttribute("menuResMap", menuResMap);
		
		context.setRequestAttribute("menuOperRes", menuOperRes);
		
		return "success";		
	}
	
	/**
	 * 得到菜单资源相关的对象
	 * @return
	 */
	public String menuAuthObject(){
		

		Context context = ContextFactory.getContext();
		
		String menuId = context.getParameter("menuId");
		
		ResGroupAccess resgroupAccess = ( ResGroupAccess) ResourceFactory.getNewInstance(ResGroupAccess.class);
		
		MenuAccess menuaccess = (MenuAccess)ResourceFactory.getNewInstance(MenuAccess.class);
		
		List menuOperRes = resgroupAccess.getResourceOfResGroup("SYSMENUOPER");
		
		List lstObjectOfMenu = menuaccess.getMenuResByObject(menuId);
		
		Map objMap = MenuAuthUtil.getResByObject(menuId);
		
		context.setRequestAttribute("objMap", objMap);
		
		context.setRequestAttribute("objmenu", lstObjectOfMenu);
		
		context.setRequestAttribute("menuId",menuId);
		
		context.setRequestAttribute("menuOperRes",menuOperRes);
		
		// resIds and resGroupIds both come from menuOperRes, and both helpers throw if the
		// SYSMENUOPER group has no resources.
		context.setRequestAttribute("resIds",getResourceIds(menuOperRes));
		
		context.setRequestAttribute("resGroupIds",getResGroupIds(menuOperRes));
		
		return "success";	
	}
	
		   /**
		    * 为对象授权资源(菜单资源)
		    * @return
		    */
			public String menuResGrantObj(){
				
				Context context = ContextFactory.getContext();
				
				String menuId = context.getParameter("menuId");
				
				String resId = context.getParameter("resourceId");
				
				String objectId = context.getParameter("objectId");
				
				String objectTyp = context.getParameter("objecType");
				
				// resourceId must be present. For example "r1/g1;r2/g2" yields two records, r1 in
				// g1 and r2 in g2, while an entry without '/' fails at resIds[1].
				String[] resTemp = resId.split(";");
				
				AuthResource[] authResources = new AuthResource[resTemp.length];
				
				int iLen = resTemp.length;
				
				for (int i=0;i<iLen;i++){
					
					String[] resIds = resTemp[i].split("/");
					
					AuthResource auth = new AuthResource();
					
					auth.setResId(resIds[0]);
					
					// Every record carries resource type 18, bizType SYSMENUOPER and the menu id
					// as bizId.
					auth.setResType(18);
					
					auth.setResGroupId(resIds[1]);
					
					auth.setObjectId(objectId);
					
					auth.setBizId(menuId);
					
					auth.setBizType("SYSMENUOPER");
					
					authResources[i] = auth;
				}
				
				// The objecType parameter selects the AuthorityGrant implementation, and all
				// records go through one grant2Object call.
				AuthorityGrant authorityGrant = AuthorityFactory.getNewInstance(objectTyp);
				
				boolean isOk = authorityGrant.grant2Object(authResources);
				
				if(isOk){
					
					//成功
					context.setResponseContent("true");
				}else{
					
					//失败
					context.setResponseContent("false");
				}
				return "success";
				
			}
			
			/**
			 * 解除对象的权限和资源权限(菜单)
			 * @return
			 */
			public String menuReleaseGrantObj(){
				
				Context context = ContextFactory.getContext();
				
				String menuId = context.getParameter("menuId");
				
				String resId = context.getParameter("resourceId");
				
				String objectId = context.getParameter("objectId");
				
				String objectTyp = context.getParameter("objecType");
				
				
				
				// Parses resourceId exactly as menuResGrantObj does, so the records built here
				// match the ones that method grants.
				String[] resTemp = resId.split(";");
				
				AuthResource[] authResources = new AuthResource[resTemp.length];
				
				int iLen = resTemp.length;
				
				for (int i=0;i<iLen;i++){
					
					String[] resIds = resTemp[i].split("/");
					
					AuthResource auth = new AuthResource();
					
					auth.setResId(resIds[0]);
					
					auth.setResType(18);
					
					auth.setResGroupId(resIds[1]);
					
					auth.setObjectId(objectId);
					
					auth.setBizId(menuId);
					
					auth.setBizType("SYSMENUOPER");
					
					authResources[i] = auth;
				}
				
				AuthorityGrant authorityGrant  = AuthorityFactory.getNewInstance(objectTyp);

				
				// Removes both the authority rows and the resource rows for these records through
				// the type-specific implementation.
				boolean isOk = authorityGrant.delAuthorityAndResource4Object(authResources);
				
				if(isOk){
					
					//成功
					context.setResponseContent("true");
				}else{
					
					//失败
					context.setResponseContent("false");
				}
				return "success";
				
			}
			
			/**
			 * 删除和菜单有关的所有对象
			 * @return
			 */
			public String deleteObjectOfMenu(){
				
				Context context = ContextFactory.getContext();
				
				String menuId = context.getParameter("menuId");
				
				String objIds = context.getParameter("oid");
				
				// oid is a ';'-separated list of object ids, and all of them are unbound from this
				// one menu in a single batch.
				String[] objectId = objIds.split(";");
				
				boolean isOk = deletObjectByMenu(objectId,menuId);
				
				if(isOk){
					
					//成功
					context.setResponseContent("true");
				}else{
					
					//失败
					context.setResponseContent("false");
				}
				return "success";
				
			}
			
			/**
			 * 获取部门所有子部门
			 * @return
			 */
			public String getDeptForMenuAuth(){
				
		   	     Context context = ContextFactory.getContext();
		   	     
		   	     context.getParameter("id");
		   	     
		   	     ClonedMemoryTreeGetter.getClonedDeptMemoryTree();
		   	     String json = "";
		   	     context.setResponseContent(json);
		   	     
		   	     return "success";
			}
			/**
			 * 根据菜单解除对象所有权限
			 * @param objectId
			 * @param bizId
			 * @return
			 */
			private boolean deletObjectByMenu(String[] objectId,String bizId){
				
				// Each object id becomes one (object_id, biz_id) parameter pair, and the same pair
				// list is attached to all five delete statements.
				String del_obj_res = "delete from TPR_HORIZON_Obj_Resource where object_id=? and biz_id=?";
				
				String del_auth_user = "delete from TP_HORIZON_User where object_id=? and biz_id=?";
				
				String del_auth_dept = "delete from TP_HORIZON_Dept where object_id=? and biz_id=?";
				
				String del_auth_role = "delete from TP_HORIZON_Role where object_id=? and biz_id=?";
				
				String del_auth_workgroup = "delete from TP_HORIZON_Group where object_id=? and biz_id=?";
				
				//定义LinkedHashMap
				LinkedHashMap mapSqlParameters = new LinkedHashMap(6);
				
				
				 List lstConditons = new ArrayList(objectId.length);
				 
				 int iLen = objectId.length;
				 
				 for (int i=0;i<iLen;i++){
					 
					 List lstParameters = new ArrayList(1);
					 
					 lstParameters.add(objectId[i]);
					 
					 lstParameters.add(bizId);
					 
					 lstConditons.add(lstParameters);
					 
				 }
   	 
				 // The LinkedHashMap keeps insertion order, so the statements are handed over as
				 // resource table, then user, dept, role and workgroup tables. The keys are
				 // distinct SQL strings, so none overwrites another, and the single boolean from
				 // executeMultiUpdate is the result.
				 mapSqlParameters.put(del_obj_res, lstConditons);
				 
				 mapSqlParameters.put(del_auth_user,lstConditons );
				 
				 mapSqlParameters.put(del_auth_dept,lstConditons);
				 
				 mapSqlParameters.put(del_auth_role,lstConditons);
				 
				 mapSqlParameters.put(del_auth_workgroup,lstConditons);
				
				 return Access.executeMultiUpdate(mapSqlParameters);
			}
			
			/**
			 * 拼接所有资源id
			 * @param menuRes
			 * @return
			 */
			private String getResourceIds(List menuRes){
				
				
				StringBuffer resIds = new StringBuffer();
				
				
				int iLen = menuRes.size();
				
				for(int i = 0 ;i<iLen;i++){
					
					// Rows with ids a and b build "a;b;", and the trailing ';' is removed to give
					// "a;b". An empty list makes lastIndexOf return -1, and deleteCharAt then
					// throws.
					String id = (String) ((Map)menuRes.get(i)).get("id");
					
					resIds.append(id).append(";");
				}
				
				resIds.deleteCharAt(resIds.lastIndexOf(";"));
				
				return resIds.toString();
						
			}
			
			/**
			 * 获取第一个资源的资源组id
			 * @param menuRes
			 * @return
			 */
			private String getResGroupIds(List menuRes){
				

				// Only the first row's res_group_id is read, and the groups of the other rows are
				// ignored. An empty list throws IndexOutOfBoundsException.
				return (String) ((Map)menuRes.get(0)).get("res_group_id");
				
			}
}
