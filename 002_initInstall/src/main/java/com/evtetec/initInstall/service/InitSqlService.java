package com.evtetec.initInstall.service;

import com.evtetec.initInstall.entity.ConnMessage;

/**
 * 初始化条件之一：
 * 创建表的视图等信息
 */
public interface InitSqlService {

    /**
     * 初始化表的视图
     */
    void initSql(ConnMessage connMessage, String sqlType);

}
