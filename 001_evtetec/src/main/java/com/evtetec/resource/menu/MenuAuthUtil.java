/*
 * Reads menu grants from the four grant tables for users, departments, groups and roles, and
 * reshapes the rows for callers. getObjectMenuRes lists one object's grants keyed by menu, and
 * getResByObject lists every object's grants on one menu keyed by object. getObjectByResCode lists
 * the named objects holding a resource code on a business id. Each method binds its values as
 * parameters and walks the rows Access returns, each row being a list of column values in SELECT
 * order.
 */
package com.evtetec.resource.menu;

import com.evtetec.components.uri.authconfig.AuthConfigArea;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MenuAuthUtil {

public static Map getObjectMenuRes(String objectId,String objectType,String bizType)
{
	StringBuffer sb=new StringBuffer("SELECT A.RES_ID,A.RES_GROUP_ID,A.BIZ_ID FROM ");
	// The object type picks the grant table: U for users, D for departments, G for groups and R
	// for roles; the filter columns are the same for all four.
	if(objectType.equals("U"))
	{
		sb.append("TP_HORIZON_User A");
	}
	else if(objectType.equals("D"))
	{
		sb.append("TP_HORIZON_Dept A");
	}
	else if(objectType.equals("G"))
	{
		sb.append("TP_HORIZON_Group A");
	}
	else if(objectType.equals("R"))
	{
		sb.append("TP_HORIZON_Role A");
	}
	sb.append(" WHERE A.OBJECT_ID=?");
	sb.append(" AND BIZ_TYPE=?");
			
	List lstCondition = new ArrayList();
	lstCondition.add(objectId);
	lstCondition.add(bizType);
	List list=Access.getMultiList(sb.toString(), lstCondition);
	// The map is returned empty rather than null when nothing matches.
	Map mapRes=new HashMap();
	if(list!=null&&!list.isEmpty())
	{
		String menuId="";
		String resId="";
		String resGroupId="";
		String key="";
		String bizId="";
		List lstValue=null;
		for(Iterator it=list.iterator();it.hasNext();)
		{
			List l=(List)it.next();
			// Column 2 is BIZ_ID, used both as the map key and as the last part of the value; a
			// row (r1, g1, m1) gives m1 -> ["r1/g1/m1"], and later rows for m1 add to that same
			// list.
			menuId=(String)l.get(2);
			resId=(String)l.get(0);
			resGroupId=(String)l.get(1);
			bizId=(String)l.get(2);
			key=resId.concat("/").concat(resGroupId).concat("/").concat(bizId);
			if(!mapRes.containsKey(menuId))
			{
				lstValue=new ArrayList();
			}
			else
			{
				lstValue=(List)mapRes.get(menuId);
			}
			lstValue.add(key);
			mapRes.put(menuId, lstValue);
		}
		return mapRes;
	}
	return mapRes;
}

public static List getObjectByResCode(String bizId,String resCode)
{
	
	
	// Each block joins a grant table to TP_HORIZON_resource to filter on res_code, and to its
	// object table for a display name, tagging the row with a literal type letter; UNION removes
	// identical rows.
	String sql="select au.object_id,au.res_id,au.res_group_id,'U',obj.name  from TP_HORIZON_User au,TP_HORIZON_resource re,TO_HORIZON_USER obj where au.res_id=re.id and au.object_id=obj.id " +
			"and au.biz_id=?    and re.res_code=?"+
			"union "+
			"select ad.object_id,ad.res_id,ad.res_group_id ,'D',obj.dept_name  from TP_HORIZON_Dept ad ,TP_HORIZON_resource re,TO_HORIZON_dept obj where ad.res_id=re.id and ad.object_id=obj.id " +
			"and ad.biz_id=?    and re.res_code=?"+
			"union "+
			"select ar.object_id,ar.res_id,ar.res_group_id ,'R',obj.role_name from TP_HORIZON_Role ar ,TP_HORIZON_resource re,TO_HORIZON_ROLE obj where ar.res_id=re.id and ar.object_id=obj.id " +
			"and ar.biz_id=?    and re.res_code=?"+
			"union "+
			"select ag.object_id,ag.res_id,ag.res_group_id,'G' ,obj.group_name from TP_HORIZON_Group ag ,TP_HORIZON_resource re,TO_HORIZON_Group obj where ag.res_id=re.id and ag.object_id=obj.id " +
			"and ag.biz_id=?    and re.res_code=?";
	// The parameters repeat bizId then resCode four times, matching the four SELECT blocks in
	// order.
	List listCondition=new ArrayList();
	listCondition.add(bizId);
	listCondition.add(resCode);
	listCondition.add(bizId);
	listCondition.add(resCode);
	listCondition.add(bizId);
	listCondition.add(resCode);
	listCondition.add(bizId);
	listCondition.add(resCode);
	
	List resLst=Access.getMultiList(sql, listCondition);
	if(resLst!=null&&!resLst.isEmpty())
	{
		List lstResult=new ArrayList();
		Iterator it=resLst.iterator();
		while(it.hasNext())
		{
			List list=(List)it.next();
			String objectId=(String)list.get(0);
			String resId=(String)list.get(1);
			String objectType=(String)list.get(3);
			String objectName=(String)list.get(4);
			// Each result carries only the object id, type letter and name.
			AuthConfigArea authConfig=new AuthConfigArea();
			authConfig.setObjectId(objectId);
			authConfig.setObjectType(objectType);
			authConfig.setObjectName(objectName);
			lstResult.add(authConfig);
		}
		return lstResult;
	}
	
	// Unlike the two map methods, this one returns null when nothing matches.
	return null;
	
}

public static Map getResByObject(String menuId)
{
 
	String sql="select au.object_id,au.res_id,au.res_group_id from TP_HORIZON_User au where au.biz_id=? "+
			"union "+
			"select ad.object_id,ad.res_id,ad.res_group_id from TP_HORIZON_Dept ad where ad.biz_id=? "+
			"union "+
			"select ar.object_id,ar.res_id,ar.res_group_id from TP_HORIZON_Role ar where ar.biz_id=? "+
			"union "+
			"select ag.object_id,ag.res_id,ag.res_group_id from TP_HORIZON_Group ag where ag.biz_id=? "; 
	List listCondition=new ArrayList();
	listCondition.add(menuId);
	listCondition.add(menuId);
	listCondition.add(menuId);
	listCondition.add(menuId);
	 
	List resLst=Access.getMultiList(sql, listCondition);
	Map map=new HashMap();
	String objectId="";
	String resId="";
	String key="";
	String resGroupId="";
	List lstValue=null;
	if(resLst!=null&&!resLst.isEmpty())
	{
		Iterator it=resLst.iterator();
		while(it.hasNext())
		{
			List list=(List)it.next();
			objectId=(String)list.get(0);
			resId=(String)list.get(1);
			resGroupId=(String)list.get(2);
			// Keys are bare object ids, so grants from different tables sharing an id fall into
			// one list; each entry is "objectId/resId/resGroupId".
			key=objectId.concat("/").concat(resId).concat("/").concat(resGroupId);
			if(!map.containsKey(objectId))
			{
				lstValue=new ArrayList();
			}
			else
			{
				lstValue=(List)map.get(objectId);
			}
			lstValue.add(key);
			map.put(objectId, lstValue);
		}
		return map;
	}
	return map;
}
	
}
