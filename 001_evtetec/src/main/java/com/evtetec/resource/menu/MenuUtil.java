package com.evtetec.resource.menu;

import com.evtetec.module.Menu;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;
import com.evtetec.util.tree.memory.ClonedMemoryTreeGetter;
import com.evtetec.util.tree.memory.MemoryTree;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 获得菜单对象.
 */
public class MenuUtil {
    private static Logger logger = Logger.getLogger(MenuUtil.class);

    /**
     * Static helpers only; no instances.
     */
    private MenuUtil() {
    }

    /**
     * 根据菜单ID获得上级菜单等级
     * @param menuId
     * @return
     */
    public static int getParentMenuLevel(String menuId) {
        Menu menu = getParentMenu(menuId);
        // A null menu from getParentMenu throws NullPointerException here.
        return menu.getMenuLevel();
    }

    /**
     * 根据menuid获取菜单等级
     * @param menuId
     * @return
     */
    public static int getMenuLevel(String menuId) {
        Menu menu = getMenu(menuId);
        // A blank id or a menu not in the memory tree gives null and a NullPointerException here.
        return menu.getMenuLevel();
    }

    /**
     * 目的：方便对静态方法的查询
     * 主要代码：return getMemoryMenuTree().getNode(menuId);
     * @param menuId
     * @return
     */
    public static Menu getMenu(String menuId) {
        return getMenuNode(menuId);
    }

    /**
     * 根据菜单ID获得上级菜单对象
     * @param menuId
     * @return
     */
    public static Menu getParentMenu(String menuId) {
        MenuAccess menuAccess = new MenuAccess();
        // Loads the menu, then its parent, through MenuAccess.getResource, so that menus out of the
        // memory tree (not active) have theirs too; null when either is missing.
        Menu menu = (Menu)menuAccess.getResource(menuId);
        return menu == null ? null : (Menu)menuAccess.getResource(menu.getParentId());
    }

    /**
     * 根据菜单ID获得上级菜单名称。如果找不到，则返回为空.
     * @param menuId
     * @return
     */
    public static String getParenName(String menuId) {
        Menu parentMenu = getParentMenu(menuId);
        if (parentMenu != null) {
            return parentMenu.getMenuName();
        } else {
            logger.error(" 指定菜单ID的节点对象的父节点对象为NULL.");
            return null;
        }
    }

    /**
     * 获得指定菜单ID上级所有父菜单
     * @param menuId
     * @return
     */
    public static List getParentsMenu(String menuId) {
        Menu menuNode = getMenuNode(menuId);
        if (menuNode != null) {
            return menuNode.getParents();
        } else {
            logger.error(" 指定菜单ID的节点对象为NULL.");
            return null;
        }
    }

    /**
     * 获得指定菜单ID所有子菜单
     * @param menuId 菜单ID
     * @return
     */
    public static List getChildrenMenu(String menuId) {
        Menu menuNode = getMenuNode(menuId);
        if (menuNode != null) {
            return menuNode.getChildren();
        } else {
            logger.error(" 指定菜单ID的节点对象为NULL！");
            return null;
        }
    }

    /**
     * 根据菜单代码获取其子菜单列表。
     * @param menuCode String 菜单代码。
     * @return List 指定代码的菜单的子菜单列表。对于出现错误时，返回为NULL.
     */
    public static List getChildrenMenuByCode(String menuCode) {
        // Returns null for a blank code, for no menu with that code, or for a menu absent from the
        // memory tree.
        if(StringUtil.hasValue(menuCode) == false) {
            return null;
        }
        MenuAccess ma = new MenuAccess();
        Menu menu = ma.getMenuByCode(menuCode);
        if(menu != null) {
            String id = menu.getId();
            return MenuUtil.getChildrenMenu(id);
        }

        return null;
    }

    /**
     * 获得菜单的克隆树对象.
     * @return Tree
     */
    public static Tree getCloneMenuTree() {
        // A clone, so changes to it do not reach the shared memory tree.
        return ClonedMemoryTreeGetter.getClonedMenuMemoryTree();
    }

/**
 * 获得从当前内存中获得菜单树.
 * protected：不提供给外部对象调用.
 * @return Tree
 */
    protected static Tree getMemoryMenuTree() {
        // The shared live tree; changes made through it are seen by every caller.
        return MemoryTree.getInstance().getMenuTree();
    }

    /**
     * 获得系统中所有的菜单对象.
     * @return Tree
     */
    protected static Tree getMenuTreeOfAllMenu() {
        MenuAccess menuAccess = new MenuAccess();
        List lstMenuNodes = menuAccess.getAllMenuList();
        // Builds a fresh tree from the database on each call, independent of the memory tree.
        return TreeFactory.buildTree(lstMenuNodes);
    }

    /**
     * 获得系统中某一类的所有菜单对象.
     * @return Tree
     */
    protected static Tree getMenuTreeOfAllMenuByCategory(String menuCategory) {
        MenuAccess menuAccess = new MenuAccess();
        List lstMenuNodes = menuAccess.getAllMenuListByCategory(menuCategory);
        return TreeFactory.buildTree(lstMenuNodes);
    }

    /**
     * 获得菜单树中菜单节点对应的对象。
     * @param menuId
     * @return
     */
    private static Menu getMenuNode(String menuId) {
        // A blank id is logged and yields null instead of a tree lookup.
        if(StringUtil.hasValue(menuId) == false) {
            logger.error("menuId 为空或者为NULL ！");
            return null;
        }
        Tree menuTree = getMemoryMenuTree();
        return (Menu) menuTree.getNode(menuId);
    }
}
