package com.evtetec.common.workpiece;

import java.util.List;

/**
 * What a statistics view shows (ViewDBUtil.statToJava): the database it was read from, its column heads
 * (ViewHeadVO) and its rows (ViewDataVO, or for the per-flow-and-dept view one HTML table).
 */
public class ViewShowVO {
    private String dbIdentifier;
    private List headlist;
    private List datalist;

    public String getDbIdentifier() {
        return dbIdentifier;
    }

    public void setDbIdentifier(String dbIdentifier) {
        this.dbIdentifier = dbIdentifier;
    }

    public List getHeadlist() {
        return headlist;
    }

    public void setHeadlist(List headlist) {
        this.headlist = headlist;
    }

    public List getDatalist() {
        return datalist;
    }

    public void setDatalist(List datalist) {
        this.datalist = datalist;
    }
}
