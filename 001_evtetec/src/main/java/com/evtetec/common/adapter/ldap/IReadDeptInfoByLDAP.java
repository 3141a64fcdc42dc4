package com.evtetec.common.adapter.ldap;

import com.evtetec.module.Dept;

import java.util.List;

/**
 * Depts read from the directory. Ids and parent ids are DESEDE-encoded DNs (LDAPUtil.encode).
 */
public interface IReadDeptInfoByLDAP {

    List<Dept> getBaseDeptList();

    Dept getOneDept(String dn);

    List<Dept> getSubDeptList(String dn);

    List<Dept> getAllDeptList();

    String getHtmlBaseDN();

    Dept getparentDept(String dn);
}
