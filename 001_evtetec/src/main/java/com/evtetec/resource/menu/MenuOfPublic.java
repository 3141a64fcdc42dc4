/*
 * Builds the list of menu IDs to add to a caller's resource list without separate authorization.
 * It combines active public menus under the system menu root with resources tied to a department
 * and its ancestors. It then skips every ID found in the set of business IDs already granted the
 * named resource. The three lookups are independent database queries. Only getPublicMenu merges
 * them, appending into the list the caller passes in.
 */
package com.evtetec.resource.menu;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.Resource;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.resource.ResourceAccess;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.ClonedMemoryTreeGetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 获得不需要进行授权控制管理的菜单.(即public菜单)
 */
public class MenuOfPublic {
    private static Logger logger = Logger.getLogger(ResourceAccess.class);

    /** 获得系统管理菜单下所有有效(ACTIVE=1)且公共(IS_PRIVATE=0)的菜单节点的SQL. */
    private final String SQL_ALL_MENU = "SELECT T.ID FROM TS_HORIZON_Menu T WHERE T.MENU_IDENTITY='root_sys_menu' AND T.ACTIVE=1 " +
                                        "AND T.IS_PRIVATE=0 ORDER BY T.ORDER_NO";

    /** 获得组织机构对应的所有菜单. */
    private final String SQL_MENU_BY_DEPT =
        "SELECT T.RES_ID FROM TPR_HORIZON_Resource_Org T WHERE T.ORG_ID=? AND T.RES_TYPE=?";

    /**
     * 获得指定用户，角色，部门，工作组节点下所有菜单问题。
     * @param lstSrcResource List
     * @param bizType String
     * @param resCode String
     * @param deptId String
     */
    protected void getPublicMenu(List lstSrcResource, String bizType, String resCode,
                               String deptId) {

        // The department and existing-grant queries run here, before the empty check below, so
        // they execute even when the method then returns without adding anything.
        List lstAllMenu = this.getAllSysMenu();
        List lstMenuByDept = this.getAllMenuByDept(deptId);
        List lstAlreadyMenu = this.getAlreadyMenu(resCode, bizType);

        if(lstAllMenu == null || lstAllMenu.isEmpty()) {
            return;
        }

        // lstAllMenu is a new list built by getAllSysMenu, so addAll changes only this local list.
        // An ID returned by both queries appears twice and is then appended twice.
        if(lstMenuByDept != null && !lstMenuByDept.isEmpty()) {
            lstAllMenu.addAll(lstMenuByDept);
        }

        String menuId = null;
        Iterator it = lstAllMenu.iterator();
        while(it.hasNext()) {
            menuId = (String) it.next();
            // lstAlreadyMenu is never null because getAlreadyMenu returns an empty list on every
            // early exit. When nothing has been granted, every collected ID is appended.
            if(!lstAlreadyMenu.contains(menuId)) {
                lstSrcResource.add(menuId);
            }
        }

    }

    /**
     * 获得系统中所有的菜单对象。
     * @return  List
     */
    private List getAllSysMenu() {
        // Returns null, not an empty list, when the query yields no rows, and getPublicMenu relies
        // on that null check. Otherwise it keeps the first column of each row in ORDER_NO order.
        List lstResult = null;
        List list = Access.getMultiList(SQL_ALL_MENU, null);
        if(list == null || list.isEmpty()) {
            return lstResult;
        }
        lstResult = new ArrayList();
        String id = null;
        int iLen = list.size();
        for(int i = 0; i < iLen; i++) {
            id = (String) ((List) list.get(i)).get(0);
            lstResult.add(id);
        }
        return lstResult;
    }

    /**
     * 获得机构对应的所有菜单节点。
     * 查询范围为当前机构及其所有上级父节点机构.
     * @param deptId String
     * @return List
     */
    protected List getAllMenuByDept(String deptId) {

        Tree deptTree = ClonedMemoryTreeGetter.getClonedDeptMemoryTree();
        /** 从静态内存树中获得当前机构节点，用于获得机构对应的父节点.  */
        Node deptNode = deptTree.getNode(deptId); //从静态内存树中获得当前机构节点.
        // The parents of the department node become extra IN-list values, so menus linked to any
        // ancestor organization are included.
        List lstDept = deptNode.getParents();
        List lstCondition = new ArrayList();
        // Parameter order must match the placeholders: the Integer 1 binds RES_TYPE, then the
        // department's own ID fills the first IN slot.
        lstCondition.add(new Integer(1));
        lstCondition.add(deptNode.getId());

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT T.RES_ID FROM TPR_HORIZON_Resource_Org T ");
        sql.append("WHERE T.RES_TYPE=? ");
        sql.append("AND T.ORG_ID IN (?");

        Dept dept = null;

        if(lstDept == null || lstDept.isEmpty()) {
            //no action.
        } else {
            // Each parent adds one ID and one ",?". For a department with two parents the
            // parameters are [1, id, p1, p2] and the clause becomes "IN (?,?,?)".
            for(Iterator iterator = lstDept.iterator(); iterator.hasNext(); ) {
                dept = (Dept) iterator.next();
                lstCondition.add(dept.getId());
                sql.append(",?");
            }
        }
        sql.append(")");

        List lstResult = null;
        List list = Access.getMultiList(sql.toString(), lstCondition);
        // Like getAllSysMenu, this returns null when no rows match; getPublicMenu accepts null
        // here.
        if(list == null || list.isEmpty()) {
            return lstResult;
        }

        lstResult = new ArrayList();
        int iLen = list.size();

        for(int i = 0; i < iLen; i++) {
            lstResult.add(((List) list.get(i)).get(0));
        }

        return lstResult;
    }

    /**
     * <p>Description: 查询已经拥有该资源授权的所有bizId</p>
     * @param resCode,bizType
     * @return
     */
    private List getAlreadyMenu(String resCode, String bizType) {
        String resId = this.getResourceId(resCode, bizType);

        List lstResult = new ArrayList();

        // A missing resource ID, logged by getResourceId, yields an empty grant list, so no menu
        // is excluded.
        if(StringUtil.hasValue(resId) == false) {
            return lstResult;
        }

        String alrSql =
            /** 用户菜单权限. */
            "select au.biz_id from TP_HORIZON_User au where au.biz_type=? " +
            "and au.res_id=? " +
            "union " +
            /** 机构菜单权限. */
            "select du.biz_id from TP_HORIZON_Dept du where du.biz_type=? " +
            "and du.res_id=? " +
            "union " +
            /** 角色菜单权限. */
            "select ru.biz_id from TP_HORIZON_Role ru where ru.biz_type=? " +
            "and ru.res_id=? " +
            "union " +
            /** 工作组菜单权限. */
            "select wu.biz_id from TP_HORIZON_Group wu where wu.biz_type=? " +
            "and wu.res_id=?";

        // The eight parameters alternate bizType and resId, one pair for each of the four UNION
        // branches in textual order. UNION also removes a biz_id granted through several of them.
        List listConditions = new ArrayList();
        listConditions.add(bizType);
        listConditions.add(resId);
        listConditions.add(bizType);
        listConditions.add(resId);
        listConditions.add(bizType);
        listConditions.add(resId);
        listConditions.add(bizType);
        listConditions.add(resId);

        List list = Access.getMultiList(alrSql, listConditions);
        if(list == null || list.isEmpty()) { //还没有授权，或授权已经为null.
            return lstResult;
        }

        Iterator it = list.iterator();
        List l = null;
        while(it.hasNext()) {
            l = (List) it.next();
            lstResult.add(l.get(0));
        }

        return lstResult;
    }

    /**
     * 获得所需的菜单资源节点id. 当获得对象错误时，返回null
     * @param resCode String      资源标识
     * @return String
     */
    private String getResourceId(String resCode, String bizType) {
        // A fresh ResourceAccess is obtained from the factory on each call. When the resource is
        // not found, an error is logged and null is returned.
        ResourceAccess ra = (ResourceAccess) ResourceFactory.getNewInstance(
            ResourceAccess.class);
        Resource resource = ra.getResource(resCode, bizType);

        if(resource != null) {
            return resource.getId();
        }

        logger.error("无法获得所需要资源对象.");
        return null;
    }
}
