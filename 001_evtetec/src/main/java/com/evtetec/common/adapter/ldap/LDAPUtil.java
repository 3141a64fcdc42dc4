/*
 * Helpers that build the "ou=" part of an LDAP distinguished name from a department list and
 * delete one entry over a given connection. They also encode and decode DN strings through DESEDE
 * so that DNs can serve as ids.
 */
package com.evtetec.common.adapter.ldap;

import com.evtetec.module.Dept;
import com.evtetec.util.encrypt.DESEDE;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;

import java.util.List;

public class LDAPUtil {

	public LDAPUtil() {
	}
	
	/**
	 * 根据部门树 构成节点的上级节点字符串
	 * @param deptList
	 * @return
	 */
	public String getStringDN4User(List deptList) {
		
		StringBuffer sb = new StringBuffer();
		
		// Walks the list from last to first, so a list [A, B] with codes a and b gives
		// "ou=b,ou=a,", with a trailing comma ready for a base to follow.
		for(int i=deptList.size()-1;i>=0;i--){
			Dept di = (Dept)deptList.get(i);
			String deptCode = di.getDeptCode();
			sb.append("ou="+deptCode+",");
		}
		
		return sb.toString();
	}
	/**
	 * 根据部门树 构成节点的上级节点字符串
	 * @param deptList
	 * @return
	 */
	public String getStringDN4Dept(List deptList) {
		
		StringBuffer sb = new StringBuffer();
		
		for(int i=deptList.size()-1;i>=0;i--){
			Dept di = (Dept)deptList.get(i);
			//跳过根节点
			if( !di.getId().equals("root_node_id")){
				String deptCode = di.getDeptCode();
				sb.append("ou="+deptCode+",");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 删除指定DN的节点
	 * @param dn
	 */
	public void removeAllEntrys(String dn, LDAPConnection lc){
		
		try {
			lc.delete(dn);
		} catch (LDAPException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * DN 编码
	 * @param str
	 * @return
	 */
	public static String encode(String str){
		return DESEDE.encryptIt(str);
	}
	
	public static String decode(String str){
		return DESEDE.decryptIt(str);
	}

}
