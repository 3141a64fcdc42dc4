/*
 * Manages the menu resource: the create, update and delete methods queue SQL statements, each with
 * its parameter rows, in a LinkedHashMap and run them together through Access.executeMultiUpdate.
 * Only when that call returns true do they change the in-memory tree through MenuTreeHelper. The
 * tree methods start from a clone of the cached menu tree or a tree freshly built from the table,
 * then prune it to the ids the caller may see. Those ids come from the caller's grants, the dept's
 * private menus and the public ids from CommonMenu. The validate methods check, in order, system
 * administrator, then dept administrator owning the menu, then the grant itself.
 */
package com.evtetec.resource.menu;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.authority.authentication.Authentication;
import com.evtetec.authority.grant.AuthResource;
import com.evtetec.components.uri.authconfig.validator.AuthURIFactory;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.Menu;
import com.evtetec.module.Pages;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.permission.grant.PermissionGrantUtil;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.resource.BaseResource;
import com.evtetec.util.ListUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 资源访问层：功能目录
 * <p>
 * Menus are rows of TS_HORIZON_Menu, kept in memory as MemoryTree.getMenuTree (the active ones), which
 * MenuTreeHelper keeps in step with create, update and delete. A dept menu (private, IS_PRIVATE 1)
 * belongs to a dept by a TPR_HORIZON_Resource_Org row (RES_TYPE 1). Grants on menus (business type
 * SYSMENUOPER, operations VIEW and GRANT; USERMENUOPER / ADMINMENUOPER MANAGE for their creators) are
 * stored and read as Authentication says. A system administrator sees the public menus and the dept's
 * private ones; another user the menus granted to it, the dept's private ones and the public menus
 * that CommonMenu finds (granted to no one, or private to the dept or a dept above it). validate lets
 * a system administrator, a dept's admin on the dept's menus, and the holders of the grant.
 */
public class MenuAccess extends BaseResource {
	private static Logger logger = Logger.getLogger(MenuAccess.class);
	private static String funType = "menu";
	// 新增资源
	private final String ADD_MENU = "INSERT INTO TS_HORIZON_Menu"
			+ " (ID,MENU_NAME,MENU_CODE,MENU_IDENTITY,PARENT_ID,URLTYPE,MENU_LEVEL,ACTIVE,ORDER_NO,FUNC,LINK,TARGET,IS_PRIVATE,MENU_IMG,MENU_CATEGORY)"
			+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	// 更新资源
	private final String UPDATE_MENU = "UPDATE TS_HORIZON_Menu"
			+ " SET MENU_NAME=?,MENU_CODE=?,MENU_IDENTITY=?,PARENT_ID=?,URLTYPE=?,MENU_LEVEL=?,ACTIVE=?,ORDER_NO=?,FUNC=?,LINK=?,TARGET=?,IS_PRIVATE=?,MENU_IMG=?,MENU_CATEGORY=? WHERE ID=?";

	// 更新菜单显示等级
	private final String SQL_UPDATE_MENU_LEVEL = "UPDATE TS_HORIZON_Menu SET MENU_LEVEL=? WHERE ID=?";

	// 在创建或者更新的等操作时，确定菜单编码是否重复
	private final String CHECK_MENU_NAME = "SELECT ID FROM TS_HORIZON_Menu"
			+ " WHERE MENU_CODE=? AND MENU_IDENTITY='root_sys_menu'";

	// 查询资源
	private String FIND_MENU = "SELECT M.*, T.ORG_ID AS DEPT_ID FROM "
			+ "TS_HORIZON_Menu"
			+ " M LEFT JOIN TPR_HORIZON_Resource_Org T ON M.ID = T.RES_ID "
			+ "WHERE M.ID=?";
	// 查询全部菜单树
	private String FIND_ALL_MENU = "SELECT * FROM TS_HORIZON_Menu WHERE MENU_IDENTITY='"
			+ "root_sys_menu' ORDER BY ORDER_NO";

	// 删除资源
	private final String DELETE_MENU = "DELETE FROM TS_HORIZON_Menu WHERE ID=? AND MENU_IDENTITY='"
			+ "root_sys_menu'";

	// 查询菜单编码
	private final String FIND_MENU_CODE = "SELECT T.* FROM TS_HORIZON_Menu"
			+ " T WHERE T.MENU_CODE=?";
    
	// 按菜单类别查询全部菜单
	private String FIND_ALL_MENU_BY_CATEGORY = "SELECT * FROM TS_HORIZON_Menu WHERE MENU_IDENTITY='"
			+ "root_sys_menu' and MENU_CATEGORY=? ORDER BY ORDER_NO";
	
	/**
	 * 创建资源菜单
	 * @param object menu的实例对象
	 * @return boolean 是否插入成功
	 */
	public boolean create(Object object) {
		// 1.创建list对象，存储从菜单对象返回的键值
		Menu menu = (Menu) object;
		// Runs before anything is queued, so a duplicate code writes nothing and leaves the
		// message in the context for the caller.
		if (this.checkRepeatCode(menu)) {
			logger.error("菜单编码重复");
			getContext().setMessage("菜单编码重复");
			return false;
		}
		// For "create" the id is put first, giving the 15 values in ADD_MENU's column order.
		List lstCondition = createListCondition(menu, "create");
		// 执行插入过滤条件后更新
		LinkedHashMap mapSqlParameters = new LinkedHashMap();
		boolean isUserMenu = "1".equals(menu.getMenuCategory());
		// LinkedHashMap keeps the statements in the order they are put, so the insert comes ahead
		// of the org link, URI and grant statements the helpers add to the same map.
		mapSqlParameters.put(ADD_MENU, lstCondition);
		// 创建部门资源关系
		if (StringUtil.hasValue(menu.getDeptId())) {
			createOrgResource(mapSqlParameters, menu.getId(), 1, menu.getDeptId());
		}
		// Only menus whose urltype is "url", in any letter case, get a URI record; update calls
		// updateAuthURI for every menu.
		if ("url".equalsIgnoreCase(menu.getUrltype())) {
			AuthURIFactory.getNewInstance("SM")
					.addAuthURI(menu, mapSqlParameters);
		}
		// 按菜单类别为当前用户初始化菜单操作权限
		String menuCategory = menu.getMenuCategory();
		// Category "1" gives the current user the USERMENUOPER grant on the new menu, "2" gives
		// ADMINMENUOPER; any other category gets no grant here.
		if ("1".equals(menuCategory)) {
			AuthInitUtil.authInit(ContextFactory.getContext().getUserId(), "USERMENUOPER",
					menu.getId(), mapSqlParameters);
		} else if ("2".equals(menuCategory)) {
			AuthInitUtil.authInit(ContextFactory.getContext().getUserId(), "ADMINMENUOPER",
					menu.getId(), mapSqlParameters);
		}
		// The memory tree is touched only after the database batch succeeds, so a failed write
		// leaves the cached tree as it was.
		boolean isOk = Access.executeMultiUpdate(mapSqlParameters);
		if (isOk) {
			MenuTreeHelper.addMenuNode(menu);
		}
		return isOk;
	  
	}

	@Override
	public boolean update(Object objres) {
		Menu menu = (Menu) objres;
		// The menu's own id is passed along with the code to existedRepeatColumn, together with
		// CHECK_MENU_NAME, which looks only at rows with MENU_IDENTITY 'root_sys_menu'.
		if (this.checkRepeatCode(menu)) {
			logger.error("菜单编码重复");
			getContext().setMessage("菜单编码重复");
			return false;
		}
		List lstCondition = this.createListCondition(menu, "update");
		// 更新数据库
		LinkedHashMap mapSqlParameters = new LinkedHashMap(2);
		// MenuTreeHelper works out the levels under the new parent; each returned entry is read as
		// a Menu and becomes one [level, id] row for SQL_UPDATE_MENU_LEVEL.
		List allNodes = MenuTreeHelper.updateMenuLevel(menu.getParentId(), menu.getId());
		if (allNodes != null && !allNodes.isEmpty()) {
			List lstMenuLevelConditions = new ArrayList(allNodes.size());
			Menu tmpMenu;
			List tmpCondition;
			// The row is added in the loop's update clause, after the body fills it; e.g. nodes A
			// at level 2 and B at level 3 give rows [2,"A"] and [3,"B"].
			for (Iterator it = allNodes.iterator(); it.hasNext(); lstMenuLevelConditions.add(tmpCondition)) {
				tmpMenu = (Menu) it.next();
				tmpCondition = new ArrayList(2);
				tmpCondition.add(new Integer(tmpMenu.getMenuLevel()));
				tmpCondition.add(tmpMenu.getId());
			}
			// The level rows are queued ahead of UPDATE_MENU, since they are put into the map
			// first.
			mapSqlParameters.put(SQL_UPDATE_MENU_LEVEL, lstMenuLevelConditions);
		}
		// UPDATE_MENU gets a list holding its one parameter row, the same row shape the level
		// update uses.
		List singleUpdate = new ArrayList(1);
		singleUpdate.add(lstCondition);
		mapSqlParameters.put(UPDATE_MENU, singleUpdate);
		// A menu keeps its dept link only while it has a dept id; clearing the dept queues
		// deleteOrgResource. createListCondition writes IS_PRIVATE 1 or 0 from the same test, so
		// the flag and the link agree.
		if (StringUtil.hasValue(menu.getDeptId())) {
			createOrgResource(mapSqlParameters, menu.getId(), 1, menu.getDeptId());
		} else {
			deleteOrgResource(mapSqlParameters, menu.getId(), 1);
		}
		AuthURIFactory.getNewInstance("SM")
				.updateAuthURI(menu, mapSqlParameters);
		boolean isOk = Access.executeMultiUpdate(mapSqlParameters);
		if (isOk) {
			MenuTreeHelper.updateMenuNode(menu);
		}
		return isOk;
	}

	/**
	 * 根据资源id查找资源
	 * @param menuId
	 * @return
	 */
	@Override
	public Object getResource(String menuId) {
		List lstCondition = new ArrayList(1);
		lstCondition.add(menuId);
		// The LEFT JOIN still finds a menu with no dept link; DEPT_ID is then null.
		return Access.getSingleObject(FIND_MENU, lstCondition, Menu.class);
	}

	/**
	 * 菜单进行分页处理
	 * @param pageSize  分页的每页内容数
	 * @return List 当前页的菜单列表
	 */
	@Override
	public List getPagingResource(int pageSize) {
		List lstParmer = new ArrayList(2);
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("select m.*,d.dept_name from TS_HORIZON_Menu m ");
		sbSql.append("left join TPR_HORIZON_Resource_Org t on m.id=t.res_id ");
		sbSql.append("left join TO_HORIZON_dept d on t.org_id=d.id ");
		// The root node row and menus of any other identity are left out of the listing.
		sbSql.append("where m.id<>'root_node_id' ");
		sbSql.append("and m.menu_identity='root_sys_menu' ");
		String strMenuName = getContext().getParameter("menuName");
		String strMenuCode = getContext().getParameter("menuCode");
		// Name and code filters are bound as parameters with % on both sides, so the search
		// matches anywhere in the value.
		if (StringUtil.hasValue(strMenuName)) {
			sbSql.append(" and m.menu_name like ?");
			lstParmer.add("%" + strMenuName + "%");
		}
		if (StringUtil.hasValue(strMenuCode)) {
			sbSql.append(" and m.menu_code like ?");
			lstParmer.add("%" + strMenuCode + "%");
		}
		sbSql.append(" order by m.menu_level, m.order_no");
		String sql = sbSql.toString();
		// The row count is queried first with the same SQL and parameters, so the context can size
		// the Pages object before the page itself is fetched.
		Pages pages = getContext().getPages(Access.getRsCount(sql, lstParmer), pageSize);
		return Access.getPagingObject(sql, lstParmer, pages, Menu.class);
	}

	/**
	 * 删除菜单和菜单对应的权限（功能根据菜单+操作 ，数据根据菜单+部门）
	 * @param menuIds
	 * @return
	 */
	public boolean delete(String[] menuIds) {
		// A null data source means the default database, which is also the only case where the
		// memory tree is changed.
		return delete(menuIds, null);
	}

	/**
	 * 在数据源dbIdentifier（如租户的库）中删除菜单和菜单对应的权限；null为默认库，只有它的菜单树在内存中
	 */
	public boolean delete(String[] menuIds, String dbIdentifier) {
		List lstParameter = null;
		List lstCondition = new ArrayList();
		LinkedHashMap mapSqlParameters = new LinkedHashMap();
		String menuId = null;
		// menuIds must not be null, or .length throws NullPointerException.
		int iLen = menuIds.length;
		for (int i = 0; i < iLen; i++) {
			lstParameter = new ArrayList(1);
			menuId = menuIds[i];
			// The ids below the menu are queued ahead of it. Each id is its own one-element row,
			// matching DELETE_MENU's single placeholder. Only rows with MENU_IDENTITY
			// 'root_sys_menu' are deleted.
			this.setChildParameters(lstCondition, menuId);
			lstParameter.add(menuId);
			lstCondition.add(lstParameter);
		}
		mapSqlParameters.put(DELETE_MENU, lstCondition);
		// 根据资源ID 删除资源属性关系
		deleteResByResource(mapSqlParameters, lstCondition, 1);
		// allIds holds every queued id in queue order; e.g. deleting ["A"], where A has child B
		// and B has child C, queues [C],[B],[A] and gives allIds {C,B,A}.
		String[] allIds = new String[lstCondition.size()];
		for (int i = 0; i < allIds.length; i++) {
			allIds[i] = (String) ((List) lstCondition.get(i)).get(0);
		}
		// 根据资源ID 删除URI关联信息
		AuthURIFactory.getNewInstance("SM").delAuthURI(allIds, mapSqlParameters);
		// 释放业务权限
		PermissionGrantUtil.releaseBizPermission(allIds, mapSqlParameters);
		// 执行SQL
		boolean isOk = Access.executeMultiUpdate(mapSqlParameters, dbIdentifier);
		// delMenuNode gets only the ids passed in, not their descendants.
		if (isOk && dbIdentifier == null) {
			MenuTreeHelper.delMenuNode(menuIds);
		}
		return isOk;
	}

	/**
	 * Walks depth first, so each child's own descendants are queued ahead of the child; a menu
	 * with no children adds nothing.
	 */
	private void setChildParameters(List lstCondition, String menuId) {
		List lstChildMenu = MenuTreeHelper.getChildMenu(menuId);
		if (ListUtil.isEmpty(lstChildMenu)) {
			return;
		}
		Iterator it = lstChildMenu.iterator();
		while (it.hasNext()) {
			List list = new ArrayList(1);
			Menu menu = (Menu) it.next();
			this.setChildParameters(lstCondition, menu.getId());
			list.add(menu.getId());
			lstCondition.add(list);
		}
	}

	public Tree showMenuTree(String userId, String deptId) {
		Tree tree = MenuUtil.getCloneMenuTree();
		// A system administrator gets the public menus with the dept's private ones placed inside
		// them; other users get the cached tree pruned to their visible ids.
		if (this.validateSysAdmin(userId)) {
			// 查看一级系统管理员将所拥有的资源进行剪枝后
			List lstPrivateRes = this.getPrivateResList(1, deptId);
			// Rebuilt from the database on each call: active public menus only.
			Tree pubTree = this.getPublicMenuTree();
			if (lstPrivateRes != null && !lstPrivateRes.isEmpty()) {
				Node gzdNode;
				String menuId;
				Iterator it;
				List lstMenu = new ArrayList();
				for (it = lstPrivateRes.iterator(); it.hasNext(); lstMenu.add(menuId)) {
					menuId = (String) ((List) it.next()).get(0);
				}
				// The clone is cut down to the private ids; its nodes are then moved one by one
				// into pubTree.
				TreeFactory.clipTree(tree, lstMenu);
				String id;
				for (it = lstMenu.iterator(); it.hasNext();) {
					id = (String) it.next();
					gzdNode = tree.getNode(id);
					// A private menu moved already with the one above it, or not active, is skipped.
					if (gzdNode == null) {
						continue;
					}
					// 向上查找，直到父节点出现在公共菜单树中
					do {
						if (pubTree.getNode(gzdNode.getParentId()) != null) {
							break;
						}
						gzdNode = gzdNode.getParent();
					} while (gzdNode != null);
					// No public menu above it (it hangs below an inactive menu): it is left out.
					if (gzdNode == null) {
						continue;
					}
					tree.removeNode(gzdNode);
					pubTree.addNode(gzdNode);
				}
				// Both branches return pubTree; the pruned clone is dropped.
				return pubTree;
			} else {
				return pubTree;
			}
		} else {
			// The grants and private menus of the given user and dept, not of the session user.
			List lstLeafNodeIds = this.showMenuAuthList(userId, deptId);
			if (lstLeafNodeIds == null) {
				lstLeafNodeIds = new ArrayList();
			}
			String bizType = "SYSMENUOPER";
			String resCode = "VIEW";
			this.clipResList(lstLeafNodeIds, bizType, resCode, deptId);
			// If grants, private and public ids are all empty, the clone is returned without any
			// pruning.
			if (lstLeafNodeIds != null && !lstLeafNodeIds.isEmpty()) {
				clipAuthTree(tree, lstLeafNodeIds);
			}
			return tree;
		}
	}

	public Tree getMenuTreeAuthView() {
		Tree tree = MenuUtil.getCloneMenuTree();
		// Works like showMenuTree, but for the session user and the session dept.
		if (this.validateSysAdmin()) {
			String deptId=this.getDeptId();
			// 查看一级系统管理员将所拥有的资源进行剪枝后
			List lstPrivateRes = this.getPrivateResList(1,deptId);
			Tree pubTree = this.getPublicMenuTree();
			if (lstPrivateRes != null && !lstPrivateRes.isEmpty()) {
				Node gzdNode;
				String menuId;
				Iterator it;
				List lstMenu = new ArrayList();
				for (it = lstPrivateRes.iterator(); it.hasNext(); lstMenu.add(menuId)) {
					menuId = (String) ((List) it.next()).get(0);
				}
				TreeFactory.clipTree(tree, lstMenu);
				String id;
				for (it = lstMenu.iterator(); it.hasNext();) {
					id = (String) it.next();
					gzdNode = tree.getNode(id);
					// A node with no parent id is never moved.
					if (gzdNode != null && StringUtil.hasValue(gzdNode.getParentId())) {
						if (pubTree != null) {
							do {
								if (pubTree.getNode(gzdNode.getParentId()) != null) {
									break;
								}
								gzdNode = gzdNode.getParent();
							} while (gzdNode != null);
						}
						// No public menu above it (it hangs below an inactive menu): it is left out.
						if (gzdNode == null) {
							continue;
						}
						tree.removeNode(gzdNode);
						pubTree.addNode(gzdNode);
					}
				}
				return pubTree;
			} else {
				return pubTree;
			}
		} else {
			// VIEW grants of the session user joined with the session dept's private menus.
			List lstLeafNodeIds = this.getListAuthRes("SYSMENUOPER",
					"VIEW");
			if (lstLeafNodeIds == null) {
				lstLeafNodeIds = new ArrayList();
			}
			String bizType = "SYSMENUOPER";
			String resCode = "VIEW";
			this.clipResList(lstLeafNodeIds, bizType, resCode,getDeptId());
			if (lstLeafNodeIds != null && !lstLeafNodeIds.isEmpty()) {
				clipAuthTree(tree, lstLeafNodeIds);
			}
			return tree;
		}
	}

	private Tree getPublicMenuTree() {
		String sql = "SELECT * FROM TS_HORIZON_Menu WHERE MENU_IDENTITY='"
				+ "root_sys_menu' and active=1 and is_private=0 ORDER BY ORDER_NO";
		// The SQL has no parameters, so null is passed as the condition list.
		List lstMenu = Access.getMultiObject(sql, null, Menu.class);
		return TreeFactory.buildTree(lstMenu);
	}

	public Tree getMenuTree(String menuCategory, HttpServletRequest request) {
		Tree tree = MenuUtil.getCloneMenuTree();
		Node tmpNode = tree.getRootNode();
		List tmpNodeIds = tmpNode.getChildren();
		List list = null;
		// endsWith on the literal is true for "1"; a null category throws NullPointerException.
		if ("1".endsWith(menuCategory)) {
			list = ResValidateUtil.getAuthUserMenuList(request);
		} else if ("2".endsWith(menuCategory)) {
			list = ResValidateUtil.getAuthAdminMenuList(request);
		}
		// Returns null both when the category matches neither case and when the user has no menus
		// in the list.
		if (list != null && !list.isEmpty()) {
			clipAuthTree(tree, list);
		} else {
			return null;
		}
		return tree;
	}

	public Tree getMenuTreeAuthGrant() {
		Tree tree = MenuUtil.getCloneMenuTree();
		// For a system administrator every private menu is cut from the full clone; the tree is
		// returned whole when there are none.
		if (this.validateSysAdmin()) {
			// 查看一级系统管理员将所拥有的资源进行剪枝后
			List lstPrivateRes = this.getPrivateResList(1);
			if (ListUtil.isEmpty(lstPrivateRes)) {
				return tree;
			}
			List list;
			for (Iterator it = lstPrivateRes.iterator(); it.hasNext(); tree.removeNode((String) list.get(0))) {
				list = (List) it.next();
			}
			return tree;
		}
		// Only GRANT grants plus the session dept's private menus; public menus are not added,
		// unlike the VIEW trees.
		List lstLeafNodeIds = this.getListAuthRes("SYSMENUOPER",
				"GRANT");
		if (!ListUtil.isEmpty(lstLeafNodeIds)) {
			// With an empty list the whole cloned tree is returned.
			TreeFactory.clipTreeWithoutChildren(tree, lstLeafNodeIds);
		}

		return tree;
	}

	public Tree getMenuTreeManager() {
		return getMenuTreeManager(null);
	}

	/**
	 * 获取树
	 * @param deptId 部门ID，为空时取当前部门；系统管理员传入"hzsysmenu"时查看系统菜单
	 * @return Tree
	 */
	public Tree getMenuTreeManager(String deptId) {
		// Built from the table, so inactive menus are included, unlike the cached clone.
		Tree tree = this.buildMenuTree();
		// A system administrator who passes any other dept id goes through the dept branch below.
		if (this.validateSysAdmin()&&"hzsysmenu".equals(deptId)) {
			// 查看一级系统管理员将所拥有的资源进行剪枝后
			List lstPrivateRes = this.getPrivateResList(1);
			if (lstPrivateRes != null && !lstPrivateRes.isEmpty()) {
				String menuId;
				for (Iterator it = lstPrivateRes.iterator(); it.hasNext(); tree.removeNode(menuId)) {
					menuId = (String) ((List) it.next()).get(0);
				}
				return tree;
			} else {
				return tree;
			}
		} else {
			// An empty dept id falls back to the session dept.
			if(!StringUtil.hasValue(deptId))deptId=getDeptId();
			String bizType = "SYSMENUOPER";
			String resCode = "VIEW";
			List lstLeafNodeIds = this.getListAuthRes(bizType, resCode,deptId);
			if (lstLeafNodeIds == null) {
				lstLeafNodeIds = new ArrayList();
			}
			this.clipResList(lstLeafNodeIds, bizType, resCode, deptId);
			if (lstLeafNodeIds != null && !lstLeafNodeIds.isEmpty()) {
				clipAuthTree(tree, lstLeafNodeIds);
			}
			return tree;
		}
	}

	public List getMenuResByObject(String bizId) {
		return getAuthentication().getObjectListByBizId(bizId);
	}

	public boolean validate(String menuId, String resCode, String bizType) {
		// A system administrator passes before any database query or grant lookup.
		if (this.validateSysAdmin())
			return true;
		// Dept admin status and menu ownership are both judged by the session dept here;
		// validateByMenu uses a given dept instead.
		if (this.validateOrgAdmin() && this.validateDeptMenu(menuId)) {
			return true;
		}
		Authentication auth = this.getAuthentication();
		return auth.validate(resCode, menuId, bizType);
	}
	
	public boolean validateByMenu(String menuId, String resCode, String bizType , String deptId) {
		if (this.validateSysAdmin())
			return true;
		if (this.validateOrgAdminByMenu(deptId) && this.validateDeptMenuByMenu(menuId,deptId)) {
			return true;
		}
		Authentication auth = this.getAuthentication();
		return auth.validate(resCode, menuId, bizType);
	}

	private boolean validateOrgAdminByMenu(String deptId) {
		// 按传入的部门判断是否为部门管理员
		return OrgCommonTool.isDeptAdmin(getUserId(),
				deptId, "D", "A");
	}
	
	private boolean validateDeptMenuByMenu(String menuId,String deptId) {
		// Counts any link row for the dept and menu pair, whatever its resource type.
		String sql = "SELECT T.ID FROM TPR_HORIZON_Resource_Org T WHERE T.ORG_ID=? AND T.RES_ID=?";
		List lstConditions = new ArrayList(2);
		lstConditions.add(deptId);
		lstConditions.add(menuId);
		if (Access.getRsCount(sql, lstConditions) > 0) {
			return true;
		}
		return false;
	}
	private boolean validateDeptMenu(String menuId) {
		String sql = "SELECT T.ID FROM TPR_HORIZON_Resource_Org T WHERE T.ORG_ID=? AND T.RES_ID=?";
		List lstConditions = new ArrayList(2);
		lstConditions.add(getDeptId());
		lstConditions.add(menuId);
		if (Access.getRsCount(sql, lstConditions) > 0) {
			return true;
		}
		return false;
	}

	public Tree getUserAuthTreeByOrg(List lstLeafNodeIds, String deptId) {
		// An empty or null input list returns null, not an empty tree.
		if (ListUtil.isEmpty(lstLeafNodeIds)) {
			return null;
		}
		Tree tree = this.buildMenuTree();
		CommonMenu cm = new CommonMenu("SYSMENUOPER");
		cm.setDeptId(deptId);
		List lstPublic = cm.getPublicResource("VIEW");
		// The caller's list is extended in place; pruning happens only when CommonMenu returns
		// public ids, or the whole table tree is returned.
		lstLeafNodeIds.addAll(lstPublic);
		if (!ListUtil.isEmpty(lstPublic)) {
			lstLeafNodeIds.addAll(lstPublic);
			clipAuthTree(tree, lstLeafNodeIds);
		}
		return tree;
	}

	public List getDeptByPrvMag() {
		MenuOfManager mag = new MenuOfManager();
		List list = null;
		// Users who are neither system nor dept administrators get null.
		if (this.validateSysAdmin()) {
			list = mag.getDeptByCreatPrivateMenu();
		} else if (this.validateOrgAdmin()) {
			list = mag.getDeptByOrgMager(this.getUserId());
		}
		return list;
	}

	protected List getAllMenuList() {
		return Access.getMultiObject(FIND_ALL_MENU, null, Menu.class);
	}
	
	protected List getAllMenuListByCategory(String menuCategory) {
		List lstCondtions = new ArrayList();
		lstCondtions.add(menuCategory);
		return Access.getMultiObject(FIND_ALL_MENU_BY_CATEGORY, lstCondtions, Menu.class);
	}

	/**
	 * Appends the public ids for the dept to the caller's list in place, without checking for ids
	 * already there.
	 */
	private void clipResList(List lstLeafNodeIds, String bizType, String resCode, String deptId) {
		CommonMenu cm = new CommonMenu(bizType);
		cm.setDeptId(deptId);
		List lstPublic = cm.getPublicResource(resCode);
		lstLeafNodeIds.addAll(lstPublic);
	}

	private List getListAuthRes(String bizType, String resCode) {
		return this.getListAuthRes(bizType, resCode, this.getDeptId());
	}

	/**
	 * The private ids are merged in without duplicates; a user with neither grants nor private
	 * menus gets an empty list.
	 */
	private List getListAuthRes(String bizType, String resCode, String deptId) {
		List lstAuthRes = this.getAuthMenuList(bizType, resCode);
		if (lstAuthRes == null) {
			lstAuthRes = new ArrayList();
		}
		// 合并部门私有资源
		List lstResOfMag = this.getPrivateResList(1, deptId);
		if (lstResOfMag == null || lstResOfMag.isEmpty()) {
			return lstAuthRes;
		}
		String resId;
		for (Iterator it = lstResOfMag.iterator(); it.hasNext();) {
			resId = (String) ((List) it.next()).get(0);
			if (!lstAuthRes.contains(resId))
				lstAuthRes.add(resId);
		}
		return lstAuthRes;
	}

	/**
	 * Returns null, not an empty list, when the user holds no matching grants; each caller swaps
	 * null for an empty list.
	 */
	private List getAuthMenuList(String bizType, String resCode) {
		List lstresult = null;
		AuthResource authres;
		List list = this.getAuthentication().getResList(bizType, resCode);
		if (list != null && !list.isEmpty()) {
			lstresult = new ArrayList(list.size());
			for (Iterator it = list.iterator(); it.hasNext(); lstresult.add(authres.getBizId())) {
				authres = (AuthResource) it.next();
			}
			return lstresult;
		} else {
			return lstresult;
		}
	}

	private List showMenuAuthList(String userId, String deptId) {
		// Grants are looked up for the given user and dept through AuthorizerMenu rather than the
		// session's Authentication.
		AuthorizerMenu authen = new AuthorizerMenu(userId, deptId);
		List list = authen.permisnRes().permisnResource("SYSMENUOPER", "VIEW");
		List lstAuthRes; // 有VIEW权限的资源与部门私有资源的合集
		List lstResOfMag = this.getPrivateResList(1,deptId);
		lstAuthRes = new ArrayList();
		if (list != null && !list.isEmpty()) {
			AuthResource authres;
			for (Iterator it = list.iterator(); it.hasNext(); lstAuthRes.add(authres.getBizId())) {
				authres = (AuthResource) it.next();
			}
			// The returned lists are cleared once their ids are copied out.
			list.clear();
		}
		if (lstResOfMag == null || lstResOfMag.isEmpty()) {
			return lstAuthRes;
		}
		String resId;
		for (Iterator it = lstResOfMag.iterator(); it.hasNext();) {
			resId = (String) ((List) it.next()).get(0);
			if (!lstAuthRes.contains(resId))
				lstAuthRes.add(resId);
		}
		lstResOfMag.clear();
		return lstAuthRes;
	}

	/**
	 * Both lists share the 11 common values; "create" puts the id first and ends with IS_PRIVATE,
	 * image and category (15 values for ADD_MENU), while "update" ends with IS_PRIVATE, image,
	 * category and the id for the WHERE clause (15 for UPDATE_MENU). Any other type yields just
	 * the 11.
	 */
	private List createListCondition(Menu menu, String type) {
		List lstCondition = new ArrayList();
		lstCondition.add(menu.getMenuName());
		lstCondition.add(menu.getMenuCode());
		lstCondition.add(menu.getIdentity());
		lstCondition.add(menu.getParentId());
		lstCondition.add(menu.getUrltype());
		lstCondition.add(new Integer(menu.getMenuLevel()));
		lstCondition.add(new Integer(menu.getActive()));
		lstCondition.add(new Long(menu.getOrderNo()));
		lstCondition.add(menu.getFunc());
		lstCondition.add(menu.getLink());
		lstCondition.add(menu.getTarget());
		if ("create".equals(type)) {
			lstCondition.add(0, menu.getId());
			lstCondition.add(new Integer(menu.getIsPrivate()));
			lstCondition.add(menu.getMenuImg());
			lstCondition.add(menu.getMenuCategory());
		} else if ("update".equals(type)) {
			// On update IS_PRIVATE comes from whether a dept id is set, not from
			// menu.getIsPrivate().
			if (StringUtil.hasValue(menu.getDeptId())) {
				lstCondition.add(new Integer(1));
			} else {
				lstCondition.add(new Integer(0));
			}
			lstCondition.add(menu.getMenuImg());
			lstCondition.add(menu.getMenuCategory());
			lstCondition.add(menu.getId());
		}
		return lstCondition;
	}

	/**
	 * 检查重复资源编码
	 */
	private boolean checkRepeatCode(Menu menu) {
		return this.existedRepeatColumn(menu.getMenuCode(), menu.getId(), CHECK_MENU_NAME);
	}

	private Authentication getAuthentication() {
		// The request is used when present, otherwise the context; both calls pass true.
		if (getRequest() != null)
			return AuthenticationUtil.getAuthentication(getRequest(), Boolean.TRUE.booleanValue());
		else
			return AuthenticationUtil.getAuthentication(getContext(), Boolean.TRUE.booleanValue());
	}

	private Tree buildMenuTree() {
		String sqlMenu = "SELECT T.* FROM TS_HORIZON_Menu"
				+ " T WHERE T.MENU_IDENTITY='root_sys_menu'"
				+ " ORDER BY T.ORDER_NO";
		// Every 'root_sys_menu' row, active or not, in ORDER_NO order.
		List lstMenu = Access.getMultiObject(sqlMenu, null, Menu.class);
		return TreeFactory.buildTree(lstMenu);
	}

	/**
	 * 根据权限的资源列表对树进行裁剪
	 *
	 * @param tree
	 * @param lstAllRes
	 *            权限资源列表
	 */
	public void clipAuthTree(Tree tree, List lstAllRes) {
		Node rootNode = tree.getRootNode();
		List lstNode = rootNode.getChildren();
		if (ListUtil.isEmpty(lstNode)) {
			return;
		}
		for (Iterator it = lstNode.iterator(); it.hasNext();) {
			Menu menu = (Menu) it.next();
			// Removal goes through the iterator, which avoids ConcurrentModificationException on
			// the children list, and the node is also taken out of the tree by id.
			if (!lstAllRes.contains(menu.getId())) {
				it.remove();
				tree.removeNode(menu.getId());
			} else {
				removeChildNode(tree, lstAllRes, menu);
			}
		}
	}

	/**
	 * 对子一级子菜单的删除
	 *
	 * @param tree
	 * @param lstAllRes
	 * @param menu
	 */
	private void removeChildNode(Tree tree, List lstAllRes, Menu menu) {
		List lstChildNode = menu.getChildren();
		if (ListUtil.isEmpty(lstChildNode)) {
			return;
		}
		String delId;
		for (Iterator iterator = lstChildNode.iterator(); iterator.hasNext();) {
			Menu child = (Menu) iterator.next();
			delId = child.getId();
			if (!lstAllRes.contains(delId)) {
				iterator.remove();
				tree.removeNode(delId);
			}
		}
	}

	/**
	 * 根据菜单编码查询菜单对象(非递归)
	 *
	 * @param menuCode
	 *            菜单编码
	 * @return 菜单对象(Menu)
	 */
	protected Menu getMenuByCode(String menuCode) {
		List lstCondition = new ArrayList(1);
		lstCondition.add(menuCode);
		// Unlike the other queries this lookup is not limited to MENU_IDENTITY 'root_sys_menu'.
		return (Menu) Access.getSingleObject(FIND_MENU_CODE, lstCondition, Menu.class);

	}

	@Override
	public Tree getMenuTreeByType(String type, String deptId) {
		// deptId is not used; the tree depends only on the type.
		return this.buildMenuTree(type);
	}

	public Tree getAuthMenuTreeByType(String type, HttpServletRequest request) {
		Tree tree = this.buildMenuTree(type);
		Node tmpNode = tree.getRootNode();
		List tmpNodeIds = tmpNode.getChildren();
		List list = null;
		// Returns null when the type matches neither "user" nor "admin", or when the manage list
		// is empty.
		if ("user".endsWith(type)) {
			list = ResValidateUtil.getAuthUserMenuManageList(request);
		} else if ("admin".endsWith(type)) {
			list = ResValidateUtil.getAuthAdminMenuManageList(request);
		}
		if (list != null && !list.isEmpty()) {
			clipAuthTree(tree, list);
		} else {
			return null;
		}
		return tree;
	}

	private Tree buildMenuTree(String type) {
		// "user" and "admin", in any letter case, become categories "1" and "2"; any other value
		// is bound as given, e.g. "Admin" becomes "2".
		if (type != null) {
			if (type.toLowerCase().equals("user"))
				type = "1";
			else if (type.toLowerCase().equals("admin"))
				type = "2";
		}

		// The root_node_id row is always selected, so the tree has its root whatever the category.
		String sqlMenu = "SELECT T.* FROM TS_HORIZON_Menu"
				+ " T WHERE (T.MENU_IDENTITY='root_sys_menu'"
				+ " and T.MENU_CATEGORY=?) or T.ID='"
				+ "root_node_id' ORDER BY T.ORDER_NO";
		List lstCondition = new ArrayList(1);
		lstCondition.add(type);
		List lstMenu = Access.getMultiObject(sqlMenu, lstCondition, Menu.class);
		return TreeFactory.buildTree(lstMenu);
	}
}
