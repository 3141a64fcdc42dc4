package com.evtetec.resource.menu;

import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.tree.memory.MemoryTreeLoader;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Menus and grants added to a database that holds the starting rows and OrgTestData:
 * <pre>
 * root_node_id ─ menu_office (1) ─ menu_mine          starting rows, public
 *              ├ menu_sys (2) ─ menu_manager           starting rows, VIEW granted to the system administrator role
 *              ├ mPub (1) ─ mPubKid                    public
 *              ├ mRole (1)                             VIEW granted to role r2 (held by u1 alone)
 *              ├ mDept (1)                             VIEW granted to dept dA (so to the users of dA, dA1, dA11)
 *              └ mPrivA (1, private of dA) ─ mPrivA1 (private of dA)
 * u1 holds MANAGE (USERMENUOPER) and GRANT on mPub; u4 administers dA (oper_type A).
 * </pre>
 */
public class MenuTestData {

    public static void fill() {
        LinkedHashMap sql = new LinkedHashMap();
        sql.put("insert into TS_HORIZON_MENU(ID,MENU_NAME,MENU_CODE,MENU_IDENTITY,PARENT_ID,MENU_LEVEL,ACTIVE,ORDER_NO,IS_PRIVATE,MENU_CATEGORY) values(?,?,?,'root_sys_menu',?,?,'1',?,?,'1')",
                rows(row("mPub", "Pub", "pub", "root_node_id", 1, 3, "0"), row("mPubKid", "PubKid", "pubkid", "mPub", 2, 1, "0"),
                        row("mRole", "Role", "role", "root_node_id", 1, 4, "0"), row("mDept", "Dept", "dept", "root_node_id", 1, 5, "0"),
                        row("mPrivA", "PrivA", "priva", "root_node_id", 1, 6, "1"), row("mPrivA1", "PrivA1", "priva1", "mPrivA", 2, 1, "1")));
        sql.put("insert into TPR_HORIZON_RESOURCE_ORG(ID,RES_ID,ORG_ID,RES_TYPE) values(?,?,?,1)", rows(row("ro1", "mPrivA", "dA"), row("ro2", "mPrivA1", "dA")));
        sql.put("insert into TO_HORIZON_ROLE(ID,ROLE_NAME,ROLE_CODE,ORDER_NO) values('r2','r2','R2',3)", null);
        sql.put("insert into TPR_HORIZON_OBJ_ROLE(ID,ROLE_ID,OBJECT_ID,OBJECT_TYPE,ORDER_NO) values('or3','r2','u1','U',1)", null);
        sql.put("insert into TP_HORIZON_ROLE(ID,OBJECT_ID,RES_ID,RES_GROUP_ID,BIZ_ID,BIZ_TYPE) values('g1','r2','SYSMENUOPER_VIEW','SYSMENUOPER','mRole','SYSMENUOPER')", null);
        sql.put("insert into TP_HORIZON_DEPT(ID,OBJECT_ID,RES_ID,RES_GROUP_ID,BIZ_ID,BIZ_TYPE) values('g2','dA','SYSMENUOPER_VIEW','SYSMENUOPER','mDept','SYSMENUOPER')", null);
        sql.put("insert into TP_HORIZON_USER(ID,OBJECT_ID,RES_ID,RES_GROUP_ID,BIZ_ID,BIZ_TYPE) values(?,'u1',?,?,'mPub',?)",
                rows(row("g3", "USERMENUOPER_MANAGE", "USERMENUOPER", "USERMENUOPER"), row("g4", "SYSMENUOPER_GRANT", "SYSMENUOPER", "SYSMENUOPER")));
        sql.put("insert into TO_HORIZON_DEPT_ADMIN(ID,USER_ID,DEPT_ID,OPER_TYPE,ORG_TYPE) values('m5','u4','dA','A','D')", null);
        assertTrue(Access.executeMultiUpdate(sql));
        MemoryTreeLoader.loadMenuMemoryTree();
    }

    /** A request of the user logged in with that dept, as ResourceFactory.getNewInstance(request, ...) reads it. */
    public static HttpServletRequest request(String userId, String deptId) {
        Map attributes = new HashMap();
        attributes.put(SessionUtil.USER_ID, userId);
        attributes.put(SessionUtil.DEPT_ID, deptId);
        HttpSession session = (HttpSession) Proxy.newProxyInstance(MenuTestData.class.getClassLoader(), new Class[] {HttpSession.class},
                (proxy, method, args) -> "getAttribute".equals(method.getName()) ? attributes.get(args[0]) : null);
        return (HttpServletRequest) Proxy.newProxyInstance(MenuTestData.class.getClassLoader(), new Class[] {HttpServletRequest.class},
                (proxy, method, args) -> "getSession".equals(method.getName()) ? session : null);
    }

    static List row(Object... values) {
        return Arrays.asList(values);
    }

    static List rows(List... rows) {
        return Arrays.asList(rows);
    }
}
