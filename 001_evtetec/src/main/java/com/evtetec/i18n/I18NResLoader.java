/*
 * Loads XML property files of localized text from a per-language subdirectory and keeps them in
 * I18NResCache. get returns the cached Properties or loads them, while loadRes always reads the
 * file and replaces the cache entry.
 */
package com.evtetec.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.InvalidPropertiesFormatException;
import java.util.Locale;
import java.util.Properties;

public class I18NResLoader {
	/**
	 * 加载res文件
	 * @param directPath	语言文件所在的直接目录
	 * @param resKey 		要取的资源文件名
	 * @param locale		要取的语言
	 * @return
	 */
	public static Properties loadRes(String directPath,String resKey,String locale){
		// Reads directPath/lang/resKey.xml and caches it under resKey_lang; e.g. "menu" with
		// "zh_CN" reads .../zh_CN/menu.xml and caches it as menu_zh_CN. A missing or malformed
		// file returns null and caches nothing.
		String resKeyPath=resKey;
		Properties properties=new Properties();
		//得到随着语言的资源的key值
		resKeyPath=resKey+"_"+getLanguage(locale);
		//提供对应语言的路径
		directPath=directPath+"/"+getLanguage(locale)+"";
		FileInputStream inputStream=null;
		try {
			inputStream=new FileInputStream(new File(directPath, resKey+".xml"));
		} catch (FileNotFoundException e) {
			System.out.println("resource file not found!"+">>"+directPath+"/"+resKey+".xml");
			return null;
		}
		try {
			properties.loadFromXML(inputStream);
		} catch (InvalidPropertiesFormatException e) {
			System.out.println("resource file not a properties file!");
			return null;
		} catch (IOException e) {
			System.out.println("read properties file error!");
			return null;
		}
		I18NResCache.put(resKeyPath, properties);
		return properties;
	}
	/**
	 * 直接从资源中获取值
	 * @param directPath	语言文件所在的直接目录
	 * @param resKey 		要取的资源文件名
	 * @param locale 		要取的语言
	 * @return
	 */
	public static Properties get(String directPath,String resKey,String locale){
		String resKeyPath=resKey;
		resKeyPath=resKeyPath+"_"+getLanguage(locale);
		Properties properties=null;
		//判断是否存在I18NResCache中
		if(!I18NResCache.isContain(resKey)){
			//如果不存在将资源文件加载到缓存中
			properties=loadRes(directPath,resKey,locale);
		}else{
			// The lookup uses the name with the language suffix, the same key loadRes stores
			// under.
			properties=(Properties)I18NResCache.get(resKeyPath);
		}
		return properties;
	}
	/**
	 * 获取对应正确的语言
	 * @param language
	 * @return
	 */
	private static String getLanguage(String language){
		//当传入的language为空的时候，取得本地的语言
		if(language==null||language.trim().equals("")){
			// A null or blank language falls back to the JVM default locale, giving e.g. "en" when
			// it has no country or "zh_CN" when it does.
			Locale locale= Locale.getDefault();
			//判断是否有国家
			if(locale.getCountry().equals("")){
				return locale.getLanguage();
			}else{
			//zh_CN
				return locale.getLanguage()+"_"+locale.getCountry();
			}
		}
		//根据传入的语言确定语言目录
		return language;
	}

}
