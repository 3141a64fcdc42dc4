package com.evtetec.organization.selectuser;

/**
 * The user picker without a tenant's limit; SelUser4LimitUtil logs under its name.
 */
public class SelUserUtil {
}
