/*
 * Produces the markup that client pages use to draw navigation menus: JavaScript statements that
 * set an element's innerHTML, XML menu documents, and HTML fragments for view categories. Most
 * entry points get a permission-filtered Tree from a MenuAccess created through ResourceFactory.
 * They walk the Menu children of one node, rewrite each item's link by its urltype, and append
 * markup to a StringBuffer that is passed through private helpers. The navigator XML and category
 * paths instead query the menu and view-group tables through Access, and they filter rows by a
 * permission list or an administrator flag. Category fragments carry a running div counter that
 * the page sends in and gets back as divID, so nested containers get distinct ids.
 */
package com.evtetec.resource.menu;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.authority.authentication.Authentication;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.Menu;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.custom.CustomMenuUtil;
import com.evtetec.taglib.AfterLoginGotoDefaultPath;
import com.evtetec.util.LanguageUtil;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.view.View;
import com.evtetec.workflow.view.ViewStaticFun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Only static builders hold logic; an instance keeps no state, so callers use the class methods
 * directly.
 */
public class AjaxTree {

	public AjaxTree() {
	}

	/**
	 * Returns one menu level as a script: the root level fills element "nav", any other level
	 * fills element "id"+menuid. Items that have children get a "loading..." placeholder list with
	 * that same id, so the page can request the child level later and overwrite the placeholder.
	 * The "menuid" parameter is needed for every call, and "sub" is needed when a non-root level
	 * has items.
	 */
	public static String getHomeMenu(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		String menuGroupID = request.getParameter("menuid");
		String sub = request.getParameter("sub");
		StringBuffer sb = new StringBuffer();
		boolean noSubMenu = true;
		// The literal "root_node_id" marks the top of the tree and switches both the target
		// element and the item styling.
		boolean rootMenu = menuGroupID.equals("root_node_id");
		if (rootMenu) {
			sb.append("document.all(\"nav\").innerHTML='");
		} else {
			sb.append("document.all(\"id").append(menuGroupID).append(
					"\").innerHTML='");
		}
		Node tmpNode = tree.getNode(menuGroupID);
		List lstMenu = tmpNode.getChildren();
		// A null child list and an empty child list each return early with a different localized
		// message followed by the requested id.
		if (lstMenu == null) {
			sb.append("<li>").append(
					LanguageUtil.getInfo(
							"com.evtetec.workflow.navtree.AjaxTree.getFailed",
							request)).append(menuGroupID).append("</li>'");
			return sb.toString();
		}
		if (lstMenu.size() == 0) {
			sb.append("<li>").append(
					LanguageUtil.getInfo(
							"com.evtetec.workflow.navtree.AjaxTree.undefined",
							request)).append(menuGroupID).append("</li>'");
			return sb.toString();
		}
		for (int i = 0, n = lstMenu.size(); i < n; i++) {
			Menu menu = (Menu) lstMenu.get(i);
			// The link is rewritten only when the menu has a urltype and a non-blank link. The
			// separator is "?" or "&" depending on whether a query already exists. Example: link
			// "a.jsp", type "URL", id "m1" gives "a.jsp?menuId=m1", and "a.jsp?x=1" gives
			// "a.jsp?x=1&menuId=m1". A "view" link "v1" becomes the form-view view path plus
			// "v1?parentId=m1". Any other type gets only the separator and the id, as in
			// "a.jsp?m1".
			if (menu.getUrltype() != null && menu.getLink().trim().length() > 0) {
				String tmpLink = menu.getLink();
				tmpLink += tmpLink.indexOf("?") == -1 ? "?" : "&";
				if (menu.getUrltype().equals("URL")) { // 该链接类型为URL地址
					tmpLink += "menuId=";
				} else if (menu.getUrltype().equalsIgnoreCase("view")) { // 该链接类型为默认显示某View菜单
					tmpLink = "/horizon/formview/view/" + tmpLink + "parentId=";
				} else if (menu.getUrltype().equalsIgnoreCase("form")) { // 该链接类型为默认显示某Form菜单
					tmpLink = "/horizon/formview/form/" + tmpLink + "parentId=";
				}
				tmpLink += menu.getId();
				// The full URL is written back onto the Menu, so the aURL attributes built below
				// read the rewritten value through getLink.
				menu.setLink(tmpLink);
			}
			List tmpMenu = menu.getChildren();
			// Top-level items use class "top" and displaySubMenu. A parent item shows a "down"
			// span and an empty sub list; a leaf keeps its URL in aURL and opens it through ckMenu
			// with the menu's target.
			if (rootMenu) {
				if (tmpMenu != null && !tmpMenu.isEmpty()) {
					sb
							.append(
									"<li class=\"top\" onmouseover=displaySubMenu(this,\"")
							.append(menu.getId()).append(
									"\") onmouseout=hideSubMenu(this)>").append(
									"<a href=\"#\" title=\"").append(
									menu.getMenuName()).append(
									"\"  class=\"top_link\" >").append(
									"<span class=\"down\">").append(
									menu.getNodeName()).append("</span></a>")
							.append("<ul class =\"sub\" id=\"id").append(
									menu.getId()).append("\">").append(
									"<li>loading...</li></ul>");
				} else {
					sb
							.append(
									"<li class=\"top\" onmouseover=displaySubMenu(this) onmouseout=hideSubMenu(this)>")
							.append("<a href=\"#\"  aURL=\"").append(
									menu.getLink()).append("\" ").append(
									" onclick=ckMenu(\"").append(
									menu.getTarget()).append("\",this)").append(
									" title=\"").append(menu.getMenuName())
							.append("\"  class=\"top_link\" >").append(
									"<span>").append(menu.getNodeName()).append(
									"</span></a>");
				}
				sb.append("</li>");
			} else {
				// A "sub" value of "1" selects the second-level mouse handlers; any other value
				// selects the hideSencondSubMenu handler, or no mouseover handler on leaves.
				if (tmpMenu != null && !tmpMenu.isEmpty()) {

					sb
							.append(
									"<li  onmouseover=displaySencondSubMenu(this,\"")
							.append(menu.getId()).append("\") ").append(
									sub.equals("1") ? " onmouseout=SencondHaveSubMenuOut(this)>"
											: " onmouseout=hideSencondSubMenu(this)>").append(
									"<a href=\"#\"  title=\"").append(
									menu.getMenuName()).append(
									"\" class=\"fly\" >").append(
									menu.getNodeName()).append("</a>").append(
									"<ul id=\"id").append(menu.getId()).append(
									"\">").append("<li>loading...</li></ul>");
				} else {
					sb
							.append("<li ")
							.append(
									sub.equals("1") ? " onmouseover=SencondNoSubMenuOver()>"
											: ">").append(
									"<a href=\"#\"  aURL=\"").append(
									menu.getLink()).append("\" ").append(
									" onclick=ckMenu(\"").append(
									menu.getTarget()).append("\",this)").append(
									" title=\"").append(menu.getMenuName())
							.append("\">").append(menu.getNodeName()).append(
									"</a>");
				}
				sb.append("</li>");
			}
			noSubMenu = false;
		}

		if (noSubMenu) {
			sb.append("<li>").append(
					LanguageUtil.getInfo(
							"com.evtetec.workflow.navtree.AjaxTree.noAccessAuthority",
							request)).append("</li>");
		}
		// Closes the single-quoted string opened at the start, so the whole result is one
		// assignment statement.
		sb.append("';");
		return sb.toString();
	}

	/**
	 * Renders the whole permitted tree in one response instead of level by level. The "width" and
	 * "per" parameters estimate how many top items fit on one row.
	 */
	public static String getHomeMenuAll(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();

		String width = request.getParameter("width"); // 最小宽度，（菜单在此宽度下占用的宽度之和）
		String per = request.getParameter("per"); // 单个汉字所占宽度（包括边框）
		// Missing parameters default to 800 and 20. Non-numeric values make parseInt throw
		// NumberFormatException.
		if (width == null) {
			width = "800";
		}
		if (per == null) {
			per = "20";
		}
		int w = Integer.parseInt(width);
		int p = Integer.parseInt(per);
		// 宽度不小于800
		if (w < 800) {
			w = 800;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("document.all(\"nav\").innerHTML='");
		// Starts at the root with sub "-1". The root branch ignores sub, and getRootMenu passes
		// "1" to its own children.
		recursionHomeMenu(sb, tree, "root_node_id", "-1", w, p);
		sb.append("';");
		return sb.toString();
	}

	/**
	 * Writes the children of menuGroupID into sb and descends depth-first through getRootMenu and
	 * getSubMenu. At the root, items that no longer fit are collected in a separate buffer,
	 * mainsb, and placed under a ">>" overflow entry after the loop. Below the root, w and p are
	 * not used.
	 */
	private static void recursionHomeMenu(StringBuffer sb, Tree tree,
			String menuGroupID, String sub, int w, int p) {
		boolean noSubMenu = true;
		boolean rootMenu = menuGroupID.equals("root_node_id"); // 是否处理一级菜单
		StringBuffer mainsb = new StringBuffer();
		int menuNameNum = 0; // 菜单名称宽度
		// 首先获得当期节点下的所有子节点(按照顺序)
		Node tmpNode = tree.getNode(menuGroupID);
		List lstMenu = tmpNode.getChildren();
		// This path has no request, so localized messages are resolved against
		// ContextFactory.getContext().
		if (lstMenu == null) {
			sb.append("<li>").append(
					LanguageUtil.getInfo(
							"com.evtetec.workflow.navtree.AjaxTree.getFailed",
							ContextFactory.getContext())).append(menuGroupID)
					.append("</li>'");
			return;
		}
		if (lstMenu.size() == 0) {
			sb.append("<li>").append(
					LanguageUtil.getInfo(
							"com.evtetec.workflow.navtree.AjaxTree.undefined",
							ContextFactory.getContext())).append(menuGroupID)
					.append("</li>'");
			return;
		}
		for (int i = 0, n = lstMenu.size(); i < n; i++) {
			Menu menu = (Menu) lstMenu.get(i);
			// Same link rewrite as in getHomeMenu. The result is stored back on the Menu so the
			// helpers read it through getLink.
			if (menu.getUrltype() != null && menu.getLink().trim().length() > 0) {
				String tmpLink = menu.getLink();
				tmpLink += tmpLink.indexOf("?") == -1 ? "?" : "&";
				if (menu.getUrltype().equals("URL")) { // 该链接类型为URL地址
					tmpLink += "menuId=";
				} else if (menu.getUrltype().equalsIgnoreCase("view")) { // 该链接类型为默认显示某View菜单
					tmpLink = "/horizon/formview/view/" + tmpLink + "parentId=";
				} else if (menu.getUrltype().equalsIgnoreCase("form")) { // 该链接类型为默认显示某Form菜单
					tmpLink = "/horizon/formview/form/" + tmpLink + "parentId=";
				}
				tmpLink += menu.getId();
				menu.setLink(tmpLink);
			}
			List tmpMenu = menu.getChildren();
			if (rootMenu) {

				// Each top item costs (characters in its node name + 2) * p. Example: with p=20
				// and w=800, a 4-character name costs 120. Six such items total 720 and fit; the
				// seventh reaches 840, which is more than 800. Because the total only grows, that
				// item and every later one go to the overflow buffer.
				menuNameNum += (menu.getNodeName().length() + 2) * p;
				if (menuNameNum > w) { // 超过以后的菜单项部分
					getSubMenu(mainsb, tree, tmpMenu, menu, sub);
				} else { // 没超过以前的菜单
					getRootMenu(sb, tree, tmpMenu, menu, sub);
				}
			} else {
				// Below the root, every item uses the second-level markup from getSubMenu.
				getSubMenu(sb, tree, tmpMenu, menu, sub);
			}
			noSubMenu = false;
		}
		// The overflow entry is written only at the root and only when something overflowed. It
		// wraps mainsb in a list with id "idOtherMain".
		if (rootMenu && menuNameNum > w) {
			sb
					.append(
							"<li class=\"top\" onmouseover=displaySubMenu(this,\"OtherMain\") onmouseout=hideSubMenu(this)>")
					.append(
							"<a href=\"#\" onclick=body.click() title=\"\"  class=\"top_link\" >")
					.append("<span class=\"down\">").append(">>").append(
							"</span></a>").append(
							"<ul class =\"sub\" id=\"idOtherMain\">");

			sb.append(mainsb);
			sb.append("</ul>");
			sb.append("</li>");
		}
		if (noSubMenu) {
			// No localized lookup is made here; the literal message text is appended.
			sb.append("<li>无访问权限</li>");
		}
	}

	/**
	 * Writes one top-level item and closes its li. A parent recurses into its children inside a
	 * "sub" list. A leaf gets the aURL/ckMenu link.
	 */
	private static void getRootMenu(StringBuffer sb, Tree tree, List tmpMenu,
			Menu menu, String sub) {
		if (tmpMenu != null && !tmpMenu.isEmpty()) {
			sb.append("<li class=\"top\" onmouseover=displaySubMenu(this,\"")
					.append(menu.getId()).append(
							"\") onmouseout=hideSubMenu(this)>").append(
							"<a href=\"#\" onclick=body.click() title=\"")
					.append(menu.getMenuName()).append(
							"\"  class=\"top_link\" >").append(
							"<span class=\"down\">").append(
							menu.getNodeName()).append("</span></a>").append(
							"<ul class =\"sub\" id=\"id").append(menu.getId())
					.append("\">");
			// Passes sub "1" so the direct children use the SencondHaveSubMenuOut and
			// SencondNoSubMenuOver handlers. Zero width and per are harmless because they are read
			// only at the root.
			recursionHomeMenu(sb, tree, menu.getId(), "1", 0, 0);
			sb.append("</ul>");
		} else {
			sb.append(
					"<li class=\"top\" onmouseover=displaySubMenu(this) onmouseout=hideSubMenu(this)>")
					.append("<a href=\"#\"  aURL=\"").append(menu.getLink())
					.append("\" ").append(" onclick=ckMenu(\"").append(
							menu.getTarget()).append("\",this)").append(
							" title=\"").append(menu.getMenuName()).append(
							"\"  class=\"top_link\" >").append("<span>")
					.append(menu.getNodeName()).append("</span></a>");
		}
		sb.append("</li>");
	}

	/**
	 * Writes one item below the top level, or one item moved into the overflow list, and closes
	 * its li. A parent nests its children in a ul with id "id"+menu id.
	 */
	private static void getSubMenu(StringBuffer sb, Tree tree, List tmpMenu,
			Menu menu, String sub) {
		if (tmpMenu != null && !tmpMenu.isEmpty()) {

			sb.append("<li  onmouseover=displaySencondSubMenu(this,\"").append(
					menu.getId()).append("\") ").append(
					sub.equals("1") ? " onmouseout=SencondHaveSubMenuOut(this)>"
							: " onmouseout=hideSencondSubMenu(this)>").append(
					"<a href=\"#\"  title=\"").append(menu.getMenuName())
					.append("\" class=\"fly\" >").append(menu.getNodeName())
					.append("</a>").append("<ul id=\"id").append(menu.getId())
					.append("\">");
			// Passes "-1", so items two or more levels below the root use hideSencondSubMenu and
			// have no mouseover handler on leaves.
			recursionHomeMenu(sb, tree, menu.getId(), "-1", 0, 0);
			sb.append("</ul>");
		} else {
			sb.append("<li ").append(
					sub.equals("1") ? " onmouseover=SencondNoSubMenuOver()>"
							: ">").append("<a href=\"#\"  aURL=\"").append(
					menu.getLink()).append("\" ").append(
					" onclick=ckMenu(\"").append(menu.getTarget())
					.append("\",this)").append(" title=\"").append(
							menu.getMenuName()).append("\">").append(
							menu.getNodeName()).append("</a>");
		}
		sb.append("</li>");
	}

	/**
	 * Returns the top navigation bar for element "navnew": a fixed home entry that calls toHome(),
	 * then one entry for each root child shown to ordinary users. Each entry keeps its target URL
	 * from getMenuLink in defaultUrl and loads its sub-menu through getSubMenu(this).
	 */
	public static String getHomeMenuNew(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		Node tmpNode = tree.getRootNode();
		List lstMenu = tmpNode.getChildren();
		StringBuffer sb = new StringBuffer();
		sb.append("document.all(\"navnew\").innerHTML='").append(
				"<li class=\"top\"><a href=\"#\" onclick=\"toHome()\" class=\"navh\">首&nbsp;页</a></li>\n");
		for (int i = 0, n = lstMenu.size(); i < n; i++) {
			Menu menu = (Menu) lstMenu.get(i);
			// 页面显示的菜单会在页面显示顶级项，二级管理菜单、三级目录菜单也在此flow，但不显示
			String menuCategory = menu.getMenuCategory();
			// Only menus whose category is empty or "1" are shown here; other category values are
			// left to the management variants.
			if (!StringUtil.hasValue(menuCategory) || menuCategory.equals("1")) {
				sb.append("<li>").append("<a href=\"#\"").append(" id=\"")
						.append(menu.getId()).append("\"").append(
								" defaultUrl=\"").append(getMenuLink(menu))
						.append("\"").append(" onclick=\"getSubMenu(this)\"")
						.append("  title=\"").append(menu.getMenuName())
						.append("\"  class=\"nav\" >").append("<span>").append(
								menu.getNodeName()).append("</span></a>");
				sb.append("</li>\n");
			}
		}
		sb.append("';");
		return sb.toString();
	}

	/**
	 * Fills element "submenu" with icon tiles for the children of the "menuid" node, keeping the
	 * same category filter as getHomeMenuNew.
	 */
	public static String getSubMenuNew(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		String menuid = request.getParameter("menuid");
		StringBuffer sb = new StringBuffer();
		sb.append("document.all(\"submenu\").innerHTML='");
		Node menuNode = tree.getNode(menuid);
		List lstMenu = menuNode.getChildren();
		for (int i = 0, n = lstMenu.size(); i < n; i++) {
			Menu menu = (Menu) lstMenu.get(i);
			// MenuCategory非二级管理、三级目录菜单的flow，显示
			String menuCategory = menu.getMenuCategory();
			if (!StringUtil.hasValue(menuCategory) || menuCategory.equals("1")) {
				getMenuDivHTML(sb, menu, i);
			}
		}
		sb.append("';");
		return sb.toString();
	}

	/**
	 * Builds one clickable tile: an outer div carrying id, target, status and aUrl, an icon div
	 * positioned on a sprite, and a caption.
	 */
	private static void getMenuDivHTML(StringBuffer sb, Menu menu, int i) {
		String img = menu.getMenuImg();
		int x = 0;
		int y = 0;
		String aUrl = getMenuLink(menu);
		// 图标坐标格式为 "x,y"
		if(StringUtil.hasValue(img)) {
			String str[] = img.split(",");
			// The icon offset must be exactly two comma-separated integers. Example: "-32,0" gives
			// background-position -32px 0px. Any other shape or a non-numeric part leaves both at
			// 0.
			if(str.length==2){
				try {
					x = Integer.parseInt(str[0]);
					y = Integer.parseInt(str[1]);
				}catch(Exception e) {
				}
			}
		}		
		String menuname = menu.getMenuName();
		sb.append("<div style=\"width:4px;\"></div>")
				.append("<div ")
				.append("id=\"")
				.append(menu.getId())
				.append("\"")
				.append(" class=\"out\" ")
				.append(" onmouseover=\"menuover(this)\"")
				.append(" onmouseout=\"menuout(this)\"")
				.append(" onclick=\"menuclick(this)\"")
				.append(" target=\"")
				.append(menu.getTarget())
				.append("\"")
				.append(" status=\"0\"")
				.append(" aUrl=\"")
				.append(aUrl)
				.append("\" title=\"")
				.append(menuname)
				.append("\"")
				.append(">")
				.append(
						"<div class=\"icon\" style=\"background-position:")
				.append(x + "px ")
				.append(y + "px; \"></div>")
				.append("<div align=\"center\" class=\"mfont\">");
		// 截断处理
		if(menuname.getBytes().length>9) {
			// Captions longer than 9 bytes in the platform default charset are shortened. j starts
			// at 3 and grows while the first j+1 characters fit in 7 bytes; then j characters are
			// shown followed by "...". Example with one byte per character: "Administration" is 14
			// bytes, prefixes up to 7 characters fit, so the caption is "Adminis...". With
			// two-byte characters, 4 characters take 8 bytes, so 3 characters are kept.
			int j=3;
			// 名称超过9字节时截断显示，并加省略号
			while(menuname.substring(0,j+1).getBytes().length<=7){
				j++;
			}
			sb.append(menuname.substring(0,j)).append("...");
		}else {
			sb.append(menuname);
		}
		sb.append("</div></div>");
	}

	/**
	 * Computes the target URL without changing the Menu. It returns "" when urltype is null or the
	 * link is blank. "XML" links are returned unchanged. Unlike the inline rewrite above, "view"
	 * only appends parentId with no path prefix, while "form" gets the form-view prefix. Example:
	 * form link "f1", id "m1" gives the form-view path plus "f1?parentId=m1".
	 */
	private static String getMenuLink(Menu menu) {
		String aUrl = "";
		if (menu.getUrltype() != null && menu.getLink().trim().length() > 0) {
			aUrl = menu.getLink();
			if (menu.getUrltype().equals("XML")) {
				return aUrl;
			}
			aUrl += aUrl.indexOf("?") == -1 ? "?" : "&";
			if (menu.getUrltype().equals("URL")) { // 该链接类型为URL地址
				aUrl += "menuId=";
			} else if (menu.getUrltype().equalsIgnoreCase("view")) { // 该链接类型为默认显示某View菜单
				aUrl += "parentId=";
			} else if (menu.getUrltype().equalsIgnoreCase("form")) { // 该链接类型为默认显示某Form菜单
				aUrl = "/horizon/formview/form/" + aUrl + "parentId=";
			}
			aUrl += menu.getId();
		}
		return aUrl;
	}

	/**
	 * Builds a breadcrumb for a menu id by walking parent_id upward one query at a time and
	 * prefixing each ancestor name with "-->". Example: C under B under A gives "A-->B-->C". An
	 * unknown id returns "".
	 */
	public static String getNavText(String menuid) {
		StringBuffer sb = new StringBuffer();
		String cSQL = "SELECT * from ts_horizon_menu where id=?";
		List tmplist = new ArrayList();
		tmplist.add(menuid);
		List lst = Access.getMultiMap(cSQL, tmplist);
		if (lst == null || lst.size() == 0) {// 菜单不存在时返回空
			return "";
		}
		HashMap tmpLst = (HashMap) lst.get(0);
		// Only the starting menu's name goes through getMenuNameByLang; the ancestor names below
		// are taken directly from menu_name.
		sb.append(getMenuNameByLang(menuid,(String) tmpLst.get("menu_name")));
		String parentid = (String) tmpLst.get("parent_id");
		// The walk continues only while the parent id is exactly 32 characters long, and it stops
		// early when a parent row is missing.
		while (parentid.length() == 32) {
			tmplist.clear();
			tmplist.add(parentid);
			lst = Access.getMultiMap(cSQL, tmplist);
			if (lst == null || lst.size() == 0) {
				break;
			}
			tmpLst = (HashMap) lst.get(0);
			StringBuffer sb1 = new StringBuffer();
			sb1.append(tmpLst.get("menu_name")).append("-->");
			sb.insert(0, sb1.toString());
			parentid = (String) tmpLst.get("parent_id");
		}
		return sb.toString();
	}

	/**
	 * Returns a MenuNav XML document. It holds a localized navigator node, the permitted child
	 * menus, a Script element with the generated JavaScript functions inside CDATA, and the skin
	 * path that was used for image URLs.
	 */
	public static String getViewTreeXML(HttpServletRequest request) {
		LinkedHashMap replaceMap = FormStaticFun.getDefaultReplaceMap(request);
		AfterLoginGotoDefaultPath afterLoginPath = new AfterLoginGotoDefaultPath();
		String stylePath = afterLoginPath.getDefaultPath(request);
		String imgPath = request.getContextPath() + "/resource/skins"
				+ stylePath + "/images/view";
		StringBuffer sb = new StringBuffer();
		StringBuffer script = new StringBuffer();
		sb.append("<MenuNav>");
		sb.append(" <Menu>");
		sb
				.append(
						"     <Menu name=\"")
				.append(
						LanguageUtil
								.getInfo(
										"com.evtetec.workflow.navtree.AjaxTree.navigator",
										request)).append("\">");
		String menuid = request.getParameter("menuid");
		// The case-insensitive "isEasyDesigner" id creates one group per business category name.
		// It passes adminAuth true with a null permission list, so checkAuth admits every row in
		// those groups.
		if (menuid != null && menuid.equalsIgnoreCase("isEasyDesigner")) { // 如果请求的是简易版定制菜单
			List res = getBusiCatagory();
			for (int i = 0, n = res.size(); i < n; i++) {
				Map tmpMap = (Map) res.get(i);
				sb.append("<Menu name=\"").append(tmpMap.get("name"))
						.append("\">");
				recursionMenu(sb, script, getMenuByBC(tmpMap.get("name")
						.toString()), true, null, replaceMap, imgPath);
				sb.append("</Menu>");
			}
		} else { // 请求的是正常菜单
			// An empty or missing "menuid" parameter falls back to a request attribute of the same
			// name.
			if (menuid == null || menuid.length() == 0)
				menuid = (String) request.getAttribute("menuid");// attribute请求参数,第一个菜单
			HttpSession session = request.getSession();
			boolean adminAuth = AuthenticationUtil.validateUserRole(SessionUtil
					.getUserId(session), "SYSTEM_ADMINISTRATOR");// 管理员角色？
			Authentication auth = AuthenticationUtil.getAuthentication(request);
			// The module view list returned by Authentication is the permission list that
			// checkAuth tests each menu id against.
			List list = auth.getModuleViewList(menuid);// 返回权限里面用户可以操作的菜单
			List lst = getXMLChild(menuid);
			recursionMenu(sb, script, lst, adminAuth, list,
					replaceMap, imgPath);// 所有的下级菜单
		}
		sb.append("     </Menu>");
		sb.append(" </Menu>");
		// The script buffer is filled during recursionMenu, so it can only be appended after the
		// whole menu tree has been written.
		sb.append("<Script><![CDATA[<script>");
		sb.append(script);
		sb.append("</script>]]></Script>");
		sb.append("<StylePath>");
		sb.append(stylePath);
		sb.append("</StylePath>");
		sb.append("</MenuNav>");
		return sb.toString();
	}

	/**
	 * Writes one Menu element for each permitted row and descends into active child rows from
	 * getXMLChild. A row that fails checkAuth is skipped together with its whole subtree. Rows
	 * with func text get a fun<id>() attribute, and the matching function body is appended to
	 * script.
	 */
	private static void recursionMenu(StringBuffer sb, StringBuffer script,
			List lst, boolean adminAuth, List authlist,
			LinkedHashMap replaceMap, String imgPath) {
		for (int i = 0, n = lst.size(); i < n; i++) {
			HashMap tmpLst = (HashMap) lst.get(i);
			String id = String.valueOf(tmpLst.get("id"));
			if (!checkAuth(authlist, id, adminAuth)) { // 如果当前节点没有权限
				continue;
			}
			String name = StringUtil.encode(getMenuNameByLang(String.valueOf(tmpLst.get("id")),String.valueOf(tmpLst.get("menu_name"))));
			String type = String.valueOf(tmpLst.get("urltype"));
			String target = String.valueOf(tmpLst.get("target"));
			String link = String.valueOf(tmpLst.get("link"));
			String menuImg = String.valueOf(tmpLst.get("menu_img"));
			String fun = (String) tmpLst.get("func");
			String defflag = String.valueOf(tmpLst.get("flag"));
			if (type.equalsIgnoreCase("url")) {
				// Only "url" links get placeholder replacement from replaceMap.
				link = FormStaticFun.replaceValue(link, replaceMap);
			}
			// The ampersand escape runs after replacement, so ampersands brought in by replaced
			// values are escaped as well and the attribute stays valid XML.
			link = link.replaceAll("&", "&amp;");
			sb.append("<Menu name=\"").append(name).append("\" ").append(
					" target=\"").append(target).append("\"");
			sb.append(" link=\"").append(link).append("\"");
			sb.append(" menuImg=\"").append(menuImg).append("\"");
			sb.append(" def=\"").append(defflag).append("\"");
			if (fun != null && fun.length() > 0) {
				// The function name is built from the menu id, so each menu with func text gets
				// its own uniquely named JavaScript function.
				sb.append(" fun=\"fun").append(id).append("()\"");
				fun = FormStaticFun.replaceValue(fun, replaceMap);
				script.append("function fun").append(id).append("(){").append(
						fun).append("}");
			}

			sb.append(" opt=\"\" ico=\"\" ");
			// Child rows are fetched here, while id still holds the menu id, because the View
			// branch below may overwrite id with a group id.
			List cLst = getXMLChild(id); // 获取该节点的所有子节点
			// 如果为view分类菜单，则从中获取分类的列表。
			if (type.equalsIgnoreCase("View")) {
				// For View menus the link value is used as the view id to find its root
				// categories.
				List gList = getGroupRoot(link);
				// A View menu with child menus, or with a root-group count other than one, stays a
				// container. Each root group becomes a nested Menu of type "Group" with a
				// closed-folder icon, the view link and the group's query_group in cat.
				if (cLst.size() != 0 || gList.size() != 1) {
					sb.append(" id=\"").append(id).append("\" ").append(
							" type=\"").append(type).append("\">");
					// 分类作为该菜单的下级节点输出
					for (int k = 0, m = gList.size(); k < m; k++) {
						HashMap tmpGList = (HashMap) gList.get(k);
						id = String.valueOf(tmpGList.get("id"));
						name = String.valueOf(tmpGList.get("query_name"));
						sb.append("<Menu name=\"").append(name).append("\" ")
								.append(" id=\"").append(id).append("\" ")
								.append(" type=\"Group\"").append(
										" target=\"").append(target).append(
										"\"");
						sb.append(" link=\"").append(link).append("\"");
						sb.append(" cat=\"").append(
								String.valueOf(tmpGList.get("query_group")))
								.append("\"");
						sb.append(" opt=\"\" ico=\"").append(imgPath).append(
								"/fclose.gif\" />");
					}
				} else {
					// Exactly one root group and no child menus turns the menu itself into that
					// group. Its id attribute becomes the group id and its type becomes "Group."
					// followed by the urltype.
					HashMap tmpGList = (HashMap) gList.get(0);
					id = String.valueOf(tmpGList.get("id"));

					sb.append(" cat=\"").append(
							String.valueOf(tmpGList.get("query_group")))
							.append("\"");
					sb.append(" id=\"").append(id).append("\" ").append(
							" type=\"Group.").append(type).append("\">");
				}
			} else {
				sb.append(" id=\"").append(id).append("\" ").append(
						" type=\"").append(type).append("\">");
			}
			// Child menus are nested before the closing tag, so the XML mirrors the menu
			// hierarchy.
			if (cLst.size() > 0) {
				recursionMenu(sb, script, cLst, adminAuth, authlist,
						replaceMap, imgPath);
			}
			sb.append("</Menu>");
		}
	}

	/**
	 * A null permission list defers to the administrator flag. Otherwise the id must be in the
	 * list, so an empty list rejects every menu.
	 */
	private static boolean checkAuth(List authList, String menuid,
			boolean adminAuth) {
		// 没有权限列表时按管理员标记决定
		if (authList == null) {
			return adminAuth;
		}
		for (int j = 0; j < authList.size(); j++) {
			if (authList.contains(menuid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the active rows whose parent_id equals the given id, ordered by order_no. A null
	 * result becomes an empty list so callers can call size() and iterate without checking.
	 */
	private static List getXMLChild(String menuid) {
		String cSQL = "SELECT * from ts_horizon_menu where parent_id=? and active=1 order by order_no asc";
		List tmplist = new ArrayList();
		tmplist.add(menuid);
		List lst = Access
				.getMultiMap(
						"SELECT * from ts_horizon_menu where parent_id=? and active=1 order by order_no asc",
						tmplist);
		if (lst == null)
			lst = new ArrayList(0);
		return lst;
	}

	/**
	 * Returns one row per distinct module app_name that is linked to menu records through the
	 * module-design table and restricted by a fixed f0 value. Each row's "name" key is read by the
	 * callers.
	 */
	private static List getBusiCatagory() {
		String sql = "select c.app_name as name from ts_horizon_menu a,TSR_HORIZON_Module_Design b,TS_HORIZON_Module c where a.id=b.typeid and b.app_type='TS_HORIZON_MENU'and b.appid=c.id and c.f0='\u7b80\u6613\u7248\u5b9a\u5236' group by c.app_name";
		List lst = Access.getMultiMap(sql, null);
		if (lst == null)
			lst = new ArrayList(0);
		return lst;
	}

	/**
	 * Returns the menu rows whose parent is the type id linked to the named module under the same
	 * f0 filter. These rows feed recursionMenu as a category's children.
	 */
	private static List getMenuByBC(String appname) {
		String sql = "select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b,TS_HORIZON_Module c where a.parent_id=b.typeid and b.app_type='TS_HORIZON_MENU'and b.appid=c.id and c.f0='\u7b80\u6613\u7248\u5b9a\u5236' and c.app_name=?";
		List paraList = new ArrayList(0);
		paraList.add(appname);
		List lst = Access.getMultiMap(sql, paraList);
		if (lst == null)
			lst = new ArrayList(0);
		return lst;
	}

	/**
	 * Returns the top-level groups of a view, those with a null or empty parent_groupid. It
	 * returns them only when that view's grouptype is not 1, so the same id is bound to both
	 * placeholders.
	 */
	private static List getGroupRoot(String viewid) {
	
		String vSQL = "SELECT a.* from TF_HORIZON_View_Group a,tf_horizon_view b " + 
				" where a.viewid=? and (a.parent_groupid is null or a.parent_groupid='') " + 
				" and b.grouptype!=1 and b.id=?";
		List paraList = new ArrayList();
		paraList.add(viewid);
		paraList.add(viewid);
		List gList = Access.getMultiMap(vSQL, paraList);
		if (gList == null)
			gList = new ArrayList(0);
		return gList;
	}

	/**
	 * Unlike the other lookups, this passes Access's result through unchanged, so callers check
	 * for null themselves.
	 */
	private static List getGroupSub(String queryid) {
		String mysql = "select * from TF_HORIZON_View_Group t where parent_groupid=?";
		List param = new ArrayList();
		param.add(queryid);
		return Access.getMultiMap(mysql, param);
	}

	/**
	 * Turns one distinct-value row into [display name, column name]. The column name is cut from
	 * the entry text before "=", and the last entry seen wins; rows from getGroupField have a
	 * single column. Example: {dept=Sales} gives ["Sales","dept"]. A null, "null" or empty value
	 * is shown as the localized uncategorized label.
	 */
	private static List getGroupFieldKey(HashMap map) {
		List lst = new ArrayList();
		String name = "";
		String field = "";
		for (Iterator J = map.entrySet().iterator(); J.hasNext();) {
			Object o = J.next();
			field = o.toString();
			field = field.substring(0, field.indexOf("="));
		}
		name = String.valueOf(map.get(field)); // field为o的名字
		name = ((name.equals("null") || name.length() == 0) ? LanguageUtil
				.getInfo(
						"com.evtetec.workflow.navtree.AjaxTree.uncategorized",
						ContextFactory.getContext()) : name);
		lst.add(name);
		lst.add(field);
		return lst;
	}

	/**
	 * Reads groupid, cat, id, max and target from the request and passes an empty userid, along
	 * with the default replacement map and the skin image path.
	 */
	public static String getGroup(HttpServletRequest request) {
		LinkedHashMap map = FormStaticFun.getDefaultReplaceMap(request);
		AfterLoginGotoDefaultPath afterLoginPath = new AfterLoginGotoDefaultPath();
		String stylePath = afterLoginPath.getDefaultPath(request);
		String imgPath = request.getContextPath() + "/resource/skins"
				+ stylePath + "/images/view";
		return getGroup(map, request.getParameter("groupid"), request
				.getParameter("cat"), request.getParameter("id"), request
				.getParameter("max"), request.getParameter("target"), "",imgPath,request);
	}

	/**
	 * Returns a script that fills element "divX"+parentID with one table row for each distinct
	 * value of the category's group column. Rows for categories that have subgroups are expandable
	 * and each uses a numbered hidden div. The final "divID=" statement hands the next free number
	 * back to the page, so the next expansion does not reuse ids.
	 */
	private static String getGroup(LinkedHashMap map, String queryid,
			String cat, String parentID, String divID,String target,String userid,String imgPath, HttpServletRequest request) {

		StringBuffer sb = new StringBuffer();
		int maxDivID = 0;
		try {
			// The starting number comes from the "max" parameter; a missing or non-numeric value
			// prints the stack trace and starts at 0.
			maxDivID = Integer.parseInt(divID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sb.append("$(\"divX").append(StringUtil.encode(parentID)).append("\").innerHTML=\"");
		
		HashMap queryinfo = getQueryInfo(queryid);
		if (queryinfo == null) {
			sb.append(LanguageUtil.getInfo("com.evtetec.workflow.navtree.AjaxTree.groupSearchDataLost",request)).append("\";");
			return sb.toString();
		}
		// The userid is put into the query record because getGroupField reads it from there when
		// it substitutes user placeholders.
		queryinfo.put("userid",userid);
		// The category filter arrives with "~" in place of "=". Example: "dept~'Sales'" becomes
		// "dept='Sales'" before it is parsed into a condition.
		List group = getGroupField(queryinfo, cat.replaceAll("~", "="), map, request);
		if (group == null || group.size() == 0) {
			sb.append(LanguageUtil.getInfo("com.evtetec.workflow.navtree.AjaxTree.noCatagoryData",request)).append("\";");
			return sb.toString();
		}
		boolean haveSubGroup = true;
		// next group if has
		
		List subgroup = getGroupSub(queryid);
		int subgroupsize = 0;
		// The assignment inside the condition records the subgroup count, which decides below
		// between drill-down rows and plain leaves.
		if (subgroup == null || (subgroupsize = subgroup.size()) == 0) {
			haveSubGroup = false;
		}
		
		boolean oneUnCata = false;
		for (int i = 0, n = group.size(); i < n; i++) {
			List tmpGroup = getGroupFieldKey((HashMap)group.get(i)); // 0 名称，1，字段名称
			//未分类只显示一次
			if(tmpGroup.get(0).toString().equals(LanguageUtil.getInfo("com.evtetec.workflow.navtree.AjaxTree.uncategorized", request))) {
				if(oneUnCata == true)
					continue;			
				oneUnCata = true;				
			}
			if (haveSubGroup) {
				// has subgroup ,will add next group and add image
				//如果是展开形式的，该项目则为采用第二分类
				String cat1 = "";
				// With exactly one subgroup, the row points at that subgroup. The id, the link's
				// view and cat1 come from the subgroup's record, and the type becomes
				// "Group.catview". Because queryid and queryinfo are overwritten here, later rows
				// also use the subgroup's record.
				if(subgroupsize == 1){
					HashMap tmpSub = (HashMap)subgroup.get(0);
					queryid = String.valueOf(tmpSub.get("id"));
					queryinfo = getQueryInfo(queryid);
					cat1 = String.valueOf(queryinfo.get("query_group"));
				}						
				sb.append("<table width='100%' cellspacing=0 cellpadding=0 border=0><tr><td align=right width=16>");
				// The plus icon toggles the container through _changemn with the current counter
				// value, and the same value names the hidden div "divX"+counter below.
				sb.append("<img id='imgX" + maxDivID + "' height=16  src='")
						.append(imgPath).append("/plus.gif' width=16 align=absMiddle border=0 onclick=_changemn(").append(maxDivID).append(")></img>");

				sb.append("</td><td onclick='_openUrl(this,").append(maxDivID).append(");cgMenuColor(event);'  ");

				sb.append(" id='").append(StringUtil.encode(queryid));
				sb.append("' type='").append((subgroupsize == 1) ? "Group." : "").append(("catview")); // view分类,type='Group'
				sb.append("' target=").append(StringUtil.encode(target));
				sb.append(" link='").append(queryinfo.get("viewid"));
				// The whole fragment sits inside a double-quoted JavaScript string, so quotes
				// around attribute values that may hold category text are written as escaped
				// quotes.
				sb.append("' cat=\\\"").append(String.valueOf(tmpGroup.get(0))).append("\\\"");// 分类名称
				sb.append(" cat1=\\\"").append(cat1).append("\\\"");				
				sb.append("  style='cursor:pointer' >");
				sb.append("<img height=16 id='imgY" + maxDivID + "' src='").append(imgPath).append("/fclose.gif' width=16 align=absMiddle border=0>&nbsp;");
				sb.append(String.valueOf(tmpGroup.get(0)));
				sb.append("</td></tr><tr>");
				if (i < n - 1) {
					sb.append("<td width=16 align='right'></td>");
				} else {
					sb.append("<td width=16></td>");
				}
				sb.append("<td class=b1><div style='display:none' id='divX").append(maxDivID).append("'>");
				// The counter advances after its value is used for the img and div ids, so every
				// expandable row owns one number.
				maxDivID++;
				// 展开该分类
				if(subgroupsize != 1) { //递归分类
					for (int j = 0,m=subgroup.size(); j < m; j++) {
						HashMap tmpSub = (HashMap)subgroup.get(j);
						queryinfo = getQueryInfo(String.valueOf(tmpSub.get("id")));
						maxDivID = recursionGroup(sb, queryinfo, String.valueOf(tmpSub.get("id")), String.valueOf(tmpSub.get("query_name")), (j!=(m-1)),  maxDivID,target,imgPath);						
					}
				}				
				sb.append("</div></td></tr></table>");				
			} else {
				//没有子分类。即为最后一层
				sb.append("<table width='100%' cellspacing=0 cellpadding=0 border=0><tr><td align=right width=16>");				 
				// A row without subgroups is a leaf: it opens the category through _openUrl
				// without a counter, shows a document icon and uses no div number.
				sb.append("<td onclick='_openUrl(this);cgMenuColor(event);' ");
				sb.append(" id=").append(StringUtil.encode(queryid));
				sb.append(" type=catview");
				sb.append(" target=").append(StringUtil.encode(target));
				sb.append(" link=").append(queryinfo.get("viewid"));
				sb.append(" cat=\\\"").append(String.valueOf(tmpGroup.get(0)))	.append("\\\"");
				sb.append("  style='cursor:pointer'  ");				
				sb.append("><img src='").append(imgPath).append("/doclink.gif'></img>&nbsp;");
				sb.append(String.valueOf(tmpGroup.get(0)));				
				sb.append("</td></tr></table>");
			}
		}
		sb.append("\";");
		// The counter returned here is one more than the highest div number written, or unchanged
		// if only leaves were written.
		sb.append("divID=").append(maxDivID).append(";");
		return sb.toString();
	}
	
	/**
	 * Writes one collapsed subgroup row with an empty hidden div; it does not call itself.
	 * Example: called with 5, it uses imgX5, imgY5 and divX5 and returns 6. havenext changes only
	 * the alignment of the spacer cell.
	 */
	private static int recursionGroup(StringBuffer sb,HashMap queryinfo, String queryid,String name,
			boolean havenext,int maxDivID,String target,String imgPath) {

		sb.append("<table width='100%' cellspacing=0 cellpadding=0 border=0><tr><td align=right width=16>");
		sb.append("<img id='imgX" + maxDivID + "' height=16  src='").append(imgPath).append("/plus.gif' width=16 align=absMiddle border=0 onclick=_changemn(").append(maxDivID).append(")></img>");

		sb.append("</td><td onclick='_openUrl(this,").append(maxDivID).append(");cgMenuColor(event);'  ");

		sb.append(" id='").append(queryid);
		sb.append("' type='group'");// type='Group'
		sb.append(" target='").append(target);
		sb.append("' link='").append(queryinfo.get("viewid"));
		sb.append("' cat=\\\"").append(String.valueOf(queryinfo.get("query_group"))); // 分类名称
		sb.append("\\\"  style='cursor:pointer' >");
		sb.append("<img height=16 id='imgY" + maxDivID + "' src='").append(imgPath).append("/fclose.gif' width=16 align=absMiddle border=0>&nbsp;");
		sb.append(name).append("</td></tr><tr>");
		if (havenext) {
			sb.append("<td width=16 align='right'></td>");
		} else {
			sb.append("<td width=16></td>");
		}
		sb.append("<td class=b1><div style='display:none' id='divX").append(maxDivID).append("'>");
		maxDivID++;
		sb.append("</div></td></tr></table>");
		return maxDivID;
	}

	/**
	 * 根据分类id获取分类查询信息(viewid,query_group,defaultorder)
	 * @param id
	 * @return 不存在时返回null
	 */
	private static HashMap getQueryInfo(String id) {
		String mysql = "select viewid,query_group,defaultorder from tf_horizon_view_group where id=?";
		List param = new ArrayList();
		param.add(id);
		List result = Access.getMultiMap(mysql, param);
		// Only the first matching row is used; an unknown id gives null, which getGroup reports
		// with the group-search-data-lost message.
		if (result != null && result.size() != 0) {
			return (HashMap)result.get(0);
		}
		return null;
	}

	/**
	 * Builds and runs a query for the distinct values of the category's group column over the
	 * view's FROM and WHERE. The query runs against the database named by the session's "appcode"
	 * attribute. It returns null when that view cannot be loaded.
	 */
	private static List getGroupField(HashMap query, String cat,
			LinkedHashMap map, HttpServletRequest request) {
		
		
		HttpSession session = request.getSession();
		String dbIdentifier=(String)SessionUtil.getAttribute(session, "appcode");
		
		View view=ViewStaticFun.getInstance().getViewObject(String.valueOf(query.get("viewid")),dbIdentifier);
		if(view==null)
			return null;
		
		String sql="select  view_from,view_where from tf_horizon_view t where id='"+String.valueOf(query.get("viewid"))+"'";		
		sql="select distinct "+String.valueOf(query.get("query_group"))+" from "+String.valueOf(view.getViewFrom());
		String where=view.getViewWhere();		
		// The constant true condition lets the view's WHERE text and each category condition be
		// added with a leading " and ".
		sql+=" where 1=1 ";
		if(where!=null&&where.trim().length()>0)
			sql+=" and "+where;			
		List params = new ArrayList();
		if (cat.length() > 0) {	
			// 分类条件：字段='值'，多个以and相连；字段须为列名，值作为参数
			String[] conds = cat.split("(?i)\\s+and\\s+");
			// Each part must look like column=value, where the column is made of word characters
			// and dots and the value may be in single quotes. The value is bound as a parameter.
			// Example: "t.dept='Sales' and level=3" adds " and t.dept=? and level=?" with
			// parameters "Sales" and "3".
			Pattern cond = Pattern.compile("([\\w.]+)\\s*=\\s*'?(.*?)'?");
			for (int i = 0; i < conds.length; i++) {
				Matcher m = cond.matcher(conds[i].trim());
				if (m.matches()) {
					sql+= " and "+m.group(1)+"=?";
					params.add(m.group(2));
				} else {
					// A part that does not match adds a condition that is always false, so the
					// query returns no rows instead of ignoring the filter.
					sql+= " and 1=0";
				}
			}
		}
		sql+=" order by "+String.valueOf(query.get("query_group"));
		// Any defaultorder other than "desc", in any letter case, sorts ascending.
		if(String.valueOf(query.get("defaultorder")).equalsIgnoreCase("desc"))
			sql+=" desc";
		else
			sql+=" asc";
		// Without a replacement map, the |userid| token becomes the raw user id and |alluserid|
		// becomes a quoted list. Example: ids "a,b" become 'a','b'. Nothing is substituted when
		// userid is empty. With a map, replaceValue fills the placeholders instead.
		if(map==null) {
			String userid=String.valueOf(query.get("userid"));
			if(userid.length() > 0) {
				sql = sql.replaceAll("\\|userid\\|", userid);
				//包含组织机构权限中的可以操作的
				userid = AuthenticationUtil.getUserAllIds(userid);
				userid="'"+userid.replaceAll(",", "','")+"'";
				sql = sql.replaceAll("\\|alluserid\\|", userid);
			}
		}else
			sql=FormStaticFun.replaceValue(sql, map);		
		
		// The localized label and the final SQL are sent to the FormStaticFun log before
		// execution.
		Print(LanguageUtil.getInfo("com.evtetec.workflow.navtree.AjaxTree.getViewCatagory",request));
		Print(sql);
		
		return Access.getMultiMap(sql, params,dbIdentifier);
	}
		
	/**
	 * Returns one <flow> element with id and name for each flow definition whose type equals the
	 * given form id, each on its own line.
	 */
	public static String getWorkflow(String formid) {
		String sql="select flowid,flowname from TW_HORIZON_Flow_Def where type=?";
		List paraLst = new ArrayList();
		paraLst.add(formid);
		List resMap=Access.getMultiMap(sql,paraLst);
		StringBuffer retSB=new StringBuffer();
		for(int i=0,n=resMap.size();i<n;i++) {
			Map tmp=(Map)resMap.get(i);
			retSB.append("<flow>").append("<id>").append(tmp.get("flowid")).append("</id>")
				.append("<name>").append(	tmp.get("flowname")).append("</name>").append("</flow>\n");
		}
		return retSB.toString();
	}
	
	private static void Print(Object msg) {
		FormStaticFun.println(msg);
	}
	
	/**
	 * 获取可显示的一级管理菜单
	 * @param request
	 * @return
	 */
	public static String getHomeMenuNew4Manage(HttpServletRequest request) {
		// Like getHomeMenuNew without the home entry: only root children whose category is exactly
		// "2" are listed, and each calls getSubMenu4Manager.
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		Node tmpNode = tree.getRootNode();
		List lstMenu = tmpNode.getChildren();
		StringBuffer sb = new StringBuffer();
			sb.append("document.all(\"navnew\").innerHTML='");
		for (int i = 0, n = lstMenu.size(); i < n; i++) {
			Menu menu = (Menu) lstMenu.get(i);
			String menuCategory = menu.getMenuCategory();
			if(StringUtil.hasValue(menuCategory) && menuCategory.equals("2")) {
				// 页面显示的菜单,MenuCategory为二级管理菜单
				sb.append("<li>").append("<a href=\"#\"").append(" id=\"")
						.append(menu.getId()).append("\"").append(
								" defaultUrl=\"").append(getMenuLink(menu))
						.append("\"").append(" onclick=\"getSubMenu4Manager(this)\"")
						.append("  title=\"").append(menu.getMenuName())
						.append("\"  class=\"nav\" >").append("<span>").append(
								menu.getNodeName()).append("</span></a>");
				sb.append("</li>\n");
			}
		}
		sb.append("';");
		return sb.toString();
	}
	
	/**
	 * 获取一级管理菜单XML文件(一次加载)
	 * @param request
	 * @return sb
	 */
	public static StringBuffer getHomeMenu4ManageXML(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		Node tmpNode = tree.getRootNode();
		List lstMenu = tmpNode.getChildren();
		StringBuffer sb = new StringBuffer();
		// isAllSubMenu false with category "2" writes only the category-2 menus directly under the
		// root, each as a closed element.
		getManageMenuInfo(tree,lstMenu,sb,false,"2");
		return sb;
	}
	
	/**
	 * 获取二级管理菜单XML文件（按需加载）
	 * @param request
	 * @return sb
	 */
	public static StringBuffer getSubMenu4ManageXML(HttpServletRequest request,String menuid) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		StringBuffer sb = new StringBuffer();
		Node menuNode = tree.getNode(menuid);
		List lstMenu = menuNode.getChildren();
		// Same as the call above, but for the children of the requested node, so management
		// sub-levels can be loaded when needed.
		getManageMenuInfo(tree,lstMenu,sb,false,"2");
		return sb;
	}

	
	/**
	 * 获取管理所有菜单XML文件
	 * @param request
	 * @return sb
	 */
	public static StringBuffer getAllManageMenuXML(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		Node tmpNode = tree.getRootNode();
		List lstMenu = tmpNode.getChildren();
		StringBuffer sb = new StringBuffer();
		// isAllSubMenu true writes the whole category-2 hierarchy in one document.
		getManageMenuInfo(tree,lstMenu,sb,true,"2");
		return sb;
	}
	/**
	 * 获取用户一级菜单XML文件(一次加载)
	 * @param request
	 * @return sb
	 */
	public static StringBuffer getHomeMenu4UserXML(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		// This variant uses the category-"1" tree from getMenuTree and returns an empty buffer
		// when no tree is available. The null category makes getManageMenuInfo keep menus whose
		// category is empty or "1".
		Tree tree = menuAccess.getMenuTree("1",request); // 获取树形菜单
		if(tree==null)
			return new StringBuffer("");
		Node tmpNode = tree.getRootNode();
		List lstMenu = tmpNode.getChildren();
		StringBuffer sb = new StringBuffer();
		getManageMenuInfo(tree,lstMenu,sb,false,null);
		return sb;
	}
	
	/**
	 * 获取用户二级菜单XML文件（按需加载）
	 * @param request
	 * @return sb
	 */
	public static StringBuffer getSubMenu4UserXML(HttpServletRequest request,String menuid) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		StringBuffer sb = new StringBuffer();
		Node menuNode = tree.getNode(menuid);
		List lstMenu = menuNode.getChildren();
		// A null category keeps the ordinary menus among the requested node's children.
		getManageMenuInfo(tree,lstMenu,sb,false,null);
		return sb;
	}

	/**
	 * 获取用户所有菜单XML文件
	 * @param request
	 * @return sb
	 */
	public static StringBuffer getAllUserMenuXML(HttpServletRequest request) {
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		Node tmpNode = tree.getRootNode();
		List lstMenu = tmpNode.getChildren();
		StringBuffer sb = new StringBuffer();
		// Writes every ordinary menu and all its ordinary descendants in one document.
		getManageMenuInfo(tree,lstMenu,sb,true,null);
		return sb;
	}
	
	/**
	 * 生成菜单信息xml文档:一次加载（按需递归加载时isAllSubMenu为false）
	 * 这里结合lstMenu之前决定了生成哪一级的菜单
	 * @param tree
	 * @param lstMenu  
	 * @param sb
	 * @param isAllSubMenu
	 * @param menuCategory MenuCategory值，为空时显示普通菜单（空或1）
	 * @return
	 */
	private static StringBuffer getManageMenuInfo(Tree tree,List lstMenu,StringBuffer sb,boolean isAllSubMenu,String menuCategory){
		String xmlHeader = "";
		sb.append(xmlHeader);
		sb.append("<MenuNav>");
		//一级节点菜单的处理
		for (int i = 0, n = lstMenu.size(); i < n; i++) {
			Menu menu = (Menu) lstMenu.get(i);
			String dbmenuCategory = menu.getMenuCategory();
			// With no category argument, menus whose category is empty or "1" pass. With a
			// category argument, only an exact match passes. Example: with "2", a category-2 menu
			// passes and category-1 or empty menus do not; with null, it is the other way round.
			if(!StringUtil.hasValue(menuCategory) && (!StringUtil.hasValue(dbmenuCategory) || dbmenuCategory.equals("1")) || 
					(StringUtil.hasValue(menuCategory) && StringUtil.hasValue(dbmenuCategory) && dbmenuCategory.equals(menuCategory))) {
				// Without full recursion each menu is written as a self-closed element, and the
				// client asks for children separately.
				if(!isAllSubMenu){
					//单独处理该一级节点
					getSingleMenuInfo(menu, sb,true);
				}else{
					//获取该一级节点的子节点
					Node menuNode = tree.getNode(menu.getId());
					List lstSubMenu = menuNode.getChildren();
					// A menu without children is written already closed. A parent is opened, its
					// children are nested inside it, and it is closed afterwards.
					if(lstSubMenu == null || lstSubMenu.size()==0){
						//一级节点菜单无子节点
						getSingleMenuInfo(menu, sb,true);
					}else{
						//该primary or second 标签，下有子节点 (生成Primary or Second)
						getSingleMenuInfo(menu, sb, false);
						//递归处理其下子节点
						getSubMenuInfo(tree,lstSubMenu,sb,menuCategory);	
						// The closing tag must come after the recursive call so the children end
						// up inside the parent element.
						sb.append("</Menu>");//关闭该菜单的标签
					}	
				}	
			}			
		}	
		sb.append("</MenuNav>");
		return sb;
	}
	
	/**
	 * 递归生成子菜单Xml信息
	 * @param tree
	 * @param lstMenu
	 * @param sb
	 * @return
	 */
	private static StringBuffer getSubMenuInfo(Tree tree,List lstMenu,StringBuffer sb,String menuCategory){
		//递归一般子节点
		for (int i = 0, n = lstMenu.size(); i < n; i++) {
			Menu menu = (Menu) lstMenu.get(i);
			String dbmenuCategory = menu.getMenuCategory();
			// The same category filter applies at every depth, so a child that fails it is left
			// out together with all its descendants.
			if(!StringUtil.hasValue(menuCategory) && (!StringUtil.hasValue(dbmenuCategory) || dbmenuCategory.equals("1")) || 
					(StringUtil.hasValue(menuCategory) && StringUtil.hasValue(dbmenuCategory) && dbmenuCategory.equals(menuCategory))) {
				//获取该节点的子节点
				Node menuNode = tree.getNode(menu.getId());
				List lstSubMenu = menuNode.getChildren();
				if(lstSubMenu == null || lstSubMenu.size()==0){
					//末端子节点
					getSingleMenuInfo(menu, sb,true);
				}else{
					//该primary or second/子节点 标签，下有子节点 (生成Primary or Second)
					getSingleMenuInfo(menu, sb, false);
					//递归处理其下子节点
					getSubMenuInfo(tree,lstSubMenu,sb,menuCategory);	
					sb.append("</Menu>");//关闭该菜单的标签
				}	
			}	
		}
		return sb;
	}
	
	/**
	 * 生成单个菜单信息(isEnd为true是标记此菜单结束)
	 * @param menu
	 * @param sb
	 * @return
	 */
	private static StringBuffer getSingleMenuInfo(Menu menu,StringBuffer sb,boolean isEnd){
		// Names pass through language lookup and StringUtil.encode, and ampersands in both URLs
		// become &amp;. The other attributes are written as the Menu returns them. With isEnd
		// false the element is left open, and the caller must append the closing tag after the
		// children.
		sb.append("<Menu");
		sb.append("  menuName=\"").append(StringUtil.encode(getMenuNameByLang(menu.getId(),menu.getMenuName()))).append("\"");
		sb.append("  id=\"").append(menu.getId()).append("\"");
		// defaultUrl is the computed target from getMenuLink, while link below is the stored link.
		sb.append("  defaultUrl=\"").append(getMenuLink(menu).replace("&", "&amp;")).append("\"");
		sb.append("  nodeName=\"").append(StringUtil.encode(getMenuNameByLang(menu.getId(),menu.getNodeName()))).append("\"");
		sb.append("  menuImg=\"").append(menu.getMenuImg()).append("\"");
		sb.append("  menuCode=\"").append(menu.getMenuCode()).append("\"");
		sb.append("  isPrivate=\"").append(menu.getIsPrivate()).append("\"");
		sb.append("  menuCategory=\"").append(menu.getMenuCategory()).append("\"");
		sb.append("  menuLevel=\"").append(menu.getMenuLevel()).append("\"");
		sb.append("  link=\"").append(menu.getLink().replace("&", "&amp;")).append("\"");
		sb.append("  orderNo=\"").append(menu.getOrderNo()).append("\"");
		sb.append("  deptId=\"").append(menu.getDeptId()).append("\"");
		sb.append("  deptName=\"").append(menu.getDeptName()).append("\"");
		sb.append("  func=\"").append(menu.getFunc()).append("\"");
		sb.append("  identity=\"").append(menu.getIdentity()).append("\"");
		sb.append("  target=\"").append(menu.getTarget()).append("\"");
		sb.append("  parentId=\"").append(menu.getParentId()).append("\"");
		sb.append("  urlType=\"").append(menu.getUrltype()).append("\"");
		sb.append(">");
		if(isEnd){
			sb.append("</Menu>");
		}
		return sb;
	}
	
	/**
	 * 加载二级管理菜单html
	 * @param request
	 * @return
	 */
	public static String getSubMenuNew4Manage(HttpServletRequest request) {
		// Like getSubMenuNew, but only children whose category is exactly "2" become tiles.
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(
				request, MenuAccess.class);
		Tree tree = menuAccess.getMenuTreeAuthView();
		String menuid = request.getParameter("menuid");
		StringBuffer sb = new StringBuffer();
		sb.append("document.all(\"submenu\").innerHTML='");
		Node menuNode = tree.getNode(menuid);
		List lstMenu = menuNode.getChildren();
		for (int i = 0, n = lstMenu.size(); i < n; i++) {
			Menu menu = (Menu) lstMenu.get(i);
			String menuCategory = menu.getMenuCategory();
			// 页面显示的菜单,MenuCategory为二级管理菜单
			if(StringUtil.hasValue(menuCategory) && menuCategory.equals("2")) {
				getMenuDivHTML(sb, menu, i);
			}
		}
		sb.append("';");
		return sb.toString();
	}
		
	/**
	 * 获取顶层第一层菜单树
	 * @param request
	 * @return
	 */
	public static StringBuffer LoadFirstLevelMenuXml(HttpServletRequest request){
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class);
		// A missing or empty "menuCategory" parameter defaults to "1". The same value selects the
		// tree and filters the written menus.
		String menuCategory = StringUtil.hasValue(request.getParameter("menuCategory")) ? request.getParameter("menuCategory") : "1";
		Tree tree = menuAccess.getMenuTree(menuCategory,request); // 获取树形菜单
		if(tree==null)
			return new StringBuffer("");
		Node tmpNode = tree.getRootNode();
		List lstMenu = tmpNode.getChildren();
		StringBuffer sb = new StringBuffer();
		// Only the first level under the root is written, each menu as a closed element.
		getManageMenuInfo(tree,lstMenu,sb,false,menuCategory);
		return sb;
	}
	
	/**
	 * 获取顶层第二层菜单树
	 * @param request
	 * @return
	 */
	public static StringBuffer LoadSecondLevelMenuXml(HttpServletRequest request){
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class);
		String menuCategory = StringUtil.hasValue(request.getParameter("menuCategory")) ? request.getParameter("menuCategory") : "1";
		Tree tree = menuAccess.getMenuTree(menuCategory,request); // 获取树形菜单
		if(tree==null)
			return new StringBuffer("");
		StringBuffer sb = new StringBuffer();
		// The "menuid" parameter picks the node whose direct children form the second level.
		Node menuNode = tree.getNode(request.getParameter("menuid"));
		List lstMenu = menuNode.getChildren();
		getManageMenuInfo(tree,lstMenu,sb,false,menuCategory);
		return sb;
	}
	
	/**
	 * 获取顶层第三层菜单树
	 * 指定了xmlclass时使用自定义树，其余按照之前的方式进行xml字符串树生成
	 * @param request
	 * @return
	 */
	public static String LoadThirdLevelMenuXml(HttpServletRequest request){
		String menuid = request.getParameter("menuid");
		String xmlclass = request.getParameter("xmlclass");
		//自定义树初始化
		if(xmlclass!=null && !"".equals(xmlclass) && !"null".equals(xmlclass)){
			Map map = CustomMenuUtil.genMenuTreeXmlByClassName(xmlclass,request);
			String errorMsg = (String)map.get("errorMsg");
			// An empty errorMsg means the custom build succeeded and its XML is returned. Any
			// other message falls through to the standard document below.
			if(errorMsg.equals(""))	//异常信息为空，标识加载成功
				return (String)map.get("xml");
		}
		//普通树初始化
		LinkedHashMap replaceMap = FormStaticFun.getDefaultReplaceMap(request);
		AfterLoginGotoDefaultPath afterLoginPath = new AfterLoginGotoDefaultPath();
		String stylePath = afterLoginPath.getDefaultPath(request);
		String imgPath = request.getContextPath() + "/resource/skins"
				+ stylePath + "/images/view";
		StringBuffer sb = new StringBuffer();
		StringBuffer script = new StringBuffer();
		sb.append("<MenuNav>");
		sb.append(" <Menu>");
		sb
				.append(
						"     <Menu name=\"")
				.append(
						LanguageUtil
								.getInfo(
										"com.evtetec.workflow.navtree.AjaxTree.navigator",
										request)).append("\">");
		// From here the output matches getViewTreeXML. The one difference is in the normal branch,
		// where the permission list comes from ResValidateUtil.getAuthModuleMenuList instead of
		// the module view list.
		if (menuid != null && menuid.equalsIgnoreCase("isEasyDesigner")) { // 如果请求的是简易版定制菜单
			List res = getBusiCatagory();
			for (int i = 0, n = res.size(); i < n; i++) {
				Map tmpMap = (Map) res.get(i);
				sb.append("<Menu name=\"").append(tmpMap.get("name"))
						.append("\">");
				recursionMenu(sb, script, getMenuByBC(tmpMap.get("name")
						.toString()), true, null, replaceMap, imgPath);
				sb.append("</Menu>");
			}
		} else { // 请求的是正常菜单
			if (menuid == null || menuid.length() == 0)
				menuid = (String) request.getAttribute("menuid");
			HttpSession session = request.getSession();
			boolean adminAuth = AuthenticationUtil.validateUserRole(SessionUtil
					.getUserId(session), "SYSTEM_ADMINISTRATOR");
			AuthenticationUtil.getAuthentication(request);
			// This list is what checkAuth uses; null makes the administrator flag decide for every
			// row.
			List list = ResValidateUtil.getAuthModuleMenuList(request);
			List lst = getXMLChild(menuid);
			recursionMenu(sb, script, lst, adminAuth, list,
					replaceMap, imgPath);
		}
		sb.append("</Menu>");
		sb.append("</Menu>");
		sb.append("<Script><![CDATA[<script>");
		sb.append(script);
		sb.append("</script>]]></Script>");
		sb.append("<StylePath>");
		sb.append(stylePath);
		sb.append("</StylePath>");
		sb.append("</MenuNav>");
		return sb.toString();
	}
	
	/**
	 * Same parameters as getGroup plus "paddingflag", the indentation level. A missing or
	 * non-numeric paddingflag makes parseInt throw.
	 */
	public static String getGroupMenu(HttpServletRequest request) {
		LinkedHashMap map = FormStaticFun.getDefaultReplaceMap(request);
		AfterLoginGotoDefaultPath afterLoginPath = new AfterLoginGotoDefaultPath();
		String stylePath = afterLoginPath.getDefaultPath(request);
		String imgPath = request.getContextPath() + "/resource/skins"
				+ stylePath + "/images/view";
		return getGroupMenu(map, request.getParameter("groupid"), request
				.getParameter("cat"), request.getParameter("id"), request
				.getParameter("max"), request.getParameter("target"), "",imgPath,Integer.parseInt(request.getParameter("paddingflag")),request);
	}

	/**
	 * A div-based version of getGroup with the same counter, filter and subgroup rules. Depth is
	 * shown as left padding of paddingflag * 15 pixels instead of table cells and icons, with CSS
	 * classes in place of images.
	 */
	private static String getGroupMenu(LinkedHashMap map, String queryid,
			String cat, String parentID, String divID,String target,String userid,String imgPath,int paddingflag, HttpServletRequest request) {

		StringBuffer sb = new StringBuffer();
		int maxDivID = 0;
		try {
			maxDivID = Integer.parseInt(divID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sb.append("$(\"divX").append(StringUtil.encode(parentID)).append("\").innerHTML=\"");
		
		HashMap queryinfo = getQueryInfo(queryid);
		if (queryinfo == null) {
			sb.append(LanguageUtil.getInfo("com.evtetec.workflow.navtree.AjaxTree.groupSearchDataLost",request)).append("\";");
			return sb.toString();
		}
		queryinfo.put("userid",userid);
		List group = getGroupField(queryinfo, cat.replaceAll("~", "="), map, request);
		if (group == null || group.size() == 0) {
			sb.append(LanguageUtil.getInfo("com.evtetec.workflow.navtree.AjaxTree.noCatagoryData",request)).append("\";");
			return sb.toString();
		}
		boolean haveSubGroup = true;
		// next group if has
		
		List subgroup = getGroupSub(queryid);
		int subgroupsize = 0;
		if (subgroup == null || (subgroupsize = subgroup.size()) == 0) {
			haveSubGroup = false;
		}
		
		boolean oneUnCata = false;
		for (int i = 0, n = group.size(); i < n; i++) {
			List tmpGroup = getGroupFieldKey((HashMap)group.get(i)); // 0 名称，1，字段名称
			//未分类只显示一次
			if(tmpGroup.get(0).toString().equals(LanguageUtil.getInfo("com.evtetec.workflow.navtree.AjaxTree.uncategorized", request))) {
				if(oneUnCata == true)
					continue;			
				oneUnCata = true;				
			}
			if (haveSubGroup) {
				// has subgroup ,will add next group and add image
				//如果是展开形式的，该项目则为采用第二分类
				String cat1 = "";
				if(subgroupsize == 1){
					HashMap tmpSub = (HashMap)subgroup.get(0);
					queryid = String.valueOf(tmpSub.get("id"));
					queryinfo = getQueryInfo(queryid);
					cat1 = String.valueOf(queryinfo.get("query_group"));
				}	
				sb.append("<div class='treeA'>");
				// Example: paddingflag 2 gives padding-left 30px; the subgroups nested below use
				// paddingflag+1, which gives 45px.
				sb.append("<div class='treediv' style='cursor:pointer;padding-left:").append(paddingflag*15)
				.append("px' onclick='chClassName(this);_openUrl(this,").append(maxDivID).append(");cgMenuColor(event);' ");
				sb.append(" id='").append(StringUtil.encode(queryid));
				sb.append("' type='").append((subgroupsize == 1) ? "Group." : "").append(("catview")); // view分类,type='Group'
				sb.append("' target='").append(StringUtil.encode(target));
				sb.append("' link='").append(queryinfo.get("viewid"));
				sb.append("' cat=\\\"").append(String.valueOf(tmpGroup.get(0))).append("\\\"");// 分类名称
				sb.append(" cat1=\\\"").append(cat1).append("\\\">");				
				sb.append("<span class='normal'>&nbsp;</span>");
				sb.append(String.valueOf(tmpGroup.get(0))).append("</div>");
				// The hidden treeB container is named by the current counter, and the counter then
				// advances so the next expandable node gets a new number.
				sb.append("<div class='treeB' style='display:none' id='divX").append(maxDivID).append("'>");
				maxDivID++;
				// 展开该分类
				if(subgroupsize != 1) { //递归分类
					for (int j = 0,m=subgroup.size(); j < m; j++) {
						HashMap tmpSub = (HashMap)subgroup.get(j);
						queryinfo = getQueryInfo(String.valueOf(tmpSub.get("id")));
						// Each subgroup becomes a collapsed node one level deeper, and each uses
						// one div number.
						maxDivID = recursionsubGroup(sb, queryinfo, String.valueOf(tmpSub.get("id")), String.valueOf(tmpSub.get("query_name")), (j!=(m-1)),  maxDivID,target,imgPath,paddingflag+1);						
					}
				}				
				sb.append("</div></div>");				
			} else {
				//没有子分类。即为最后一层
				sb.append("<div class='treeA'>");
				// Leaves use the "fin" span class, open without a counter and use no div number.
				sb.append("<div class='treediv' style='cursor:pointer;padding-left:").append(paddingflag*15)
				.append("px' onclick='chClassName(this);_openUrl(this);cgMenuColor(event);' ");
				sb.append(" id='").append(StringUtil.encode(queryid));
				sb.append("' type='catview'");
				sb.append(" target='").append(StringUtil.encode(target));
				sb.append("' link='").append(queryinfo.get("viewid"));
				sb.append("' cat=\\\"").append(String.valueOf(tmpGroup.get(0))).append("\\\">");
				sb.append("<span class='fin'>&nbsp;</span>");			
				sb.append(String.valueOf(tmpGroup.get(0))).append("</div></div>");
			}
		}
		sb.append("\";");
		sb.append("divID=").append(maxDivID).append(";");
		return sb.toString();
	}
	
	/**
	 * Writes one collapsed subgroup node with an empty hidden container and returns the counter
	 * plus one. Example: a counter of 7 writes divX7 and returns 8. The havenext and imgPath
	 * arguments are not read here.
	 */
	private static int recursionsubGroup(StringBuffer sb,HashMap queryinfo, String queryid,String name,
			boolean havenext,int maxDivID,String target,String imgPath,int paddingflag) {

		sb.append("<div class='treeA'>");
		sb.append("<div class='treediv' style='cursor:pointer;padding-left:").append(paddingflag*15)
		.append("px' onclick='chClassName(this);_openUrl(this,").append(maxDivID).append(");cgMenuColor(event);' ");
		sb.append(" id='").append(StringUtil.encode(queryid));
		sb.append("' type='group'");// type='Group'
		sb.append(" target='").append(StringUtil.encode(target));
		sb.append("' link='").append(queryinfo.get("viewid"));
		sb.append("' cat=\\\"").append(String.valueOf(queryinfo.get("query_group")));		
		sb.append("\\\">"); // 分类名称
		sb.append("<span class='normal'>&nbsp;</span>");
		sb.append(name).append("</div>");
		sb.append("<div class='treeB' style='display:none' id='divX").append(maxDivID).append("'>");
		maxDivID++;
		sb.append("</div></div>");
		return maxDivID;
	}
	
	/**
	 * 根据系统语言获取菜单名称，即用包名+menuId
	 * 如果该菜单没有配置多语言则使用创建菜单时配置的名称
	 * @param menuId
	 * @param menuName
	 * @return
	 */
	public static String getMenuNameByLang(String menuId, String menuName){
		// The translation key is "menu." followed by the id; for example, menuId "m1" looks up
		// "menu.m1". It is resolved against ContextFactory.getContext() rather than a request, so
		// callers without a request can use it.
		String info = LanguageUtil.getInfo("menu."+menuId, ContextFactory.getContext());
		if(StringUtil.hasValue(info)){
			return info;
		}else{
			return menuName;
		}
	}
}
