package com.evtetec.initInstall.service;

import com.evtetec.initInstall.bean.ConnMessage;

/*****************************************************************
 *类功能描述：
 *		初始化Module数据
 *************************************************************/
public interface InitModuleService {
	/*****************************************************************
	 *功能描述：初始化Module数据
	 *@param cm:数据库连接信息对象
	 *@param path:初始化文件路径
	 *************************************************************/
	public void InitModule(ConnMessage cm,String path);

}
