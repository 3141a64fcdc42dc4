/*
 * Builds the HTML and JavaScript fragments for a user picker: tree menus of departments, groups
 * and roles, search results and user lists. It also holds SQL helpers that turn department, group
 * or role ids into active users. The public static fields tenant_code, limitDept, limitDeptflg and
 * radmin are shared by every caller and must be set before these methods run, because they change
 * the generated SQL and which nodes get checkboxes. The rendering methods return script text that
 * assigns innerHTML to page elements (lstUsers, idNum, divX/divY/tbl ids) used by the page
 * functions ClickThisMenu, ChgSelNodeID, funSelect and funCkTD. Selected values carry the type
 * prefixes D_, G_, R_ or U_.
 */
package com.evtetec.organization.selectuser;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.module.Dept;
import com.evtetec.module.Role;
import com.evtetec.module.User;
import com.evtetec.module.WorkGroup;
import com.evtetec.taglib.AfterLoginGotoDefaultPath;
import com.evtetec.util.HTMLHelper;
import com.evtetec.util.LanguageUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SelUser4LimitUtil {
	/**
	 * Written only by getGroupTree, which rebuilds it on every call, so it holds the most recently
	 * built group tree.
	 */
	private static Tree groupTree ;
	private static final Logger LOGGER = Logger.getLogger(SelUserUtil.class);

	/**
	 * Root id passed to TreeFactory.buildTree for departments. getMenuTree also falls back to it
	 * when the request's dept parameter is not a 32-character id.
	 */
	public static String ROOT_DEPT_ID = "root_node_id";
	/**
	 * Same root id for groups; getAllGroups always adds the row with this id so the group tree has
	 * its root.
	 */
	public static String ROOT_GROUP_ID = "root_node_id";

	/**
	 * Pasted as a quoted literal into SQL by inStrSql, getMultiRoleById and getAllGroups, so it
	 * limits tenant rows, roles and groups to this tenant.
	 */
	public static String tenant_code = "";
	/**
	 * Searched with indexOf for a department id: a department whose id does not occur in this
	 * string is greyed in recursionOrg and loses its checkbox in getNodeByID. Null or empty turns
	 * this rule off.
	 */
	public static String limitDept = "";
	/**
	 * When true, user queries join the tenant table and add the inStrSql condition, and
	 * limitDept's display rule applies. When false, both are skipped.
	 */
	public static boolean limitDeptflg = true;
	/**
	 * When true, getMultiRoleById keeps only roles whose ROLE_TYPE is 'sys'.
	 */
	public static boolean radmin = false;

	/**
	 * @param name
	 * @param defaultvalue
	 *
	 * @return String
	 */
	private static String getMsgInfo(String name, String defaultvalue) {
		// The default is used only when the lookup returns null; an empty string from LanguageUtil
		// is kept as is.
		String back = LanguageUtil.getInfo(name);
		if (back == null)
			back = defaultvalue;
		return back;
	}

	/**
	 * Finds active users in the given departments and all their descendants. The Oracle START WITH
	 * ... CONNECT BY subquery walks down from each start id through parent_id links. Rows come
	 * back as maps keyed id, name and login_name, which getUsersByOrgID reads. deptids must be
	 * non-null.
	 */
	private static List getAllUsersByDeptIds(String[] deptids) {

		StringBuffer sb = new StringBuffer();
		sb
				.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a, TOR_HORIZON_USER_DEPT b,TO_HORIZON_dept c ");
		// The tenant table is joined only when the tenant range filter appended at the end needs
		// it.
		if (SelUser4LimitUtil.limitDeptflg) {
			sb.append(",TS_HORIZON_TENANT ten ");
		}
		sb.append("	where a.ACTIVE = 1 and  c.id in(select d.id from TO_HORIZON_dept d start with d.id ");
		// One id gives "=(?)" and several give "in(?,?,...)". For example, two ids produce
		// "in(?,?)" with both ids bound in order.
		if (deptids.length == 1) {
			sb.append("=(");
		} else {
			sb.append(" in(");
		}
		List para = new ArrayList();
		appendIdPlaceholders(sb, deptids, para);

		sb.append(") connect by d.parent_id = prior d.id) ");

		sb.append("and c.id = b.dept_id and a.id = b.user_id ");

		if (SelUser4LimitUtil.limitDeptflg) {
			// The literal "and" has no trailing space, but inStrSql's fragment starts with " (",
			// so the SQL still reads "and (".
			sb.append(
					"and" + SelUser4LimitUtil.inStrSql("b.dept_id", "ten.TENANT_ORGRANGE"));
		}

		return Access.getMultiMap(sb.toString(), para);

	}

	/**
	 *
	 * @param deptids
	 * @return
	 */
	private static List getUsersByDeptIds(String[] deptids) {

		StringBuffer sb = new StringBuffer();
		sb
				.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a, TOR_HORIZON_USER_DEPT b,TO_HORIZON_dept c ");
		sb.append("	where a.ACTIVE = 1 and c.id ");
		if (deptids.length == 1) {
			sb.append("=(");
		} else {
			sb.append(" in(");
		}
		List para = new ArrayList();
		appendIdPlaceholders(sb, deptids, para);
		sb.append(")");

		sb.append("and c.id = b.dept_id and a.id = b.user_id order by b.order_no");

		return Access.getMultiMap(sb.toString(), para);

	}

	/**
	 *
	 * @param groupids
	 * @return
	 */
	private static List getAllUsersByGroupIds(String[] groupids) {

		StringBuffer sb = new StringBuffer();
		sb
				.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a, TOR_HORIZON_USER_Group b,TO_HORIZON_Group c");
		if (SelUser4LimitUtil.limitDeptflg) {
			sb
					.append(" ,TOR_HORIZON_USER_DEPT ud,TS_HORIZON_TENANT ten ");
			sb
					.append("	where a.ACTIVE = 1 and a.id = ud.user_id and c.id in(select d.id from TO_HORIZON_Group d start with d.id ");
		} else {

			sb
					.append("	where a.ACTIVE = 1 and c.id in(select d.id from TO_HORIZON_Group d start with d.id ");

		}

		if (groupids.length == 1) {
			sb.append("=(");
		} else {
			sb.append(" in(");
		}
		List para = new ArrayList();
		appendIdPlaceholders(sb, groupids, para);

		sb.append(") connect by d.parent_id = prior d.id) ");
		sb.append("and c.id = b.workgroup_id and a.id = b.user_id ");

		if (SelUser4LimitUtil.limitDeptflg) {
			sb.append(" and " + SelUser4LimitUtil.inStrSql("ud.dept_id", "ten.TENANT_ORGRANGE"));
		}

		return Access.getMultiMap(sb.toString(), para);

	}

	/**
	 *
	 * @param groupids
	 * @return
	 */
	private static List getUsersByGroupIds(String[] groupids) {

		StringBuffer sb = new StringBuffer();
		sb
				.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a, TOR_HORIZON_USER_Group b,TO_HORIZON_Group c ");
		if (SelUser4LimitUtil.limitDeptflg) {
			sb
					.append(" ,TOR_HORIZON_USER_DEPT ud,TS_HORIZON_TENANT ten ");
			sb
					.append("	where a.ACTIVE = 1 and a.id = ud.user_id and c.id ");
		} else {
			sb.append("	where a.ACTIVE = 1 and c.id ");
		}

		if (groupids.length == 1) {
			sb.append("=(");
		} else {
			sb.append(" in(");
		}
		List para = new ArrayList();
		appendIdPlaceholders(sb, groupids, para);
		sb.append(")");

		sb.append("and c.id = b.workgroup_id and a.id = b.user_id");

		if (SelUser4LimitUtil.limitDeptflg) {
			sb.append(" and "+SelUser4LimitUtil.inStrSql("ud.dept_id", "ten.TENANT_ORGRANGE"));
		}

		sb.append("  order by b.order_no");

		return Access.getMultiMap(sb.toString(), para);

	}

	/**
	 *
	 * @param roleids
	 * @return
	 */
	private static List getAllUsersByRoleIds(String[] roleids) {

		StringBuffer sb = new StringBuffer();
		sb
				.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a,TPR_HORIZON_Obj_Role ro ");
		if (SelUser4LimitUtil.limitDeptflg) {
			sb
					.append(" ,TOR_HORIZON_USER_DEPT ud,TS_HORIZON_TENANT ten ");
			sb
					.append(" where a.ACTIVE = 1 and a.id = ud.user_id and a.id=ro.object_id and ro.object_type='U' ");
		}else{
			sb
					.append(" where a.ACTIVE = 1 and a.id=ro.object_id and ro.object_type='U' ");
		}

		sb.append(" and ro.role_id ");
		if (roleids.length == 1) {
			sb.append("=(");
		} else {
			sb.append(" in(");
		}
		List para = new ArrayList();
		appendIdPlaceholders(sb, roleids, para);

		sb.append(")");
		if (SelUser4LimitUtil.limitDeptflg) {
			sb.append(" and "+SelUser4LimitUtil.inStrSql("ud.dept_id", "ten.TENANT_ORGRANGE"));
		}

		return Access.getMultiMap(sb.toString(), para);

	}

	/**
	 * Adds one placeholder per id and the id itself to para in the same order, so placeholders and
	 * bind values line up. For example, ["a","b","c"] appends "?,?,?" and para gets a, b, c.
	 */
	private static void appendIdPlaceholders(StringBuffer sb, String[] ids,
			List para) {
		for (int i = 0; i < ids.length; i++) {
			sb.append(i == 0 ? "?" : ",?");
			para.add(ids[i]);
		}
	}

	/**
	 * Each id argument is a one-character lead followed by ids joined with '|'. The lead is
	 * dropped and the rest split on '|', so "|d1|d2" yields d1 and d2. type must parse as an int:
	 * 1 selects direct members, anything else includes descendants; roles are always direct. Users
	 * from all three sources are merged in a map keyed by user id, so each user appears once. The
	 * result is "id~name~login_name;" per user, in HashMap iteration order.
	 */
	public static String getUsersByOrgID(String deptid, String groupid,
			String roleid, String type) {
		Map result = new HashMap();
		// Takes the first character of the first non-empty argument; only its emptiness is used.
		// All three arguments must be non-null.
		String splitstr = deptid.length() > 0 ? deptid.substring(0, 1) : groupid
				.length() > 0 ? groupid.substring(0, 1) : roleid.length() > 0
				? roleid.substring(0, 1)
				: "";
		// All three arguments empty means nothing was selected, so the result is an empty string.
		if (splitstr.length() == 0) {
			return "";
		}

		List lst = null;
		// A length of 1 is only the leading character with no ids, so it is skipped.
		if (deptid.length() > 1) {
			if (Integer.parseInt(type) == 1) {
				lst = getUsersByDeptIds(deptid.substring(1).split("\\|"));
			} else {
				lst = getAllUsersByDeptIds(deptid.substring(1).split("\\|"));
			}
			for (int i = 0, n = lst.size(); i < n; i++) {
				Map tmpUser = (HashMap) lst.get(i);
				StringBuffer id = new StringBuffer();

				id.append(String.valueOf(tmpUser.get("id"))).append("~");
				id.append(String.valueOf(tmpUser.get("name"))).append("~");
				id.append(String.valueOf(tmpUser.get("login_name")));

				result.put(String.valueOf(tmpUser.get("id")), id.toString());
			}
		}
		if (groupid.length() > 1) {
			if (Integer.parseInt(type) == 1) {
				lst = getUsersByGroupIds(groupid.substring(1).split("\\|"));
			} else {
				lst = getAllUsersByGroupIds(groupid.substring(1).split("\\|"));
			}
			for (int i = 0, n = lst.size(); i < n; i++) {
				Map tmpUser = (HashMap) lst.get(i);
				StringBuffer id = new StringBuffer();

				id.append(String.valueOf(tmpUser.get("id"))).append("~");
				id.append(String.valueOf(tmpUser.get("name"))).append("~");
				id.append(String.valueOf(tmpUser.get("login_name")));

				// Keying by id means a user found again through a group overwrites the department
				// entry with the same text instead of adding a duplicate.
				result.put(String.valueOf(tmpUser.get("id")), id.toString());
			}
		}
		if (roleid.length() > 1) {
			lst = getAllUsersByRoleIds(roleid.substring(1).split("\\|"));
			for (int i = 0, n = lst.size(); i < n; i++) {
				Map tmpUser = (HashMap) lst.get(i);
				StringBuffer id = new StringBuffer();

				id.append(String.valueOf(tmpUser.get("id"))).append("~");
				id.append(String.valueOf(tmpUser.get("name"))).append("~");
				id.append(String.valueOf(tmpUser.get("login_name")));

				result.put(String.valueOf(tmpUser.get("id")), id.toString());
			}
		}

		StringBuffer sb = new StringBuffer();
		// The key is recovered by cutting the entry's "key=value" text at the first '=' and then
		// looked up again to get the formatted value.
		for( Iterator iterator = result.entrySet().iterator( ); iterator.hasNext( ); ){
			 Object o = iterator.next();
			String field = o.toString();
					field = field.substring(0,field.indexOf("="));
				sb.append(String.valueOf(result.get(field))).append(";");
		}
		return sb.toString();
	}

	/**
	 * 按名称及部门进行查询
	 * @param seltype
	 * @param search
	 * @param scopes
	 * @param onlyuser
	 * @return String
	 */
	public static String searchUser(int seltype, String search, String scopes,
			String onlyuser) {
		StringBuffer sb = new StringBuffer();
		// The whole table is built inside a double-quoted JavaScript string, so the HTML
		// attributes use single quotes or none at all.
		sb.append("$(\"lstUsers\").innerHTML =\"");

		sb.append("<table width='100%' border='0' cellspacing='1' cellpadding='0'");
		sb.append("	class='DateStamp'>");
		sb.append("<tr><td width=10></td><td width=95%></td></tr>");

		int size = 0;
		if (!onlyuser.equals("1")) {
			String tmpScopes[] = scopes.split(";");
			Node searchRootNode = null;
			for (int i = 0; i < tmpScopes.length; i++) {
				if (tmpScopes[i].equals("0"))
					continue;
				// Index 1 is the role scope, handled after the loop because it is not a tree.
				if (i == 1) // 角色，在下面单独处理
				{
                    continue;
			    } else {
					String type = "";
					String fix = "";
					if (i == 0) // 部门
					{
						Tree searchTree = getDeptTree();
						searchRootNode = searchTree.getNode(tmpScopes[i]);
						type =  getMsgInfo("com.evtetec.common.selectuser.msg001",
								"(部门)");
						fix = "D_";
					} else // 群组
					{
						searchRootNode = getGroupTree().getNode(tmpScopes[i]);
						type =  getMsgInfo("com.evtetec.common.selectuser.msg002",
								"(群组)");
						fix = "G_";
					}

					// An id that is not in the tree is skipped instead of failing.
					if (searchRootNode == null) {
						continue;
					}
					recursionSearch(sb, search, searchRootNode, seltype, type,
							fix);
				}
			}
			// "1" means every role whose name matches the search by LIKE.
			if (tmpScopes[1].equals("1")) // 所有角色。
			{
				String sql = "select id,role_name from TO_HORIZON_ROLE t where role_name like ?";
				List para = new ArrayList();
				para.add("%" + search + "%");
				List lst = Access.getMultiList(sql, para);
				if (lst == null) {
					lst = new ArrayList(0);
				}
				for(int i = 0, n = lst.size(); i < n; i++){
					List tmpLst = (List)lst.get(i);
					writeToSB(sb, seltype, "R_" + tmpLst.get(0), tmpLst.get(1)
							+ "", "",
							 getMsgInfo(
									"com.evtetec.common.selectuser.msg003", "(角色)"));
				}

			} else {
				// A 32-character value is taken as one role id. That role is listed only if its
				// name contains the search text (indexOf, case-sensitive).
				if (tmpScopes[1].length() == 32) {
					List para = new ArrayList();
					para.add(tmpScopes[1]);
					List list = Access
							.getSingleList(
									"select role_name from TO_HORIZON_ROLE where id=?",
									para);
					if (list != null && list.size() > 0) {
						String tmpName = (String) list.get(0);
						if (tmpName.indexOf(search) != -1) {
							writeToSB(sb, seltype, "R_" + tmpScopes[1],
									list.get(0) + "", "",  getMsgInfo(
											"com.evtetec.common.selectuser.msg003",
											"(角色)"));
						}
					}
				}
			}
		}

		if (!onlyuser.equals("2")) {
            List lst = getUserInfoByInfo(search, "U.ID,U.Name,U.Login_Name");
			if (lst != null) {
				size = lst.size();
				for (int i = 0, n = lst.size(); i < n; i++) {
					List tmpLst = (ArrayList) lst.get(i);
					writeToSB(sb, seltype, "U_" + tmpLst.get(0), tmpLst.get(1)
							+ "", tmpLst.get(2)+"","(个人)");
				}
			}
		}
		sb.append("</table>\";");
		// size was set only in the user branch, so org and role rows are not counted.
		sb.append("$('idNum').innerHTML='" + size + "';");
		return sb.toString();
	}

	/**
	 * info is a column list pasted into the SELECT. The search text goes through HTMLHelper.encode
	 * before being wrapped in % and matched against both name and login name. With limitDeptflg
	 * set, the dept and tenant joins have no distinct, so a user in several matching departments
	 * returns one row per department.
	 */
	public static List getUserInfoByInfo(String search, String info) {
		search = HTMLHelper.encode(search);
		String sql = "";
		if (SelUser4LimitUtil.limitDeptflg) {
			sql = "SELECT " + info
					+ " From TO_HORIZON_USER u,TOR_HORIZON_USER_DEPT ud,TS_HORIZON_TENANT ten WHERE u.ACTIVE = 1 and (u.NAME like ?"
					+ " or u.LOGIN_NAME like ?) and" +
							" u.id = ud.user_id and " + SelUser4LimitUtil.inStrSql("ud.dept_id", "ten.TENANT_ORGRANGE");
		} else {
			sql = "SELECT " + info
					+ " From TO_HORIZON_USER u WHERE u.ACTIVE = 1 and (u.NAME like ? " +
							"or u.LOGIN_NAME like ?) ";
		}
		List para = new ArrayList();
		para.add("%" + search + "%");
		para.add("%" + search + "%");

		return Access.getMultiList(sql, para);
	}

	/**
	 * @param sb
	 * @param search
	 * @param rootNode
	 */
	private static void recursionSearch(StringBuffer sb, String search,
			Node rootNode, int seltype, String type, String fix) {
		// Substring test. An empty search matches every node because indexOf("") is 0.
		if (rootNode.getNodeName().indexOf(search) != -1) {

			writeToSB(sb, seltype, fix + rootNode.getId(), rootNode
					.getNodeName(), "", type);
		}
		List children = rootNode.getChildren();
		if (children.size() == 0) {
			return;
		}
		for (int i = 0, n = children.size(); i < n; i++) {
			Node d = (Node) children.get(i);
			recursionSearch(sb, search, d, seltype, type, fix);
		}
	}

	/**
	 * Writes one table row. seltype 1 makes a radio button, anything else a checkbox. value, txt
	 * and lg are encoded with StringUtil.encode, and the visible label is txt followed by the type
	 * suffix.
	 */
	private static void writeToSB(StringBuffer sb, int seltype, String value,
			String txt, String lg, String type) {
		sb.append("<tr><td>");
		sb.append("<input type=" + (seltype == 1 ? "radio" : "checkbox")
				+ " name=ckSelect onclick=funSelect(this) "
				+ " value=" + StringUtil.encode(value) +
						"  txt=" + StringUtil.encode(txt) + " lg="
				+ StringUtil.encode(lg) + ">");
		sb.append("</td><td onclick=funCkTD(this) >");
		sb.append(StringUtil.encode(txt+type));
		sb.append("</td></tr>");
	}

	/**
	 * 按字母进行查询
	 * @param seltype
	 * @param letter
	 * @return
	 */
	public static String getUserByLetter(int seltype, String letter) {
		StringBuffer sb = new StringBuffer();
		sb.append("$(\"lstUsers\").innerHTML =\"");

		sb.append("<table width='100%' border='0' cellspacing='1' cellpadding='0'");
		sb.append("	class='DateStamp'>");
		sb.append("<tr><td width=10></td><td width=95%></td></tr>");
		List lst = getUserInfoByLetter(letter, "TO_HORIZON_USER.ID,Name,Login_Name");
		int size = 0;
		if (lst != null) {
			size = lst.size();
			for (int i = 0, n = lst.size(); i < n; i++) {
				List tmpLst = (ArrayList) lst.get(i);
				sb.append("<tr><td>");
				sb.append("<input type=" + (seltype == 1 ? "radio" : "checkbox")
						+ " name=ckSelect onclick=funSelect(this) "
						+ " value=U_" + tmpLst.get(0) + "  txt="
						+ StringUtil.encode(tmpLst.get(1)+"") + " lg="
						+ StringUtil.encode(tmpLst.get(2)+"") + ">");
				sb.append("</td><td onclick=funCkTD(this) >");
				sb.append(StringUtil.encode(tmpLst.get(1)+ getMsgInfo(
						"com.evtetec.common.selectuser.msg004", "(个人)")));
				sb.append("</td></tr>");
			}
		}
		sb.append("</table>\";");
		sb.append("$('idNum').innerHTML='" + size + "';");
		return sb.toString();
	}

	/**
	 * 点击人物时候显示的内容
	 *
	 * @param seltype
	 * @param id
	 * @param type
	 * @param users
	 * @param onlyuser
	 * @return
	 */
	public static String getUserByID(int seltype, String id, String type,
			String users,String onlyuser) {
		StringBuffer sb = new StringBuffer();
		int total = 0;
		sb.append("var tmpHTML =\"");
		sb.append("<table width='100%' border='0' cellspacing='1' cellpadding='0'");
		sb.append("	class='DateStamp'>");
		sb.append("<tr><td width=10></td><td width=95%></td></tr>\";");
		if (!onlyuser.equals("1")) {
			// Backslashes are doubled before quotes are escaped. For example, a'b becomes a\'b;
			// reversing the order would double the backslash added for the quote.
			String tbl = ("tbl" + type + id).replace("\\", "\\\\").replace("'", "\\'");
			// Concatenating a missing element with '' yields 'null', so the copy runs only when
			// the table exists in the page.
			sb.append("if($('" + tbl + "')+'' != 'null'){");
			sb.append("tmpHTML += $('" + tbl + "').innerHTML");
			sb.append("}");
		}
		if (!onlyuser.equals("2")) {
			sb.append("tmpHTML +=\"");
			if (type.equalsIgnoreCase("D")) {
				total += getListFromDept(seltype, sb, id);
			} else if (type.equalsIgnoreCase("G")) {
				total += getListFromGroup(seltype, sb, id);
			} else if (type.equalsIgnoreCase("R")) {
				total += getListFromRole(seltype, sb, id);
			} else {
				total += getListFromUsers(seltype, sb, users);
			}
			sb.append("\";");
		}
		sb.append("tmpHTML +=\"</table>\";");
		sb.append("$(\"lstUsers\").innerHTML =tmpHTML;");
		sb.append("$('idNum').innerHTML='" + total + "';");
		return sb.toString();
	}

	/**
	 * @param seltype
	 * @param sb
	 * @param users
	 *
	 * @return int
	 */
	private static int getListFromUsers(int seltype, StringBuffer sb,
			String users) {
		int total = 0;
		String lstUser[] = users.split(Pattern.quote(users.substring(0, 1)));
		List lst = getUserInfoByID(lstUser, "ID,Name,Login_Name");
		int size = 0;
		if (lst != null) {
			size = lst.size();
			for (int i = 0, n = lst.size(); i < n; i++) {
				List tmpLst = (ArrayList) lst.get(i);
				sb.append("<tr><td>");
				sb.append("<input type=" + (seltype == 1 ? "radio" : "checkbox")
						+ " name=ckSelect onclick=funSelect(this) "
						+ " value=U_" + tmpLst.get(0) + "  txt="
						+ StringUtil.encode(tmpLst.get(1)+"") + " lg="
						+ StringUtil.encode(tmpLst.get(2)+"") + ">");
				sb.append("</td><td onclick=funCkTD(this) >");
				sb.append(StringUtil.encode(tmpLst.get(1)+getMsgInfo(
						"com.evtetec.common.selectuser.msg004", "(个人)")));
				sb.append("</td></tr>");
			}
		}
		return total + size;
	}

	/**
	 * Rows whose user id is empty are skipped and not counted. getUsersByGroupID returns one row
	 * per user-department pair, so a user in two departments is listed twice.
	 */
	private static int getListFromGroup(int seltype, StringBuffer sb, String id) {
		int total = 0;
		List lst = getUsersByGroupID(id);
		if (lst != null && lst.size() > 0) {
			for (int i = 0, n = lst.size(); i < n; i++) {
				User user = (User) lst.get(i);
				if (user.getId().length() == 0)
					continue;

				sb.append("<tr><td>");
				sb.append("<input type=" + (seltype == 1 ? "radio" : "checkbox")
						+ " name=ckSelect  onclick=funSelect(this) "
						+ "value=U_" + user.getId() + "  txt="
						+ StringUtil.encode(user.getName()) + " lg="
						+ StringUtil.encode(user.getLoginName()) + ">");
				sb.append("</td><td onclick=funCkTD(this)>");
				sb.append(StringUtil.encode(user.getName()+ getMsgInfo(
						"com.evtetec.common.selectuser.msg004", "(个人)")));
				sb.append("</td></tr>");
				total++;
			}
			return total;
		}
		return total;
	}

	/**
	 * id may hold several department ids joined by '|'; an empty id writes nothing and returns 0.
	 */
	private static int getListFromDept(int seltype, StringBuffer sb, String id) {
		int total = 0;
		if (StringUtil.hasValue(id)) {
			List lst = getUsersByDeptIdWithPluralism(id);
			if (lst != null && lst.size() > 0) {
				for (int i = 0, n = lst.size(); i < n; i++) {
					User user = (User) lst.get(i);
					if (user.getId().length() == 0)
						continue;
					sb.append("<tr><td>");
					sb.append("<input type=" + (seltype == 1 ? "radio"
							: "checkbox")
							+ " name=ckSelect  onclick=funSelect(this) "
							+ "value=U_"
							+ user.getId()
							+ "  txt="
							+ StringUtil.encode(user.getName())
							+ " lg="
							+ StringUtil.encode(user.getLoginName()) + ">");
					sb.append("</td><td onclick=funCkTD(this) >");
					sb.append(StringUtil.encode(user.getName()+ getMsgInfo(
							"com.evtetec.common.selectuser.msg004", "(个人)")));
					sb.append("</td></tr>");
					total++;
				}
				return total;
			}
		}
		return total;
	}

	/**
	 * The role query left-joins users, so an assignment with no matching user comes back without
	 * an id; hasValue drops those rows.
	 */
	private static int getListFromRole(int seltype, StringBuffer sb, String id) {
		int total = 0;
		List lst = getRolesOfUser(id);
		if (lst != null && lst.size() > 0) {
			for (int i = 0, n = lst.size(); i < n; i++) {
				User user = (User) lst.get(i);
				if (!StringUtil.hasValue(user.getId()))
					continue;
				sb.append("<tr><td>");
				sb.append("<input type=" + (seltype == 1 ? "radio" : "checkbox")
						+ " name=ckSelect  onclick=funSelect(this) "
						+ "value=U_" + user.getId() + "  txt="
						+ StringUtil.encode(user.getName()) + " lg="
						+ StringUtil.encode(user.getLoginName()) + ">");
				sb.append("</td><td onclick=funCkTD(this) >");
				sb.append(StringUtil.encode(user.getName()+ getMsgInfo(
						"com.evtetec.common.selectuser.msg004", "(个人)")));
				sb.append("</td></tr>");
				total++;
			}
			return total;
		}
		return total;
	}

	/**
	 * Queries all groups and rebuilds the tree on every call, so group changes show up without any
	 * cache reset.
	 */
	private static Tree getGroupTree(){
		List groupList = getAllGroups();
		groupTree =  TreeFactory.buildTree(groupList,
				ROOT_GROUP_ID);
		return groupTree;
	}



	/**
	 * 通过ID取得相应的节点信息
	 *
	 * @param seltype
	 * @param id
	 * @param request
	 * @return
	 */
	public static String getNodeByID(int seltype, String id,
			HttpServletRequest request) {
		StringBuffer sb = new StringBuffer();
		String type = request.getParameter("type");
		String stylePath= new AfterLoginGotoDefaultPath().getDefaultPath(request);
		String imgPath = request.getContextPath() + "/resource/skins"+stylePath+"/css/img/userselect";
		StringBuffer tmpChildren = new StringBuffer();
		Tree tree = null;
		sb.append("$(\"divX" + type + id + "\").innerHTML=\"");

		if (type.equalsIgnoreCase("D")) // 部门
		{
			tree = getDeptTree();

		} else if (type.equalsIgnoreCase("G")) // 群组
		{
			tree = getGroupTree();
		}
		List children = tree.getNode(id).getChildren();
		int n = children.size();
		for (int i = 0; i < n; i++) {
			Node d = (Node) children.get(i);
			tmpChildren.append("<tr><td>");
			// A department outside limitDept gets no checkbox, unless its id is the root id, but
			// its label cell is still written.
			if(SelUser4LimitUtil.limitDept != null
				&& !"".equals(SelUser4LimitUtil.limitDept)
				&& SelUser4LimitUtil.limitDept.indexOf(d.getId()) < 0
				&& type.equalsIgnoreCase("D")
				&& SelUser4LimitUtil.limitDeptflg){
				if("root_node_id".equals(d.getId())){
					tmpChildren
					.append("<input type="
							+ (seltype == 1 ? "radio" : "checkbox")
							+ " name=ckSelect onclick=funSelect(this) value="
							+ type
							+ "_"
							+ d.getId()
							+ "  txt="
							+ StringUtil.encode(d.getNodeName())
							+ " lg=''>");
				}
			}else{
				tmpChildren
				.append("<input type="
						+ (seltype == 1 ? "radio" : "checkbox")
						+ " name=ckSelect onclick=funSelect(this) value="
						+ type
						+ "_"
						+ d.getId()
						+ "  txt="
						+ StringUtil.encode(d.getNodeName())
						+ " lg=''>");
			}

			tmpChildren.append("</td><td onclick=funCkTD(this) >");
			tmpChildren.append(StringUtil.encode(d.getNodeName()+ (type
					.equalsIgnoreCase("D") ? getMsgInfo(
					"com.evtetec.common.selectuser.msg001", "(部门)") : getMsgInfo(
					"com.evtetec.common.selectuser.msg002", "(群组)"))));
			tmpChildren.append("</td></tr>");
			// The last child gets havenext false, so it draws the end connector and no vertical
			// line. showid is empty, so every child subtree with a non-empty id is drawn
			// collapsed.
			recursionOrg(seltype, sb, d, "", type, i == n - 1 ? false : true,
					imgPath);
		}
		sb.append("\";");
		// The table opening is inserted after the loop because the rows are gathered first.
		tmpChildren.insert(0, "<table id=tbl" + type + id + ">");
		tmpChildren.append("</table>");
		sb.append("$(\"divY" + type + id + "\").innerHTML=\"");
		sb.append(tmpChildren.toString());
		sb.append("\";");
		return sb.toString();
	}

	/**
	 * Reads request parameters dept, role, group and flow. Sections are drawn in the order flow,
	 * department, role, group. Each section's havenext says whether another follows, so the
	 * vertical connector is drawn only then. role must be present, since it is compared directly.
	 */
	public static String getMenuTree(int seltype, HttpServletRequest request,
			String myDeptId) {
		StringBuffer sb = new StringBuffer();

		String deptid = request.getParameter("dept");
		// A dept value that is not "0" and not a 32-character id is replaced by the root, so "abc"
		// shows the whole tree while a 32-character id shows only that subtree.
		if(deptid != null && !"".equals(deptid) && !"0".equals(deptid) && deptid.length() != 32){
			deptid = ROOT_DEPT_ID;
		}
		String roleid = request.getParameter("role");
		// Any group value except "0" shows the whole group tree from its root.
		String groupid = "0".equals(request.getParameter("group")) ? "0" : ROOT_GROUP_ID;
		String flow = request.getParameter("flow");
		String stylePath= new AfterLoginGotoDefaultPath().getDefaultPath(request);
		String imgPath = request.getContextPath() + "/resource/skins"+stylePath+"/css/img/userselect";
		if (flow != null) {
			sb.append("<TABLE cellSpacing=0 cellPadding=0 width='100%' border=0>");
			sb.append("<tr><td align=right width=16>");
			sb.append("<img id='imgXFFlowUser' height=16  src='" + imgPath
					+ "/minus.gif' width=16 align=absMiddle border=0 ");
			sb
					.append(" onclick=ClickThisMenu('FlowUser',false,'F')></img></td><td>");
			sb.append("<img height=16 id='imgYFFlowUser' src='" + imgPath
					+ "/fopen.gif' width=16 align=absMiddle border=0>");
			sb
					.append("<a  href='#' onclick=ClickThisMenu('FlowUser',true,'F')>"
							+ getMsgInfo(
									"com.evtetec.common.selectuser.msg005", "流程定义列表")
							+ "</a>");
			sb.append("</td>");
			sb.append("</tr>");
			// When no department, role or group section follows, the connector cell is left blank.
			if (deptid.equals("0") && roleid.equals("0") && groupid.equals("0"))
				sb.append("<tr><td width=16 ></td>");
			else
				sb.append("<tr><td width=16 background='" + imgPath
						+ "/linemid.gif' align='right'></td>");
			sb.append("<td class=b1><div style='display:block' id='divXFFlowUser'>");
			sb.append("&nbsp;&nbsp;<img height=16 src='" + imgPath
					+ "/line.gif' width=8 align=absMiddle></img>");
			sb.append("<img id='imgZFlowUser' height=16  src='" + imgPath
					+ "/folder.gif' width=16 align=absMiddle border=0 />");
			sb.append("<a  href='#' onclick=ChgSelNodeID('FlowUser','F',this)>"
					+ getMsgInfo("com.evtetec.common.selectuser.msg006",
							"人员列表") + "</a>");
			sb.append("<br>");
			sb.append("</div></td></tr></table>");
		}

		if (!"0".equals(deptid)) {
			Tree tree = getDeptTree();
			Node deptRootNode = tree.getNode(deptid);

			if (deptRootNode == null) {
				LOGGER.error("未能获取部门:" + deptid);
			} else {
				recursionOrg(seltype, sb, deptRootNode, "", "D", !roleid
						.equals("0")
						|| !groupid.equals("0") ? true : false, imgPath);
			}
		}

		if (!roleid.equalsIgnoreCase("0")) {
			recursionRole(seltype, sb, roleid, !groupid.equals("0") ? true
					: false, myDeptId, imgPath);
		}
		if (!"0".equals(request.getParameter("group"))) {
			Node groupRootNode = getGroupTree().getNode(groupid);
			if (groupRootNode == null) {
				LOGGER.error("未能获取群组:" + groupid);
			} else {
				recursionOrg(seltype, sb, groupRootNode, "", "G", false, imgPath);
			}
		}
		return sb.toString();
	}

	/**
	 * @param sb
	 * @param roleid
	 * @param havenext
	 */
	@SuppressWarnings("unchecked")
	private static void recursionRole(int seltype, StringBuffer sb,
			String roleid, boolean havenext, String myDeptId, String imgPath) {

		StringBuffer tmpChildren = new StringBuffer();
		sb.append("<TABLE cellSpacing=0 cellPadding=0 width='100%' border=0>");
		sb.append("<tr><td align=right width=16>");
		sb.append("<img id='imgXRRole' height=16  src='" + imgPath
				+ "/plus.gif' width=16 align=absMiddle border=0 ");
		sb.append(" onclick=ClickThisMenu('Role',false,'R')></img></td><td>");
		sb.append("<img height=16 id='imgYRRole' src='" + imgPath
				+ "/fclose.gif' width=16 align=absMiddle border=0>");
		sb.append("<a  href='#' onclick=ClickThisMenu('Role',true,'R')>"
				+ getMsgInfo("com.evtetec.common.selectuser.msg007", "角色管理")
				+ "</a>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("<tr><td width=16 "
				+ (havenext ? "background='" + imgPath
						+ "/linemid.gif' align='right'" : "") + "></td>");
		sb.append("<td class=b1><div style='display:none' id='divXRRole'>");
		List lst;
		if (roleid.equalsIgnoreCase("1") || myDeptId.equalsIgnoreCase("root_node_id")) {
			lst = getMultiRoleById(null);
		} else {
			if (roleid.equalsIgnoreCase("2")) {
				String[] roleids = getRoleIdsByDeptId(myDeptId, true);
				lst = getMultiRoleById(roleids);
			} else {
				String[] roleids = new String[1];
				roleids[0] = roleid;
				lst = getMultiRoleById(roleids);
			}
		}

		if (lst != null && lst.size() > 0) {

			int n = lst.size();
			for (int i = 0; i < n; i++) {
				Role tmpRole = (Role) lst.get(i);

				sb.append("&nbsp;&nbsp;<img height=16 src='" + imgPath
						+ "/line.gif' width=8 align=absMiddle></img>");
				sb.append("<img id='imgZ" + tmpRole.getId()
						+ "' height=16  src='");
				sb.append(imgPath
						+ "/folder.gif' width=16 align=absMiddle border=0 />");
				sb.append("<a  href='#' onclick=ChgSelNodeID('"
						+ tmpRole.getId() + "','R',this)>"
						+ StringUtil.encode(tmpRole.getRoleName()) + "</a>");
				sb.append("<br>");
				tmpChildren.append("<tr><td>");
				tmpChildren
						.append("<input type="
								+ (seltype == 1 ? "radio" : "checkbox")
								+ " name=ckSelect  onclick=funSelect(this) value=R_"
								+ tmpRole.getId() + "  txt="
								+ StringUtil.encode(tmpRole.getRoleName())
								+ " lg=''>");
				tmpChildren.append("</td><td onclick=funCkTD(this) >");
				tmpChildren
						.append(StringUtil.encode(tmpRole.getRoleName() + getMsgInfo(
								"com.evtetec.common.selectuser.msg003", "(角色)")));
				tmpChildren.append("</td></tr>");
			}
			sb.append("</div></td></tr></table>");
			sb.append("<div id='divYRRole' style='display:none'>");
			tmpChildren.insert(0, "<table id=tblRRole>");
			tmpChildren.append("</table>");
			sb.append(tmpChildren.toString());
			sb.append("</div>");
		} else {
			sb.append("&nbsp;&nbsp;<img height=16 src='" + imgPath
					+ "/line.gif' width=8 align=absMiddle></img>");
			sb.append("<img id='imgZRole' height=16  src='");
			sb.append(imgPath
					+ "/folder.gif' width=16 align=absMiddle border=0 />");
			sb.append("<a  href='#' >"
					+ getMsgInfo(
							"com.evtetec.common.selectuser.msg008",
							"没有符合条件的角色") + "</a>");
			sb.append("</div></td></tr></table>");
		}
	}

	/**
	 * 根据部门ID获得角色ID
	 *
	 * @param myDeptId
	 * @param type 为true时取其最上级部门（根节点下一级）
	 * @return String[] 角色id
	 */
	private static String[] getRoleIdsByDeptId(String myDeptId, boolean type) {
		String deptId="";
		if(type){
			Tree tree = SelUser4LimitUtil.getDeptTree();
			Node deptRootNode = tree.getNode(myDeptId);
			while(!deptRootNode.getParentId().equalsIgnoreCase("root_node_id"))
			{
				deptRootNode=deptRootNode.getParent();
			}
			deptId=deptRootNode.getId();
		}else{
			deptId=myDeptId;
		}

		String sql = "select t.id as id   from TO_HORIZON_ROLE t  where  org_id=?";
		List paraList = new ArrayList(1);
		paraList.add(deptId);
		// Rows are maps, and "id" is read from each to fill the array in query order.
		List resList = Access.getMultiMap(sql, paraList);
		String[] bak = new String[resList.size()];
		for (int i = 0, n = resList.size(); i < n; i++) {
			Map tmpMap = (Map) resList.get(i);
			bak[i] = tmpMap.get("id").toString();
		}

		return bak;
	}

	/**
	 * @param deptRootNode
	 * @param sb
	 */
	@SuppressWarnings("unchecked")
	private static void recursionOrg(int seltype, StringBuffer sb,
			Node deptRootNode, String showid, String type, boolean havenext,
			String imgPath) {
		List children = deptRootNode.getChildren();

		String style= "";
		// Departments outside limitDept are greyed, but the root is never greyed.
		if(SelUser4LimitUtil.limitDept != null
				&& !"".equals(SelUser4LimitUtil.limitDept)
				&& SelUser4LimitUtil.limitDept.indexOf(deptRootNode.getId()) < 0
				&& type.equalsIgnoreCase("D")
				&& SelUser4LimitUtil.limitDeptflg
				&&  !"root_node_id".equals(deptRootNode.getId())){
			style = " style='color:#999999' ";
		 }
		if (children.size() == 0) {
			sb.append("&nbsp;&nbsp;<img height=16 src='" + imgPath
					+ "/line" + (havenext ? "" : "end")
					+ ".gif' width=8 align=absMiddle></img>");
			sb.append("<img id='imgZ" + deptRootNode.getId()
					+ "' height=16  src='");
			sb.append(imgPath
					+ "/folder.gif' width=16 align=absMiddle border=0 />");
			sb.append("<a  href='#' onclick=ChgSelNodeID('"
					+ deptRootNode.getId() + "','" + type + "',this)"+style+">"
					+ StringUtil.encode(deptRootNode.getNodeName()) + "</a>");
			sb.append("<br>");
			return;
		} else {
			StringBuffer tmpChildren = new StringBuffer();
			sb
					.append("<TABLE cellSpacing=0 cellPadding=0 width='100%' border=0>");
			sb.append("<tr><td align=right width=16>");
			sb.append("<img id='imgX" + type + deptRootNode.getId()
					+ "' height=16  src='");
			sb.append(imgPath
					+ "/"
					+ (showid.indexOf(deptRootNode.getId()) > -1 ? "minus.gif"
																 : "plus.gif")
					+ "' width=16 align=absMiddle border=0 ");
			sb
					.append(" onclick=ClickThisMenu('" + deptRootNode.getId()
							+ "',false,'" + type + "')></img></td><td>");
			sb.append("<img height=16 id='imgY" + type + deptRootNode.getId()
					+ "' src='");
			sb
					.append(imgPath
							+ "/"
							+ (showid.indexOf(deptRootNode.getId()) > -1
								? "fopen.gif"
								: "fclose.gif")
							+ "' width=16 align=absMiddle border=0>");
			sb.append("<a  href='#' onclick=ClickThisMenu('"
					+ deptRootNode.getId() + "',true,'" + type + "')"+style+">"
					+ StringUtil.encode(deptRootNode.getNodeName()) + "</a>");
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("<tr><td width=16 "
					+ (havenext ? "background='" + imgPath
							+ "/linemid.gif' align='right'" : "") + "></td>");
			// Child rows and recursive entries are built only for an expanded node, so a collapsed
			// node's tbl table is written empty.
			if (showid.indexOf(deptRootNode.getId()) > -1) {
				sb
						.append("<td class=b1><div style='display:block' id='divX" + type
								+ deptRootNode.getId() + "'>");
				int n = children.size();
				for (int i = 0; i < n; i++) {
					Node d = (Node) children.get(i);
					tmpChildren.append("<tr><td>");
					tmpChildren
							.append("<input type="
									+ (seltype == 1 ? "radio" : "checkbox")
									+ " name=ckSelect onclick=funSelect(this) value="
									+ type
									+ "_"
									+ d.getId()
									+ "  txt="
									+ StringUtil.encode(d.getNodeName())
									+ " lg=''>");
					tmpChildren.append("</td><td onclick=funCkTD(this) >");
					tmpChildren.append(StringUtil.encode(d.getNodeName()) + (type
							.equalsIgnoreCase("D") ? getMsgInfo(
							"com.evtetec.common.selectuser.msg001", "(部门)") : getMsgInfo(
							"com.evtetec.common.selectuser.msg002", "(群组)")));
					tmpChildren.append("</td></tr>");
					recursionOrg(seltype, sb, d, showid, type,
							i == n - 1 ? false : true, imgPath);
				}
			} else {
				sb.append("<td class=b1><div style='display:none' id='divX" + type
						+ deptRootNode.getId() + "'>");
			}
			sb.append("</div></td></tr></table>");
			sb.append("<div id='divY" + type + deptRootNode.getId()
					+ "' style='display:none'>");
			tmpChildren.insert(0, "<table id=tbl" + type
					+ deptRootNode.getId() + ">");
			tmpChildren.append("</table>");
			sb.append(tmpChildren.toString());
			sb.append("</div>");
		}
	}

	/**
	 * Same query as getUserInfoByInfo but without HTML-encoding the input, and only ACTIVE and id
	 * are qualified with the user table name.
	 */
	public static List getUserInfoByLetter(String letter, String info) {
		String sql = "";
		if (SelUser4LimitUtil.limitDeptflg) {
			sql = "SELECT " + info
					+ " From TO_HORIZON_USER, TOR_HORIZON_USER_DEPT ud, TS_HORIZON_TENANT ten" +
							" WHERE TO_HORIZON_USER.ACTIVE = 1 and ( NAME like ?"
					+ " or LOGIN_NAME like ?) "+
					"and TO_HORIZON_USER.id = ud.user_id and "+inStrSql("ud.dept_id", "ten.TENANT_ORGRANGE");
		} else {
			sql = "SELECT " + info
					+ " From TO_HORIZON_USER WHERE TO_HORIZON_USER.ACTIVE = 1 and (NAME like ?"
					+ " or LOGIN_NAME like ?)";
		}
		List para = new ArrayList(2);
		para.add("%" + letter + "%");
		para.add("%" + letter + "%");

		return Access.getMultiList(sql, para);
	}
	/**
	 *
	 * @param ids
	 * @return List
	 */
	public static List getUserInfoByID(String[] ids, String info) {
		if (ids == null || ids.length == 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		List para = new ArrayList();
		int k = 0;
		int n = ids.length;
		for (int i = 0; i < n; i++) {
			if (ids[i].length() == 0) {
				continue;
			}
			if (ids[i].length() > 2 && ids[i].substring(0, 2).equalsIgnoreCase("U_")) {
				sb.append("?,");
				para.add(ids[i].substring(2));
			} else {
				sb.append("?,");
				para.add(ids[i]);
			}
			k++;
		}
		if (k > 0) {
			sb.deleteCharAt(sb.length() - 1);
			if (k > 1) {
				sb.insert(0, "SELECT " + info
								+ " From TO_HORIZON_USER WHERE active=1 and ID in (");
				sb.append(") order by order_no");
			} else {
				sb.insert(0, "SELECT " + info
						+ " From TO_HORIZON_USER WHERE active=1 and  ID =");
			}

			return Access.getMultiList(sb.toString(), para);
		}
		return null;
	}

	/**
	 * 取得部门下的所有用户
	 *
	 * @param deptId
	 *            部门id
	 * @return 用户列表
	 */

	public static List getUsersByDeptIdWithPluralism(String deptId) {
		if (StringUtil.hasValue(deptId)) {
			String dbType = ConfigurationInfoFactory.getConfigurationInfo()
					.getDefaultDatabaseConnectionInfo().getDatabaseType();
			dbType = dbType.replaceAll(" ", "");
			StringBuffer sb = new StringBuffer();
			sb.append("select u.id, ");
			String temp[] = deptId.split("\\|");
			String s = "  u.name as name,u.login_name, u.order_no,ud.dept_id,d.dept_name from TOR_HORIZON_USER_DEPT ud, " +
					"TO_HORIZON_USER u, TO_HORIZON_dept d ";
			if (SelUser4LimitUtil.limitDeptflg) {
				s += ",TS_HORIZON_TENANT ten ";
			}
			s += " where u.ACTIVE = 1 and u.id = ud.user_id and d.id = ud.dept_id";

			// The first placeholder is written here and one more is added per extra id, so "a|b|c"
			// gives "in(?,?,?)", bound from the split array in order.
			String and = " and  ud.dept_id in(?";
			if (temp.length > 1) {
				for (int i = 1; i < temp.length; i++) {
					and += ",?";
				}
			}

			and += ") ";

			if (SelUser4LimitUtil.limitDeptflg) {
				and += " and "+SelUser4LimitUtil.inStrSql("d.id", "ten.TENANT_ORGRANGE");
			}

			and += " order by u.order_no";

			s += and;
			sb.append(s);
			return Access.getMultiObject(sb.toString(), Arrays.asList(temp), User.class);
		}
		return null;

	}


	/**
	 * 通过群组ID获取所有群组用户
	 *
	 * @param groupId
	 *            群组ID
	 * @return 群组用户列表
	 */
	public static List getUsersByGroupID(String groupId) {
		List lstConditions = new ArrayList(1);
		lstConditions.add(groupId);
		String sql = "";
		if (SelUser4LimitUtil.limitDeptflg) {
			sql = "select u.*,d.id dept_id,d.dept_name " +
					"from TOR_HORIZON_USER_Group uw,TO_HORIZON_USER u," +
					"TO_HORIZON_dept d,TOR_HORIZON_USER_DEPT ud,TS_HORIZON_TENANT ten " +
					"where  u.ACTIVE = 1 and u.id=uw.user_id and ud.user_id=u.id and ud.dept_id=d.id and uw.workgroup_id=? " +
					" and "+SelUser4LimitUtil.inStrSql("d.id", "ten.TENANT_ORGRANGE") +
					" order by uw.order_no ";
		} else {

			sql = "select u.*,d.id dept_id,d.dept_name " +
					"from TOR_HORIZON_USER_Group uw,TO_HORIZON_USER u," +
					"TO_HORIZON_dept d,TOR_HORIZON_USER_DEPT ud " +
					"where  u.ACTIVE = 1 and u.id=uw.user_id and ud.user_id=u.id and ud.dept_id=d.id and uw.workgroup_id=? " +
					" order by uw.order_no ";
		}
		return Access.getMultiObject(sql, lstConditions, User.class);
	}

	/**
	 * findChar and Str are column expressions, not values. The fragment tests whether the
	 * department id occurs anywhere in the tenant's range text, and it also passes when the range
	 * is empty or null or the id is the root id. The test uses the dialect's function: INSTR for
	 * Oracle, LOCATE for MySQL and DB2, CHARINDEX for SQL Server.
	 */
	public static String inStrSql(String findChar ,String Str){
		String drivername = "";
		try {
			drivername = DBConfigInfoHelper.getDatabaseType("AllowNoName");
		} catch (InvalidIdentifierException e) {
			drivername = "";
		}

		String sql = " (";

		if("ORACLE".equalsIgnoreCase(drivername)){
			sql += "INSTR("+Str+","+findChar+")>0 OR  "+Str+" is null OR  "+findChar+" = 'root_node_id'";
		}else if("MySQL".equalsIgnoreCase(drivername)||"DB2".equalsIgnoreCase(drivername)){
			sql += " LOCATE("+findChar+","+Str+")>0 OR  "+Str+" = '' OR "+Str+" IS NULL OR "+findChar+" = 'root_node_id'";
		}else if("SQLSERVER".equalsIgnoreCase(drivername)){
			sql += " CHARINDEX("+findChar+","+Str+")>0 OR  "+Str+" = '' OR  "+findChar+" = 'root_node_id'" ;
		}

		// The alias is the text before the first '.' in Str, so "ten.TENANT_ORGRANGE" yields
		// "ten.TENANT_CODE = '<tenant_code>'". Str must contain a '.'.
		sql += ") and "+Str.substring(0, Str.indexOf(".")) +".TENANT_CODE = '"+SelUser4LimitUtil.tenant_code+"'";
		return sql;
	}





	/**
	 * 通过角色ID取得承担该角色的用户
	 *
	 * @param roleId
	 * @return
	 */
	public static List getRolesOfUser(String roleId){
		// 判断 参数是否有效
		if (!StringUtil.hasValue(roleId)) {
			LOGGER.error(" 角色 id 为空或者为NULL！");
			return null;
		}
		String id[] = { roleId };
		return getRolesOfUser(id);
	}


    /**
     * 根据一个角色ID数组取出对应的用户列表
     *
     * @param roleId
     *            角色ID数组
     * @return 用户记录列表
     */
	public static List getRolesOfUser(String[] roleId){
		String strSql = getRoleObjectBySql(roleId, "U");
		return Access.getMultiObject(strSql, Arrays.asList(roleId), User.class);
	}


    /**
     * @param roleId
     *            获得角色的ID
     * @param objType
     *            获得角色的object_type
     * @return 查询对应的角色SQL语句
     */
	protected static String getRoleObjectBySql(String roleId[], String objType) {
		// 判断 参数是否有效
		if (roleId == null || roleId.length == 0) {
			LOGGER.error(" 未获得角色ID !!! ");
			return null;
		}
		StringBuffer strbuf = new StringBuffer("select ");
		if (objType != null && "U".equals(objType)) {
			strbuf
					.append(" distinct obj.id,obj.login_name,obj.name,o.order_no ");
			if (SelUser4LimitUtil.limitDeptflg) {
				strbuf
						.append(" from TPR_HORIZON_Obj_Role o left join (select u.id,u.login_name,u.name from TO_HORIZON_USER u,TOR_HORIZON_USER_DEPT ud,TS_HORIZON_TENANT ten where u.ACTIVE = 1 and u.id = ud.user_id and "
								+ SelUser4LimitUtil.inStrSql("ud.dept_id", "ten.TENANT_ORGRANGE")
								+ ") obj on o.object_id = obj.id ");
			} else {
				strbuf
						.append(" from TPR_HORIZON_Obj_Role o left join TO_HORIZON_USER obj on o.object_id = obj.id ");
			}
		}
		if (objType != null && "D".equals(objType)) {
			strbuf
					.append(" distinct obj.id, obj.dept_name, obj.dept_code,o.order_no ");
			strbuf
					.append(" from TPR_HORIZON_Obj_Role o left join TO_HORIZON_dept obj on o.object_id = obj.id ");
		}
		if (objType != null && "G".equals(objType)) {
			strbuf
					.append(" distinct obj.id, obj.group_name, obj.group_code,o.order_no ");
			strbuf
					.append(" from TPR_HORIZON_Obj_Role o left join TO_HORIZON_Group obj on o.object_id = obj.id ");
		}
		strbuf.append("where o.role_id in (");
		int iLen = roleId.length;
		for (int i = 0; i < iLen; i++) {
			strbuf.append("?,");
		}
		// The literal closes the list after the last "?,", so two ids give "in (?,?,'999999')".
		strbuf.append("'999999') ");

		strbuf.append("and o.object_type='" + objType + "'");


		strbuf.append(" order by o.order_no");
		return strbuf.toString();

	}

	/**
	 * A null array lists every role linked to the tenant through module rows with FUN_TYPE 'role'.
	 * Otherwise the list is limited to the given ids, with '9999999' closing the IN list, so an
	 * empty array gives "in ('9999999')". radmin further keeps only 'sys' roles.
	 */
	public static List getMultiRoleById(String[] roleIds) {
		List lstCoditions = new ArrayList();
		StringBuffer sb = new StringBuffer(
				"select r.* from TO_HORIZON_ROLE r,TSR_HORIZON_TENANT_MODULE tm " );
		if (roleIds != null) {
			sb.append(" where tm.USSD_ID=r.id and tm.FUN_TYPE='role' and tm.TENANT_CODE = '"
					+  SelUser4LimitUtil.tenant_code + "' and r.id in (");
			for (int i = 0; i < roleIds.length; i++) {
				sb.append("?,");
				lstCoditions.add(roleIds[i]);
			}
			sb.append("'9999999')");
			if(radmin)
				sb.append(" and r.ROLE_TYPE = 'sys'"  );
		} else {
			if(radmin)
				sb.append( " where tm.USSD_ID=r.id and tm.FUN_TYPE='role' and tm.TENANT_CODE = '"
					+  SelUser4LimitUtil.tenant_code + "' and r.ROLE_TYPE = 'sys'");
			else sb.append( " where tm.USSD_ID=r.id and tm.FUN_TYPE='role' and tm.TENANT_CODE = '"
					+  SelUser4LimitUtil.tenant_code + "'");
		}


		return Access.getMultiObject(sb.toString(), lstCoditions, Role.class);

	}


	/**
	 * 取得所有群组
	 *
	 * @return 群组列表
	 */
	public static List getAllGroups() {
		String sql ="select g.*,(select count(*) from TOR_HORIZON_USER_Group ug where ug.workgroup_id=g.id) as coun  "
			+ "from TO_HORIZON_Group g ,TSR_HORIZON_TENANT_MODULE tm where (tm.USSD_ID=g.id and tm.FUN_TYPE='workgroup' and tm.TENANT_CODE = '"+
			 SelUser4LimitUtil.tenant_code + "')" + " or g.id = '"+ ROOT_GROUP_ID+"'"+" order by g.order_no " ;

		return Access.getMultiObject(sql, new ArrayList(0), WorkGroup.class);
	}

	/**
	 * Loads every department, with no tenant filter, and builds a tree rooted at ROOT_DEPT_ID.
	 * Returns null when no rows come back.
	 */
	public static Tree getDeptTree(){
		String sql = "select d.* from TO_HORIZON_dept d";

		List allNodes = Access.getMultiObject(sql, null, Dept.class);
		if (allNodes == null || allNodes.isEmpty()) {
			System.out.println("未获得部门信息");
			return null;
		}
		// 获取全部部门的树状结构
		return TreeFactory.buildTree(allNodes, ROOT_DEPT_ID);
	}
}
