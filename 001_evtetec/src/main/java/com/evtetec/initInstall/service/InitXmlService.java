package com.evtetec.initInstall.service;

import org.dom4j.Document;
import com.evtetec.initInstall.entity.ConnMessage;

/*****************************************************************
 *类功能描述：
 *		初始化xml文件接口
 *************************************************************/
public interface InitXmlService {
	/*****************************************************************
	 *功能描述：初始化xml
	 *@param document:文档对象
	 *@param cm：数据库连接外层对象，能用其封装方法就用其封装方法表示
	 *************************************************************/
	public void initXml(Document document,ConnMessage cm);
}
