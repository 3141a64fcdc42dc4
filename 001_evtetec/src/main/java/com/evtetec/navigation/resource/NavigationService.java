/*
 * Reads and writes rows of TL_HORIZON_NAVIGATION, which holds both top-level navigation types
 * (link_type 'root', parent_id 'root_node_id') and the menus beneath them. Writes are collected as
 * SQL-to-parameter-list entries in a LinkedHashMap and passed to Access.executeUpdate together.
 * This lets setMenuInfo and addMenuInfo queue the creation of a missing parent type ahead of the
 * menu statement. Queries return Menu objects, with computed values such as parent_name or child
 * counts mapped into Menu fields. The tenant variants join tsr_horizon_tenant_module on ussd_id.
 */
package com.evtetec.navigation.resource;

import com.evtetec.db.Access;
import com.evtetec.navigation.module.Menu;
import com.evtetec.tenant.HzTenantUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NavigationService {
	/**
	 * Holds the same value as the fun_type literal used in the tenant query of getMenuTypeList.
	 */
	public static String funType="nav";
	public Menu getMenuInfo(String id) {
		List lstParameters = new ArrayList();
		lstParameters.add(id);

		// The subquery fills parent_name from the parent row, or null when no parent row matches.
		String sql = "SELECT t1.*, (select name from TL_HORIZON_NAVIGATION t2 where t2.id=t1.parent_id ) as  parent_name "
				+ "FROM TL_HORIZON_NAVIGATION t1 WHERE  t1.id = ?";

		return (Menu) Access.getSingleObject(sql, lstParameters, Menu.class);
	}

	public boolean setMenuInfo(Menu menu) {
		boolean isSuccess = true;
		LinkedHashMap map = new LinkedHashMap();

		// The parent is resolved by name, not by the submitted parent id. An existing root type
		// with that name supplies its id; otherwise a new root type is queued in map and its fresh
		// id is used. Either branch overwrites the initial value.
		String parentId = menu.getParentId();
		if(!this.navTypeIsExist(menu.getParentName())){
			parentId=this.getInsertNavTypeSql(menu.getParentName(),map);
		}else{
			parentId=this.getParentId(menu.getParentName());
		}
		// Parameters follow the placeholder order of the UPDATE, with the id last for the WHERE
		// clause.
		List lstParameters = new ArrayList();
		lstParameters.add(menu.getName());
		lstParameters.add(parentId);
		lstParameters.add(menu.getMenuCode());
		lstParameters.add(menu.getPathLink());
		lstParameters.add(menu.getImgLink());
		lstParameters.add(menu.getLinkType());
		lstParameters.add(menu.getLinkTarget());
		// orderNo is boxed to an Integer for the order_no column.
		lstParameters.add(Integer.valueOf(menu.getOrderNo()));
		lstParameters.add(menu.getActive());
		lstParameters.add(menu.getRemark());
		lstParameters.add(menu.getId());

		String sql = "UPDATE TL_HORIZON_NAVIGATION    SET name = ?, parent_id = ?, menu_code = ?, path_link = ?,"
				+ "        img_link = ?, link_type = ?, link_target = ?, order_no = ?, active = ?,"
				+ "        remark = ? WHERE id = ?";
		// Added after any queued parent insert; the LinkedHashMap keeps insertion order, so the
		// parent statement stays first.
		map.put(sql,lstParameters);
		isSuccess = Access.executeUpdate(map);

		return isSuccess;
	}

	public boolean addMenuInfo(Menu menu) {
		boolean isSuccess = true;
		LinkedHashMap map = new LinkedHashMap();
		String parentId = menu.getParentId();
		if(!this.navTypeIsExist(menu.getParentName())){
			parentId=this.getInsertNavTypeSql(menu.getParentName(),map);
		}else{
			parentId=this.getParentId(menu.getParentName());
		}
		
		// A new UUID becomes the menu id and is the first parameter, matching the column list.
		String menuId = Access.getUUID();
		List lstParameters = new ArrayList();
		lstParameters.add(menuId);
		lstParameters.add(menu.getName());
		lstParameters.add(parentId);
		lstParameters.add(menu.getMenuCode());
		lstParameters.add(menu.getPathLink());
		lstParameters.add(menu.getImgLink());
		lstParameters.add(menu.getLinkType());
		lstParameters.add(menu.getLinkTarget());
		lstParameters.add(Integer.valueOf(menu.getOrderNo()));
		lstParameters.add(menu.getActive());
		lstParameters.add(menu.getRemark());

		String sql = "INSERT INTO TL_HORIZON_NAVIGATION "
				+ "(id, name, parent_id, menu_code, path_link, img_link, link_type,"
				+ "link_target, order_no, active, remark) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		map.put(sql,lstParameters);
		isSuccess = Access.executeUpdate(map);

		return isSuccess;
	}

	public boolean deleteMenuInfo(Menu menu) {
		boolean isSuccess = true;

		List lstParameters = new ArrayList();
		lstParameters.add(menu.getId());
		// The id is bound once per placeholder, so the row and its direct children are removed;
		// deeper descendants are not matched.
		lstParameters.add(menu.getId());

		String sql = "DELETE FROM TL_HORIZON_NAVIGATION WHERE id = ? OR parent_id = ?";

		LinkedHashMap map = new LinkedHashMap();
		map.put(sql, lstParameters);
		// HzTenantUtil receives the map only after the delete has been queued.
		HzTenantUtil.getDeleteSQL(map,lstParameters);
		isSuccess = Access.executeUpdate(map);

		return isSuccess;
	}

	public List getLeftTree() {
		List leftTree = new ArrayList();
		// Returns top-level navigation types only, ordered by order_no.
		String strSQL = "SELECT * FROM TL_HORIZON_NAVIGATION where parent_id='root_node_id' ORDER BY order_no,parent_id";
		leftTree = Access.getMultiObject(strSQL, null, Menu.class);

		return leftTree;
	}
	
	public List getLeftTree(String tenantCode) {
		List leftTree = new ArrayList();
		// Returns top-level types limited to those linked to the tenant through the module table.
		String strSQL = "SELECT n.* FROM TL_HORIZON_NAVIGATION n,tsr_horizon_tenant_module t where n.parent_id='root_node_id' and t.ussd_id=n.id and t.tenant_code=?"
		+ " ORDER BY n.order_no,n.parent_id";
		List lstConditions = new ArrayList();
		lstConditions.add(tenantCode);
		leftTree = Access.getMultiObject(strSQL, lstConditions, Menu.class);

		return leftTree;
	}

	public List getMenusInfoByParentId(String parentId) {
		List lstConditions = new ArrayList();
		lstConditions.add(parentId);
		String strSQL = "SELECT * FROM TL_HORIZON_NAVIGATION where parent_id=? AND ACTIVE = '1' ORDER BY ORDER_NO";

		return Access.getMultiObject(strSQL, lstConditions, Menu.class);
	}

	public Menu getMenuInfoByMenuCode(String menuCode) {
		List lstConditions = new ArrayList();
		lstConditions.add(menuCode);

		String strSQL = "SELECT * FROM TL_HORIZON_NAVIGATION WHERE MENU_CODE = ? AND ACTIVE = '1' ORDER BY ORDER_NO";

		return (Menu) Access.getSingleObject(strSQL, lstConditions,
				Menu.class);
	}

	/**
	 * True when any row other than the one with the given id already uses the code.
	 */
	public boolean duplicateMenuCode(String menuCode, String id) {
		List lstConditions = new ArrayList();
		lstConditions.add(menuCode);
		lstConditions.add(id);

		String sql = "SELECT * FROM TL_HORIZON_NAVIGATION WHERE MENU_CODE= ? AND ID <> ?";

		List list = Access.getMultiList(sql, lstConditions);

		if (!list.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public List getMenuList() {
		// Self-join that keeps active menus whose parent is a top-level type and adds that type's
		// name as parent_name.
		String sql = "SELECT t1.*, t2.name parent_name FROM TL_HORIZON_NAVIGATION t1, TL_HORIZON_NAVIGATION t2 "
				+ "WHERE t1.parent_id = t2.id and t1.active='1' and t2.parent_id='root_node_id' "
				+ "order by t1.order_no";

		return Access.getMultiObject(sql, null, Menu.class);
	}

	public List getMenuTypeList() {
		// For each top-level type, counts its active children into the remark field and drops
		// types with none.
		String sql = "SELECT t2.id, t2.name,t2.order_no,count(t1.id) as remark FROM TL_HORIZON_NAVIGATION t1, TL_HORIZON_NAVIGATION t2 "
		+ "WHERE t1.parent_id = t2.id and t1.active='1' and t2.parent_id='root_node_id' "
		+ "group by t2.id, t2.name,t2.order_no having count(t1.id)>0 order by order_no";

		return Access.getMultiObject(sql, null, Menu.class);
	}
	
	public List getMenuTypeList(String tenantCode) {
		String sql = new StringBuilder("SELECT t2.id, t2.name,t2.order_no,count(t1.id) as remark FROM TL_HORIZON_NAVIGATION t1, TL_HORIZON_NAVIGATION t2,")
		.append("TSR_HORIZON_TENANT_MODULE te WHERE t1.parent_id = t2.id and t1.active='1' and t2.parent_id='root_node_id' ")
		.append("and t2.id=te.ussd_id and te.fun_type='nav' and te.tenant_code=?")
		.append(" group by t2.id, t2.name,t2.order_no having count(t1.id)>0 order by t2.order_no").toString();
		List lstConditions = new ArrayList();
		lstConditions.add(tenantCode);

		return Access.getMultiObject(sql, lstConditions, Menu.class);
	}
	/**
	 * True when at least one root type carries this name.
	 */
	public boolean navTypeIsExist(String navTypeName){
		String sql = "select id from TL_HORIZON_NAVIGATION where name=? and link_type='root'";
		List lstConditions = new ArrayList();
		lstConditions.add(navTypeName);
		int i=Access.getRsCount(sql, lstConditions);
		if(i>0){
			return true;
		}

		return false;
	}
	public String getParentId(String parentName){
		String sql = "select id from TL_HORIZON_NAVIGATION where name=? and link_type='root'";
		List lstConditions = new ArrayList();
		lstConditions.add(parentName);
		Map map =Access.getSingleMap(sql, lstConditions);
		// Reads the id column of the single row returned; setMenuInfo and addMenuInfo call this
		// only after navTypeIsExist found a row.
		return map.get("id").toString();
	}
	public int navTypeCount(){
		String sql = "select id from TL_HORIZON_NAVIGATION where link_type='root'";
		return Access.getRsCount(sql, null);
	}
	/**
	 * Only queues the insert into hashMap and returns the new id; nothing runs until the map is
	 * executed. The id doubles as menu_code, and order_no is one past the current root-type count,
	 * so with 3 types the new one gets "4".
	 */
	public String getInsertNavTypeSql(String name,LinkedHashMap hashMap){
		String sql = "insert into TL_HORIZON_NAVIGATION(id,name,parent_id,menu_code,link_type,order_no,active) values (?,?,?,?,?,?,?)";
		List para = new ArrayList();
		String id = Access.getUUID();
		String parentId = "root_node_id";
		String menuCode = id;
		String linkType = "root";
		String orderNo = String.valueOf(navTypeCount()+1);
		String active="1";
		para.add(id);
		para.add(name);
		para.add(parentId);
		para.add(menuCode);
		para.add(linkType);
		para.add(orderNo);
		para.add(active);
		hashMap.put(sql, para);
		return id;
	}
	
	/**
	 * True when no row, active or not, has this id as its parent.
	 */
	public boolean isEmptyNavType(String navId){
		String sql="select id from TL_HORIZON_NAVIGATION where parent_id=?";
		List lstConditions = new ArrayList();
		lstConditions.add(navId);
		int result=Access.getRsCount(sql, lstConditions);
		if(result>0){
			return false;
		}
		return true;
	}
	
	public Menu getNavInfoByTenantId(String tenantId){
		// Maps a tenant module row id to its navigation id, then loads that navigation row.
		String sql = "select ussd_id from tsr_horizon_tenant_module where id=?";
		List lstConditions = new ArrayList();
		lstConditions.add(tenantId);
		Map map = Access.getSingleMap(sql, lstConditions);
		String navId=(String)map.get("ussd_id");
		return this.getMenuInfo(navId);
	}
}
