/*
 * Declares the directory's user operations: adding, deleting, moving, updating and looking up user
 * entries, checking or reading passwords, and reading or changing one attribute. Most methods act
 * on a connection the caller passes in, such as one made by
 * LDAPConectionDataFactory.createLDAPConection, and the caller picks the DN or base DN each one
 * works under.
 */
package com.evtetec.common.adapter.ldap;

import com.evtetec.module.User;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;

import java.util.List;

/**
 * Writes users into the directory, each as cn=<login name> below the entry of the user's dept.
 */
public interface SynUserInfoByLDAP {

    boolean addUserIntoLDAP(User user, LDAPConnection lc, String dn);

    boolean checkPassword(String loginName, String password, LDAPConnection lc, String baseDN);

    void deleteUserFromLDAP(User user, LDAPConnection lc, String baseDN);

    void deleteUser4Move(String dn, LDAPConnection lc);

    String getPasswordFromLDAP(String loginName, LDAPConnection lc, String baseDN);

    /**
     * This is one of three methods, with getUserDN and getUserDNByLoginName, that take no
     * connection from the caller.
     */
    void updateUserActiveStatus(String loginName, int status);

    void updateUserInfo(String oldUserDN, User user, LDAPConnection lc, String baseDN);

    String getUserDN(String uid);

    String getUserDNByLoginName(String loginName);

    boolean isUserExist(String dn, LDAPConnection lc);

    Object getUserAttribute(LDAPEntry entry, LDAPConnection lc, String attributeName);

    void moveUsersFromDept(String oldDN, LDAPConnection lc, String baseDN, String parentCode);

    void moveUser2ProvisionalSector(String oldDN, LDAPConnection lc, String baseDN, String psDN);

    List findUserEntry(String dn, LDAPConnection lc);

    List findUserLoginNameList(String dn, LDAPConnection lc);

    void motifyUserAttribute(String dn, String attributeName, String value, LDAPConnection lc);
}
