/*
 * Reads work groups through the shared query service and turns its maps into WorkGroup beans: by
 * id, all of them, or those of a user.
 */
package com.evtetec.organization.workgroup;

import com.evtetec.module.WorkGroup;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;

import java.util.List;

/**
 * Work groups of the default database, as WorkGroup beans, read by the query service's queries.
 */
public class GroupOperImpl implements GroupOperInterface {

    public WorkGroup getGroupByID(String groupId) {
        // A null map from the service gives null, not an empty WorkGroup.
        return (WorkGroup) OrgInterfaceTools.mapToObject(select().getGroupByID(groupId, null), WorkGroup.class);
    }

    public List getAllGroups() {
        // The beans keep the order of the service's list.
        return OrgInterfaceTools.mapListToObjectList(select().getAllGroups(null), WorkGroup.class);
    }

    public List getGroupsByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getGroupsByUserID(userId, null), WorkGroup.class);
    }

    /**
     * Fetched on each call; the factory hands back the same instance every time.
     */
    private static OrganizationCommonSelectInterface select() {
        return OrganizationCommonFactory.getOrgSelectInstance();
    }
}
