/*
 * Maintains which CMS columns are linked to an object as its information navigation entries in
 * TL_HORIZON_Format_xxdh. The read methods list the columns under a parent, either marking the
 * linked ones or returning only those. save replaces the object's whole link set from request
 * parameters.
 */
package com.evtetec.layout;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 信息导航工具类
 * 
 */
public class XXDHUtil {
	/**
	 * The left join keeps every child column of the parent and sets checked to 'checked' only when
	 * a link row exists for the object. Parameters are bound as object id, then parent id.
	 */
	private static String getColumnsSQL = "select a.*,case when t.id is null then '' else 'checked' end as checked from t_hzcms_column_info a left join TL_HORIZON_Format_xxdh t on a.id=t.column_id and t.object_id=? where a.parent_id=?";

	/**
	 * 通过父编号得到栏目信息数据
	 * 
	 * @param objectId
	 * @param parentColId
	 * @return
	 */
	public static List getColumnsByParentId(String objectId, String parentColId) {
		List paraList = new ArrayList(2);
		paraList.add(objectId);
		paraList.add(parentColId);
		return Access.getMultiMap(getColumnsSQL, paraList);
	}

	/**
	 * 查询出对象限定的栏目，没有限定时返回父栏目下的所有栏目
	 * 
	 * @param objectId
	 * @param parentColId
	 * @return
	 */
	public static List getColumnsByAuth(String objectId, String parentColId) {
		String columnSQL = "select a.* from t_hzcms_column_info a,TL_HORIZON_Format_xxdh b where a.id=b.column_id and b.object_id=? and a.parent_id=? ";
		List paraList = new ArrayList(2);
		paraList.add(objectId);
		paraList.add(parentColId);
		List resultMap = Access.getMultiMap(columnSQL, paraList);
		// An object with no linked columns under the parent gets every child column instead, each
		// with an empty checked value.
		if (resultMap.isEmpty()) {
			resultMap = getColumnsByParentId(objectId, parentColId);
		}
		return resultMap;
	}

	public static String getMenuIdByColumnId(String columnId) {
		String menuSql = "select id from TS_HORIZON_Menu where link like ? and parent_id!='root_node_id'";
		List paraList = new ArrayList(1);
		// Matches menus whose link contains "columnId=" followed by the id. Only the first
		// returned id is used, and "" means no menu was found.
		paraList.add("%columnId=" + columnId + "%");
		List resList = Access.getSingleList(menuSql, paraList);
		if (!(resList.isEmpty())) {
			return resList.get(0).toString();
		} else {
			return "";
		}
	}

	public String save() {
		Context context = ContextFactory.getContext();
		String objectId = context.getParameter("objectId");
		String[] columns = context.getParameterValues("column");
		updateXXDHInfo(objectId, columns);
		// The response script reloads the window that opened the parent frame, then closes the
		// parent.
		context.setResponseContent("<script>" +
				"window.parent.opener.location.reload();"+
				"window.parent.close();</script>");
		return "success";
	}

	/**
	 * 更新对象关联的信息导航栏目
	 * 
	 * @param objectId
	 * @param columns
	 */
	private boolean updateXXDHInfo(String objectId, String[] columns) {
		if ((objectId == null) || (objectId.trim().length() == 0)) {
			return true;
		}

		String delSql = "delete from TL_HORIZON_Format_xxdh where object_id=?";
		String insertSql = "insert into TL_HORIZON_Format_xxdh(id,column_id,object_id) values(?,?,?)";

		// LinkedHashMap keeps the delete ahead of the inserts, so old links are cleared before the
		// new set is written. With no columns, only the delete runs, leaving the object with no
		// links.
		LinkedHashMap lhm = new LinkedHashMap();
		List delList = new ArrayList(1);
		delList.add(objectId);
		lhm.put(delSql, delList);

		List insertList = new ArrayList();
		int n = columns == null ? 0 : columns.length;
		for (int i = 0; i < n; i++) {
			List paraList = new ArrayList(3);
			paraList.add(Access.getUUID());
			paraList.add(columns[i]);
			paraList.add(objectId);
			insertList.add(paraList);
		}
		if (!(insertList.isEmpty())) {
			lhm.put(insertSql, insertList);
		}
		return Access.executeMultiUpdate(lhm);
	}
}
