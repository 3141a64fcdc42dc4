package com.evtetec.framework.flowshare.model;

/**
 * A tenant a flow is shared with, as IFlowShareService.getAllTenant names it. Nothing implements that
 * service yet, so no member is called.
 */
public class HzTenantFlowShare {
}
