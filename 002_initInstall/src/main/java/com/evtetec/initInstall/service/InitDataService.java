package com.evtetec.initInstall.service;

import com.evtetec.initInstall.entity.ConnMessage;

/**
 * 初始化条件之一：
 * 初始化基础表的数据
 */

public interface InitDataService {

    /**
     * 初始化表的数据
     */
    void initData(ConnMessage connMessage);
}
