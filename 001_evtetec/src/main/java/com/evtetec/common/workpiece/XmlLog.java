package com.evtetec.common.workpiece;

/**
 * One step of a flow instance's log (TW_HORIZON_Instance_Log) as the per-node statistics read it: the
 * node, its time limit, the minutes it took and whether it was overdue ("1").
 */
public class XmlLog {
    private String nodename;
    private String limittime;
    private String dotimemin;
    private String isover;

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getLimittime() {
        return limittime;
    }

    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }

    public String getDotimemin() {
        return dotimemin;
    }

    public void setDotimemin(String dotimemin) {
        this.dotimemin = dotimemin;
    }

    public String getIsover() {
        return isover;
    }

    public void setIsover(String isover) {
        this.isover = isover;
    }
}
