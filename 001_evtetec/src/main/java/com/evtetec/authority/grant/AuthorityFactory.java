package com.evtetec.authority.grant;

/**
 * Gives and takes rights of one kind of object (see Authentication for the grant tables).
 */
public class AuthorityFactory {

    /** The grants of the kind of object: U a user, D a dept, G a group, R a role. */
    public static AuthorityGrant getNewInstance(String objectType) {
        String table = "U".equals(objectType) ? "TP_HORIZON_USER" : "D".equals(objectType) ? "TP_HORIZON_DEPT"
                : "G".equals(objectType) ? "TP_HORIZON_GROUP" : "R".equals(objectType) ? "TP_HORIZON_ROLE" : null;
        return new AuthorityGrant(table);
    }
}
