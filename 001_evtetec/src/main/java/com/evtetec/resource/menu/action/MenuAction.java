/*
 * Handles requests to add, load, update and delete menus and to list private menus. Each action
 * reads parameters and a bound Menu from the current Context, fills in the link, identity, tenant
 * and department fields, and calls a MenuAccess obtained from ResourceFactory. Results go back as
 * request attributes and messages, with "success" or "error" as the view name. getUrl picks the
 * link text from the urlType parameter. getSplitDeptId turns a "prefix_id" department value into a
 * bare id plus a private flag before a save. findMenu reads the instance field SELECT_SCOPE and
 * may overwrite it.
 */
package com.evtetec.resource.menu.action;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.Menu;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.resource.menu.MenuUtil;
import com.evtetec.util.StringUtil;

import java.util.List;

/**
 * 菜单资源管理
 */
public class MenuAction {

	/**
	 * getUrl takes the link from the linkSelect parameter when urlType equals this value.
	 */
	private String LINK_SELECT = "View"; //链接选择
	
	/**
	 * getUrl takes the link from the linkInput parameter for this value and for LINK_XML.
	 */
	private String LINK_INPUT = "URL"; //输入链接
	
	private String LINK_XML = "XML";  //数据导入

	/**
	 * Scope sent by findMenu as the "scope" attribute. When a loaded menu has a department id,
	 * findMenu replaces this value with that id, and the new value stays on this instance for
	 * later calls.
	 */
	private String SELECT_SCOPE = "1"; //默认部门的范围
	
	/**
	 * 添加菜单
	 * @return
	 */
	public String addMenu(){

		Context context = ContextFactory.getContext();
	
		Menu menu = (Menu) context.getDataObject(Menu.class);
		
		String urlType = context.getParameter("urlType");
		
		String isDeptMenu = context.getParameter("isDeptMenu");

	    MenuAccess menuAccess = getMenuAccess(context);
	    
	    // A fresh UUID becomes the menu id before create, and the same id is exposed as doMenuId
	    // when the create succeeds.
	    String menuid =  Access.getUUID();
	    
	    menu.setId(menuid);
	    
	    menu.setLink(getUrl(context,urlType));
	    
	    menu.setUrltype(urlType);
	    
	    // Add and update both give the menu the root_sys_menu identity, which is the identity that
	    // MenuActionUtil's DELETE_MENU statement matches on.
	    menu.setIdentity("root_sys_menu");
	    
	    menu.setBelongTenant(context.getTenantCode()); // 增加SaaS系统中的租户代码
	    
	    //判定部门菜单还是私有菜单
	    if(StringUtil.hasValue(isDeptMenu)){
	    	
	    	menu.setDeptId(isDeptMenu);
	    }
	    // A non-empty isDeptMenu value is stored raw and is only now stripped of its prefix. For
	    // example "D_42" becomes deptId "42" with isPrivate 1, while "42" with no underscore
	    // clears deptId to null and sets isPrivate 0.
	    getSplitDeptId(menu);  
	    
	    //判断保存到几级菜单
	    String menuType=menu.getMenuCategory();
	    // Picks the manager page by menu category: "1" gives the oper page, "2" the administrator
	    // page, and any other value, including null, keeps menu.manager.jsp.
	    String parentLink = "menu.manager.jsp";
	    	if(menuType!=null&&!menuType.equals("")&&menuType.equals("1")){
	    		parentLink = "menu.manager.oper.jsp";
	    	}else if("2".equals(menuType)){
	    		parentLink = "menu.manager.administrator.jsp";
	    	}

	    	// Only a true result sets the message and doMenuId. On failure no message is set and
	    	// the method still returns "success".
	    	boolean isOk = menuAccess.create(menu);
		    
	    	//如果操作成功
	    	if(isOk){
	    		
	    		context.setMessage("保存成功！");
	    		
	    		context.setRequestAttribute("doMenuId", menuid);
	    		
	    		String actinUrl ="parent.parent.location.href = '" + parentLink + "?id=" + menu.getId()
	    				+ "';top.LoadMenuByGroupId4Manager('')";
	    	}

	        return "success";
	}
	
	/**
	 * 找到菜单
	 * @return
	 */
	public String findMenu(){
		
		Context context = ContextFactory.getContext();

		// With an id, the menu is loaded for editing. Otherwise a non-empty editype is passed
		// through unchanged.
		String menuId = context.getParameter("id");
		
		String editype = context.getParameter("editype");
		
		String deptId = context.getParameter("deptId");
		
		String deptName = context.getParameter("deptName");
		
		String category =  context.getParameter("category");
		
		String parentName = "";		

		MenuAccess menuAccess = getMenuAccess(context);
		
		if(StringUtil.hasValue(menuId)){
			
			Menu menu = (Menu) menuAccess.getResource(menuId);
			
			// The result of getParentMenu is dereferenced directly, so it has to be non-null for
			// any menu loaded here.
			parentName = MenuUtil.getParentMenu(menu.getId()).getMenuName();
			
			if(StringUtil.hasValue(menu.getDeptId())){
				
				SELECT_SCOPE = menu.getDeptId();
			}
			
			// For a menu with isPrivate 0, the department id and name from the request are blanked
			// before they are exposed.
			if(menu.getIsPrivate() == 0){
				deptId = "";
				deptName = "";
			}

			context.setRequestAttribute("parentName", parentName);
			
			context.setRequestAttribute("menu", menu);
			
		}else if(StringUtil.hasValue(editype)){
			
			context.setRequestAttribute("editype", editype);
		}
		
		// The sys-admin check is sent to the page as the string "true" or "false", not as a
		// Boolean.
		String isSysAdmin = menuAccess.validateSysAdmin()?"true":"false";  //是否为系统管理员
		
		context.setRequestAttribute("isSysAdmin", isSysAdmin);
		
		context.setRequestAttribute("scope", SELECT_SCOPE);
		
		context.setRequestAttribute("deptId", deptId);
		
		context.setRequestAttribute("deptName", deptName);
		
		context.setRequestAttribute("category", category);
		return "success";
		
	}
	
	/**
	 * 更新菜单
	 * @return
	 */
	public String updateMenu(){
		
		Context context = ContextFactory.getContext();

		String urlType = context.getParameter("urlType");
		
		Menu menu = (Menu) context.getDataObject(Menu.class);
		
		//如果上级菜单是自己
		if(menu.getId().equals(menu.getParentId())){
			
			// The self-parent check runs before any field is changed or written. The bound menu
			// must carry an id, since getId() is dereferenced.
			context.setMessage("不能设置自己为自己的上级菜单!");
			
			return "success";
		}
		
		//设置链接地址
		menu.setLink(getUrl(context, urlType));
		
		//设置链接类型
		menu.setUrltype(urlType);
		
		//菜单标识，全部设置成为根菜单
		menu.setIdentity("root_sys_menu");

		MenuAccess menuAccess = getMenuAccess(context);
		
		// Uses the same department split as addMenu. Unlike addMenu, this method applies neither
		// the tenant code nor the isDeptMenu parameter.
		getSplitDeptId(menu); 
		
		//判断保存到几级菜单
	    String menuType=menu.getMenuCategory();
	    String parentLink = "menu.manager.jsp";
	    	if(menuType!=null&&!menuType.equals("")&&menuType.equals("1")){
	    		parentLink = "menu.manager.oper.jsp";
	    	}else if("2".equals(menuType)){
	    		parentLink = "menu.manager.administrator.jsp";
	    	}
	    	// The update result chooses between the success and failure messages, and doMenuId is
	    	// set only on success.
	    	boolean isOk = menuAccess.update(menu);
		
		if(isOk){
			
			context.setMessage(" 操作成功 ，请刷新导航菜单。");
			
			context.setRequestAttribute("doMenuId", menu.getId());
			
			String actinUrl = "parent.parent.location.href = 'menu.info.jsp?enterFlag="
					+ menu.getMenuCategory() + "&id=" + menu.getId()
					+ "';top.LoadThirdLevelMenu('','com.evtetec.resource.menu.custom.UserMenuManageTree','submenudiv');top._openSubFirstNav()";
		}else{
		    context.setMessage(" 操作失败 。");
		}
		
		return "success";
	}
	
	/**
	 * 删除菜单
	 * @return
	 */
	public String deleteMenu(){
		
		Context context = ContextFactory.getContext();

		// All values of the repeated menuId parameter go to one MenuAccess.delete call. A missing
		// or empty list returns "error" before any access object is made.
		String[] menuIds = context.getParameterValues("menuId");

		if(menuIds==null || menuIds.length==0){
			context.setMessage("未获得参数值：菜单id数组");
			return "error";
		}
        
        MenuAccess menuAccess = getMenuAccess(context);
        
        // The category comes from the request parameter here, not from a bound Menu, but maps to
        // the same three manager pages.
        String menuType=context.getParameter("category");
        String parentLink = "menu.manager.jsp";
    	if(menuType!=null&&!menuType.equals("")&&menuType.equals("1")){
    		parentLink = "menu.manager.oper.jsp";
    	}else if("2".equals(menuType)){
    		parentLink = "menu.manager.administrator.jsp";
    	}
        
        boolean isOk = menuAccess.delete(menuIds);
        
        if(isOk){
        	
           // On success the page gets a script in jsCodes that reloads the grandparent frame at
           // parentLink and calls top.LoadMenuByGroupId4Manager('').
           String actinUrl = "parent.parent.location.href = '" + parentLink
					+ "';top.LoadMenuByGroupId4Manager('')";
           //传递页面需要执行的js参数
           context.setRequestAttribute("jsCodes", actinUrl);
           
           //刷新菜单
           context.setRequestAttribute("isSuccess", "1");
           
           context.setMessage("操作成功，请刷新导航菜单。");
           
        }else{
        	
            context.setRequestAttribute("isSuccess", "0");
           
            context.setMessage("操作失败，请查看日志信息。");
         }
		
		return "success";
	}
	
	
	/**
	 * 以弹出Div的形式删除菜单
	 * @return
	 */
	public String deleteSingleMenuByNewDiv(Context context){

		// Unlike deleteMenu, this method takes the Context as an argument and returns the outcome
		// message text itself rather than a view name. Only the failure path sets isSuccess.
		String[] menuIds = context.getParameterValues("menuId");

		String message = "操作失败";
		if(menuIds==null || menuIds.length==0){
			context.setMessage("未获得参数值：菜单id数组");
			message = "未获得参数值：菜单id数组";
			return message;
		}
        
        MenuAccess menuAccess = getMenuAccess(context);
        
        context.getParameter("category");
        
        boolean isOk = menuAccess.delete(menuIds);
        
        if(isOk){

        	 message = "操作成功，请刷新导航菜单。";
				
        }else {
        	
            context.setRequestAttribute("isSuccess", "0");
           
             message = "操作失败，请查看日志信息。";
            
          }
		return message;
	}
	
	/**
	 * Loads MenuAccess.getPrivateResList(1) and exposes the result as the privateMenu attribute.
	 */
	public String privateMenu(){
		
		Context context = ContextFactory.getContext();
		
		MenuAccess menuAccess = getMenuAccess(context);
		
		List lstPrivateMen = menuAccess.getPrivateResList(1);
		
		context.setRequestAttribute("privateMenu", lstPrivateMen);
		
		return "success";		
	}
	
	/**
	 * 根据链接类型选取菜单的链接地址
	 * @param context
	 * @param urlType
	 * @return
	 */
	private String getUrl(Context context,String urlType){
		
		// "View" reads linkSelect, and "URL" or "XML" read linkInput. An empty or unknown urlType
		// yields "", and that empty string is then stored as the menu link.
		if(StringUtil.hasValue(urlType)){
			
			if(urlType.equals(LINK_SELECT)){
				
				return  context.getParameter("linkSelect");
			
			}else if(urlType.equals(LINK_INPUT)||urlType.equals(LINK_XML)){
				
				return   context.getParameter("linkInput");
			}
		}
		return "";
	}
	
	/**
	 * 获取菜单管理对象
	 * @param context
	 * @return MenuAccess
	 */
	public MenuAccess getMenuAccess(Context context){
		
	    // Each call creates a new instance through ResourceFactory, so nothing is cached on this
	    // action.
	    return (MenuAccess)ResourceFactory.getNewInstance(MenuAccess.class);
	}
	
	/**
	 * 获取部门id
	 * @param menu
	 */
	private void getSplitDeptId(Menu menu){

		String deptId = menu.getDeptId();
		
		if(StringUtil.hasValue(deptId)){
			
			// The limit of 2 splits only at the first underscore, so "D_a_b" gives deptId "a_b".
			// An empty deptId leaves both deptId and isPrivate untouched.
			String[] tmp = deptId.split("_", 2);
			
			if(tmp.length > 1){
				
				menu.setDeptId(tmp[1]);
				menu.setIsPrivate(1);
			
			}else{
				
				menu.setDeptId(null);
				menu.setIsPrivate(0);
			}
		}
	}
	

}
