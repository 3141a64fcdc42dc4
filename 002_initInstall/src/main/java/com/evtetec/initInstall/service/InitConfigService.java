package com.evtetec.initInstall.service;

import javax.servlet.http.HttpServletRequest;

/**
 * 初始化条件之一：
 * 将project的上下文名称添加到configuration.xml
 */
public interface InitConfigService {

    /**
     * 将project的上下文名称添加到configuration.xml
     */
    void writeContextPathToConfigXml(HttpServletRequest request);

}
