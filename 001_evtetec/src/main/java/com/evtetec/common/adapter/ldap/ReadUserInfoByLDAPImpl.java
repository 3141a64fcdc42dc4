/*
 * Reads users from LDAP as User objects. Each user's id is the encoded entry DN, and its
 * department id is the encoded DN one level up. The constructor opens a connection, and searches
 * use the object class, login-name and name attributes loaded from the config on first use.
 * findUserList returns every match below a DN, while findUser returns only the first match for a
 * filter the caller supplies.
 */
package com.evtetec.common.adapter.ldap;

import com.evtetec.module.User;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchResults;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ReadUserInfoByLDAPImpl implements IReadUserInfoByLDAP{
	
	private static Logger logger = Logger.getLogger(SynUserInfoByLDAPImp.class);
	
	/**
	 * These three fields are static and shared by all instances; init fills them while userClass
	 * is still "".
	 */
	private static String userClass = "";
	
	private static String userLoginName = "";
	
	private static String userName = "";
	
	LDAPConnection lc = null;
	
	public ReadUserInfoByLDAPImpl(){
		createConn();
	}
	
	private void createConn(){
		new LDAPConectionDataFactory();

		LDAPConectionData lcd = null;
		
		try {
			lcd = LDAPConectionDataFactory.createLDAPConection();
		} catch (LDAPException e) {
			// A connection failure makes the constructor throw IllegalStateException.
			throw new IllegalStateException(e);
		}
		
		lc = lcd.getConn();
	}
	
	private void init(){
		LDAPConfig pp = new LDAPConfig();
		userClass = pp.getProperties("ldap.userclass");
		userLoginName = pp.getProperties("ldap.loginname");
		userName = pp.getProperties("ldap.username");
		pp = null;
	}

	/**
	 * search方法为搜索用户结果集的方法，其中使用到objectClass和用户名属性，
	 * 该值是在config-ldap.properties文件中定义
	 **/
	private List<User> findUserList(String dn,int level) {
		// The dn is replaced by its decoded form only when decoding gives a non-null result;
		// otherwise it is searched as passed.
		if(LDAPUtil.decode(dn) != null){
			dn = LDAPUtil.decode(dn);
		}
		List<User> userList = new ArrayList<User>();
		LDAPSearchResults rs = null;
		try {
			if("".equals(userClass)){
				init();
			}
			rs = lc.search(dn, level, "objectClass=" + userClass, null, false);
		} catch (LDAPException e) {
			e.printStackTrace();
			return userList;
		}
		while (rs.hasMore()) {
			LDAPEntry entry = null;
			try {
				entry = rs.next();
				User user = new User();
				
				user.setName(entry.getAttribute(userName).getStringValue());
				user.setLoginName(entry.getAttribute(userLoginName)
						.getStringValue());
				String edn = entry.getDN();
				// For "cn=u1,ou=a,o=c", the department DN is "ou=a,o=c"; both DNs are stored
				// encoded.
				String deptid = edn.substring(edn.indexOf(",")+1);
				user.setId(LDAPUtil.encode(edn));
				user.setDeptId(LDAPUtil.encode(deptid));
				userList.add(user);
			} catch (LDAPException e) {
				logger.debug("无法找到"+entry+"节点");
			}
		}
		return userList;
	}

	/**
	 * 获取所有用户集合
	 */
	public List<User> getAllUserList() {
		return null;
	}

	public User getOneUser(String dn) {

		// The scope is SCOPE_SUB, so this returns the first user found anywhere below dn.
		List<User> lis = findUserList(dn,LDAPConnection.SCOPE_SUB);
		if(lis != null && !lis.isEmpty()){
			return lis.get(0);
		}
		return null;
	}
	
	/**
	 * 根据搜索基准和过滤条件查找用户
	 * @return
	 */
	public User findUser(String searchBase, String searchFilter){
		// A null or blank search base falls back to "o=" plus the factory's base name, so the
		// whole tree is searched.
		if(searchBase == null || "".equals(searchBase.trim())){
			LDAPConectionDataFactory factory = new LDAPConectionDataFactory();
			searchBase = "o="+factory.getBaseDN();
		}
		List<User> userList = new ArrayList<User>();
		LDAPSearchResults rs = null;
		try {
			if("".equals(userClass)){
				init();
			}
			rs = lc.search(searchBase, LDAPConnection.SCOPE_SUB, searchFilter, null, false);
		} catch (LDAPException e) {
			e.printStackTrace();
			// A failed search returns null here, whereas findUserList returns an empty list.
			return null;
		}
		while (rs.hasMore()) {
			LDAPEntry entry = null;
			try {
				User user = new User();
				entry = rs.next();
				user.setName(entry.getAttribute(userName).getStringValue());
				user.setLoginName(entry.getAttribute(userLoginName)
						.getStringValue());
				String edn = entry.getDN();
				String deptid = edn.substring(edn.indexOf(",")+1);
				user.setId(LDAPUtil.encode(edn));
				user.setDeptId(LDAPUtil.encode(deptid));
				// Returns the first entry that reads successfully. An entry that fails is logged
				// and the next one is tried, and null comes back when none are left.
				return user;
			} catch (LDAPException e) {
				logger.debug("无法找到"+entry+"节点");
			}
		}
		return null;
	}
	
	/**
	 * 根据部门DN获取用户集合
	 * @param dn
	 * @return
	 */
	public List<User> getSubUserList(String dn){
		return findUserList(dn,LDAPConnection.SCOPE_SUB);
	}
	
}
