package com.evtetec.workflow.view;

import com.evtetec.db.Access;

import java.util.Arrays;

/**
 * Reads views.
 */
public class ViewStaticFun {

    private static final ViewStaticFun INSTANCE = new ViewStaticFun();

    public static ViewStaticFun getInstance() {
        return INSTANCE;
    }

    /** The view of that id in the database (null: the default one); null when there is none. */
    public View getViewObject(String viewId, String dbIdentifier) {
        return (View) Access.getSingleObject("select VIEW_FROM, VIEW_WHERE from TF_HORIZON_VIEW where ID=?", Arrays.asList(viewId),
                View.class, dbIdentifier);
    }
}
