package com.evtetec.workflow.view;

/**
 * A view (TF_HORIZON_VIEW): the source of its rows (VIEW_FROM, what follows "from") and their
 * condition (VIEW_WHERE, SQL that may hold |name| placeholders; empty for none).
 */
public class View {

    private String viewFrom;
    private String viewWhere;

    public String getViewFrom() {
        return viewFrom;
    }

    public void setViewFrom(String viewFrom) {
        this.viewFrom = viewFrom;
    }

    public String getViewWhere() {
        return viewWhere;
    }

    public void setViewWhere(String viewWhere) {
        this.viewWhere = viewWhere;
    }
}
