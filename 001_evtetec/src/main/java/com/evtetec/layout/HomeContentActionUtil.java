/*
 * Static database lookups for home-page navigation built on Access.getMultiList. Each method
 * returns the value only when the query yields exactly one row, and an empty string otherwise.
 */
package com.evtetec.layout;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeContentActionUtil{
	/**
	 * Finds the menu entry that shares an appid with the given view typeid. Zero rows or several
	 * rows both give "".
	 */
	public static String getViewMenuID(String viewid){
		String sql="select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TS_HORIZON_MENU' and a.appid=(select b.appid from TSR_HORIZON_Module_Design b where b.app_type='TF_HORIZON_VIEW' and b.Typeid=?)";
		List paraList=new ArrayList(1);
		paraList.add(viewid);
		List list=Access.getMultiList(sql, paraList);
		if(list.size()==1){
			List menuids=(List)list.get(0);
			return menuids.get(0).toString();
		}else{
			return "";
		}
	}
	public static String getParentId(String menuid){
		try{
			// The SQL dialect follows the type of the default database. SQL Server gets CHARINDEX,
			// and every other type gets instr, to match menus whose link contains the given id.
			String drivername=DBConfigInfoHelper.getDatabaseType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
			String sql="";
			if("SQLSERVER".equalsIgnoreCase(drivername)){
				sql="select * from TS_HORIZON_Menu t where CHARINDEX(?,t.link)>0 and t.urltype='View'";
			}else{
				sql="select * from TS_HORIZON_Menu t where instr(t.link,?)>0 and t.urltype='View'";
			}
			List paraList=new ArrayList(1);
			paraList.add(menuid);
			List list=Access.getMultiList(sql, paraList);
			if(list.size()==1){
				List parentIds=(List)list.get(0);
				// Because the query is select *, this returns the first column of the menu table's
				// row.
				return parentIds.get(0).toString();
			}else{
				return "";
			}
		}catch(Exception e){
			// Any failure, including a failed database-type lookup, is reported as "".
			e.printStackTrace();
			return "";
		}
		
	}
	
	/**
	 * 根据栏目查询得到栏目数据
	 * @param columnid
	 */
	public static String getColumnid(String columnid){
		String sql="select t.id, t.parent_id,c.site_id  from t_hzcms_column_info t ,t_hzcms_site_columns c where t.id=c.column_id and t.id=?";
		List paraList=new ArrayList(1);
		paraList.add(columnid);
		List list=Access.getMultiList(sql, paraList);
		if(list.size()==1){
			List columnids=(List)list.get(0);
			for(int i=0;i<columnids.size();i++){
				// All three columns must be present and non-empty, otherwise the whole result is
				// "".
				if(columnids.get(i)==null||"".equals(columnids.get(i).toString())){
					return "";
				}
			}
			// Joins id, parent_id and site_id with "~", for example "12~3~1".
			return columnids.get(0).toString()+"~"+columnids.get(1).toString()+"~"+columnids.get(2).toString();
		}else{
			return "";
		}
	}

}
