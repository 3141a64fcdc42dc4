package com.evtetec.common.adapter.ldap;

import com.evtetec.module.User;

import java.util.List;

/**
 * Users read from the directory. Ids and dept ids are DESEDE-encoded DNs (LDAPUtil.encode).
 */
public interface IReadUserInfoByLDAP {

    User getOneUser(String dn);

    User findUser(String searchBase, String searchFilter);

    List<User> getSubUserList(String dn);
}
