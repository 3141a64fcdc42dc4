package com.evtetec.framework.grsz;

import com.evtetec.db.Access;
import com.evtetec.tenant.HzTenantUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FlowComments {
	public static String FUN_TYPE="opinion";
	/**
	 * 获取常用语
	 * @param userid
	 * @return
	 */
	public String getCommentsByUserID(String userid)
	{
		// Rows with USERID empty or null are common phrases, so every user gets them alongside
		// their own.
		String sql="SELECT ID,COMMENTS,USERID FROM TF_HORIZON_Opinion WHERE USERID='' OR USERID IS NULL OR USERID=?";
		ArrayList params=new ArrayList();
		params.add(userid);
		StringBuffer sb=new StringBuffer();
		List lst=Access.getMultiList(sql, params);
		// A null result gives an empty option list rather than an error.
		if(lst==null){
			return "";
		}
		int n=lst.size();
		for(int i=0;i<n;i++)
		{
			List tmpLst=(List)lst.get(i);
			// Selected columns are ID, COMMENTS, USERID, so index 0 feeds value, 2 feeds flag and
			// 1 the visible text.
			sb.append("<option value=\"").append(escapeHtml(tmpLst.get(0)))
			.append("\" flag=\"").append(escapeHtml(tmpLst.get(2))).append("\">")
			.append(escapeHtml(tmpLst.get(1))).append("</option>");
		}
		return sb.toString();
	}
	/**
	 * 根据用户获取常用语
	 * @param userid
	 * @param tenantCode
	 * @return
	 */
	public String getCommentsByTenantCodeUserID(String userid, String tenantCode){
		StringBuilder sbSql = new StringBuilder();
		// The join keeps only phrases registered for this tenant, linked through te.ussd_id.
		sbSql.append("SELECT op.ID,op.COMMENTS,op.USERID FROM TF_HORIZON_Opinion op,tsr_horizon_tenant_module te ");
		sbSql.append("WHERE op.id=te.ussd_id and te.tenant_code=? ");
		sbSql.append("and (op.USERID='' OR op.USERID IS NULL OR op.USERID=?)");
		ArrayList params = new ArrayList();
		params.add(tenantCode);
		params.add(userid);
		StringBuffer sb = new StringBuffer();
		List lst = Access.getMultiList(sbSql.toString(), params);
		if (lst == null) {
			return "";
		}
		int n = lst.size();
		for (int i = 0; i < n; i++) {
			List tmpLst = (List) lst.get(i);
			sb.append("<option value=\"").append(escapeHtml(tmpLst.get(0)))
					.append("\" flag=\"").append(escapeHtml(tmpLst.get(2))).append("\">")
					.append(escapeHtml(tmpLst.get(1))).append("</option>");
		}
		return sb.toString();
	}
	/**
	 * 添加常用语
	 * @param userid
	 * @param comments
	 * @return
	 */
	public boolean addCommentsForUserID(String userid,String comments, String tenantCode)
	{
		String sql="INSERT INTO TF_HORIZON_Opinion (ID,USERID,Comments) Values(?,?,?)";
		ArrayList lst=new ArrayList();
		LinkedHashMap map = new LinkedHashMap();
		String id = Access.getUUID();
		lst.add(id);
		lst.add(userid);
		lst.add(comments);
		map.put(sql, lst);
		// Every phrase, common (userid "") or personal, is tied to the tenant, whose list joins that
		// table. The LinkedHashMap keeps both statements in insertion order for the single
		// executeUpdate call.
		HzTenantUtil.getSaveSQL(map, Access.getUUID(), id, FUN_TYPE, tenantCode);
		return Access.executeUpdate(map);
	}
	/**
	 * 根据ID删除常用语
	 * @param dataid
	 * @return
	 */
	public boolean delComments(String dataid)
	{
		String sql="DELETE FROM TF_HORIZON_Opinion WHERE ID=? ";
		ArrayList lst=new ArrayList();
		lst.add(dataid);
		LinkedHashMap map = new LinkedHashMap();
		map.put(sql, lst);
		// HzTenantUtil adds its statement to the same map and gets the same list holding dataid.
		HzTenantUtil.getDeleteSQL(map,lst);
		return Access.executeUpdate(map);
	}

	/**
	 * Escapes the five markup characters so a value cannot close the quoted attribute or open a
	 * tag. For example, a"<b becomes a&quot;&lt;b. A null value becomes the text "null".
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
