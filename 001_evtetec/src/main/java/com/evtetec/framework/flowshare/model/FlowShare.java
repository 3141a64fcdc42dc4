package com.evtetec.framework.flowshare.model;

/**
 * A flow shared with another tenant, as IFlowShareService names it. Nothing implements that service
 * yet, so no member is called.
 */
public class FlowShare {
}
