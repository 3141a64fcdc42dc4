package com.evtetec.organization;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;

/**
 * Hands out the organisation of the configured source. OrgconfigAction.saveConfig puts the chosen
 * model into the session (orgmodel) and, for the model "view", the database whose VO_HORIZON views
 * hold the organisation (orgidentifier).
 */
public class OrgOperFactory {

    /** The VO_HORIZON views of the chosen database for the model "view", else the TO_HORIZON tables. */
    public static OrganizationOperInterface getInstence() {
        String identifier = getViewIdentifier();
        return identifier == null ? new OrganizationOperImpl() : new OrganizationViewImpl(identifier);
    }

    /** The database chosen for the model "view" in the current session; null for any other model. */
    public static String getViewIdentifier() {
        Context context = ContextFactory.getContext();
        if (context != null && "view".equalsIgnoreCase((String) context.getSessionAttribute("orgmodel"))) {
            return (String) context.getSessionAttribute("orgidentifier");
        }
        return null;
    }
}
