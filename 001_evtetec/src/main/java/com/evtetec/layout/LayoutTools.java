/*
 * Parses and rewrites the layout content string for user portal layouts, and runs row-count checks
 * through Access. The string is a list of DIV segments joined by "|". Each segment is normally
 * "domN:code,code", while the first may hold codes without that prefix. The split helpers feed the
 * rewriting methods, which rebuild the string after moving, adding or appending codes. updateOrAdd
 * and hasContentNO only check whether matching rows exist.
 */
package com.evtetec.layout;

import com.evtetec.db.Access;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LayoutTools {

	//记录存储第一个Div的null的长度，当第一个Div的长度大于此数，即可判断第一个Div中有内容
	private static int fristDomNullLength = 5;
	/**
	 * 通过此方法，可以判断当前用户有无已选的数据，如果有，即执行修改方法，如果没有，即执行添加方法；
	 * @param userId
	 * @return
	 */
	public boolean updateOrAdd(String userId){
		// True when the user already has at least one stored selection row; callers use this to
		// choose an update over an insert.
		String sql = "select id from TL_HORIZON_Selected where user_id=?";
		List para = new ArrayList(1);
		para.add(userId);
		int con = Access.getRsCount(sql, para);
		if(con > 0)
			return true;
		return false;
	}

	public boolean updateOrAdd(String userId,String tenantCode){
		// The same check, restricted to rows linked to the tenant through the tenant module table.
		// Parameters are bound as tenant code first, then user id.
		String sql = "select ts.id from TL_HORIZON_Selected ts,TSR_HORIZON_TENANT_MODULE te where te.ussd_id=ts.id and te.tenant_code=? and ts.user_id=?";
		List para = new ArrayList(2);
		para.add(tenantCode);
		para.add(userId);
		int con = Access.getRsCount(sql, para);
		if(con > 0)
			return true;
		return false;
	}

	/**
	 * 得到以"|"分割的对象数组
	 * @param content
	 * @return
	 */
	public static String[] getLayoutContentArray(String content){
		return content.split("\\|");
	}//getLayoutContentArray

	/**
	 * 由数组组成map
	 * @param lc
	 * @return
	 */
	public static Map getLayoutContentMap(String[] lc){
		Map m = new HashMap();
		for(int i = 0; i < lc.length; i ++){
		   // Only the parts before the first and second ":" are kept. A segment with no colon, or
		   // with nothing after it (such as "dom2:" from addDIV), is left out of the map. A later
		   // duplicate key overwrites an earlier one.
		   String[] x = lc[i].split(":");
		   if(x.length > 1)
		     m.put(x[0], x[1]);
		}//for
		return m;
	}//getLayoutContentMap

	/**
	 * 根据key取出以","分割的内容数组
	 * @param m
	 * @param key
	 * @return
	 */
	public static String[] getContents(Map m,String key){
       String contents = (String)m.get(key);
       return contents.split(",");
	}//getContents

	/**
	 * 把下标从newLayoutSize到oldSize之间的DIV中的内容移到第一个元素中，并去掉这些DIV；
	 * 数组的第一个元素并非dom:code的形式
	 * @param contents
	 * @param oldSize
	 * @param newLayoutSize
	 * @return
	 */
	public static String moveContentToFirst(String[] contents, int oldSize,
            int newLayoutSize) {
        StringBuffer sb1 = new StringBuffer();// 页面头部
        // Example: contents ["h","dom1:a,b","dom2:c","dom3:d"] with oldSize 4 and newLayoutSize 2
        // gives "h,c,d|dom1:a,b". The codes of dom2 and dom3 join the head and their segments are
        // dropped.
        sb1.append(contents[0]);
        for (int i = newLayoutSize; i < oldSize; i++) {// 把不要的数据内容放到头部（需要删除的dom数据内容）
            String x = contents[i];
            String[] s1 = x.split(":");
            if (s1.length >= 2)
                sb1.append("," + s1[1]);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(sb1.toString());
        for (int j = 1; j < newLayoutSize; j++) {// 去除没有的的数据内容的dom
            sb.append("|" + contents[j]);
        }
        return sb.toString();
    }

	/**
	 * 动态添加DIV（原来的数据内容不变，只增加相应的DIV）：
	 * 如果原来是两个DIV，现在修改为3个DIV，则最后一个DIV会是空的，把上面重组后的数据传入该方法，该方法按照修改以后的数量
	 * 在内容上增加相应的div&null组合
	 * @param contents
	 *            原来的栏目内容
	 * @param oldSize
	 *            原来的DIV数量
	 * @param newLayoutSize
	 *            新的DIV数量
	 * @param dom
	 *            默认的dom前缀（例如dom1，dom中的“dom”）
	 * @return
	 */
	public static String addDIV(String contents, int oldSize,
			int newLayoutSize, String dom) {
		StringBuffer sb = new StringBuffer();
		// A trailing "|" is cut first so that no empty segment is left. Example: "h|dom1:a|" with
		// oldSize 2, newLayoutSize 4 and dom "dom" gives "h|dom1:a|dom2:|dom3:". When
		// newLayoutSize is not above oldSize, nothing is added.
		sb.append(contents.endsWith("|") ? contents.substring(0, contents.length() - 1) : contents);
		for (int i = 0; i < newLayoutSize - oldSize; i++) {
			int x = oldSize + i;
			sb.append("|" + dom + x + ":");
		}
		return sb.toString();
	}

	/**
	 * 增加后台重新获得数据内容'SP001','SP001','coman'这种格式。（用于把数据内容组合成能在sql中执行语句）
	 * @param contents
	 * @return
	 */
	public static String getUserContentsString(String contents){
      String[] lc= getLayoutContentArray(contents);
      Map m = getLayoutContentMap(lc);
      Set s = m.entrySet();
      Iterator i = s.iterator();
      StringBuffer sb = new StringBuffer();
      while(i.hasNext()){
    	  Map.Entry ce = (Map.Entry)i.next();
    	  String code = (String)ce.getValue();
    	  String[] codearr = code.split(",");
    	  if(codearr == null || codearr.length == 0)
    	    continue;
    	  for(int x=0;x < codearr.length;x++){
    		  String c = codearr[x];
    		  // A comma follows every code except the last code of the last map entry, so
    		  // "dom1:ma,mb|dom2:mc" yields "'ma','mb','mc'". Entry order follows HashMap
    		  // iteration, not necessarily the order in the string.
    		  if(i.hasNext() || x != codearr.length-1)
    		    sb.append("'" + c + "',");
    		  else
    			sb.append("'" + c + "'");
    	  }
      }//while
      // Every letter "m" in the whole result is removed, which strips the "m" prefix that
      // addDontent2FirstDom puts before codes: the example above becomes "'a','b','c'".
      return sb.toString().replaceAll("m", "");
	}//getUserContentsString

	/**
	 * 往第0个DIV添加内容（dom0）
	 * @param content
	 * @param code
	 * @return
	 */
	public static String addContent2Dom0(String content,String code){
       String[] lc = getLayoutContentArray(content);
       StringBuffer sb = new StringBuffer();
       // split drops trailing empty strings, so an input ending in "|" is not doubled: "a|dom1:b|"
       // with code "x" becomes "a,x|dom1:b|".
       lc[0] = lc[0]+","+code;
       for(int i = 0;i < lc.length;i++){
    	  sb.append(lc[i] + "|");
       }//for
       return sb.toString();
	}//addContent2Dom0

	/**
	 * 往第一个DIV中追加栏目内容（编码前加"m"），第一个DIV已有内容时以","分隔
	 * @param content
	 * @param code
	 * @return
	 */
	public static String addDontent2FirstDom(String content,String code){
		  String[] ca = getLayoutContentArray(content);
		  String fContent = ca[0];
          StringBuffer sb = new StringBuffer();
          sb.append(fContent);
          // With the threshold of 5, an empty "dom0:" (5 characters) becomes "dom0:mX". A first
          // DIV of "dom0:ma" (7 characters) becomes "dom0:ma,mX".
          if(fContent.length() > fristDomNullLength)
            sb.append(",m"+code);
          else
        	sb.append("m"+code);
          ca[0] = sb.toString();
		  return getContentStringByArray(ca);
	  }//addDontent2FirstDom

	/**
	 * 把数组中用“|”组合字符串
	 * @param ca
	 * @return
	 */
	private static String getContentStringByArray(String[] ca){
		 StringBuffer sb = new StringBuffer();
         for(int i=0;i < ca.length;i ++)
           sb.append(ca[i] + "|");
         return sb.toString();
	}//getContentStringByArray

	/**
	 * 按照栏目内容中的顺序排序list，该方法主要用于对保存在数据库中的栏目内容的排序
	 * @param oldList
	 * @param orderArray
	 * @return
	 */
	public static List getContentListOrder(List oldList,String[] orderArray){
        if(oldList != null){
        	List lst = new ArrayList();
        	int lstsize = 0;
        	// The result follows the order of orderArray. Items whose code is not in the array are
        	// dropped, and a code repeated in the array adds the item again. Inserting at lstsize
        	// is the same as appending.
        	for(int i = 0; i < orderArray.length; i++){
        		String code = orderArray[i];
        		for(int k = 0; k < oldList.size(); k++){
        			LayoutContent lc = (LayoutContent)oldList.get(k);
        			String code1 = lc.getContentCode() +"";
        			if(code.equals(code1)){
        				lst.add(lstsize,lc);
        				lstsize++;
        			}//if
        		}//for
        	}//for
        	return lst;
        }//if
        return null;
	}//getContentListOrder

	/**
     * 判断栏目内容中是否存在重复的编号，如果有，不可添加，无，可添加
     * @param no
     * @param id
     * @return
     */
    public static boolean hasContentNO(String no,String id){
    	String sql = "select * from TL_HORIZON_Content where CODE=? ";
	    StringBuffer sb = new StringBuffer();
	    sb.append(sql);
	    List l = new ArrayList();
	    l.add(no);
	    // When an id is given, that row is excluded, so editing an item does not count its own
	    // code as a duplicate. True means another row already uses the code.
	    if(StringUtil.hasValue(id)){
	      sb.append(" and id<>?");
	      l.add(id);
	    }
	    int x = Access.getRsCount(sb.toString(), l);
	    if(x > 0)
	      return true;
	    return false;
    }
}
