package com.evtetec.common.adapter.ldap;

import com.novell.ldap.LDAPConnection;

/**
 * A connection to the directory, bound as the settings' user (LDAPConectionDataFactory makes it).
 */
public class LDAPConectionData {

    private final LDAPConnection conn;

    LDAPConectionData(LDAPConnection conn) {
        this.conn = conn;
    }

    public LDAPConnection getConn() {
        return conn;
    }
}
