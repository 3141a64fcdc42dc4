package com.evtetec.third.init;

import org.apache.log4j.Logger;

/**
 * Stand-in for the workflow engine's organisation adapter. The workflow engine is not part of this program, so there
 * is no organisation mapping of its own to build: init() only logs that the engine is absent.
 */
public class WorkflowAdapterInit {

    private static final OrganizationBuilder ORGANIZATION_BUILDER = new OrganizationBuilder();

    public static OrganizationBuilder getOrganizationBuilder() {
        return ORGANIZATION_BUILDER;
    }

    /** Builds the workflow engine's mapping of the organisation onto the installed database. */
    public static class OrganizationBuilder {

        private final Logger logger = Logger.getLogger(OrganizationBuilder.class);

        public void init() {
            logger.info("no workflow engine here: its organisation mapping is not built");
        }
    }
}
