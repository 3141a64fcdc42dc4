package com.evtetec.initInstall.service;

import com.evtetec.initInstall.entity.ConnMessage;

/**
 * 初始化条件之一：
 * 将数据库连接信息写入到配置文件中
 *
 */
public interface InitDBPropService {

    /**
     * 添加系统的配置文件
     */
    boolean addDatabaseProperties(ConnMessage connMessage);

    /**
     * 删除配置文件信息
     */
    void removeDatabaseProperties();

}
