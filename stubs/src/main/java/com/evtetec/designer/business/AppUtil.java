package com.evtetec.designer.business;

import org.apache.log4j.Logger;

/**
 * Stand-in for the form designer's app models, a subsystem that is not part of this program: no app
 * model is ever stored here, so deleting one finds nothing to delete and only logs it.
 */
public class AppUtil {

    private static final AppUtil INSTANCE = new AppUtil();
    private final Logger logger = Logger.getLogger(AppUtil.class);

    public static AppUtil getInstance() {
        return INSTANCE;
    }

    /** Deletes the app model of that id from the database of that identifier. */
    public void delAppModel(String appId, String dbIdentifier) {
        logger.info("no app model " + appId + " in " + dbIdentifier + ": the form designer is not part of this program");
    }
}
