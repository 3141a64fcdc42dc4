package com.evtetec.initInstall.service;

import com.evtetec.initInstall.entity.ConnMessage;

/**
 * 初始化条件之一：
 * sso的应用模型
 */
public interface InitModuleService {

    /**
     * 初始化sso应用模型
     */
    void initModule(ConnMessage connMessage);
}
