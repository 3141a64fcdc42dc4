package com.evtetec.organization.workgroup;

import com.evtetec.module.WorkGroup;

import java.util.List;

/**
 * Work groups of the default database.
 */
public interface GroupOperInterface {

    WorkGroup getGroupByID(String groupId);

    List getAllGroups();

    List getGroupsByUserID(String userId);
}
