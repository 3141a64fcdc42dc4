package com.evtetec.authority;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.tenant.HzTenantInfo;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.encrypt.DESEDE;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * /login checks loginName and password against TO_HORIZON_USER (whose PASSWORD holds DESEDE.encryptIt of the
 * password), puts the user, the user's style and default dept, the tenant code and the language into the session, with
 * the map of the forms' one-time tokens under the session's id (CheckDoubleSubmitTaglib), and goes on to the home
 * page; otherwise back to the login page with a message. /logout ends the session.
 */
public class LoginServlet extends HttpServlet {

    private static final String USER_SQL = "select id,name,password,user_style from to_horizon_user where login_name=?";
    private static final String DEPT_SQL = "select d.id,d.dept_name from tor_horizon_user_dept ud,to_horizon_dept d"
            + " where ud.dept_id=d.id and ud.user_id=? and ud.isdefault=1";

    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        if ("/logout".equals(request.getServletPath())) {
            HttpSession session = request.getSession(false);
            if (session != null) {
                session.invalidate();
            }
            response.sendRedirect(request.getContextPath() + "/login.jsp");
            return;
        }
        String loginName = request.getParameter("loginName");
        if (!StringUtil.hasValue(loginName)) {
            back(request, response, "请输入用户名。");
            return;
        }
        Map user = Access.getSingleMap(USER_SQL, Arrays.asList(loginName.trim()));
        String password = DESEDE.encryptIt(request.getParameter("password"));
        if (user.isEmpty() || password == null || !password.equals(user.get("password"))) {
            back(request, response, "用户名或密码错误。");
            return;
        }
        String userId = (String) user.get("id");
        Map dept = Access.getSingleMap(DEPT_SQL, Arrays.asList(userId));
        HttpSession session = request.getSession();
        session.setAttribute(SessionUtil.USER_ID, userId);
        session.setAttribute(SessionUtil.USER_NAME, user.get("name"));
        session.setAttribute(SessionUtil.DEPT_ID, dept.get("id"));
        session.setAttribute(SessionUtil.DEPT_NAME, dept.get("dept_name"));
        session.setAttribute(SessionUtil.TENANT_CODE, HzTenantInfo.TENANT_DEFAULT_CODE);
        session.setAttribute(SessionUtil.LANGUAGE, request.getLocale().toString());
        session.setAttribute(SessionUtil.USER_STYLE, user.get("user_style"));
        session.setAttribute(session.getId(), new HashMap());
        response.sendRedirect(request.getContextPath() + "/home.jsp");
    }

    private void back(HttpServletRequest request, HttpServletResponse response, String message)
            throws ServletException, IOException {
        ContextFactory.getContext().setMessage(message);
        request.getRequestDispatcher("/login.jsp").forward(request, response);
    }
}
