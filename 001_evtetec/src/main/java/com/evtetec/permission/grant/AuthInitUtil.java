package com.evtetec.permission.grant;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The first grants on a new business, added to the caller's batch.
 */
public class AuthInitUtil {

    /**
     * Gives the user every operation of the business type (the TP_HORIZON_RESOURCE rows of that
     * RES_GROUP_ID) on the business, as TP_HORIZON_USER rows.
     */
    public static void authInit(String userId, String bizType, String bizId, LinkedHashMap mapSqlParameters) {
        List rows = new ArrayList();
        for (Iterator it = Access.getMultiList("SELECT ID FROM TP_HORIZON_RESOURCE WHERE RES_GROUP_ID=?", Arrays.asList(bizType)).iterator(); it.hasNext();) {
            rows.add(Arrays.asList(Access.getUUID(), userId, ((List) it.next()).get(0), bizType, bizId, bizType));
        }
        mapSqlParameters.put("INSERT INTO TP_HORIZON_USER (ID, OBJECT_ID, RES_ID, RES_GROUP_ID, BIZ_ID, BIZ_TYPE) VALUES (?,?,?,?,?,?)", rows);
    }
}
