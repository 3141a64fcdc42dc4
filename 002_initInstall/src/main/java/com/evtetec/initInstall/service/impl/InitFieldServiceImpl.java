/*
 * Builds a map from each logical column type name to the uppercase SQL type for the connection's
 * database. The types come from one XML description that has a types element per logical type and
 * a db child holding one element per database kind. When creatDocument returns null, the map is
 * empty.
 */
package com.evtetec.initInstall.service.impl;

import org.dom4j.Document;
import org.dom4j.Element;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.AbstractInitBaseService;
import com.evtetec.initInstall.service.InitFieldService;
import com.evtetec.util.ResourceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 获取数据表字段配置
 *
 */
public class InitFieldServiceImpl extends AbstractInitBaseService implements InitFieldService {

	@Override
	public Map<String, String> getFieldsConfig(ConnMessage connMessage) {
		String dbType = connMessage.getDbtype().toLowerCase();
		Document document = creatDocument();
		Map<String, String> map=new HashMap<String, String>();
		
		if(document!=null){//根据相关数据库描述文档，获取数据字义对应的数据库描述
			Element root = document.getRootElement();
			List<?> lstTypes = root.elements("types");
			@SuppressWarnings("rawtypes")
			Iterator it = lstTypes.iterator();
			while (it.hasNext()) {
				Element e = (Element) it.next();
				String typename = e.selectSingleNode("name").getText();
				// The database kind is lowercased and used as the child element name; a types
				// entry lacking that element makes selectSingleNode return null, and getText then
				// throws.
				String fieldType = e.element("db").selectSingleNode(dbType).getText().toUpperCase();
				map.put(typename, fieldType);
			}
		}
		return map;
	}
	
	@Override
	protected String filePathName() {
		return ResourceUtils.projectPath()+"/init/dbfield/table-constructfield.xml";
	}

}
