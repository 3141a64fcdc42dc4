package com.evtetec.framework.flowshare.model;

/**
 * One version of a flow definition (tw_horizon_flow_def): the flow, its version, its name and the form
 * it belongs to (TYPE).
 */
public class FlowDef {
    private String flowid;
    private int version;
    private String flowname;
    private String type;

    public String getFlowid() {
        return flowid;
    }

    public void setFlowid(String flowid) {
        this.flowid = flowid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getFlowname() {
        return flowname;
    }

    public void setFlowname(String flowname) {
        this.flowname = flowname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
