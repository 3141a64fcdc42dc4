package com.evtetec.layout;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists each user's home-page layout choice and content in TL_HORIZON_Selected, joined with
 * templates from TL_HORIZON_Format and content items from TL_HORIZON_Content. The content string
 * is reshaped by LayoutTools when the column count changes. The content codes it lists decide
 * which items getContentMenu leaves out.
 */
public class LayoutOperImpl implements LayoutOperInterface {
	
	
	/**
	 * Column count stamped on content created by addLayoutContent.
	 */
	private int DEFAULT_SERIES_NUM=3;
	public static String FunType="indexSelect";
	/**
	 * 为当前用户存储页面内容及布局参数信息
	 * @param userId
	 * @param layoutId
	 * @param content
	 * @return 返回数据库中存储的
	 */
	public LayoutContent addLayoutContent(String userId,String layoutId,String content){
		String  sql="insert into TL_HORIZON_Selected (id,layout_id,user_id,content) values (?,?,?,?)";
		List conLst=new ArrayList();
		String id=Access.getUUID();
		conLst.add(id);
		conLst.add(layoutId);
		conLst.add(userId);
		conLst.add(content);
		boolean isOk= Access.executeUpdate(sql,conLst);
		if(isOk){
			// The template fields are set here from fixed default values and are not read from
			// TL_HORIZON_Format, so they describe the default template whatever layoutId was
			// stored.
			LayoutContent lc=new LayoutContent();
			lc.setId(id);
			lc.setLayoutId(layoutId);
			lc.setUserId(userId);
			lc.setContent(content);
			
			lc.setLayoutCode("default");
			lc.setLayoutFile("template/layout_default.jsp");
			lc.setLayoutName("三栏布局模板A(默认)");
			lc.setLayoutSize(DEFAULT_SERIES_NUM);
			return lc;
		}else{
			return null;
		}
		
	}
	/**
	 * 更新当前用户页面内容参数
	 * @param userId 当前用户
	 * @param layoutId 改变的布局id
	 * @param content 改变的页面内容参数，只修改有变化部分即可，即：会修改布局和页面内容
	 * @return 是否更新成功
	 */
	public boolean updateLayoutContent(String userId,String layoutId,String content){
		
		StringBuffer sb=new StringBuffer();
		List conLst=new ArrayList();
		sb.append("update TL_HORIZON_Selected set content=? ");
		conLst.add(content);
		// A null layoutId updates only the content. The where clause matches on user_id alone, so
		// every row of that user is changed.
		if(layoutId!=null){
			sb.append(",layout_id=?");
			conLst.add(layoutId);
		}
		sb.append(" where user_id=?");
		conLst.add(userId);
		String sql=sb.toString();
		
		return Access.executeUpdate(sql,conLst);
	}
	
		
	/**
	 * 获取用户当前的布局,根据用户ID取得用户的布局，并返回布局上所选的内容
	 * @param userId
	 * @return 布局容器
	 */
	public LayoutContent getUserLayoutContent(String userId){
		String sql="select lc.*,l.name layout_name,l.layout_size,l.layout_file,l.layout_code from TL_HORIZON_Selected lc,TL_HORIZON_Format l where user_id=? and l.id=lc.layout_id";
		List l=new ArrayList();
		l.add(userId);
		return (LayoutContent)Access.getSingleObject(sql,l ,LayoutContent.class);
	}
	
	/**
	 * 获取所有布局模板集合
	 * @return L_Formats
	 */
	public List getLayoutList(){
		String sql="select id,name layout_name,layout_file,layout_code ,layout_size from TL_HORIZON_Format order by layout_size,id";
		return Access.getMultiObject(sql,null,LayoutContent.class);
	}
	
	
	/**
	 * 更改布局
	 * @param lc 当前用户使用的布局模板,二者都不能为空
	 * @param newLayoutId 欲使用的新布局
	 * @return 是否成功,如果失败了，可能是因为格式错误，或数据库后台错误等,布局容器能会返回新的布局容器内容
	 */
	public boolean changeLayout(LayoutContent lc,String newLayoutId,int newLayoutSize){
		
		String sql="update TL_HORIZON_Selected set layout_id=?,content=? where user_id=? and id=?";
		List cLst=new ArrayList();
		String content=lc.getContent();
		int oldSize=lc.getLayoutSize();
		// Fewer columns means LayoutTools moves the content into the first newLayoutSize columns,
		// for example 3 down to 2. More columns means addDIV extends it, for example 2 up to 3. An
		// equal count keeps the content unchanged.
		if(oldSize>newLayoutSize){  //减法，取前，即减少原有块
			String[] contents=LayoutTools.getLayoutContentArray(content);
			content=LayoutTools.moveContentToFirst(contents, 
					oldSize, newLayoutSize);
		}
		if(oldSize<newLayoutSize){  //加法，扩展新栏
			content=LayoutTools.addDIV(content,oldSize,newLayoutSize,"dom");
		}
		cLst.add(newLayoutId);
		cLst.add(content);
		cLst.add(lc.getUserId());
		cLst.add(lc.getId());		
		
		return Access.executeUpdate(sql,cLst);
	}
	
	
	/**
	 * 获取左侧内容菜单
	 * 根据用户当前的布局，排除当前布局的内容,和未布局的内容,即：返回当前布局下没有使用的模板、当前用户未使用的内容菜单
	 * @return 内容菜单代码、名称、链接、类型和扩展
	 */
	public List getContentMenu(String userId,String defaultCon) {
		String sql="select t.name content_name ,t.parent,t.id content_id ,t.code content_code, t.CONTENT_LINK ,t.type,t.extend from TL_HORIZON_Content t ";
		LayoutContent lc=this.getUserLayoutContent(userId);
		// A user with no saved layout is treated as having the default content.
		String con=lc!=null?lc.getContent():defaultCon;//"得到模板使用情况："，用户还没有布局时为默认情况
		StringBuffer sb=new StringBuffer();
		sb.append(sql);//加上默认的select
		// Empty content, or content equal to the default, returns every content item with no
		// exclusion.
		if(con==null||con.equals("")||con.equals(defaultCon)){//已经是有模板中内容是空，或者是默认情况
			return Access.getMultiObject(sb.toString(),new ArrayList(0),LayoutContent.class);
		}
		String codes=LayoutTools.getUserContentsString(con);
		// Quotes are removed before splitting, so "'a','b'" becomes "a,b" and yields two codes and
		// two placeholders.
		codes=codes.replaceAll("'", "");//去除字符间的单引号
		String[] codearry  = null;
		List l =null;
	
		String sqlchar = "";//SQL中 in里面的多个字符
		if(StringUtil.hasValue(codes)){//当用户可以用字符串有值时
			codearry  = codes.split(",");
			// A codes string of "," splits into zero elements, and then every item is returned.
			if(codearry != null && codearry.length > 0){//找到的到codes可以转换成字符数组
				sqlchar = OrgCommonTool.getSqlChars(codearry.length);
				// The NOT IN list gets one placeholder per code, and the codes are bound as
				// parameters from OrgCommonTool.getSqlList.
				sb.append("where code not in("+sqlchar+") ");
				l = OrgCommonTool.getSqlList(codearry);
				return Access.getMultiObject(sb.toString(),l,LayoutContent.class);
			}else{//找到的到codes可以转换成不能转换成字符数组，所以直作为无模板使用，返回全部内容菜单
				return Access.getMultiObject(sb.toString(),new ArrayList(0),LayoutContent.class);
			}
		}else{//当用户可以用字符串没有值时，全部返回
			return Access.getMultiObject(sb.toString(),new ArrayList(0),LayoutContent.class);
		}
	}
	
	/**
	 * 获取左侧内容菜单按类别分组值
	 */
	public List getContentType(){
		String sql="select distinct t.type from TL_HORIZON_Content t ";
		return Access.getMultiObject(sql,null,LayoutContent.class);
	}
	/**
	 * 根据内容Code获取内容
	 */
	public LayoutContent getContent(int  code){
		String sql="select t.code content_code,t.id content_id,t.name content_name,t.extend,t.type,t.CONTENT_LINK,t.parent from TL_HORIZON_Content t where t.code=?";
		List l=new ArrayList();
		// The numeric code is bound as a string parameter.
		l.add(code + "");//查询的代码
		return (LayoutContent)Access.getSingleObject(sql, l, LayoutContent.class);
	}

	public List getContentList(String contents){
		// Blank input returns null instead of an empty list, so callers must check for null.
		if( StringUtil.hasValue(contents)){
			contents = contents.replaceAll("'", "");
			String[] codearry = contents.split(",");
			if(codearry != null && codearry.length > 0){
				String sqlchar = OrgCommonTool.getSqlChars(codearry.length);
				List l = OrgCommonTool.getSqlList(codearry);
				// Unlike getContentMenu, this selects TITLEFLG and HEIGHT too, and keeps only the
				// listed codes.
				String sql="select t.code content_code,t.id content_id,t.name content_name,t.extend,t.type,t.CONTENT_LINK,t.parent,t.TITLEFLG,t.HEIGHT from TL_HORIZON_Content t where t.code in ("+sqlchar+")";
				return Access.getMultiObject(sql,l,LayoutContent.class );
			}
			return null;
		}else{
			return null;
		}
	}

}
