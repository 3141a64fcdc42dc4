/*
 * Drives the editor page end to end through a started web app backed by a system test database.
 * Each upload first fetches the editor page, scrapes the hidden token fields from it, and posts
 * the file with those fields. The tests then check the double-submit rejection, the listing of
 * unused uploads, explicit deletes, clean-up by the references found in posted content, and the
 * folder tree. The database is created before the app starts and is dropped only after the app
 * stops.
 */
package com.evtetec.common.fckeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's page: its upload form (protected against double submits), the uploads not yet used (a table padded
 * with empty rows), deleting an upload, the clean-up of uploads the text no longer references, the folder tree.
 */
public class EditorPageTest {

    /**
     * Serves as the post target and also as the name of the hidden field that carries the form's
     * id, so the pattern below embeds it.
     */
    private static final String UPLOAD = "/horizon/editor/uploadpicture.upload.do";
    /**
     * Group 1 is the token field's name (dscih_ plus 12 word characters), group 2 its 64-character
     * value, and group 3 the value of the hidden field named after UPLOAD. The markup must match
     * exactly, with single quotes and nothing between the two inputs, or find fails.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "<input name='(dscih_\\w{12})' type='hidden' value='(\\w{64})'/><input name='" + UPLOAD + "' id='url_\\w{6}' type='hidden' value='(\\w+)'/>");
    private static TestDatabase db;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        // This reverses the order of start: the app stops first, then its database is dropped.
        app.stop();
        db.drop();
    }

    private static WebApp.Client login() throws Exception {
        // Every call gives a fresh client with its own login, so the tests share no session.
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        return admin;
    }

    /** The upload form's fields as the editor page writes them: the token's name and value, the path and its field. */
    private static String[] openForm(WebApp.Client user) throws Exception {
        String page = user.get("/horizon/editor/editor.jsp").body;
        Matcher m = TOKEN.matcher(page);
        // The whole page is the failure message, so a mismatch shows the markup the pattern
        // missed.
        assertTrue(page, m.find());
        // Holds alternating field name and value pairs: token name and value, the upload path and
        // the form id, then storeDir with the file folder.
        return new String[] {m.group(1), m.group(2), UPLOAD, m.group(3), "storeDir", "/userfiles/file/"};
    }

    /** Uploads a picture through a freshly opened form; the path the upload reports. */
    private static String upload(WebApp.Client user) throws Exception {
        // Each call opens a new form, so every upload carries a fresh token; reusing one token
        // would hit the rejection checked in the first test.
        String page = user.postFile(UPLOAD, "picture", "dot.png", new byte[] {1, 2, 3}, openForm(user)).body;
        // Reads the stored path from the response's field named url.
        Matcher m = Pattern.compile("name=\"url\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    @Test
    public void aProtectedFormGoesThroughOnceAndItsTokenPostedAgainLandsOnTheErrorPage() throws Exception {
        WebApp.Client admin = login();
        String[] form = openForm(admin);
        // The first post with the scraped fields succeeds with the upload-succeeded message.
        String first = admin.postFile(UPLOAD, "picture", "dot.png", new byte[] {1}, form).body;
        assertTrue(first, first.contains("上传成功！"));
        // The same token posted again lands on the submit-failed page, which asks for the form to
        // be opened and submitted again.
        String again = admin.postFile(UPLOAD, "picture", "dot.png", new byte[] {1}, form).body;
        assertTrue(again, again.contains("<title>提交失败</title>") && again.contains("未通过提交验证，提交失败，请打开表单重新提交。"));

        openForm(admin);
        // A token now exists for the session, but this post sends only storeDir and omits the
        // token and path fields. It is refused because no verification info is found for the
        // request address.
        String without = admin.postFile(UPLOAD, "picture", "dot.png", new byte[] {1}, "storeDir", "/userfiles/file/").body;
        assertTrue(without, without.contains("未获取到请求地址所对应的验证信息"));
    }

    @Test
    public void anUploadIsListedDeletedOrCleanedUpUnlessTheTextStillReferencesIt() throws Exception {
        // Empties the upload-path table so the listing and counts below see only this test's four
        // uploads.
        Access.executeUpdate("delete from TS_HORIZON_FILES_PATHS", null);
        WebApp.Client admin = login();
        // The four uploads take four roles: kept is referenced by an img, linked by an a href,
        // dropped by nothing (clean-up removes it), and deleted is removed explicitly.
        String kept = upload(admin);
        String linked = upload(admin);
        String dropped = upload(admin);
        String deleted = upload(admin);
        // Upload paths are relative to the project path, and files on disk lie at project plus
        // path.
        String project = TestDatabase.projectPath();
        assertTrue(new File(project + deleted).exists());

        String page = admin.get("/horizon/editor/editor.jsp").body;
        assertTrue(page, page.contains("<tr class=\"file\"><td>" + project + kept + "</td></tr>"));
        // The split keeps trailing empties with limit -1, so the part count minus one is the
        // number of occurrences. For example, "x class='empty' y" gives 2 parts, which is 1
        // padding cell.
        assertEquals(page, 1, page.split("class='empty'", -1).length - 1);
        assertTrue(page, page.contains("<tr class='odd'><td class='empty'></td></tr>\n</table>"));

        assertTrue(admin.post("/horizon/editor/uploadpicture.deleteFile.do", "url", deleted).body.contains("删除文件成功!"));
        assertFalse(new File(project + deleted).exists());
        // A second delete of the same url fails because the file is already gone.
        assertTrue(admin.post("/horizon/editor/uploadpicture.deleteFile.do", "url", deleted).body.contains("失败"));
        File notes = new File(project + "/notes.txt");
        assertTrue(notes.createNewFile());
        // notes.txt sits in the project root and was never uploaded. Deleting it is refused with
        // its name in the message, and the file stays on disk.
        assertTrue(admin.post("/horizon/editor/uploadpicture.deleteFile.do", "url", "/notes.txt").body.contains("删除文件【notes.txt】失败"));
        assertTrue(notes.exists());

        // Both references carry the /evtetec context path. The clean-up keeps kept and linked and
        // removes dropped from disk and from the table.
        admin.post("/horizon/editor/cleanfiles.jsp", "contextPath", "/evtetec", "content",
                "<p><img alt=\"\" src=\"/evtetec" + kept + "\" style=\"width: 100px\" /> <a href=\"/evtetec" + linked + "\" target=\"_blank\">a</a></p>");
        assertTrue(new File(project + kept).exists() && new File(project + linked).exists());
        assertFalse(new File(project + dropped).exists());
        // getMultiList gives each row as a list, so the two kept rows read as two lists holding
        // "1".
        assertEquals(Arrays.asList(Arrays.asList("1"), Arrays.asList("1")),
                Access.getMultiList("select isused from TS_HORIZON_FILES_PATHS where file_path in (?,?)", Arrays.asList(project + kept, project + linked)));
        assertEquals(0, Access.getRsCount("select * from TS_HORIZON_FILES_PATHS where file_path=?", Arrays.asList(project + dropped)));

        // Creating a nested folder gives the tree three levels to show.
        new File(project + "/userfiles/image/2024").mkdirs();
        String tree = admin.get("/horizon/editor/filetree.jsp").body;
        // The Java text "\\\\" is two backslashes in the page. Each entry is a JavaScript array of
        // the level and a link to fileList.jsp for that folder. Here userfiles is level 1, image
        // level 2, and 2024 level 3, listed right after its parent.
        assertTrue(tree, tree.contains("new Array(1,'<a href=fileList.jsp?path=" + project + "/userfiles\\\\ target=mainFrame>userfiles</a>'), "));
        assertTrue(tree, tree.contains("new Array(2,'<a href=fileList.jsp?path=" + project + "/userfiles/image\\\\ target=mainFrame>image</a>'), "
                + "new Array(3,'<a href=fileList.jsp?path=" + project + "/userfiles/image/2024\\\\ target=mainFrame>2024</a>'), "));
    }
}
