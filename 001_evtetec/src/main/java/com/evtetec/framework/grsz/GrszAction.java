/*
 * Manages each user's personal settings: the home page choice (mrsy) with its role id, the
 * signature picture attachment id (qmtp) and the axis offsets, all held in
 * TS_HORIZON_Personal_config. It also manages the page style in TO_HORIZON_USER and the graphical
 * home page layout handled through LayoutOperInterface. Action methods read the current user and
 * request parameters from Context, run SQL through Access, and report back through request
 * attributes, messages or response content. They return an outcome string such as "success",
 * "error" or a layout code. The layout methods choose which stored layout to use from the home
 * page choice: "public", the user id, the department id or the role id.
 */
package com.evtetec.framework.grsz;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.db.AttachmentUtil;
import com.evtetec.layout.LayoutContent;
import com.evtetec.layout.LayoutOperImpl;
import com.evtetec.layout.LayoutOperInterface;
import com.evtetec.layout.LayoutTools;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *
 * 类名称：GrszAction 类描述：个人设置
 */
public class GrszAction {

    /**
     * Not final; its parameters are the style first and the user id second, as built in
     * addGrszGxhym, updateGrszGxhym and updatePageStyle.
     */
    private String UPDATE_USERSTYLE = "UPDATE TO_HORIZON_USER SET USER_STYLE=? WHERE ID=?";
    /************************************* 个人风格设置sql start ****************************************/
    private final String SELECT_GRSZ_GXHYM = "SELECT mrsy, roleid FROM TS_HORIZON_Personal_config WHERE USERID=?";
    /**
     * Parameter order is ID, USERID, MRSY, ROLEID; addGrszGxhym uses it for a first save, while
     * updateGrszGxhym uses the UPDATE below for an existing row.
     */
    private final String ADD_GRSZ_GXHYM = "INSERT INTO TS_HORIZON_Personal_config (ID,USERID,MRSY,ROLEID)VALUES (?,?,?,?)";
    private final String UPDATE_GRSZ_GXHYM = "UPDATE TS_HORIZON_Personal_config SET MRSY=?,ROLEID=? WHERE USERID=?";
    /************************************* 个人风格设置sql end ******************************************/

    /************************************* 个人签名图片设置sql start ************************************/
    private final String SELECT_GRSZ_QMTP = "SELECT qmtp FROM TS_HORIZON_Personal_config WHERE USERID=?";
    /**
     * Names only ID, USERID and QMTP, so a row created here carries no home page values.
     */
    private final String ADD_GRSZ_QMTP = "INSERT INTO TS_HORIZON_Personal_config (ID,USERID,QMTP)VALUES (?,?,?)";
    private final String UPDATE_GRSZ_QMTP = "UPDATE TS_HORIZON_Personal_config SET QMTP=? WHERE USERID=?";
    /**
     * Clears the picture column in place and keeps the row, so the home page columns of the same
     * user stay as they were.
     */
    private final String DELETE_GRSZ_QMTP = "UPDATE TS_HORIZON_Personal_config SET QMTP='' WHERE USERID=?";
    /************************************* 个人签名图片设置sql end **************************************/

    Context context = ContextFactory.getContext();
    String userid = context.getUserId();

    /**
     * coi reads, creates and changes stored layouts; lt is only used by addMethod to choose
     * between update and insert.
     */
    private LayoutOperInterface coi = new LayoutOperImpl();
    private LayoutTools lt = new LayoutTools();

    /**
     * This is read once per instance. getUserLayoutContent, changeLayout and addContent overwrite
     * it on the instance with three empty slots when the system setting is empty.
     */
    private String DEFAULT_LAYOUT_CONTENT = OrgCommonTool.getSystemInfo("DEFAULT_LAYOUT_CONTENT");

    /**
     * Returns the first column of the first row, or "" when the user has no settings row.
     */
    public static String getMrsy(String userid) {
        String mrsy = "";
        String sql = "select mrsy from TS_HORIZON_Personal_config where userid = ?";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        List list = Access.getMultiList(sql, lstConditions);
        if (list != null && list.size() > 0) {
            mrsy = (String) ((List) list.get(0)).get(0);
        }
        return mrsy;
    }

    public static String getJssy(String userid) {
        String jssy = "";
        String sql = "select roleid from TS_HORIZON_Personal_config where userid = ?";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        List list = Access.getMultiList(sql, lstConditions);
        if (list != null && list.size() > 0) {
            jssy = (String) ((List) list.get(0)).get(0);
        }
        return jssy;
    }

    public static String getQmtp(String userid) {
        String qmtp = "";
        String sql = "select qmtp from TS_HORIZON_Personal_config where userid = ?";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        List list = Access.getMultiList(sql, lstConditions);
        if (list != null && list.size() > 0) {
            qmtp = (String) ((List) list.get(0)).get(0);
        }
        return qmtp;
    }

    /**
     * A missing row, a null value or an empty string give 0; otherwise the text is parsed, so "12"
     * gives 12, and non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public static int getXAxisOffset(String userid) {
        int xAxisOffset = 0;
        String sql = "select xaxisoffset from TS_HORIZON_Personal_config where userid = ?";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        List list = Access.getMultiList(sql, lstConditions);
        if (list != null && list.size() > 0) {
            if (((List) list.get(0)).get(0) != null && !"".equals((String) ((List) list.get(0)).get(0))) {
                xAxisOffset = Integer.parseInt((String) ((List) list.get(0)).get(0));
            }
        }
        return xAxisOffset;
    }

    /**
     * Same rules as getXAxisOffset, applied to the yaxisoffset column.
     */
    public static int getYAxisOffset(String userid) {
        int yAxisOffset = 0;
        String sql = "select yaxisoffset from TS_HORIZON_Personal_config where userid = ?";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        List list = Access.getMultiList(sql, lstConditions);
        if (list != null && list.size() > 0) {
            if (((List) list.get(0)).get(0) != null && !"".equals((String) ((List) list.get(0)).get(0))) {
                yAxisOffset = Integer.parseInt((String) ((List) list.get(0)).get(0));
            }
        }
        return yAxisOffset;
    }

    /**
     *
     * 描述：查询个人风格设置
     */
    public String selGrszGxhym() {
        // Without a user id no query runs; the message is set and "error" is returned.
        if (!StringUtil.hasValue(userid)) {
            context.setMessage(" 未获得用户ID!!! ");
            return "error";
        }
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        // The result is read as one flat row: index 0 is mrsy and index 1 is roleid. editflag is
        // set only when that row exists, so its absence tells the page that the user has no saved
        // settings.
        List lGrszGxhym = Access.getSingleList(SELECT_GRSZ_GXHYM, lstConditions);
        if (lGrszGxhym != null && lGrszGxhym.size() > 0) {
            String mrsy = (String) lGrszGxhym.get(0);
            String roleid = (String) lGrszGxhym.get(1);
            context.setRequestAttribute("mrsy", mrsy);
            context.setRequestAttribute("roleid", roleid);
            context.setRequestAttribute("editflag", "edit");
        }

        return "success";
    }

    public String addGrszGxhym() {
        if (!StringUtil.hasValue(userid)) {
            context.setMessage(" 未获得用户ID!!! ");
            return "error";
        }
        String id = Access.getUUID();

        String mrsy = context.getParameter("mrsy");
        String userStyle = context.getParameter("userStyle");
        String roleId = context.getParameter("roleId");
        
        // The LinkedHashMap keeps insertion order, so the settings insert is listed before the
        // style update, and both go to one Access.executeUpdate call. Because the SQL text is the
        // key, each statement can appear only once.
        LinkedHashMap mapSqlParameters = new LinkedHashMap(2);
        //个人设置table insert sql
        List addSzList = new ArrayList(4);
        addSzList.add(id);
        addSzList.add(userid);
        addSzList.add(mrsy);
        addSzList.add(roleId);
        mapSqlParameters.put(ADD_GRSZ_GXHYM, addSzList);
        //用户风格 update sql
        List lstConditions = new ArrayList(2);
        lstConditions.add(userStyle);
        lstConditions.add(userid);
        mapSqlParameters.put(UPDATE_USERSTYLE, lstConditions);
        boolean isOk = Access.executeUpdate(mapSqlParameters);
        // A failure only sets a message; the method still returns "success".
        if (!isOk) {
            context.setMessage("个人设置添加失败，请再试一次。");
        }

        return "success";
    }

    public String updateGrszGxhym() {
        if (!StringUtil.hasValue(userid)) {
            context.setMessage(" 未获得用户ID!!! ");
            return "error";
        }
        String mrsy = context.getParameter("mrsy");
        String userStyle = context.getParameter("userStyle");
        String roleId = context.getParameter("roleId");
        
        // Same pair of statements as addGrszGxhym, but updating the existing row by USERID instead
        // of inserting one.
        LinkedHashMap mapSqlParameters = new LinkedHashMap();
        List updateSzList = new ArrayList(3);
        updateSzList.add(mrsy);
        updateSzList.add(roleId);
        updateSzList.add(userid);
        mapSqlParameters.put(UPDATE_GRSZ_GXHYM, updateSzList);
        List lstConditions = new ArrayList(2);
        lstConditions.add(userStyle);
        lstConditions.add(userid);
        mapSqlParameters.put(UPDATE_USERSTYLE, lstConditions);
        boolean isOk = Access.executeUpdate(mapSqlParameters);
		
        // As in the add method, a failure is reported only through the message, and the outcome
        // stays "success".
        if (!isOk) {
            context.setMessage("个人设置更新失败，请再试一次。");
        }
        return "success";
    }

    /**
     *
     * 描述：查询个人签名图片设置
     */
    public String selGrszQmtp() {

        // The user id is read fresh from the context here and is not checked for a value before
        // the query runs.
        List lstConditions = new ArrayList(1);
        lstConditions.add(context.getUserId());
        List lGrszQmtp = Access.getSingleList(SELECT_GRSZ_QMTP, lstConditions);
        if (lGrszQmtp != null && lGrszQmtp.size() > 0) {
            String qmtp = (String) lGrszQmtp.get(0);
            context.setRequestAttribute("qmtp", qmtp);
            context.setRequestAttribute("editflag", "edit");
        }
        return "success";
    }

    public String addGrszQmtp() {
        // These locals shadow the instance fields, so the user id is the one current at call time.
        Context context = ContextFactory.getContext();
        String userid = context.getUserId();
        if (!StringUtil.hasValue(userid)) {
            context.setMessage(" 未获得用户ID!!! ");
            return "error";
        }
        String id = Access.getUUID();

        String qmtp = context.getParameter("qmtp");
        List addSzList = new ArrayList(3);
        addSzList.add(id);
        addSzList.add(userid);
        addSzList.add(qmtp);
        boolean isOk = Access.executeUpdate(ADD_GRSZ_QMTP, addSzList);
        // Unlike the home page save methods, a failed write here returns "error".
        if (!isOk) {
            context.setMessage("个人设置添加失败，请再试一次。");
            return "error";
        }
        return "success";
    }

    public String updateGrszQmtp() {
        Context context = ContextFactory.getContext();
        String userid = context.getUserId();
        if (!StringUtil.hasValue(userid)) {
            context.setMessage(" 未获得用户ID!!! ");
            return "error";
        }
        String qmtp = context.getParameter("qmtp");
        List updateSzList = new ArrayList(2);
        updateSzList.add(qmtp);
        updateSzList.add(userid);
        boolean isOk = Access.executeUpdate(UPDATE_GRSZ_QMTP, updateSzList);
        if (!isOk) {
            context.setMessage("个人设置更新失败，请再试一次。");
            return "error";
        }
        return "success";
    }

    public String delGrszQmtp() {
        if (!StringUtil.hasValue(userid)) {
            context.setMessage(" 未获得用户ID!!! ");
            return "error";
        }
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        // deleteAttachment takes an array, so the single picture id is wrapped in a one-element
        // array.
        String[] ids = new String[1];
        // The signature attachment id must be read here, before the update below clears the QMTP column.
        // Read afterwards it would be empty and the attachment file could no longer be found.
        ids[0] = getGrszQmtp(userid);
        boolean isOk = Access.executeUpdate(DELETE_GRSZ_QMTP, lstConditions);

        // The attachment delete runs whether or not the column update worked; either failure
        // produces the same message, and the outcome stays "success".
        boolean delisOk = AttachmentUtil.deleteAttachment(ids);

        if (!isOk || !delisOk) {
            context.setMessage("签名图片删除失败，请再试一次。");
        }
        return "success";
    }

    /**
     *
     * 描述：根据用户id获取签名图片的id
     *
     * @param userid
     */
    private String getGrszQmtp(String userid) {
        // Returns the first column of the first row, or "" when the user has no settings row; it
        // reads the same data as getQmtp, but through the instance constant.
        String qmtp = "";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        List list = Access.getMultiList(SELECT_GRSZ_QMTP, lstConditions);
        if (list != null && list.size() > 0) {
            qmtp = (String) ((List) list.get(0)).get(0);
        }
        return qmtp;
    }

    public String selGrszCyyj() {
        // Only checks that a user id is present; nothing is loaded.
        if (!StringUtil.hasValue(userid)) {
            context.setMessage(" 未获得用户ID!!! ");
            return "error";
        }
        return "success";
    }

    /**
     * Reports the result as the response body "true" or "false", not through the outcome, which is
     * "success" in both cases.
     */
    public String updatePageStyle() {
        Context context = ContextFactory.getContext();
        String userStyle = context.getParameter("userStyle");
        String userId = context.getUserId();
        List lstConditions = new ArrayList(2);
        lstConditions.add(userStyle);
        lstConditions.add(userId);
        boolean isOk = Access.executeUpdate(UPDATE_USERSTYLE, lstConditions);
        if (!isOk) {
            context.setResponseContent("false");
            return "success";
        }
        context.setResponseContent("true");
        return "success";
    }
    
    /***********************************************************************************
     *         图形布局界面 start  
     */
    
    //显示图形布局界面
    public String getUserLayoutContent() {
        Context context = ContextFactory.getContext();
        String userId = context.getUserId();
        String deptId = context.getDeptId();
        
        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        List lGrszGxhym = Access.getSingleList(SELECT_GRSZ_GXHYM, lstConditions);
        // mrsy starts as "xtsy" and roleId as "". The stored values replace them only when the
        // stored mrsy is non-empty. Every branch sets editflag to "edit".
        String mrsy = "xtsy";
        String roleId = "";
        if (lGrszGxhym != null && lGrszGxhym.size() > 0) {
            if (lGrszGxhym.get(0) != null && !"".equals((String) lGrszGxhym.get(0))) {
                mrsy = (String) lGrszGxhym.get(0);
                roleId = (String) lGrszGxhym.get(1);
                context.setRequestAttribute("mrsy", mrsy);
                context.setRequestAttribute("roleid", roleId);
                context.setRequestAttribute("editflag", "edit");
            } else {
                context.setRequestAttribute("mrsy", "xtsy");
                context.setRequestAttribute("roleid", "");
                context.setRequestAttribute("editflag", "edit");
            }
        } else {
            context.setRequestAttribute("mrsy", "xtsy");
            context.setRequestAttribute("roleid", "");
            context.setRequestAttribute("editflag", "edit");
        }

        // Falls back to the request attribute, which changeLayout, changeGrsz and addLayoutContent
        // set to "edit". Any value other than "edit" or "view" ends in the "非法参数flag" error.
        String flag = context.getParameter("flag");
        if (!StringUtil.hasValue(flag)) {
            flag = (String) context.getRequestAttribute("flag");
        }
        if ("edit".equals(flag) || "view".equals(flag)) {
            // The layout key follows the home page choice; for example, mrsy "jssy" with roleid
            // "r1" loads the layout stored under "r1". An unrecognized mrsy leaves the key as "".
            String layoutType = "";
            if ("xtsy".equals(mrsy)) {
                layoutType = "public";
            }
            if ("zdzsy".equals(mrsy)) {
                layoutType = userId;
            }
            if ("bmsy".equals(mrsy)) {
                layoutType = deptId;
            }
            if ("jssy".equals(mrsy)) {
                layoutType = roleId;
            }
            
            // When no layout is stored under the key, one is created with layout id "default" and
            // the default content; if that creation returns null, the method stops with "error".
            LayoutContent lc = coi.getUserLayoutContent(layoutType);
            if (lc == null) {
                String s = "default";
                // The fallback is written into the instance field, so later calls on the same
                // instance reuse the three empty slots.
                if (DEFAULT_LAYOUT_CONTENT == null || "".equals(DEFAULT_LAYOUT_CONTENT)) {
                    DEFAULT_LAYOUT_CONTENT = "dom0:|dom1:|dom2:|";
                }
                lc = coi.addLayoutContent(layoutType, s, DEFAULT_LAYOUT_CONTENT);
                if (lc == null) {
                    context.setMessage("系统无法为您自动设置默认布局！");
                    s = "error";
                    return s;
                }
            }
            // Empty content is replaced on the object handed to the page, so the page always
            // receives at least three empty slots.
            if (lc.getContent() == null || "".equals(lc.getContent())) {
                lc.setContent("dom0:|dom1:|dom2:|");
            }
            context.setRequestAttribute("ulc", lc);
            String s;
            if (flag == null) {
                context.setMessage("未获得标识类型值,参数名称：flag");
                s = "error";

            } else if (flag.equals("view")) {
                // The outcome is the layout code itself for view, and the code with "edit"
                // appended for edit; for example, code "L3" gives "L3" or "L3edit".
                s = lc.getLayoutCode();
            } else if (flag.equals("edit")) {
                s = lc.getLayoutCode() + flag;
            } else {
                context.setMessage("错误的标识类型值：" + flag + ",参数名称：flag");
                s = "error";
            }
            return s;
        } else {
            context.setMessage("非法参数flag");
            return "error";
        }
    }

    /**
     * 改变布局结构
     */
    public String changeLayout() {
        Context context = ContextFactory.getContext();
        String userId = context.getUserId();
        // The expected format is "layoutId|columns"; "L2|3" gives layout id "L2" and size 3. A
        // null parameter, a missing "|" or a non-numeric size throws before anything is saved.
        String newLayoutId = context.getParameter("layoutId");
        String type = context.getParameter("type");
        // 参数格式：布局编号|布局列数
        String[] layoutParts = newLayoutId.split("\\|");
        // The layout is looked up by user id only, which is the key getUserLayoutContent uses for
        // the custom home page "zdzsy".
        LayoutContent lc = coi.getUserLayoutContent(userId);
        int newLayoutSize = Integer.parseInt(layoutParts[1]);
        boolean isOk = false;
        // An existing layout is switched to the new id and column count; otherwise a new row is
        // created with the new id and default content, and the parsed size is not used.
        if (lc != null) {
            isOk = coi.changeLayout(lc, layoutParts[0], newLayoutSize);
        } else {
            if (DEFAULT_LAYOUT_CONTENT == null || "".equals(DEFAULT_LAYOUT_CONTENT)) {
                DEFAULT_LAYOUT_CONTENT = "dom0:|dom1:|dom2:|";
            }
            LayoutContent lc1 = coi.addLayoutContent(userId, layoutParts[0], DEFAULT_LAYOUT_CONTENT);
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
            // A non-empty type parameter sends the caller to the "public" outcome instead of
            // "success".
            if (type != null && !type.equals("")) {
                return "public";
            } else {
                return "success";
            }
        } else {
            context.setMessage("保存失败！");
            return "error";
        }
    }
    
    /**
     * 修改个人设置
     */
    public String changeGrsz(){
        Context context = ContextFactory.getContext();
        String type = context.getParameter("type");
        String message = "";
        // An unrecognized type leaves the message empty, but the type is still saved as mrsy.
        if("xtsy".equals(type)){
            message = "修改为系统首页成功！";
        }
        if("zdzsy".equals(type)){
            message = "修改为自定制首页成功！";
        }
        if("bmsy".equals(type)){
            message = "修改为部门首页成功！";
        }
        if("jssy".equals(type)){
            message = "修改为角色首页成功！";
        }
        String userId = context.getUserId();
        String roleId = context.getParameter("roleId");
        
        // The delete removes the user's whole row, including its QMTP and offset columns; the
        // insert then writes back only ID, USERID, MRSY and ROLEID.
        String delSql = "DELETE FROM TS_HORIZON_Personal_config WHERE USERID = ?";
        String instSql = "INSERT INTO TS_HORIZON_Personal_config (ID,USERID,MRSY,ROLEID) VALUES (?,?,?,?)";
        List delParameters = new ArrayList();
        delParameters.add(userId);
        // The delete result is ignored; only the insert result decides whether flag and message
        // are set, and both paths return "success".
        Access.executeUpdate(delSql,delParameters);
        List instParameters = new ArrayList();
        instParameters.add(Access.getUUID());
        instParameters.add(userId);
        instParameters.add(type);
        instParameters.add(roleId);
        boolean isOk = Access.executeUpdate(instSql,instParameters);
        if(isOk){
            context.setRequestAttribute("flag", "edit");
            context.setMessage(message);
            return "success";
        }
        return "success";
    }
    
    /**
     * 添加大块级内容
     */
    public String addContent() {
        Context context = ContextFactory.getContext();
        String layoutId = context.getParameter("layoutId");
        String contentCode = context.getParameter("contentCode");
        String userId = context.getUserId();
        LayoutContent lc = coi.getUserLayoutContent(userId);
        // A user without a layout yet starts from the default layout and content; addMethod adds the row.
        if (lc == null) {
            layoutId = "default";
            if (DEFAULT_LAYOUT_CONTENT == null || "".equals(DEFAULT_LAYOUT_CONTENT)) {
                DEFAULT_LAYOUT_CONTENT = "dom0:|dom1:|dom2:|";
            }
        }
        // With an existing layout, both the old content and the requested layoutId are kept; the
        // new content is LayoutTools.addDontent2FirstDom applied to the old content and
        // contentCode.
        String contentOld = lc != null ? lc.getContent() : DEFAULT_LAYOUT_CONTENT;
        String content = LayoutTools.addDontent2FirstDom(contentOld, contentCode);
        boolean isOk = addMethod(layoutId, content, userId);
        if (isOk) {
            context.setRequestAttribute("userId", userId);
            context.setMessage("保存成功！");
        } else {
            context.setMessage("保存失败！");
            return "error";
        }
        return "success";
    }

    /**
     * 添加或者更新布局
     */
    public boolean addMethod(String layoutId, String content, String userId) {
        // lt.updateOrAdd(userId) decides the path: true updates the user's stored layout, false
        // inserts a new one. An insert counts as successful when it returns a non-null
        // LayoutContent.
        boolean isOk = false;
        if (lt.updateOrAdd(userId)) {
            isOk = coi.updateLayoutContent(userId, layoutId, content);
        } else {
            LayoutContent lc = coi.addLayoutContent(userId, layoutId, content);
            if (lc != null) {
                isOk = true;
            } else {
                isOk = false;
            }
        }
        return isOk;
    }

    /**
     * 将默认内容添加至指定的用户布局中
     */
    public String addLayoutContent() {
        Context context = ContextFactory.getContext();
        String userId = context.getUserId();
        String linkType = context.getParameter("auto_judge");
        // Content is saved only when auto_judge is "zdzsy"; any other value, null included, skips
        // the save and returns "success" with flag "edit".
        if (!"zdzsy".equals(linkType)) {
            context.setRequestAttribute("flag", "edit");
            return "success";
        }
        String layoutId = context.getParameter("layoutId");
        String content = context.getParameter("content");
        // layoutId and content are taken from the request as they are and passed to addMethod,
        // which updates or inserts the user's layout.
        boolean isOk = addMethod(layoutId, content, userId);
        if (isOk) {
            context.setRequestAttribute("userId", userId);
            context.setRequestAttribute("flag", "edit");
            context.setMessage("保存成功！");
        } else {
            context.setMessage("保存失败！");
            return "error";
        }
        return "success";
    }
    /***********************************************************************************
     *         图形布局界面 end  
     */
}
