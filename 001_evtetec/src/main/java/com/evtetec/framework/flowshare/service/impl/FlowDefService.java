/*
 * Reads workflow definitions from the flow definition table, keeping only the highest-version row
 * of each flowid. Each overload without a tenant code delegates to its tenant overload with the
 * default tenant code, and the tenant code is passed through to Access as the last argument of
 * every query.
 */
package com.evtetec.framework.flowshare.service.impl;

import com.evtetec.db.Access;
import com.evtetec.framework.flowshare.model.FlowDef;
import com.evtetec.framework.flowshare.service.IFlowDefService;
import com.evtetec.tenant.HzTenantInfo;

import java.util.ArrayList;
import java.util.List;

public class FlowDefService  implements IFlowDefService {
    private final String TABLE_FLOW_DEF = "tw_horizon_flow_def";

    /**
     * 获得流程定义列表
     * @return 流程定义对象集合
     */
    public List<FlowDef> getFlows() {
        return getFlows(HzTenantInfo.TENANT_DEFAULT_CODE);
    }

    /**
     * 获取流程定义列表
     * @param identifier tenant code
     * @return 流程定义对象集合
     */
    public List<FlowDef> getFlows(String identifier) {
        // The correlated subquery keeps a row only when its version equals the maximum for its
        // flowid: versions 1, 2 and 3 of one flow yield only the version 3 row. The query has no
        // placeholders, so the condition list is null.
        String sql = "select a.* from tw_horizon_flow_def a where a.version=(select max(version) from tw_horizon_flow_def where flowid=a.flowid) ";
        return (List<FlowDef>)Access.getMultiObject(sql, null, FlowDef.class, identifier);
    }

    /**
     * 获得指定FlowId的FlowDef对象
     * @param flowId 流程定义ID
     * @return FlowDef对象
     */
    public FlowDef getFlowById(String flowId){
        return getFlowById(flowId,HzTenantInfo.TENANT_DEFAULT_CODE);
    }

    /**
     * 获得指定FlowId的FlowDef对象
     * @param flowId 流程定义ID
     * @param identifier tenant code
     * @return FlowDef对象
     */
    public FlowDef getFlowById(String flowId, String identifier) {
        String sql = "select a.* from tw_horizon_flow_def a where a.version=(select max(version) from tw_horizon_flow_def where flowid=a.flowid) and a.flowid=?";
        // The single placeholder a.flowid=? is bound from this list, so it must hold exactly the
        // flowId.
        List<String> listConditions = new ArrayList<String>();
        listConditions.add(flowId);
        return (FlowDef) Access.getSingleObject(sql, listConditions, FlowDef.class, identifier);
    }

}
