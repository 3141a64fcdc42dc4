/*
 * Runs the install form end to end, with a new app for each test. start makes a new project,
 * empties the data source registry, and creates an empty database under identifier system. It then
 * drops any registry entry for system, so the app starts with nothing configured; stop shuts the
 * app down and drops the database. install posts the form's fields to /InitDataServlet. dbconfig
 * reads back the properties file the install writes, and the registry shows whether a system data
 * source is left registered.
 */
package com.evtetec.initInstall.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.Access;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import javax.naming.InitialContext;

import org.eclipse.jetty.jndi.NamingUtil;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

/**
 * 002's install form: a fresh start with no database leads to it; its post installs the system space and leads on
 * through /configuration.load to the login page.
 */
public class InstallFormTest {

    private static final String FORM = "/init/initapp/loadconfiguration.jsp";
    /**
     * The registry is reached through the factory's INSTANCE; the tests check it for a system
     * entry.
     */
    private final DataSourceRegistry registry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
    private String project;
    private TestDatabase db;
    private WebApp app;

    /** A fresh start: nothing configured, an empty database that the form is to name. */
    @Before
    public void start() throws Exception {
        project = TestDatabase.newProject();
        registry.unregisterAll();
        db = TestDatabase.create("system");
        registry.unregisterSingleDataSource("system");
        app = WebApp.start();
    }

    @After
    public void stop() throws Exception {
        app.stop();
        db.drop();
    }

    @AfterClass
    public static void freshProject() {
        TestDatabase.newProject();
    }

    @Test
    public void theRootUrlLeadsToTheFormThatInstallsOverAJdbcUrlAndTheNextStartUsesIt() throws Exception {
        WebApp.Client client = app.client();
        // On an unconfigured start, the location header of the root URL ends with the form's path.
        assertTrue(client.get("/").location.endsWith(FORM));
        client.get(FORM);
        WebApp.Response installed = install(client, "JDBC", "", "jdbc:mariadb://127.0.0.1:3306/" + db.name(), "evtetec");
        // The reply is the login page, which reports that no valid license is installed and posts
        // to /evtetec/login.
        assertTrue(installed.body, installed.body.contains("未安装有效的许可证。") && installed.body.contains("action=\"/evtetec/login\""));

        Properties dbconfig = dbconfig();
        assertEquals("system", dbconfig.getProperty("horizon.identifier"));
        // A JDBC install is stored as connection type spring; the JNDI test below gets jndi.
        assertEquals("spring", dbconfig.getProperty("horizon.connectionType"));
        assertEquals("jdbc:mariadb://127.0.0.1:3306/" + db.name(), dbconfig.getProperty("horizon.db.jdbcUrl"));
        String xml = new String(Files.readAllBytes(Paths.get(project, "WEB-INF/control-conf/configuration.xml")), StandardCharsets.UTF_8);
        // The install also writes the application path, evtetec, into configuration.xml.
        assertTrue(xml, xml.contains("<config-item name=\"path\">evtetec</config-item>"));
        assertEquals(Arrays.asList(Arrays.asList("admin")), Access.getMultiList("select LOGIN_NAME from VO_HORIZON_USER", null, "system"));
        assertTrue(client.login("admin", "admin").location.endsWith("/home.jsp"));
        // Once the install is done, the root URL leads to login.jsp instead of the form.
        assertTrue(client.get("/").location.endsWith("/login.jsp"));

        app.stop();
        // The registry is emptied before the restart, so the later login succeeds only if the new
        // start reads the written configuration.
        registry.unregisterAll();
        app = WebApp.start();
        assertTrue(app.client().login("admin", "admin").location.endsWith("/home.jsp"));
    }

    @Test
    public void theFormInstallsOverAJndiName() throws Exception {
        MariaDbDataSource dataSource = new MariaDbDataSource("jdbc:mariadb://127.0.0.1:3306/" + db.name());
        dataSource.setUser("evtetec");
        dataSource.setPassword("evtetec");
        // Bound the same way as in InitDataServletTest's helper, under jdbc/ plus the database
        // name.
        NamingUtil.bind(new InitialContext(), "jdbc/" + db.name(), dataSource);
        WebApp.Client client = app.client();
        client.get(FORM);
        install(client, "JNDI", "jdbc/" + db.name(), "", "");

        assertEquals("jndi", dbconfig().getProperty("horizon.connectionType"));
        assertEquals("jdbc/" + db.name(), dbconfig().getProperty("horizon.jndiName"));
        assertTrue(client.login("admin", "admin").location.endsWith("/home.jsp"));

        // installed: a re-post naming an unbound JNDI name is refused, not run over the old database
        WebApp.Response refused = install(client, "JNDI", "jdbc/nosuch", "", "");
        assertTrue(refused.body, refused.body.contains("数据源标识符名称为system的连接不可用!"));
        // The refused post still blanks the stored JNDI name and leaves no system entry in the
        // registry, so the old database is not kept in use.
        assertEquals("", dbconfig().getProperty("horizon.jndiName"));
        assertNull(registry.getDataSource("system"));
        // Posting the bound name again restores a working install, which a fresh client's login
        // confirms.
        install(client, "JNDI", "jdbc/" + db.name(), "", "");
        assertTrue(app.client().login("admin", "admin").location.endsWith("/home.jsp"));
    }

    @Test
    public void aBadConnectionOrAMissingSettingsFileComesBackOnTheFormAndLeavesNothingRegistered() throws Exception {
        WebApp.Client client = app.client();
        client.get(FORM);
        String url = "jdbc:mariadb://127.0.0.1:3306/" + db.name();
        // Only the password differs from a good JDBC post.
        WebApp.Response refused = install(client, "JDBC", "", url, "wrong");
        assertTrue(refused.body, refused.body.contains("数据源标识符名称为system的连接不可用!"));
        // The form comes back filled with the posted URL.
        assertTrue(refused.body, refused.body.contains("name=\"db_url\" value=\"" + url + "\""));
        // Neither the identifier nor the URL is stored for a connection that failed.
        assertEquals("", dbconfig().getProperty("horizon.identifier"));
        assertEquals("", dbconfig().getProperty("horizon.db.jdbcUrl"));
        assertNull(registry.getDataSource("system"));

        // With the properties file deleted, a correct connection is still refused with the message
        // about reading and writing dbconfig.properties, and nothing is registered.
        Files.delete(Paths.get(project, "WEB-INF/workflow-conf/properties/dbconfig.properties"));
        refused = install(client, "JDBC", "", url, "evtetec");
        assertTrue(refused.body, refused.body.contains("读写数据库配置文件dbconfig.properties异常"));
        assertNull(registry.getDataSource("system"));
    }

    /** Posts the install form with the values README gives for the local MariaDB. */
    private WebApp.Response install(WebApp.Client client, String connectionType, String jndiName, String url, String password) throws Exception {
        // The identifier is system and marked as the default; the pool sizes, LOB processor and
        // buffer size are fixed, and the tenant fields are posted empty.
        return client.post("/InitDataServlet", "dbidentifierflag", "system", "is_defaultdb", "true", "dbtype", "mysql",
                "connection_type", connectionType, "jndiName", jndiName, "driveName", "org.mariadb.jdbc.Driver", "db_url", url,
                "user_name", "evtetec", "user_password", password, "minPoolSize", "1", "maxPoolSize", "5", "initialPoolSize", "1",
                "maxIdelTime", "0", "lob_processorclass", "com.evtetec.db.xlob.XlobProcessorImpl4MySql", "lob_buffersize", "1048576",
                "tenantName", "", "tenantCode", "", "tenantAdmin", "");
    }

    private Properties dbconfig() throws Exception {
        Properties properties = new Properties();
        // The file is read afresh on each call and closed by try-with-resources; if it is missing,
        // FileInputStream throws FileNotFoundException.
        try (InputStream in = new FileInputStream(project + "/WEB-INF/workflow-conf/properties/dbconfig.properties")) {
            properties.load(in);
        }
        return properties;
    }
}
