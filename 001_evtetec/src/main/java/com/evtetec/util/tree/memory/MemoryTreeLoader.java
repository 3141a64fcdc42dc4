package com.evtetec.util.tree.memory;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.Dict;
import com.evtetec.module.Menu;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * Loads the trees MemoryTree keeps.
 */
public class MemoryTreeLoader {

    public static final String ROOT_ID = "root_node_id";

    /** Drops every kept dept tree, so that each loads again from its database on its next use. */
    public static void loadDeptMemoryTree(HttpServletRequest request) {
        MemoryTree.getInstance().remove(MemoryTree.DEPT, null);
    }

    /** The depts of TO_HORIZON_DEPT in the database, in their order, rooted at root_node_id. */
    static Tree loadDeptTree(String dbIdentifier) {
        return TreeFactory.buildTree(Access.getMultiObject("select * from TO_HORIZON_DEPT order by order_no", null, Dept.class, dbIdentifier), ROOT_ID);
    }

    /** Drops every kept menu tree, so that each loads again from its database on its next use. */
    public static void loadMenuMemoryTree() {
        MemoryTree.getInstance().remove(MemoryTree.MENU, null);
    }

    /** The active menus of TS_HORIZON_MENU in the database, by order number, rooted at root_node_id. */
    static Tree loadMenuTree(String dbIdentifier) {
        return TreeFactory.buildTree(Access.getMultiObject("select * from TS_HORIZON_MENU where MENU_IDENTITY='root_sys_menu' and ACTIVE='1' order by ORDER_NO", null, Menu.class, dbIdentifier), ROOT_ID);
    }

    /** The active entries of TS_HORIZON_Dictionary in the database, in their order, rooted at root_node_id. */
    static Tree loadDictTree(String dbIdentifier) {
        return TreeFactory.buildTree(Access.getMultiObject("select * from TS_HORIZON_Dictionary where active=1 order by order_no", null, Dict.class, dbIdentifier), ROOT_ID);
    }
}
