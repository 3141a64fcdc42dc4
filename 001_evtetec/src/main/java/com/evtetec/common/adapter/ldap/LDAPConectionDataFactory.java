package com.evtetec.common.adapter.ldap;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;

import java.nio.charset.StandardCharsets;

/**
 * The directory that WEB-INF/config-ldap.properties names: its base entry o=<ldap.basedn>, reached at
 * ldap.host:ldap.port and bound as ldap.binddn with ldap.password.
 */
public class LDAPConectionDataFactory {

    private final LDAPConfig config = new LDAPConfig();

    /** The base's o= value, without "o=". */
    public String getBaseDN() {
        return config.getProperties("ldap.basedn");
    }

    /** The base DN "o=<base>", encoded as the read classes' ids are. */
    public String getHtmlBaseDN() {
        return LDAPUtil.encode("o=" + getBaseDN());
    }

    /** A new connection, bound; an LDAPException when the directory can't be reached or refuses the bind. */
    public static LDAPConectionData createLDAPConection() throws LDAPException {
        LDAPConfig config = new LDAPConfig();
        LDAPConnection lc = new LDAPConnection();
        lc.connect(config.getProperties("ldap.host"), Integer.parseInt(config.getProperties("ldap.port")));
        lc.bind(LDAPConnection.LDAP_V3, config.getProperties("ldap.binddn"),
                config.getProperties("ldap.password").getBytes(StandardCharsets.UTF_8));
        return new LDAPConectionData(lc);
    }
}
