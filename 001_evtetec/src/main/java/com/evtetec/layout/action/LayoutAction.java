/*
 * Request handlers for a user's portal layout. Each reads parameters from the Context, works
 * through LayoutOperImpl and LayoutTools, then sets request attributes and a message and returns a
 * result name. Content is the "|"-joined DIV string handled by LayoutTools. A user with no stored
 * record gets DEFAULT_LAYOUT_CONTENT from system info. addMethod is the shared save step: it
 * updates an existing record or inserts a new one.
 */
package com.evtetec.layout.action;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.layout.LayoutContent;
import com.evtetec.layout.LayoutOperImpl;
import com.evtetec.layout.LayoutOperInterface;
import com.evtetec.layout.LayoutTools;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LayoutAction {
	private LayoutOperInterface coi = new LayoutOperImpl();
	private LayoutTools lt = new LayoutTools();//html工具
	/**
	 * Read once, when the action object is created, from the system info key of the same name.
	 */
	private String DEFAULT_LAYOUT_CONTENT = OrgCommonTool.getSystemInfo("DEFAULT_LAYOUT_CONTENT");
    
	/**
	 * 更新或添加栏目内容的方法，参数从请求中获取
	 * 
	 * @param layoutId，要添加的DIV的名称
	 * @param content，保存的栏目内容
	 * @param userId,用户的id
	 * @return
	 */
	public String addLayoutContent() {
		Context context = ContextFactory.getContext();
		String layoutId = context.getParameter("layoutId");
		String content = context.getParameter("content");
		String userId = "";
		if (context.getUserId() != null) {
			userId = context.getUserId();
		}
		// Without a logged-in user, userId stays "", and it is replaced only for a system admin.
		if (context.getParameter("userId") != null && OrgCommonTool.isSystemAdmin(userId)) {// 只有管理员可以修改其他用户或公共的布局
			userId = context.getParameter("userId");
		}
		boolean isOk = addMethod(layoutId,content,userId);
		if (isOk) {
			context.setRequestAttribute("userId", userId);
			context.setRequestAttribute("flag", "edit");
			context.setMessage("保存成功！");
			return "success";
		} else {
			context.setMessage("保存失败！");
			return "error";
		}
	}

	/**
	 * 此方法用于不改变布局，而增加栏目内容
	 * @return
	 */
	public String addContent(){
		Context context = ContextFactory.getContext();
		String layoutId = context.getParameter("layoutId");
		String contentCode = context.getParameter("contentCode");
		String userId = "";
		if (context.getUserId() != null) {
			userId = context.getUserId();
		}
		if (context.getParameter("userId") != null && OrgCommonTool.isSystemAdmin(userId)) {// 只有管理员可以修改其他用户或公共的布局
			userId = context.getParameter("userId");
		}
		//得到原来的栏目的内容，用户还没有布局时为系统默认的布局和内容
		LayoutContent lc = coi.getUserLayoutContent(userId);
		// Without a stored record, the content falls back to the default and the layout id is
		// forced to "default", whatever was requested.
		if (lc == null) {
			layoutId = "default";
		}
		String contentOld = lc != null ? lc.getContent() : DEFAULT_LAYOUT_CONTENT;
		//往第一个DIV添加内容
		String content = LayoutTools.addDontent2FirstDom(contentOld, contentCode);
		boolean isOk = addMethod(layoutId,content,userId);
		if (isOk) {
			context.setRequestAttribute("userId", userId);
			context.setMessage("保存成功！");
			return "success";
		} else {
			context.setMessage("保存失败！");
			return "error";
		}

	}

	/**
	 * 用户已有记录时修改栏目内容，否则添加栏目内容
	 * 
	 * @param layoutId
	 * @param content
	 * @param userId
	 * @return
	 */
	public boolean addMethod(String layoutId,String content,String userId) {
		boolean isOk = false;
		// updateOrAdd only checks that some selection row exists. An insert counts as success when
		// a LayoutContent is returned.
		if (lt.updateOrAdd(userId)) {// 此修改是否存在，如果有执行修改，如果没有执行添加
			isOk = coi.updateLayoutContent(userId, layoutId, content);// 修改栏目内容
		} else {
			LayoutContent lc = coi.addLayoutContent(userId, layoutId,content);// 添加栏目内容
			if (lc != null) {
				isOk = true;
			} else {
				isOk = false;
			}
		}
		return isOk;
	}
	/**
     * 按租户判断用户已有记录时修改栏目内容，否则添加栏目内容
     * @param layoutId
     * @param content
     * @param userId
     * @param tenantCode
     * @return
     */
	public boolean addMethod(String layoutId,String content,String userId,String tenantCode) {
		boolean isOk = false;
		// The existence check is limited to rows tied to tenantCode, but the update and add calls
		// themselves take no tenant.
		if (lt.updateOrAdd(userId,tenantCode)) {// 此修改是否存在，如果有执行修改，如果没有执行添加
			isOk = coi.updateLayoutContent(userId, layoutId, content);// 修改栏目内容
		} else {
			LayoutContent lc = coi.addLayoutContent(userId, layoutId,content);// 添加栏目内容
			if (lc != null) {
				isOk = true;
			} else {
				isOk = false;
			}
		}
		return isOk;
	}
/**
 * 显示栏目布局的总方法
 * @return
 */
	public String getUserLayoutContent() {
		Context context = ContextFactory.getContext();
		String userId = context.getParameter("userId");
		String sql = "select f7 from TO_HORIZON_USER where id = ?";
		List<String> para = new ArrayList<String>(1);
		// The stored mode is read from, and later written to, column f7 of the logged-in user,
		// even when a different userId is being shown.
		para.add(context.getUserId());
		List<String> rs = (List<String>) Access.getSingleList(sql, para);
		//获取userId
		if(!StringUtil.hasValue(userId))
			userId = (String)context.getRequestAttribute("userId");
		//获取flag
		String flag = context.getParameter("flag");
		// The mode is resolved in this order: request parameter, then the stored f7 value, then
		// the request attribute set by an earlier save. Any value other than edit, view or pic
		// becomes pic.
		if(!StringUtil.hasValue(flag) && rs != null && !rs.isEmpty())
			flag = rs.get(0);
		if(!StringUtil.hasValue(flag))
			flag = (String)context.getRequestAttribute("flag");
		//判断获取的flag是否合法
		if(!"edit".equals(flag) && !"view".equals(flag) && !"pic".equals(flag))
			flag = "pic";
		String s = " update TO_HORIZON_USER set f7 = '"+flag+"' where id = ?";
		// Saving the mode makes it the default on the next visit that has no flag parameter.
		Access.executeUpdate(s, para);
		LayoutContent lc = coi.getUserLayoutContent(userId);
		if (lc == null) {
			//如果数据库不中没有该用户的数据，就自动添加系统默认的内容
			String layoutId="default";// 添加系统默认的布局ID
			lc = coi.addLayoutContent(userId,layoutId,DEFAULT_LAYOUT_CONTENT);// 添加栏目内容
			if(lc==null){
				context.setMessage("系统无法为您自动设置默认布局！");
				layoutId="error";
				return layoutId;
			}
		}
		context.setRequestAttribute("ulc", lc);
		String flagPage;// 判断页面显示源文件以进行相应的跳转
		// edit是管理页面
		// view是用户自定义页面
		if(flag==null){
			context.setMessage("未获得标识类型值,参数名称：flag");
			flagPage = "error";
		}else{
			// The mode maps to a page name. view uses the layout code, and edit appends "edit"
			// (layout code "L2" gives "L2edit"). pic always uses "picLayout".
			if ("view".equals(flag)) {
				flagPage = lc.getLayoutCode();
			} else if ("edit".equals(flag)) {
				flagPage = lc.getLayoutCode() + flag;
			} else if ("pic".equals(flag)){
				flagPage = lc.getLayoutCode();
				flagPage="picLayout";
			}else{
				context.setMessage("错误的标识类型值："+flag+",参数名称：flag");
				flagPage = "error";
			}
		}
		return flagPage;
	}

	/**
	 * 获取所有布局的列表
	 * @return
	 */
	public String getLayoutList() {
		List ll = coi.getLayoutList();
		Context context = ContextFactory.getContext();
		String userId = context.getParameter("userId");
		if (ll == null) {
			context.setMessage("未获得布局列表！");
			return "error";
		}
		context.setRequestAttribute("layoutList", ll);
		context.setRequestAttribute("userId", userId);
		return "success";
	}

	/**
	 * 修改用户选择布局信息
	 * @return
	 */
	public String changeLayout() {
		Context context = ContextFactory.getContext();
		String userId = OrgCommonTool.isSystemAdmin(context.getUserId()) ? context.getParameter("userId") : context.getUserId();// 只有管理员可以修改其他用户或公共的布局
		String newLayoutId = context.getParameter("layoutId");
		String type = context.getParameter("type");
		// layoutId arrives as "id|divCount"; for example, "L3|3" gives layout "L3" with 3 DIVs.
		// parseInt throws on a non-numeric count.
		String[] s = newLayoutId.split("\\|");
		LayoutContent lc = coi.getUserLayoutContent(userId);// 获取用户原有的布局信息
		int newLayoutSize = Integer.parseInt(s[1]);// 选用布局的DIV数量
		boolean isOk = false;// 是否修改成功
		if (lc != null) {
			isOk = coi.changeLayout(lc, s[0], newLayoutSize);
		} else {
			LayoutContent lc1 = coi.addLayoutContent(userId, s[0], DEFAULT_LAYOUT_CONTENT);// 添加栏目内容
			if (lc1 != null) {
				isOk = true;
			} else {
				isOk = false;
			}
		}
		if (isOk) {
			context.setRequestAttribute("userId", userId);
			context.setRequestAttribute("flag", "edit");
			context.setMessage("保存成功！");
			// After a successful save, a non-empty type parameter returns "public" instead of
			// "success".
			if ((type != null) && !(type.equals(""))) {
				return "public";
			}
		} else {
			context.setMessage("保存失败！");
			return "error";
		}
		return "success";
	}

	/**
	 * 获取用户的栏目内容列表
	 * @return
	 */
	public String getContentList() {
		Context context = ContextFactory.getContext();
		String userId = context.getParameter("userId");
		if (userId != null) {
			LayoutContent lc = coi.getUserLayoutContent(userId);
			// The page receives the stored content, or the default one for a user without a
			// record, along with that user's content menu.
			String content = lc != null ? lc.getContent() : this.DEFAULT_LAYOUT_CONTENT;
			List conLst = coi.getContentMenu(userId,this.DEFAULT_LAYOUT_CONTENT);
			context.setRequestAttribute("contentList", conLst);
			context.setRequestAttribute("userId", userId);
			context.setRequestAttribute("content", content);
			return "success";
		} else {
			context.setMessage("您可能未登录！请您重新登录！");
			return "error";
		}
	}

}
