/*
 * Finds departments for menu administration. One method returns those with a type-1 entry in
 * TPR_HORIZON_Resource_Org, which is the same type CommonMenu reads department menus from. The
 * other returns the departments a given user manages as an administrator, taken as nodes of the
 * cloned in-memory department tree.
 */
package com.evtetec.resource.menu;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.DeptManager;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.ClonedMemoryTreeGetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MenuOfManager {

	private String SQL_DEPTID_BY_PRIVATE_MENU = "select distinct d.id,d.dept_name from TPR_HORIZON_Resource_Org t inner join TO_HORIZON_dept d on t.org_id=d.id where t.res_type=?";

	/********************************************************************
	 * 功能:   获取允许建立私有菜单的部门
	 * 参数:   无
	 * 返回:   List
	 * 说明: 无
	 *********************************************************************/
	protected List getDeptByCreatPrivateMenu() 
	{
		// Binds 1 to t.res_type; distinct keeps one row per department even when it has several
		// entries, and no database identifier is passed to Access.
		List lstConditions=new ArrayList(1);
		lstConditions.add(new Integer(1));
		return Access.getMultiObject(SQL_DEPTID_BY_PRIVATE_MENU,
				lstConditions, Dept.class);
	}
	
	
	/********************************************************************
	 * 功能:   获取用户作为部门管理员所管理的部门
	 * 参数:   String userId - 用户ID
	 * 返回:   List
	 * 说明: 无
	 *********************************************************************/
	protected List getDeptByOrgMager(String userId)
	{
		// 取用户以管理员身份管理的部门，再从部门树中取出对应节点。
		List lstDept = null;
		List lstDeptManager = OrgCommonTool.getUserOperDepts(userId, "D", "A");
		if(lstDeptManager != null && !lstDeptManager.isEmpty())
		{
			lstDept = new ArrayList();
			Tree deptTree = ClonedMemoryTreeGetter.getClonedDeptMemoryTree();
			Dept dept = null;
			DeptManager deptMag = null; 
			for(Iterator it = lstDeptManager.iterator(); it.hasNext(); )
			{
				 deptMag = (DeptManager)it.next();
				 // Nothing filters the tree lookup, so the list holds one entry per DeptManager in
				 // the same order, and the cast requires the tree's nodes to be Dept objects. With
				 // no managed departments, the method returns null rather than an empty list.
				 dept = (Dept)deptTree.getNode(deptMag.getDeptId());
				 lstDept.add(dept);
			}
		}
		return lstDept;		
	}
}
