package com.evtetec.resource.permissions;

import java.util.List;

/**
 * The grants one user holds.
 */
public interface IAuthResource {

    /** The grants (AuthResource) of the operation resCode on businesses of the type bizType. */
    List permisnResource(String bizType, String resCode);
}
