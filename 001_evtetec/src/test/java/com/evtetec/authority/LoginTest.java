/*
 * Drives the login and logout pages of a web app started once over a fresh system database. Each
 * test uses its own client, which keeps its own session, so neither test sees the other's login.
 */
package com.evtetec.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest {

    private static TestDatabase db;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        // The database comes up before the app, and stop() takes them down in the reverse order.
        db = TestDatabase.system();
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    @Test
    public void adminLogsInReachesTheHomePageAndLogsOut() throws Exception {
        WebApp.Client admin = app.client();
        // A good login answers with a redirect to the home page, not with a page of its own.
        WebApp.Response login = admin.login("admin", "admin");
        assertEquals(302, login.status);
        assertTrue(login.location, login.location.endsWith("/evtetec/home.jsp"));
        WebApp.Response home = admin.get("/home.jsp");
        assertTrue(home.body, home.body.contains("管理员 (组织机构)"));
        assertTrue(home.body, home.body.contains("/horizon/org/orgconfig.jsp"));

        // After logout the session no longer counts as logged in, so even a .do action sends the
        // client back to the login page.
        WebApp.Response logout = admin.get("/logout");
        assertTrue(logout.location, logout.location.endsWith("/evtetec/login.jsp"));
        assertTrue(admin.get("/horizon/org/orgconfig.saveConfig.do").location.endsWith("/evtetec/login.jsp"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyLoginNameStaysOnTheLoginPage() throws Exception {
        WebApp.Client user = app.client();
        WebApp.Response wrong = user.login("admin", "wrong");
        assertEquals(200, wrong.status);
        assertTrue(wrong.body, wrong.body.contains("用户名或密码错误。"));
        assertTrue(wrong.body, wrong.body.contains("name=\"password\""));
        assertTrue(user.login("nobody", "admin").body.contains("用户名或密码错误。"));
        // A login name of only a space counts as empty, which gives a different message from an
        // unknown user.
        assertTrue(user.login(" ", "admin").body.contains("请输入用户名。"));
        // This client never logged in successfully, so it is still sent to the login page.
        assertTrue(user.get("/horizon/org/orgconfig.saveConfig.do").location.endsWith("/evtetec/login.jsp"));
    }
}
