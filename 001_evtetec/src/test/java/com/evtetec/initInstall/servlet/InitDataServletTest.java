/*
 * Drives the installer's servlet, whose initServletName parameter picks the step (checkConn,
 * initData or createTen), and the same steps through the /init/initdata action. The class start
 * makes a new project directory and the system database, then starts the app once. Each test
 * creates its own database in db, binds it in JNDI with bind, and passes that name to the
 * installer; dropDatabase removes the database afterwards. Results are read back from the
 * configuration.xml written into the project, and from queries run through Access on the
 * identifier the install registered.
 */
package com.evtetec.initInstall.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.eclipse.jetty.jndi.NamingUtil;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

/**
 * 001's installer through its servlet and its action, on JNDI names bound by the test, as the container's would be.
 */
public class InitDataServletTest {

    private static final String SERVLET = "/InitDataServlet";
    private static String project;
    private static TestDatabase system;
    private static WebApp app;
    /**
     * An instance field, so it holds only the running test's database; JUnit makes a new instance
     * for each test.
     */
    private TestDatabase db;

    @BeforeClass
    public static void start() throws Exception {
        project = TestDatabase.newProject();
        system = TestDatabase.system();
        app = WebApp.start();
        // the first step of an install: the system database's connection is written as the default one
        app.client().post(SERVLET, "initServletName", "checkConn", "dbType", "mysql", "runDatabase", "system", "jndiName", bind(system));
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        system.drop();
        // newProject is called again once the system database is gone, and its return value is not
        // kept.
        TestDatabase.newProject();
    }

    @After
    public void dropDatabase() {
        // db stays null when a test fails before creating its database, and then there is nothing
        // to drop.
        if (db != null) {
            db.drop();
        }
    }

    @Test
    public void checkConnWritesAGoodConnectionAndRefusesBadDuplicateAndInitialisedOnes() throws Exception {
        WebApp.Client client = app.client();
        // An unbound JNDI name is refused with a message that names it, before any database exists
        // for the identifier.
        assertEquals("jndi名称为jdbc/none的连接不可用!", checkConn(client, "a", "jdbc/none").body);
        db = TestDatabase.create("a");
        String jndiName = bind(db);
        // The archive connection is a plain JDBC one to the same database, so it needs a URL and
        // credentials where the main one needs only the JNDI name.
        String url = "jdbc:mariadb://127.0.0.1:3306/" + db.name();
        // With the archive fields, the step returns 1 and writes two database-connection entries,
        // neither marked default: one of JNDI type, and one of JDBC type named a_archive.
        assertEquals("1", client.post(SERVLET, "initServletName", "checkConn", "dbType", "mysql", "runDatabase", "a", "jndiName", jndiName,
                "dbType_archive", "mysql", "archiveDatabase", "a_archive", "driveName_archive", "org.mariadb.jdbc.Driver", "url_archive", url,
                "userName_archive", "evtetec", "pwd_archive", "evtetec").body);
        String xml = new String(Files.readAllBytes(Paths.get(project, "WEB-INF/control-conf/configuration.xml")), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<database-connection identifier=\"a\" database-type=\"mysql\" connection-type=\"jndi\" is-default=\"false\">"));
        assertTrue(xml, xml.contains("<jndi-name>" + jndiName + "</jndi-name>"));
        assertTrue(xml, xml.contains("<database-connection identifier=\"a_archive\" database-type=\"mysql\" connection-type=\"jdbc\" is-default=\"false\">"));
        assertTrue(xml, xml.contains("<url>" + url + "</url>"));
        // Repeating the step with the same identifier and JNDI name returns two lines, each ended
        // by a newline: one for the repeated identifier and one for the repeated data source name.
        assertEquals("应用标识与现有的identifier重复。\n已经存在相同的数据源名称。\n", checkConn(client, "a", jndiName).body);

        // bind(system) returns jdbc/ plus the system database's name. Its data source is looked up
        // and bound again as jdbc/again, so a new name leads to a database that already holds the
        // tables, and the step refuses it.
        NamingUtil.bind(new InitialContext(), "jdbc/again", new InitialContext().lookup(bind(system)));
        assertEquals("jndi名称为jdbc/again的连接已经执行过初始化，请根据需要确定是否需要进行初始化。如要进行初始化操作，请先删除原来的表和视图。",
                checkConn(client, "again", "jdbc/again").body);
    }

    @Test
    public void initDataBuildsAnEmptyDatabaseAndSetsTheServerForUserType2() throws Exception {
        db = TestDatabase.create("b");
        WebApp.Client client = app.client();
        String jndiName = bind(db);
        // The connection for identifier b is written first, so initData can run on the same
        // identifier.
        checkConn(client, "b", jndiName);
        Path data = Paths.get(project, "init/initData/backslash.xml");
        // A one-row dataset with its own XML schema is placed among the init data files. Its
        // CONTENT value carries a backslash, since the Java literal C:\\temp is the text C:\temp.
        Files.write(data, ("<NewDataSet><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"NewDataSet\"><xs:complexType>"
                + "<xs:choice><xs:element name=\"TO_HORIZON_CONFIG\"><xs:complexType><xs:sequence><xs:element name=\"ID\" type=\"xs:string\"/>"
                + "<xs:element name=\"CONTENT\" type=\"xs:string\"/></xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType>"
                + "</xs:element></xs:schema><TO_HORIZON_CONFIG><ID>path</ID><CONTENT>C:\\temp</CONTENT></TO_HORIZON_CONFIG></NewDataSet>")
                .getBytes(StandardCharsets.UTF_8));
        // The file is deleted in finally, so it is not loaded by later initData runs even when the
        // post fails.
        try {
            // usertype 2 comes with the org database name, the department root id, and the user to
            // be made system administrator.
            assertEquals(200, client.post(SERVLET, "initServletName", "initData", "dbType", "mysql", "runDatabase", "b", "jndiName", jndiName,
                    "usertype", "2", "orgdb", "orgdb", "deptrootid", "root_node_id", "sysadmin", "u1").status);
        } finally {
            Files.delete(data);
        }
        // The backslash comes through the load unchanged.
        assertEquals(Arrays.asList("C:\\temp"), row("select CONTENT from TO_HORIZON_CONFIG where ID = 'path'", null, "b"));
        // Only the admin user is created, while u1, named as sysadmin, gets the
        // SYSTEM_ADMINISTRATOR role.
        assertEquals(Arrays.asList("admin"), row("select LOGIN_NAME from TO_HORIZON_USER", null, "b"));
        assertEquals(Arrays.asList("2", "orgdb", "root_node_id"), row("select SERVER_USERTYPE, ORG_DB, DEPT_ROOT_ID from TS_HORIZON_SERVER", null, "b"));
        assertEquals(Arrays.asList("SYSTEM_ADMINISTRATOR"), row("select r.ROLE_CODE from TPR_HORIZON_OBJ_ROLE o, TO_HORIZON_ROLE r"
                + " where o.ROLE_ID = r.ID and o.OBJECT_ID = 'u1'", null, "b"));
        // The tenant row records the JNDI name and database type that the install was given.
        assertEquals(Arrays.asList(jndiName, "mysql"), row("select TENANT_DB, TENANT_DBTYPE from TS_HORIZON_TENANT", null, "b"));
    }

    @Test
    public void createTenBuildsTheTenantAndRegistersItInTheMasterDatabase() throws Exception {
        db = TestDatabase.create("t");
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        String jndiName = bind(db);
        checkConn(admin, "t", jndiName);
        WebApp.Response created = admin.post(SERVLET, "initServletName", "createTen", "dbType", "mysql", "runDatabase", "t", "jndiName", jndiName,
                "usertype", "1", "tenantName", "租户一", "orgtype", "1", "admin", "U_admin", "tenantServer", "s1");
        assertEquals("alert('初始化完毕。');", created.body);

        List tenant = row("select ID, TENANT_CODE, TENANT_NAME, TENANT_DB, CREATOR, TENANT_ADMIN from TS_HORIZON_TENANT", null, "t");
        // The ID is generated, so only the other five columns are compared; the tenant code is the
        // runDatabase identifier t.
        assertEquals(Arrays.asList("t", "租户一", jndiName, "管理员", "U_admin"), tenant.subList(1, 6));
        Object tenantId = tenant.get(0);
        // The tenant-admin link is written to the system database, found there through the new
        // tenant's ID.
        assertEquals(Arrays.asList("t", "admin"), row("select t.TENANT_CODE, a.USER_ID from TS_HORIZON_TENANT t, TS_HORIZON_TENANT_ADMIN a"
                + " where a.TENANT_ID = t.ID and t.ID = ?", Arrays.asList(tenantId), "system"));
        // The tenant database holds exactly one object-role row, which gives admin the role id
        // that the next query also finds.
        assertEquals(Arrays.asList(Arrays.asList("admin", "HZ402881321aa4f8ef011aa4ffb0a400")),
                Access.getMultiList("select OBJECT_ID, ROLE_ID from TPR_HORIZON_OBJ_ROLE", null, "t"));
        // The role row whose BIZ_ID is the tenant's ID carries the same role id, with business
        // type TENANTOPER.
        assertEquals(Arrays.asList("HZ402881321aa4f8ef011aa4ffb0a400", "TENANTOPER"),
                row("select OBJECT_ID, BIZ_TYPE from TP_HORIZON_ROLE where BIZ_ID = ?", Arrays.asList(tenantId), "t"));
        assertTrue(new File(project, "t").isDirectory());
    }

    @Test
    public void theActionChecksAndInitialisesThroughTheDispatcher() throws Exception {
        db = TestDatabase.create("d");
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        String jndiName = bind(db);
        // The action answers 0 for an unbound name, where the servlet returns a message, and 1 for
        // a good name.
        assertEquals("0", admin.post("/init/initdata.checkConn.do", "dbType", "mysql", "runDatabase", "d", "jndiName", "jdbc/none").body);
        assertEquals("1", admin.post("/init/initdata.checkConn.do", "dbType", "mysql", "runDatabase", "d", "jndiName", jndiName).body);
        WebApp.Response initialised = admin.post("/init/initdata.initData.do", "dbType", "mysql", "runDatabase", "d", "jndiName", jndiName,
                "usertype", "2", "orgdb", "orgdb", "deptrootid", "root_node_id", "sysadmin", "admin");
        // Unlike the servlet, the action renders a page with a success paragraph.
        assertTrue(initialised.body, initialised.body.contains("<p class=\"success\">"));
        assertEquals(Arrays.asList("admin"), row("select LOGIN_NAME from TO_HORIZON_USER", null, "d"));
        assertEquals(Arrays.asList("2"), row("select SERVER_USERTYPE from TS_HORIZON_SERVER", null, "d"));
    }

    /** The first row of the query on the database of that identifier. */
    private static List row(String sql, List params, String identifier) {
        // An empty result makes get(0) throw IndexOutOfBoundsException, which fails the test;
        // params is null for queries with no placeholders.
        return (List) Access.getMultiList(sql, params, identifier).get(0);
    }

    private static WebApp.Response checkConn(WebApp.Client client, String identifier, String jndiName) throws Exception {
        // Posts only the four fields of the bare step, with no archive fields.
        return client.post(SERVLET, "initServletName", "checkConn", "dbType", "mysql", "runDatabase", identifier, "jndiName", jndiName);
    }

    /** Binds the database under the JNDI name jdbc/<its name>, as the container binds its data sources. */
    private static String bind(TestDatabase database) throws Exception {
        // Every test database is reached on local port 3306 with the same user and password.
        MariaDbDataSource dataSource = new MariaDbDataSource("jdbc:mariadb://127.0.0.1:3306/" + database.name());
        dataSource.setUser("evtetec");
        dataSource.setPassword("evtetec");
        NamingUtil.bind(new InitialContext(), "jdbc/" + database.name(), dataSource);
        return "jdbc/" + database.name();
    }
}
