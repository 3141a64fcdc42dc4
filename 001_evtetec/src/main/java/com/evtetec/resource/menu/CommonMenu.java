/*
 * Computes the public menu ids for one department: the active, non-private system menus plus those
 * assigned to the department or its parents, minus ids already granted under a resource code.
 * getPublicResource calls getAllSysMenu, getAllMenuByDept and getAuthorizedRes in turn and filters
 * the combined list in place. isPublicBizId reruns that whole computation for a single membership
 * test. The department id comes from setDeptId; if it was never called, the department lookup
 * receives null.
 */
package com.evtetec.resource.menu;

import com.evtetec.authority.grant.AuthResource;
import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.resource.permissions.CommonResource;
import com.evtetec.resource.permissions.ICommonResource;
import com.evtetec.util.ListUtil;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.ClonedMemoryTreeGetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonMenu extends CommonResource implements ICommonResource
{
	/**系统菜单根节点下的所有系统菜单节点。*/
	private final String SQL_ALL_MENU = "SELECT T.ID FROM TS_HORIZON_Menu T " +
	"WHERE T.MENU_IDENTITY='root_sys_menu' " +
	"AND T.ACTIVE=1 AND T.IS_PRIVATE=0 " +
	"ORDER BY T.ORDER_NO";

	/**部门ID。*/
	private String deptId;

	/********************************************************************
	 * 功能:   构造函数。
	 * 参数:   String bizType - 业务类型
	 * 返回:   无
	 * 说明: 无
	 *********************************************************************/
	public CommonMenu(String bizType) 
	{
		super(bizType);
	}

	/********************************************************************
	 * 功能:   设置部门ID。
	 * 参数:   String deptId - 部门ID。
	 * 返回:   无
	 * 说明: 无
	 *********************************************************************/
	public void setDeptId(String deptId) 
	{
		this.deptId = deptId;
	}

	/********************************************************************
	 * 功能:    获取公共资源：系统菜单与部门菜单中去掉已授权的菜单ID。
	 * 参数:   String rescode - 资源编码
	 * 返回:   List - 菜单ID列表
	 * 说明: 无
	 *********************************************************************/
	public List getPublicResource(String rescode) 
	{
		// 1. 获取所有的系统菜单节点。
		List lstAllMenu = this.getAllSysMenu();

		// 2. 查找已经由当前部门拥有的菜单节点。
		List lstMenuByDept = this.getAllMenuByDept(this.deptId);

		// 3. 取得已拥有的公共资源列表。
		List lstAlreadyMenu = this.getAuthorizedRes(rescode);

		// 4. 结合公共资源的算法，查找出需要作为当前时刻获取的公共资源集。
		if(ListUtil.isEmpty(lstAllMenu))
		{
			// 未取得系统菜单，直接返回null。
			return null;
		}

		// When no system menu exists, null has already been returned even if the department has
		// menus of its own. The system list is a new ArrayList, so adding the department menus
		// changes nothing outside this call, and an id present in both lists appears twice.
		if(!ListUtil.isEmpty(lstMenuByDept))
		{
			lstAllMenu.addAll(lstMenuByDept);
		}

		if(ListUtil.isEmpty(lstAlreadyMenu))
		{
			return lstAllMenu;

		} else
		{
			// Removal goes through the iterator so the list can shrink during the loop; a
			// duplicated id is dropped at every occurrence. Example: system [m1, m2], department
			// [m3], granted [m2] gives [m1, m3].
			for(Iterator it = lstAllMenu.iterator() ; it.hasNext() ; )
			{
				String menuId = (String)it.next();
				this.remove(lstAlreadyMenu, it, menuId);
			}
		}

		return lstAllMenu;
	}

	/********************************************************************
	 * 功能:    菜单是否为公共资源。
	 * 参数:   String rescode - 资源编码，String bizId - 菜单ID
	 * 返回:   boolean
	 * 说明: 无
	 *********************************************************************/
	public boolean isPublicBizId(String rescode, String bizId)
	{
		// Runs all three lookups again for each test; a null public list counts as not public.
		List lstPublic = this.getPublicResource(rescode);
		return lstPublic != null && lstPublic.contains(bizId);
	}


	/********************************************************************
	 * 功能:   从源数据列表中删除已经拥有的资源ID。
	 * 参数:  List lstAlreadyMenu - 己拥有的公共资源列表
	 *           Iterator it - 源数据列表
	 *           String menuId - 公共资源ID
	 * 返回:   
	 * 说明: 无
	 *********************************************************************/
	private void remove(List lstAlreadyMenu, Iterator it, String menuId)
	{
		if(lstAlreadyMenu.contains(menuId))
		{
			it.remove();
		}
	}

	/********************************************************************
	 * 功能:   已进行授权的公共资源ID。
	 * 参数:   String rescode - 资源编码
	 * 返回:   List - 公共资源ID列表
	 * 说明: 无
	 *********************************************************************/
	private List getAuthorizedRes(String rescode)
	{
		List lstHasResource = this.getHasAuthorized();
		if(ListUtil.isEmpty(lstHasResource))
		{
			return null;
		}

		List lstResult = new ArrayList(lstHasResource.size());

		for(Iterator it = lstHasResource.iterator() ; it.hasNext() ; )
		{
			AuthResource auth = (AuthResource)it.next();
			// Only grants whose resource code equals rescode are kept, and only their business ids
			// are copied, so the result compares directly with menu ids.
			if(auth.getResCode().equals(rescode))
			{
				lstResult.add(auth.getBizId());
			}
		}

		// The list from getHasAuthorized is emptied after copying; when nothing matches, the
		// result is an empty list, not null.
		lstHasResource.clear();
		return lstResult;
	}

	/********************************************************************
	 * 功能:   获取全部系统菜单节点
	 * 参数:  无
	 * 返回:   菜单节点集合列表
	 * 说明: 无
	 *********************************************************************/
	private List getAllSysMenu()
	{
		List lstResult = null;

		List list = Access.getMultiList(SQL_ALL_MENU, null);

		if(list != null && !list.isEmpty())
		{
			lstResult = new ArrayList();
			for(Iterator it = list.iterator(); it.hasNext() ; )
			{
				List l = (List)it.next();
				// Each row is a list of column values, and the first is the ID selected by
				// SQL_ALL_MENU, kept in ORDER_NO order.
				lstResult.add(l.get(0));
			}
		} else
		{
			return lstResult;
		}

		return lstResult;
	}

	/********************************************************************
	 * 功能:   按部门ID获取此系统菜单集合。
	 * 参数:   String deptId - 部门ID。
	 * 返回:   List - 部门下菜单ID的集合。
	 * 说明: 无
	 *********************************************************************/
	private List getAllMenuByDept(String deptId)
	{
		Tree deptTree = ClonedMemoryTreeGetter.getClonedDeptMemoryTree();
		Node deptNode = deptTree.getNode(deptId);
		List lstDept = null;

		List lstCondition = new ArrayList();
		// The first parameter fills T.RES_TYPE=? with 1, the same resource type MenuOfManager
		// binds when listing departments.
		lstCondition.add(new Integer(1));

		// The "-1" fallback keeps one value in the IN list so the SQL stays valid when the
		// department is not in the tree.
		if(deptNode != null)
		{
			// 若部门节点不为空，找出所有的上级部门，包含本部门。
			lstDept = deptNode.getParents();
			lstCondition.add(deptNode.getId());
		} else
		{
			// 若部门节点为空，以-1作为部门ID。
			lstCondition.add("-1");
		}

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT T.RES_ID FROM TPR_HORIZON_Resource_Org T ");
		sql.append("WHERE T.RES_TYPE=? ");
		sql.append("AND T.ORG_ID IN (?");

		// One placeholder is added per parent in step with its parameter; for node d3 whose
		// getParents returns [d1, d2], the text ends in IN (?,?,?) with parameters [1, d3, d1,
		// d2].
		if (lstDept != null && !lstDept.isEmpty())
		{
			for (Iterator iterator = lstDept.iterator(); iterator.hasNext();)
			{
				Dept dept = (Dept) iterator.next();
				lstCondition.add(dept.getId());
				sql.append(",?");
			}
		}

		sql.append(")");

		List lstResult = null;
		List list = Access.getMultiList(sql.toString(), lstCondition);

		// Like getAllSysMenu, returns null rather than an empty list when no row matches.
		if(list != null && !list.isEmpty())
		{
			lstResult = new ArrayList();
			for(Iterator it = list.iterator(); it.hasNext() ; )
			{
				List l = (List)it.next();
				lstResult.add(l.get(0));
			}
		} else
		{
			return lstResult;
		}

		return lstResult;
	}
}
