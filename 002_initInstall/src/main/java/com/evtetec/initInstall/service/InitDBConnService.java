package com.evtetec.initInstall.service;

import com.evtetec.initInstall.entity.ConnMessage;

/**
 * 初始化条件之一：
 * 数据库连接测试，数据源设置
 */
public interface InitDBConnService {

    /**
     * 注册数据库连接信息
     */
    public void registryDataSource(ConnMessage connMessage);

    /**
     * 注销已经注册的数据库
     */
    public void unRegisterDataSource();

    /**
     * 检查数据库连接是否有效
     */
    public boolean checkConnection();

}
