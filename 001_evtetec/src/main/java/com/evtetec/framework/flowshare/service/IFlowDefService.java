package com.evtetec.framework.flowshare.service;

import com.evtetec.framework.flowshare.model.FlowDef;

import java.util.List;

/**
 * Overloads without a tenant code act on the default tenant, and each lookup returns only the
 * latest version of a flow.
 */
public interface IFlowDefService {
    /**
     * 获得流程定义
     * @return 流程定义对象集合
     */
    public List<FlowDef> getFlows();

    /**
     * 获取流程定义列表
     * @param identifier tenant code
     * @return 流程定义对象集合
     */
    public List<FlowDef> getFlows(String identifier);

    /**
     * 获得指定FlowId的FlowDef对象
     * @param flowId 流程定义ID
     * @return FlowDef对象
     */
    public FlowDef getFlowById(String flowId);

    /**
     * 获得指定FlowId的FlowDef对象
     * @param flowId 流程定义ID
     * @param identifier tenant code
     * @return FlowDef对象
     */
    public FlowDef getFlowById(String flowId, String identifier);

}
