package com.evtetec.designer.business;

import org.apache.log4j.Logger;

/**
 * Stand-in for the Flex message push of the form designer's client (a subsystem that is not part of
 * this program): it has no Flex client to push to, so it only logs whom the system message was for.
 * The receivers find their messages through the unread-message poll.
 */
public class FlexMessageUtil {

    private static final FlexMessageUtil INSTANCE = new FlexMessageUtil();
    private final Logger logger = Logger.getLogger(FlexMessageUtil.class);

    public static FlexMessageUtil getInstance() {
        return INSTANCE;
    }

    /** Tells the receivers ("U_<id>;D_<id>;…") that a system message waits for them. */
    public void sendSysMessage(String receivers) {
        logger.info("system message for " + receivers + ": no Flex client in this program to push it to");
    }
}
