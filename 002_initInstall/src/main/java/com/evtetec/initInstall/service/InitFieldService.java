/*
 * Declares one lookup that returns SSO field settings for a connection as string pairs.
 */
package com.evtetec.initInstall.service;

import com.evtetec.initInstall.entity.ConnMessage;

import java.util.Map;

/**
 * 初始化SSO字段的配置：
 */
public interface InitFieldService {

    Map<String ,String> getFieldsConfig(ConnMessage connMessage);
}
