package com.evtetec.resource.resource;

import com.evtetec.db.Access;
import com.evtetec.module.Resource;

import java.util.Arrays;

/**
 * The operations of TP_HORIZON_RESOURCE, which grants allow (see Authentication).
 */
public class ResourceAccess {

    /** The operation of that code of the business type (its RES_GROUP_ID); null when there is none. */
    public Resource getResource(String resCode, String bizType) {
        return (Resource) Access.getSingleObject("SELECT * FROM TP_HORIZON_RESOURCE WHERE RES_CODE=? AND RES_GROUP_ID=?",
                Arrays.asList(resCode, bizType), Resource.class);
    }
}
