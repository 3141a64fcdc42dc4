package com.evtetec.framework.flowshare.service;

import com.evtetec.framework.flowshare.model.FlowShare;
import com.evtetec.framework.flowshare.model.HzTenantFlowShare;

import java.util.List;

/**
 * Two kinds of key are used here: sid names one share, while flowId covers every share of a flow.
 * In getAllTenant, tenantCode is the tenant that owns flowId.
 */
public interface IFlowShareService {
    /**
     * 保存
     * @param shareObj 流程共享对象
     * @return 创建结果
     */
    public boolean save(FlowShare shareObj);

    /**
     * 保存
     * @param objList 共享对象集合
     * @return 创建结果
     */
    public boolean save(List<FlowShare> objList);

    /**
     * 删除共享
     * @param sid 共享id
     * @return 删除结果
     */
    public boolean delete(String sid);

    /**
     * 删除共享
     * @param sids 共享id集合
     * @return 删除结果
     */
    public boolean delete(String[] sids);

    /**
     * 删除某个流程的所有共享
     * @param flowId 流程id
     * @return 删除结果
     */
    public boolean deleteByFlowid(String flowId);

    /**
     * 获取某流程的所有共享
     * @param flowId 流程id
     * @return 共享列表
     */
    public List<FlowShare> getFlowShareByFlowid(String flowId);

    /**
     * 更新共享IDS
     * @param objs 共享对象
     * @param flowId 流程id
     * @return 更新结果
     */
    public boolean saveOrUpdate(List<FlowShare> objs, String flowId);

    /**
     * 获取许可的所有租户有的流程
     * @param flowId 流程id
     * @param tenantCode 租户编号，flowId属于哪个租户
     * @return 许可的所有租户有的流程
     */
    public List<HzTenantFlowShare> getAllTenant(String flowId, String tenantCode);
}
