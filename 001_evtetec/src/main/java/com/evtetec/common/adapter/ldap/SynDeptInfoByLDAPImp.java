/*
 * Mirrors departments from the in-memory department tree into an LDAP directory as
 * groupOfUniqueNames entries, and adds, updates and removes those entries. A department's DN is
 * built from its ancestors in MemoryTree plus itself, turned into a string by LDAPUtil, with "o="
 * and the base DN appended. Before department entries are deleted, or when a department's DN
 * changes, its users are handed to SynUserInfoByLDAPImp to be moved. Lookups are subtree searches
 * under a DN. LDAP errors are printed or logged rather than thrown, so a caller sees failure only
 * in addDeptIntoLDAP's return value.
 */
package com.evtetec.common.adapter.ldap;

import com.evtetec.module.Dept;
import com.evtetec.organization.dept.DeptOperImpl;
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

public class SynDeptInfoByLDAPImp implements SynDeptInfoByLDAP {
	
	private static Logger logger = Logger.getLogger(SynDeptInfoByLDAPImp.class);

	/**
	 * Returns true only when lc.add did not throw, so an entry that already exists or a missing
	 * parent entry yields false. The new entry's o attribute is parentCode and its uniquemember is
	 * the base DN itself.
	 */
	public boolean addDeptIntoLDAP(Dept dept,LDAPConnection lc,String baseDN,String parentCode){
		boolean exist = false;
		
		
        boolean isAdd = false;        
        String deptName = dept.getDeptName();
        String deptCode = dept.getDeptCode();
        String deptRemark = dept.getDeptRemark();
        String leader = dept.getComments();
		String orderNo = dept.getOrderNo();
		
		SynUserInfoByLDAP suibl = new SynUserInfoByLDAPImp();
		
        
        LDAPAttributeSet attributeSet = new LDAPAttributeSet();
		attributeSet.add(new LDAPAttribute("objectclass",
				new String("groupOfUniqueNames")));
		attributeSet
				.add(new LDAPAttribute("objectclass", new String("top")));
		attributeSet.add(new LDAPAttribute("ou", new String(deptCode)));
		attributeSet.add(new LDAPAttribute("cn", new String(deptName)));
		attributeSet.add(new LDAPAttribute("uniquemember", new String(baseDN)));
		attributeSet.add(new LDAPAttribute("o", new String(parentCode)));
		// A null remark leaves description out, since an LDAPAttribute needs a value here.
		if(deptRemark != null) attributeSet.add(new LDAPAttribute("description", new String(
				deptRemark)));
		
        String deptdn = getDeptInfoDNByDeptCode(dept.getDeptCode());
        
        // The prefix from getDeptInfoDNByDeptCode is glued straight onto "o=" with no separator
        // added, so that prefix must end in its own comma.
        LDAPEntry entry = new LDAPEntry(deptdn+"o="+baseDN, attributeSet);
        try {			    			
			lc.add(entry);
			isAdd = true;
		} catch (LDAPException e) {
			isAdd = false;
			e.printStackTrace();
		}
		if(isAdd){
			logger.debug("成功的向LDAP添加了"+entry.getDN()+"部门记录！");
		}else{
			logger.debug("向LDAP添加部门记录"+entry.getDN()+"失败！");
		}
		
		return isAdd;
	}
	
	public void deleteDeptFromLDAP(String deptId,LDAPConnection lc,String baseDN,String psDN){
		String deptDN = getDeptInfoDN(deptId)+"o="+baseDN;
		
		SynUserInfoByLDAP suibl = new SynUserInfoByLDAPImp();
		
		// The subtree is read before users are moved, and the search includes the base entry, so
		// the department itself is deleted along with its sub-departments.
		List deptEntrys = findDeptEntrys(deptDN,lc);		
		logger.debug("准备移动"+deptDN+"下用户及所有子部门用户。。。");
		// LDAP refuses to delete an entry that still has children, so users under any of these
		// departments must be moved to psDN first.
		suibl.moveUser2ProvisionalSector(deptDN, lc, baseDN,psDN);
		logger.debug(deptDN+"下用户及所有子部门用户已经移动到"+baseDN+"下！");
		// 从最深的子部门开始逆序删除
		for (int i = deptEntrys.size() - 1; i >= 0; i--) {
			LDAPEntry entry = (LDAPEntry) deptEntrys.get(i);
			String dn = entry.getDN();
			logger.debug("准备删除" + dn + "节点");
			this.deleteDept4Move(dn, lc);
			logger.debug("已经删除" + dn + "节点");
		}
	}

	public void updateDeptInfo(String oldDeptDN,Dept dept,LDAPConnection lc,String baseDN){
		String dn = this.getDeptInfoDN(dept.getId());
        String deptName = dept.getDeptName();
        String deptRemark = dept.getDeptRemark();
        String leader = dept.getLeader();
        SynUserInfoByLDAP s = new SynUserInfoByLDAPImp();
        // With no leader, leaderDN stays null and the owner attribute is cleared below.
        String leaderDN = leader == null ? null : s.getUserDNByLoginName(leader);
		String newDeptDN = dn +"o="+baseDN;
		String deptDN = oldDeptDN;
		try {
			// The DN is rebuilt from the tree by id. If it differs from oldDeptDN, users are
			// moved, and the later modifications target the new DN only when that move did not
			// throw. Otherwise they go to the old DN.
			if(!newDeptDN.equals(deptDN)){
				//去移动用户
				SynUserInfoByLDAP suibl = new SynUserInfoByLDAPImp();
				try {
					suibl.moveUsersFromDept(deptDN, lc, baseDN,dept.getDeptCode());
					deptDN = newDeptDN;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
					

			// A REPLACE with a value-less attribute removes the attribute in LDAP, which is how a
			// missing leader or remark clears owner or description. Each modify is a separate
			// call, so an exception partway leaves the earlier changes applied and skips the rest.
			lc
					.modify(
							deptDN,
							new LDAPModification(
									LDAPModification.REPLACE,
									leaderDN == null ? new LDAPAttribute("owner") : new LDAPAttribute("owner", "cn=" + leader
											+ "," + leaderDN + "o="+baseDN)));
			
			lc.modify(deptDN, new LDAPModification(LDAPModification.REPLACE,
					new LDAPAttribute("cn", deptName)));
			lc.modify(deptDN, new LDAPModification(LDAPModification.REPLACE,
					new LDAPAttribute("uniquemember", baseDN)));
			lc.modify(deptDN, new LDAPModification(LDAPModification.REPLACE,
					deptRemark == null ? new LDAPAttribute("description") : new LDAPAttribute("description", deptRemark)));
		} catch (Exception e) {
			logger.debug("更新 " + oldDeptDN + " 失败");
		}
		
	}
	
	/**
	 * True when the subtree search under dn returns any department entry. A failed search comes
	 * back as an empty list and so counts as absent.
	 */
	public boolean isDeptExist(String dn,LDAPConnection lc){
		boolean exist = false;
		
		try {
			List l = findDeptEntrys(dn,lc);
			logger.debug("部门总数："+l.size());
			if(l.size()>0){
				exist = true;
				logger.debug("有符合条件 "+dn+" 的记录");
			}else{
				logger.debug("没有符合条件 "+dn+" 的记录");
			}
		} catch (Exception e) {
		}
		return exist;
	}
	
	public String getDeptInfoDN(String deptid){
		// The dept's ancestors, then the dept itself, as getDeptInfoDNByDeptCode takes them.
		Dept node = (Dept) MemoryTree.getInstance().getDeptTree().getNode(deptid);
		List deptList = node.getParents();
		deptList.add(node);
		LDAPUtil lu = new LDAPUtil();
		return lu.getStringDN4Dept(deptList);
	}
	
	public String getDeptInfoDNByDeptCode(String deptCode){
    	Tree tree = MemoryTree.getInstance().getDeptTree();
    	DeptOperImpl doi = new DeptOperImpl();
    	// The department is looked up by code through DeptOperImpl, then found in the tree by its
    	// id to get its ancestors. An unknown code fails with NullPointerException.
    	Dept dept = doi.getDeptByDeptCode(deptCode);
    	String deptId = dept.getId();
		Dept node = (Dept) tree.getNode(deptId);
		
		List deptList = node.getParents();
		// The looked-up Dept, not the tree node, is appended as the last element.
		deptList.add(dept);
		LDAPUtil lu = new LDAPUtil();
		return lu.getStringDN4Dept(deptList);
	}
	
	/**
	 * Manual run that opens a connection through LDAPConectionDataFactory and deletes one fixed
	 * entry.
	 */
	public static void main(String[] arg){
		Dept di = new Dept();
				
		di.setDeptCode("zhiliang1");
		di.setDeptName("质量管理部");
		di.setParentId("kaifabu");
		di.setDeptRemark("质量管理方面");
		LDAPConectionDataFactory factory = new LDAPConectionDataFactory();
		String baseDN = factory.getBaseDN();
		
		LDAPConectionData lcd = null;
		try {
			 lcd = LDAPConectionDataFactory
					.createLDAPConection();
		} catch (LDAPException e) {			
			e.printStackTrace();
		}
		LDAPConnection lc = lcd.getConn();
		SynDeptInfoByLDAP sdibl = new SynDeptInfoByLDAPImp();
		sdibl.deleteDept4Move("ou=222,o=hshz", lc);
		
	}
	
	/**
	 * Removes one entry. Failures are printed, not thrown, and the debug message is logged either
	 * way.
	 */
	public void deleteDept4Move(String dn, LDAPConnection lc) {
		try {
			lc.delete(dn);
		} catch (LDAPException e) {
			e.printStackTrace();
		}
		logger.debug("成功删除 "+dn+" 记录！");
	}
	
	/**
	 * Same subtree search as findDeptEntrys, requesting all attributes, but keeps only each
	 * entry's ou value. A failed search returns an empty list, and entries whose retrieval throws
	 * are logged and skipped.
	 */
	public List findDeptCodeNameList(String dn,LDAPConnection lc){
		
		List deptCodeList = new ArrayList();
		LDAPSearchResults rs = null;
		try {
			
			rs = lc.search(dn,
					LDAPConnection.SCOPE_SUB, "objectClass=groupOfUniqueNames",
					null, false);
			 
		} catch (LDAPException e) {
			e.printStackTrace();
			return deptCodeList;
		}

		int count = 0;
		while (rs.hasMore()) {
			LDAPEntry entry = null;
			try {
				entry = rs.next();
				LDAPAttribute deptCodeAttribute = entry.getAttribute("ou");
				String deptCode = deptCodeAttribute.getStringValue();
				deptCodeList.add(deptCode);
			} catch (LDAPException e) {
				logger.debug("未找到" + dn + "记录!");
			}
		}

		return deptCodeList;
		
	}
	
	/**
	 * Collects department entries in the order the server returns them. deleteDeptFromLDAP relies
	 * on this order when it deletes in reverse.
	 */
	public List findDeptEntrys(String dn,LDAPConnection lc){
		
		List entryList = new ArrayList();
		LDAPSearchResults rs = null;
		try {
			
			rs = lc.search(dn,
					LDAPConnection.SCOPE_SUB, "objectClass=groupOfUniqueNames",
					null, false);
			 
		} catch (LDAPException e) {
			e.printStackTrace();
			return entryList;
		}

		int count = 0;
		while (rs.hasMore()) {
			LDAPEntry entry = null;
			try {
				entry = rs.next();				
				entryList.add(entry);

			} catch (LDAPException e) {
				logger.debug("未找到" + dn + "记录!");
			}
		}

		return entryList;
		
	}
	
	/**
	 * 通过传入的deptId，从内存部门树中取得其祖先结点，然后去LDAP检查，没有则添加
	 * @param deptId
	 * @param lc
	 * @param baseDN
	 * @param parentCode
	 */
	public void checkParentDeptByDeptID(String deptId,LDAPConnection lc,String baseDN,String parentCode){
		// Each ancestor is added with the same parentCode as its o attribute, whatever its depth.
		SynDeptInfoByLDAP sdibl = new SynDeptInfoByLDAPImp();
		Tree tree = MemoryTree.getInstance().getDeptTree();
		Dept d = (Dept) tree.getNode(deptId);
		List depts = d.getParents();
		// The ancestors are walked from the root down, so that each one's parent is there before it.
		// Each one is checked in LDAP and added when absent.
		for (int k = 0; k < depts.size(); k++) {
			Dept dept = (Dept) depts.get(k);
			String deptDN = sdibl.getDeptInfoDNByDeptCode(dept
					.getDeptCode())
					+ "o=" + baseDN;
			boolean isExist = sdibl.isDeptExist(deptDN, lc);

			if (!isExist
					&& !deptDN.equals("o=" + baseDN)) {
				sdibl.addDeptIntoLDAP(dept, lc, baseDN,
						parentCode);

			}
		}
	}
	
	/**
	 * Works like checkParentDeptByDeptID but first resolves the department's id from its code
	 * through DeptOperImpl. An unknown code fails with NullPointerException.
	 */
	public void checkParentDeptByDeptCode(String deptCode,LDAPConnection lc,String baseDN,String parentCode){
		SynDeptInfoByLDAP sdibl = new SynDeptInfoByLDAPImp();
		Tree tree = MemoryTree.getInstance().getDeptTree();
		DeptOperImpl doi = new DeptOperImpl();
		Dept d1 = doi.getDeptByDeptCode(deptCode);
		
		Dept d = (Dept) tree.getNode(d1.getId());
		List depts = d.getParents();
		for (int k = 0; k < depts.size(); k++) {
			Dept dept = (Dept) depts.get(k);
			String deptDN = sdibl.getDeptInfoDNByDeptCode(dept.getDeptCode())+ "o=" + baseDN;
			boolean isExist = sdibl.isDeptExist(deptDN, lc);

			if (!isExist
					&& !deptDN.equals("o=" + baseDN)) {
				sdibl.addDeptIntoLDAP(dept, lc, baseDN,
						parentCode);

			}
		}
	}
	
	

}
