package com.evtetec.resource.permissions;

import com.evtetec.authority.authentication.Authentication;

import java.util.Arrays;
import java.util.List;

/**
 * The public resources of a business type. A resource on which nobody holds a grant of an
 * operation is public for that operation; once given to someone, it is theirs alone.
 */
public class CommonResource {

    private final String bizType;

    public CommonResource(String bizType) {
        this.bizType = bizType;
    }

    /** Every grant given on businesses of the type, to whomever (AuthResource), in a new list. */
    public List getHasAuthorized() {
        return Authentication.findGrants("G.BIZ_TYPE=?", Arrays.asList(bizType));
    }
}
