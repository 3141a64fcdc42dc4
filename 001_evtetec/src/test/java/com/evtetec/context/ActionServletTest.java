/*
 * Checks action dispatch for paths shaped name.method.do through a started web app, using one
 * admin client logged in once for every test. A known action and method receive the posted
 * parameters, and the outcome chooses the success or error page. Unknown names give 404. A method
 * that writes its own response content replaces the page entirely.
 */
package com.evtetec.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.util.Arrays;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActionServletTest {

    private static TestDatabase db;
    private static WebApp app;
    /**
     * This client is shared by all tests, which rely on its session staying logged in.
     */
    private static WebApp.Client admin;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        app = WebApp.start();
        admin = app.client();
        admin.login("admin", "admin");
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    @Test
    public void anActionGetsTheParametersAndItsResultGoesToItsPage() throws Exception {
        WebApp.Response saved = admin.post("/horizon/org/orgconfig.saveConfig.do", "showOrg", "view", "runDatabase", "orgdb");
        assertEquals(200, saved.status);
        assertTrue(saved.body, saved.body.contains("<p class=\"success\">配置成功。</p>"));
        // The config row pairs model with the posted showOrg value and content with runDatabase.
        Map row = Access.getSingleMap("select model,content from to_horizon_config where content=?", Arrays.asList("orgdb"));
        assertEquals("view", row.get("model"));

        // A 201-character runDatabase value makes the save fail, and the error page is shown with
        // a normal body.
        WebApp.Response failed = admin.post("/horizon/org/orgconfig.saveConfig.do", "showOrg", "view", "runDatabase", "x".repeat(201));
        assertTrue(failed.body, failed.body.contains("<p class=\"error\">操作失败。</p>"));
    }

    @Test
    public void anUnknownActionOrMethodIsNotFound() throws Exception {
        // An unknown action, an unknown method, and a path with no method segment all give 404.
        assertEquals(404, admin.get("/horizon/org/nothing.saveConfig.do").status);
        assertEquals(404, admin.get("/horizon/org/orgconfig.nothing.do").status);
        assertEquals(404, admin.get("/horizon/org/orgconfig.do").status);
    }

    @Test
    public void aResponseContentIsWrittenInsteadOfThePage() throws Exception {
        WebApp.Response saved = admin.post("/horizon/layout/xxdh.save.do", "objectId", "");
        assertEquals(200, saved.status);
        // The body is exactly the script, with no page markup around it.
        assertEquals("<script>window.parent.opener.location.reload();window.parent.close();</script>", saved.body);
    }
}
