package com.evtetec.initInstall.service;

import com.evtetec.initInstall.entity.ConnMessage;

/**
 * 初始化条件之一：
 * 表结构的初始化
 */
public interface InitTableService {

    /**
     * 创建表结构
     */
    void initTable(ConnMessage connMessage);

}
