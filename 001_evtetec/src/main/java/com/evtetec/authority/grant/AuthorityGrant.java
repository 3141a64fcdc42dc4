package com.evtetec.authority.grant;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The grants of one kind of object, rows of its grant table (see Authentication). Each call runs in
 * one transaction and answers whether it did.
 */
public class AuthorityGrant {

    private final String table;

    AuthorityGrant(String table) {
        this.table = table;
    }

    /** Gives each AuthResource's object its operation on its business; one it holds already stays once. */
    public boolean grant2Object(AuthResource[] authResources) {
        LinkedHashMap sql = new LinkedHashMap();
        sql.put(deleteSql(), keys(authResources));
        List rows = new ArrayList();
        for (AuthResource res : authResources) {
            rows.add(Arrays.asList(Access.getUUID(), res.getObjectId(), res.getResId(), res.getResGroupId(), res.getBizId(), res.getBizType()));
        }
        sql.put("INSERT INTO " + table + " (ID, OBJECT_ID, RES_ID, RES_GROUP_ID, BIZ_ID, BIZ_TYPE) VALUES (?,?,?,?,?,?)", rows);
        return Access.executeMultiUpdate(sql);
    }

    /** Takes from each AuthResource's object its operation on its business. */
    public boolean delAuthorityAndResource4Object(AuthResource[] authResources) {
        LinkedHashMap sql = new LinkedHashMap();
        sql.put(deleteSql(), keys(authResources));
        return Access.executeMultiUpdate(sql);
    }

    private String deleteSql() {
        return "DELETE FROM " + table + " WHERE OBJECT_ID=? AND RES_ID=? AND BIZ_ID=? AND BIZ_TYPE=?";
    }

    private static List keys(AuthResource[] authResources) {
        List rows = new ArrayList();
        for (AuthResource res : authResources) {
            rows.add(Arrays.asList(res.getObjectId(), res.getResId(), res.getBizId(), res.getBizType()));
        }
        return rows;
    }
}
