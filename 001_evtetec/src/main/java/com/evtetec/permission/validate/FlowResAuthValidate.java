package com.evtetec.permission.validate;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.authority.authentication.Authentication;
import com.evtetec.authority.grant.AuthResource;
import com.evtetec.db.Access;
import com.evtetec.resource.BaseResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The flows a user may manage (watch their instances): a system administrator every flow of the
 * tenant's database, another user those of its FLOWOPER MANAGE grants (BIZ_ID the flow id).
 */
public class FlowResAuthValidate {

    /** The ids of the flows the user may manage in the tenant (its code is its database identifier). */
    public static List getFlowManageList(String userId, String tenantCode) {
        List ids = new ArrayList();
        if (AuthenticationUtil.validateUserRole(userId, BaseResource.SYSTEM_ADMINISTRATOR)) {
            for (Iterator it = Access.getMultiList("select distinct FLOWID from TW_HORIZON_FLOW_DEF", null, tenantCode).iterator(); it.hasNext();) {
                ids.add(((List) it.next()).get(0));
            }
            return ids;
        }
        for (Iterator it = new Authentication(userId).getResList("FLOWOPER", "MANAGE").iterator(); it.hasNext();) {
            ids.add(((AuthResource) it.next()).getBizId());
        }
        return ids;
    }
}
