package com.evtetec.resource.permissions;

import java.util.List;

/**
 * The public resources of a business type: those that everyone may use.
 */
public interface ICommonResource {

    /** The ids of the public resources, for the operation resCode. */
    List getPublicResource(String resCode);

    /** Whether the business is public for the operation resCode. */
    boolean isPublicBizId(String resCode, String bizId);
}
