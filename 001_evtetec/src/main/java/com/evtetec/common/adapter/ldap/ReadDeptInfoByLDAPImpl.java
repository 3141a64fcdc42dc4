/*
 * Reads departments from LDAP as Dept objects whose ids are DESEDE-encoded DNs. The constructor
 * opens a connection and keeps the base DN in that same encoded form. Each query decodes its DN,
 * searches at base or subtree scope for the configured department class, and maps each entry's
 * name attribute and parent DN into a Dept.
 */
package com.evtetec.common.adapter.ldap;

import com.evtetec.module.Dept;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchResults;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ReadDeptInfoByLDAPImpl implements IReadDeptInfoByLDAP{
	
	private static Logger logger = Logger.getLogger(ReadDeptInfoByLDAPImpl.class);
	
	/**
	 * deptClass and deptName are shared by all instances and are read from the config by the first
	 * search, while deptClass is still "".
	 */
	private static String deptClass = "";
	
	private static String deptName = "";
	
	LDAPConnection lc = null;
	
	String baseDn = "";
	
	public ReadDeptInfoByLDAPImpl(){
		createConn();
	}
	
	private void createConn(){
		LDAPConectionDataFactory factory = new LDAPConectionDataFactory();

		LDAPConectionData lcd = null;
		baseDn = factory.getHtmlBaseDN();
		try {
			lcd = LDAPConectionDataFactory.createLDAPConection();
		} catch (LDAPException e) {
			// A connection failure makes the constructor throw IllegalStateException.
			throw new IllegalStateException(e);
		}
		
		lc = lcd.getConn();
	}
	

	/**
	 * search方法为搜索部门结果集的方法，其中使用到objectClass和deptName，该值是在config-ldap.properties文件中定义
	 **/
	private List<Dept> findDeptList(String dn,int level) {
		dn = LDAPUtil.decode(dn);
		List<Dept> deptCodeList = new ArrayList<Dept>();
		LDAPSearchResults rs = null;
		try {
			if("".equals(deptClass)){
				LDAPConfig pp = new LDAPConfig();
				deptClass = pp.getProperties("ldap.deptclass");
				deptName = pp.getProperties("ldap.deptname");
				pp = null;
			}
			// level is a LDAPConnection scope constant: SCOPE_BASE returns only the dn entry,
			// while SCOPE_SUB returns that entry and everything below it.
			rs = lc.search(dn, level, "objectClass=" + deptClass, null, false);
		} catch (LDAPException e) {
			e.printStackTrace();
			return deptCodeList;
		}
		int count = 0;
		while (rs.hasMore()) {
			LDAPEntry entry = null;
			try {
				entry = rs.next();
				Dept dept = new Dept();
				String entryDn = entry.getDN();
				dept.setId(LDAPUtil.encode(entryDn));
				dept.setDeptName(entry.getAttribute(deptName).getStringValue());
				
				// Every entry except the base gets a parent id by removing its own "name=value,"
				// part from its DN. For example, with deptName "ou", "ou=a,ou=b,o=c" gives the
				// parent "ou=b,o=c", which is then encoded.
				if(!baseDn.equals(LDAPUtil.encode(entryDn))){
					dept.setParentId(LDAPUtil.encode(entryDn.replace(deptName+"="+entry.getAttribute(deptName).getStringValue()+",", "")));
				}
				deptCodeList.add(dept);
			} catch (LDAPException e) {
				// A result that fails to read is logged and skipped.
				logger.debug("未找到"+dn+"记录!");
			}

		}
		return deptCodeList;
	}

	/**
	 * 获取根节点部门
	 */
	public List<Dept> getBaseDeptList() {
		return findDeptList(baseDn,LDAPConnection.SCOPE_BASE);
	}
	
	/**
	 * 根据DN获取对象
	 * @param dn
	 * @return
	 */
	public Dept getOneDept(String dn){
		List<Dept> deptlis = findDeptList(dn,LDAPConnection.SCOPE_BASE);
		if(deptlis != null && !deptlis.isEmpty()){
			return deptlis.get(0);
		}
		return null;
	}
	
	/**
	 * 根据DN获取子部门集合
	 * @param dn
	 * @return
	 */
	public List<Dept> getSubDeptList(String dn){
		return findDeptList(dn,LDAPConnection.SCOPE_SUB);
	}
	
	/**
	 * 获取跟DN下所有部门
	 * @return
	 */
	public List<Dept> getAllDeptList(){
		return findDeptList(baseDn,LDAPConnection.SCOPE_SUB);
	}
	
	/**
	 * 获取跟DN
	 * @return
	 */
	public String getHtmlBaseDN(){
		return baseDn;
	}
	
	/**
	 * 获取父节点
	 * @param dn  本DN
	 * @return 父节点对象
	 */
	public Dept getparentDept(String dn){
		if(dn != null && !dn.equals(baseDn)){
			dn = LDAPUtil.decode(dn);
			// Drops the first part of the DN, so decoded "ou=a,o=c" becomes "o=c", which is
			// re-encoded and looked up at base scope; a null dn or the base itself gives null.
			dn = dn.substring(dn.indexOf(",")+1);
			dn = LDAPUtil.encode(dn);
			return getOneDept(dn);
		}
		return null;
	}

	
}
