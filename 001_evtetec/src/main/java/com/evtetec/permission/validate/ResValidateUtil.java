package com.evtetec.permission.validate;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.authority.grant.AuthResource;
import com.evtetec.db.Access;
import com.evtetec.module.Menu;
import com.evtetec.resource.BaseResource;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.tree.Tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The ids of what the request's logged-in user may use, by kind (see Authentication for the grants).
 */
public class ResValidateUtil {

    /** The user menus (category 1) of the user's visible menu tree (MenuAccess.getMenuTreeAuthView). */
    public static List getAuthUserMenuList(HttpServletRequest request) {
        return visibleMenus(request, "1");
    }

    /** The admin menus (category 2) of the user's visible menu tree. */
    public static List getAuthAdminMenuList(HttpServletRequest request) {
        return visibleMenus(request, "2");
    }

    /** The user menus the user may manage: those of a USERMENUOPER MANAGE grant; all, active or not, for a system administrator. */
    public static List getAuthUserMenuManageList(HttpServletRequest request) {
        return managedMenus(request, "1", "USERMENUOPER");
    }

    /** The admin menus the user may manage: those of an ADMINMENUOPER MANAGE grant; all for a system administrator. */
    public static List getAuthAdminMenuManageList(HttpServletRequest request) {
        return managedMenus(request, "2", "ADMINMENUOPER");
    }

    private static List visibleMenus(HttpServletRequest request, String category) {
        MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class);
        return menusOf(menuAccess.getMenuTreeAuthView(), category);
    }

    private static List managedMenus(HttpServletRequest request, String category, String bizType) {
        List ids = new ArrayList();
        if (AuthenticationUtil.validateUserRole(SessionUtil.getUserId(request.getSession(false)), BaseResource.SYSTEM_ADMINISTRATOR)) {
            for (Iterator it = Access.getMultiList("SELECT ID FROM TS_HORIZON_MENU WHERE MENU_CATEGORY=?", Arrays.asList(category)).iterator(); it.hasNext();) {
                ids.add(((List) it.next()).get(0));
            }
            return ids;
        }
        for (Iterator it = AuthenticationUtil.getAuthentication(request, true).getResList(bizType, "MANAGE").iterator(); it.hasNext();) {
            ids.add(((AuthResource) it.next()).getBizId());
        }
        return ids;
    }

    /** The ids of the tree's menus of the category. */
    private static List menusOf(Tree tree, String category) {
        List ids = new ArrayList();
        for (Iterator it = tree.getAllNodes().iterator(); it.hasNext();) {
            Menu menu = (Menu) it.next();
            if (category.equals(menu.getMenuCategory())) {
                ids.add(menu.getId());
            }
        }
        return ids;
    }
}
