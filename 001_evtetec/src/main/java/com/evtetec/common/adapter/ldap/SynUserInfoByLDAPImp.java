/*
 * Keeps user entries in an LDAP directory in step with the application's user records, over an
 * LDAPConnection the caller supplies. DNs are built as cn=<escaped login name>, then a department
 * path, then o=<baseDN>. The department path comes from SynDeptInfoByLDAPImp or from the in-memory
 * department tree via LDAPUtil. Many methods catch LDAPException and only log it, so callers see a
 * false, null or empty result rather than an exception. Moves are done by adding at the new DN and
 * deleting the old entry. Department moves delete the affected subtree and rebuild it from the
 * records returned by DeptOperImpl and UserOperImpl.
 */
package com.evtetec.common.adapter.ldap;

import com.evtetec.module.Dept;
import com.evtetec.module.User;
import com.evtetec.organization.dept.DeptOperImpl;
import com.evtetec.organization.user.UserOperImpl;
import com.evtetec.util.encrypt.DESEDE;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;
import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.LDAPSearchResults;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SynUserInfoByLDAPImp implements SynUserInfoByLDAP {
	private static Logger logger = Logger.getLogger(SynUserInfoByLDAPImp.class);

	/**
	 * Backslash-escapes DN special characters so a login name can sit inside a cn= component. A
	 * leading '#' or space and a trailing space are escaped as well. Trace for "#x ": i=0 '#' gets
	 * a backslash, 'x' is copied, and the last ' ' gets one, giving \#x\ followed by a space. A
	 * one-character " " is both first and last but gets a single backslash. An empty string
	 * returns "".
	 */
	private static String escapeDNValue(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == ',' || c == '+' || c == '"' || c == '\\' || c == '<'
					|| c == '>' || c == ';' || c == '='
					|| (i == 0 && (c == '#' || c == ' '))
					|| (i == value.length() - 1 && c == ' ')) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	/** The attribute with its value; with none for null, so that a REPLACE removes it. */
	private static LDAPAttribute attribute(String name, String value) {
		return value == null ? new LDAPAttribute(name) : new LDAPAttribute(name, value);
	}
	@Override
	public boolean addUserIntoLDAP(User user,LDAPConnection lc,String dn) {
		boolean isAdd = false;
		String loginName=user.getLoginName();
		String email=user.getEmail();
		String registerTime=user.getRegisterTime();
		String password = user.getPassword();
		String firstname = user.getFirstname();
		String givenname = user.getGivenname();
		String empNum = user.getEmpNum();
		String deptid =user.getDeptId();
		String telephone = user.getTelephone();
		String cellphone = user.getCellphone();
		String postcode = user.getPostcode();
		String address=user.getAddress();
		String engname = user.getEngname();
		String fax=user.getFax();
		String wordDesc=user.getWorkDesc();

		LDAPAttributeSet attributeSet = new LDAPAttributeSet(); 
		attributeSet.add( new LDAPAttribute("objectclass", new String("inetOrgPerson")));
		attributeSet.add( new LDAPAttribute("cn", new String(loginName)));
		if (deptid != null) attributeSet.add( new LDAPAttribute("ou", new String(deptid)));
		if (givenname != null) attributeSet.add( new LDAPAttribute("givenname", new String(givenname)));
		if (firstname != null) attributeSet.add( new LDAPAttribute("sn", new String(firstname)));
		if (telephone != null) attributeSet.add( new LDAPAttribute("telephonenumber", new String(telephone)));
		if (email != null) attributeSet.add( new LDAPAttribute("mail", new String(email)));
		if (password != null) attributeSet.add( new LDAPAttribute("userpassword", new String(password)));
		if (cellphone != null) attributeSet.add( new LDAPAttribute("mobile", new String(cellphone)));
		if (fax != null) attributeSet.add( new LDAPAttribute("fax", new String(fax)));
		if (empNum != null) attributeSet.add( new LDAPAttribute("employeeNumber", new String(empNum)));
		if (address != null) attributeSet.add( new LDAPAttribute("postalAddress", new String(address)));
		if (postcode != null) attributeSet.add( new LDAPAttribute("postalCode", new String(postcode)));
		if (registerTime != null) attributeSet.add( new LDAPAttribute("createTimestamp", new String(registerTime)));
		if (wordDesc != null) attributeSet.add( new LDAPAttribute("description", new String(wordDesc))); 
		LDAPEntry entry = new LDAPEntry(dn, attributeSet);   
		LDAPConnection conn = new LDAPConnection();
		try {   
			// On LDAPException (for example when the entry already exists or the parent DN is
			// absent) nothing is rethrown; the outcome is reported only through the return value
			// and the debug log.
			lc.add(entry);
			isAdd = true;
		} catch (LDAPException e) {
			isAdd = false;
		} 
		if (isAdd)
			logger.debug("成功增加"+dn+"用户信息到LDAP中！");
		else
			logger.debug("增加"+dn+"用户信息到LDAP中失败！");
		return isAdd;
	}
	
	@Override
	public boolean checkPassword(String loginName, String password,
			LDAPConnection lc, String baseDN) {
		String ldapPSWD = this.getPasswordFromLDAP(loginName, lc, baseDN);
		String ldapPSW = DESEDE.decryptIt(ldapPSWD);
		if (password.equals(ldapPSW))
			return true;
		else
			return false;
	}
	
	@Override
	public void deleteUserFromLDAP(User user,LDAPConnection lc,String baseDN) {
		SynDeptInfoByLDAP sdibl = new SynDeptInfoByLDAPImp();
		String userDN = 
			sdibl.getDeptInfoDN(user.getDeptId());
		// No separator is added between the department path and "o=", so the path string must
		// already end with a comma.
		String dn = "cn="+escapeDNValue(user.getLoginName())+","+userDN+"o="+baseDN;
		try {
			lc.delete(dn);
		} catch (LDAPException e) {
			logger.debug("LDAP中找不到 "+user.getName()+" 记录！");
		}
		logger.debug("成功删除LDAP中 "+user.getName()+" 记录！");
	}
	
	@Override
	public void deleteUser4Move(String dn, LDAPConnection lc) {
	
		try {
			lc.delete(dn);
		} catch (LDAPException e) {
			logger.debug("LDAP中找不到 "+dn+" 记录！");
		}
		logger.debug("成功删除 "+dn+" 记录！");
	}
	
	@Override
	public String getPasswordFromLDAP(String loginName, LDAPConnection lc,String baseDN) {		
		String userDN = getUserDNByLoginName(loginName);
		if (userDN == null)
			return null;
		String dn = "cn="+escapeDNValue(loginName)+","+userDN+"o="+baseDN;	
		List entrys = this.findUserEntry(dn, lc);
		if (entrys.isEmpty())
			return null;
		LDAPEntry entry = (LDAPEntry) entrys.get(0);
		return (String)this.getUserAttribute(entry, lc, "userpassword");
	}
	
	@Override
	public void updateUserActiveStatus(String loginName, int status) {

	}
	
	@Override
	public void updateUserInfo(String oldUserDN, User user,
			LDAPConnection lc,String baseDN) {
		String name = user.getName();
		String loginName=user.getLoginName();
		String email=user.getEmail();
		String registerTime=user.getRegisterTime();
		String password = user.getPassword();
		String firstname = user.getFirstname();
		String givenname = user.getGivenname();
		String empNum = user.getEmpNum();
		String deptid =user.getDeptId();
		String gender = user.getSex();
		String telephone = user.getTelephone();
		String cellphone = user.getCellphone();
		String postcode = user.getPostcode();
		String address=user.getAddress();
		String engname = user.getEngname();
		String fax=user.getFax();
		String wordDesc=user.getWorkDesc();
		
		SynDeptInfoByLDAP sdibl = new SynDeptInfoByLDAPImp();
		String userDN = "cn="+escapeDNValue(loginName)+","+oldUserDN+"o="+baseDN;
		String newUserDN = "cn="+escapeDNValue(loginName)+","+sdibl.getDeptInfoDN(user.getDeptId()) +"o="+baseDN;
		logger.debug(userDN+"oldDN--user");
		logger.debug(newUserDN+"newDN--user");		
		try {
			if (!userDN.equals(newUserDN)){
				if (addUserIntoLDAP(user,lc,newUserDN))
					deleteUser4Move(userDN,lc);
			}else{
			// Each attribute is replaced in its own modify call, so the first failure skips all
			// later ones, while earlier changes stay applied. A null value removes the attribute.
			// cn, ou and createTimestamp are not touched on this path.
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("givenname",
			givenname)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("sn",
			firstname)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("telephonenumber",
			telephone)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("mail",
			email)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("userpassword",
			password)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("mobile",
			cellphone)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("fax",
			fax)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("employeeNumber",
			empNum)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("postalAddress",
			address)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("postalCode",
			postcode)));
			lc.modify(userDN,new LDAPModification(			LDAPModification.REPLACE, attribute("description",
			wordDesc)));
			}
			
		} catch (Exception e) {
			logger.debug("修改"+userDN+"节点,失败!");
		}

		
		
	}
	/**
	 * 测试目的
	 * @param arg
	 */
	public static void main(String[] arg) {
	        
		// Manual run that connects and logs the cn of every inetOrgPerson under a sample DN.
		LDAPConectionDataFactory f = new LDAPConectionDataFactory();
		LDAPConectionData lcd = null;
			try {
				lcd = LDAPConectionDataFactory.createLDAPConection();
			} catch (LDAPException e1) {
				logger.debug("无法连接LDAP服务!");
			}
		LDAPConnection lc = lcd.getConn();
		SynUserInfoByLDAP s = new SynUserInfoByLDAPImp();
		List l = s.findUserLoginNameList("ou=5555,o=sample", lc);
		for (int i=0;i<l.size();i++){
			logger.debug(l.get(i).toString());
		}
		
	}
	
	@Override
	public String getUserDN(String uid) {		
		UserOperImpl uoi = new UserOperImpl();
		User user = uoi.getUserByID(uid);
		String deptId = user.getDeptId();
		
		Tree tree = MemoryTree.getInstance().getDeptTree();
		Dept d = (Dept)tree.getNode(deptId);
		
		List deptList = d.getParents();
		
		
		LDAPUtil lu = new LDAPUtil();
		return lu.getStringDN4User(deptList);
	}
	/**
	 * Unlike getUserDN, the user's own department is appended after its parents before
	 * LDAPUtil.getStringDN4Dept formats the path. Returns null when no user has this login name.
	 */
	public String getUserDNByLoginName(String loginName) {
		
		UserOperImpl uoi = new UserOperImpl();
		User user = uoi.getUserByLoginName(loginName);
		if (user == null)
			return null;
		String deptId = user.getDeptId();
		
		Tree tree = MemoryTree.getInstance().getDeptTree();
		Dept d = (Dept)tree.getNode(deptId);
		
		List deptList = d.getParents();
		deptList.add(d);
		LDAPUtil lu = new LDAPUtil();
		return lu.getStringDN4Dept(deptList);
	}
	@Override
	public boolean isUserExist(String dn,LDAPConnection lc) {
		boolean exist = false;
		try {
			List l = findUserEntry(dn,lc);
			// ldap用户总数
			
			logger.debug("部门总数："+l.size());
			
			if(l.size() > 0){
				exist = true;
				logger.debug("有符合条件 "+dn+" 的记录");
			}else {
				logger.debug("没有符合条件 "+dn+" 的记录");
			}
			
		} catch (Exception e) {
			}

		return exist;
	}
	@Override
	public Object getUserAttribute(LDAPEntry entry,LDAPConnection lc,String attributeName){
		String value = "";
		String name = "";
				
			LDAPAttribute la = entry.getAttribute(attributeName);
			if (la != null)
				value = la.getStringValue();
			
		return value;
	}
	
	@Override
	public void moveUsersFromDept(String oldDN,LDAPConnection lc,String baseDN,String parentCode) {
		List userEntry = this.findUserEntry(oldDN,lc);
		List lnList = new ArrayList();
		if(userEntry.size() > 0){
			for (int i=0;i<userEntry.size();i++){
				LDAPEntry entry  = (LDAPEntry) userEntry.get(i);				
				String loginName = (String)this.getUserAttribute(entry,lc,"cn");
				lnList.add(loginName);
				deleteUser4Move(entry.getDN(),lc);
			}
		}
		
		//获取子部门信息
		SynDeptInfoByLDAP sdibl = new SynDeptInfoByLDAPImp();
		List deptEntryList = sdibl.findDeptEntrys(oldDN, lc);
		List codeList = new ArrayList();//辅助删除部门使用
		DeptOperImpl doi = new DeptOperImpl();
		UserOperImpl uoi = new UserOperImpl();
		//删除部门
			for(int i=deptEntryList.size()-1;i>=0;i--){
				LDAPEntry entry = (LDAPEntry) deptEntryList.get(i);				
				String deptCode = (String)this.getUserAttribute(entry,lc,"ou");
				String dn = entry.getDN();
				codeList.add(deptCode);
				sdibl.deleteDept4Move(entry.getDN(),lc);
			}
			
			
			
		//增加子部门信息
			for (int i=codeList.size()-1;i>=0;i--){
				String deptCode = (String)codeList.get(i);
				Dept dept = doi.getDeptByDeptCode(deptCode);
				sdibl.addDeptIntoLDAP(dept, lc,baseDN,parentCode);
		}
			
			
			//重新创建用户记录
			if(userEntry.size() > 0){
				for (int i=0;i<lnList.size();i++){
					String loginName = (String)lnList.get(i);
					User user = uoi.getUserByLoginName(loginName);
					String newUserDN = "cn="+escapeDNValue(loginName)+","+sdibl.getDeptInfoDN(user.getDeptId()) +"o="+baseDN;
					this.addUserIntoLDAP(user, lc, newUserDN);
				}
				
			}	
		
			
	}
	
	/**
	 * Same delete-then-recreate pattern as moveUsersFromDept, without touching departments. Every
	 * user found under oldDN is re-added at cn=<login>,ou=<psDN>,o=<baseDN>. psDN is inserted as
	 * the raw ou value, without escaping.
	 */
	public void moveUser2ProvisionalSector(String oldDN, LDAPConnection lc,String baseDN,String psDN) {
		List userEntry = this.findUserEntry(oldDN,lc);
		List lnList = new ArrayList();
		UserOperImpl uoi = new UserOperImpl();
		if(userEntry.size() > 0){
			for (int i=0;i<userEntry.size();i++){
				LDAPEntry entry  = (LDAPEntry) userEntry.get(i);				
				String loginName = (String)this.getUserAttribute(entry,lc,"cn");
				String userDN = entry.getDN();
				lnList.add(loginName);
				deleteUser4Move(userDN,lc);
			}
		}

		//在临时部门下重新创建用户记录
			if(userEntry.size() > 0){
				for (int i=0;i<lnList.size();i++){
					String loginName = (String)lnList.get(i);
					User user = uoi.getUserByLoginName(loginName);
					String newUserDN = "cn="+escapeDNValue(loginName)+","+"ou="+psDN+",o="+baseDN;
					this.addUserIntoLDAP(user, lc, newUserDN);
				}
				
			}
			
		
		
	}
	
	@Override
	public List findUserEntry(String dn, LDAPConnection lc) {
		List entryList = new ArrayList();
		LDAPSearchResults rs = null;
		try {
			rs = lc.search(dn, LDAPConnection.SCOPE_SUB, "objectClass=inetOrgPerson", null, false);
		} catch (LDAPException e) {
			e.printStackTrace();
			return entryList;
		}
		int count = 0;
		while (rs.hasMore()) {
			LDAPEntry entry = null;
			try {
				entry =rs.next();
				entryList.add(entry);
			} catch (LDAPException e) {
				logger.debug("无法找到"+entry+"节点");
			}
		}
		return entryList;
	}
	@Override
	public List findUserLoginNameList(String dn, LDAPConnection lc){
		List userList = new ArrayList();
		LDAPSearchResults rs = null;
		try {
			rs = lc.search(dn, LDAPConnection.SCOPE_SUB, "objectClass=inetOrgPerson", null, false);
		} catch (LDAPException e) {
			e.printStackTrace();
			return userList;
		}
		while (rs.hasMore()){
			LDAPEntry entry = null;
			try{
				entry = rs.next();
				LDAPAttribute loginNameAttribute = entry.getAttribute("cn");
				String loginName = loginNameAttribute.getStringValue();
				userList.add(loginName);
			}catch(LDAPException e){
				logger.debug("无法找到"+entry+"节点");
			}
			
		}
		return userList;
	}
	@Override
	public void motifyUserAttribute(String dn, String attributeName,
			String value, LDAPConnection lc) {
		try{
			lc.modify(dn,new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute(attributeName,value)));
		}catch(LDAPException e){
			logger.debug("修改"+dn+"失败！");
		}
		
		
	}


}
