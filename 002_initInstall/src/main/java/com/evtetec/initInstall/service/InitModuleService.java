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

	/*****************************************************************
	 *功能描述：初始化Module数据
	 *@param cm:数据库连接信息对象
	 *@param path:初始化文件路径
	 *************************************************************/
	public void InitModule(ConnMessage cm,String path);
}
