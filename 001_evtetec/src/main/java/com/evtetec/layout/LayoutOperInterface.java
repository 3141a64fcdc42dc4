package com.evtetec.layout;

import java.util.List;

public interface LayoutOperInterface {
	
	
	/**
	 * 为当前用户存储页面内容及布局参数信息
	 * @param userId 需要用户
	 * @param layoutId 布局模板Id
	 * @param content 页面内容参数
	 * @return 返回数据库中存储的
	 */
	public LayoutContent addLayoutContent(String userId,String layoutId,String content);
	
	/**
	 * 更新当前用户页面内容参数
	 * @param userId 当前用户
	 * @param layoutId 改变的布局id
	 * @param content 改变的页面内容参数，只修改有变化部分即可，即：会修改布局和页面内容
	 * @return 是否更新成功
	 */
	public boolean updateLayoutContent(String userId,String layoutId,String content);
	
	
	/**
	 * 获取用户当前的布局,根据用户ID取得用户的布局，并返回布局上所选的内容
	 * @param userId
	 * @return 布局容器
	 */
	public LayoutContent getUserLayoutContent(String userId);
	
	/**
	 * 获取所有布局模板集合
	 * @return L_Formats
	 */
	public List getLayoutList();
	
	
	/**
	 * 更改布局
	 * @param lc 当前用户使用的布局模板
	 * @param newLayoutId 欲使用的新布局
	 * @param newLayoutSize 新布局的栏数
	 * @return 是否成功,如果失败了，可能是因为格式错误，或数据库后台错误等,布局容器能会返回新的布局容器内容
	 */
	public boolean changeLayout(LayoutContent lc,String newLayoutId,int newLayoutSize);
	
	/**
	 * 获取左侧内容菜单
	 * 根据用户当前的布局，排除当前布局的内容,和未布局的内容,即：返回当前布局下没有使用的模板、当前用户未使用的内容菜单
	 * @param userId 当前用户
	 * @param defaultCon 默认的页面内容参数
	 * @return 内容菜单代码、名称、链接、类型和扩展
	 */
	public List getContentMenu(String userId,String defaultCon);
	
	
	
	/**
	 * 获取左侧内容菜单按类别分组
	 * @return
	 */
	public List getContentType();
	
	
	/**
	 * 根据内容Code获取内容
	 * @return 内容
	 */
	public LayoutContent getContent(int  code);
	
	
	/**
	 * 根据内容code列表，获取内容菜单列表
	 * @param contents 内容菜单code列表
	 * @return 参见LayoutContent
	 */
	public List getContentList(String contents);
	
}
