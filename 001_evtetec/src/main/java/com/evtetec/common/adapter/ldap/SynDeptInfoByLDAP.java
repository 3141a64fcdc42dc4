package com.evtetec.common.adapter.ldap;

import com.evtetec.module.Dept;
import com.novell.ldap.LDAPConnection;

import java.util.List;

/**
 * Writes depts into the directory, each as ou=<code> below its parent's entry under o=<base>.
 */
public interface SynDeptInfoByLDAP {

    boolean addDeptIntoLDAP(Dept dept, LDAPConnection lc, String baseDN, String parentCode);

    boolean isDeptExist(String dn, LDAPConnection lc);

    String getDeptInfoDN(String deptid);

    String getDeptInfoDNByDeptCode(String deptCode);

    void deleteDept4Move(String dn, LDAPConnection lc);

    List findDeptEntrys(String dn, LDAPConnection lc);
}
