package com.evtetec.resource.permissions;

import com.evtetec.authority.authentication.Authentication;

/**
 * What one user (of a dept) may do: permisn answers the grants the user holds.
 */
public class BaseAuthorizer {

    protected IAuthResource permisn;

    public BaseAuthorizer() {
    }

    public BaseAuthorizer(String userId, String orgId) {
        permisn = (bizType, resCode) -> new Authentication(userId).getResList(bizType, resCode);
    }
}
