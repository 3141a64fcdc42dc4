package com.evtetec.organization;

import com.evtetec.module.Dept;

import java.util.List;

/**
 * The organisation as one source holds it: OrganizationOperImpl the TO_HORIZON tables of the
 * default database, OrganizationViewImpl the VO_HORIZON views of a chosen one. OrgOperFactory
 * hands out the configured one.
 */
public interface OrganizationOperInterface {

    List getAllGroups();

    Dept getDeptByUserID(String userId);

    /** The users (User) holding an admin entry of the dept or group, of that oper_type and org_type when given. */
    List getLeaderByOrgId(String orgId, String operType, String orgType);
}
