package com.evtetec.resource.resGroup;

import com.evtetec.db.Access;

import java.util.Arrays;
import java.util.List;

/**
 * The resource groups: a business type (SYSMENUOPER, ...) and the operations of TP_HORIZON_RESOURCE
 * that bear it as their RES_GROUP_ID (see Authentication).
 */
public class ResGroupAccess {

    /** The operations of the group, as maps with the keys id, res_code, res_name and res_group_id. */
    public List getResourceOfResGroup(String resGroupId) {
        return Access.getMultiMap("SELECT ID, RES_CODE, RES_NAME, RES_GROUP_ID FROM TP_HORIZON_RESOURCE WHERE RES_GROUP_ID=? ORDER BY ID DESC",
                Arrays.asList(resGroupId));
    }
}
