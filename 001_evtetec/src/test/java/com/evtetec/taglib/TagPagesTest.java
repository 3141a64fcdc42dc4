package com.evtetec.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pages of the dict, path and i18n tags, as a logged-in user sees them.
 */
public class TagPagesTest {

    private static TestDatabase db;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    private static WebApp.Client login(String language) throws Exception {
        WebApp.Client user = app.client().language(language);
        user.login("admin", "admin");
        return user;
    }

    @Test
    public void theDictPageShowsEachTypeWithItsDefaultsChecked() throws Exception {
        String page = login("zh-CN").get("/horizon/taglib/dict.jsp").body;
        assertTrue(page, page.contains("<select name='sex'>\r  <option value=''>请选择</option>\r  <option value='1'>男</option>\r"
                + "  <option value='2' selected>女</option>\r</select>"));
        assertTrue(page, page.contains("<input type='radio' name='sexRadio' value='1' id='dictdict_sex_male' checked/>"
                + "<label for='dictdict_sex_male'>男</label><input type='radio' name='sexRadio' value='2' id='dictdict_sex_female'/>"));
        assertTrue(page, page.contains("<input type='checkbox' name='roleType' value='sys' id='dictdict_roleType_sys' checked/>"
                + "<label for='dictdict_roleType_sys'>系统角色</label>"));
    }

    @Test
    public void anUnknownCodeAWrongTypeAndAMissingAttributeGiveTheirMessagesInTheSessionsLanguage() throws Exception {
        WebApp.Client zh = login("zh-CN");
        assertTrue(zh.get("/horizon/taglib/dict.jsp?code=nosuch&type=select").body.contains("<p>未获得子字典；字典代码(dictCode)：nosuch</p>"));
        assertTrue(zh.get("/horizon/taglib/dict.jsp?code=sex&type=table").body.contains("<p>未正确设置type属性：select / checkbox / radio</p>"));
        WebApp.Response missing = zh.get("/horizon/taglib/dict.jsp?code=&type=select");
        assertEquals(500, missing.status);
        assertTrue(missing.body, missing.body.contains("字典代码: 没有值."));

        WebApp.Client en = login("en-US");
        assertTrue(en.get("/horizon/taglib/dict.jsp?code=nosuch&type=radio").body.contains("<p>No entries below the dictionary code (dictCode): nosuch</p>"));
        assertTrue(en.get("/horizon/taglib/dict.jsp?code=sex&type=").body.contains("Control type: no value: select / checkbox / radio."));
    }

    @Test
    public void thePathTagsPrintThePathsUnderTheContextAndTheUsersSkin() throws Exception {
        Access.executeUpdate("update TO_HORIZON_USER set user_style=? where login_name=?", Arrays.asList("blue", "admin"));
        String page = login("zh-CN").get("/horizon/taglib/paths.jsp").body;
        Access.executeUpdate("update TO_HORIZON_USER set user_style=? where login_name=?", Arrays.asList("default", "admin"));
        assertTrue(page, page.contains("contextPath: /evtetec/resource/images/logo.gif</p>"));
        assertTrue(page, page.contains("<script type=\"text/javascript\" language=\"JavaScript\" src=\"/evtetec/resource/scripts/common.js\"></script>"));
        assertTrue(page, page.contains("src=\"/evtetec/resource/skins//blue/scripts/skin.js\"></script>"));
    }

    @Test
    public void theI18nTagPrintsAKeysTextInTheSessionsLanguageAndTheDefaultWhenTheKeyIsAbsent() throws Exception {
        // a language without a file: the Chinese text, not "null"
        assertTrue(login("fr").get("/horizon/taglib/i18n.jsp").body.contains("<span id=\"welcome\">欢迎使用</span>"));
        String page = login("en-US").get("/horizon/taglib/i18n.jsp").body;
        assertTrue(page, page.contains("<span id=\"welcome\">Welcome</span>"));
        assertTrue(page, page.contains("<span id=\"absent\">(没有这个键)</span>"));
        assertTrue(login("zh-CN").get("/horizon/taglib/i18n.jsp").body.contains("<span id=\"welcome\">欢迎使用</span>"));
    }
}
