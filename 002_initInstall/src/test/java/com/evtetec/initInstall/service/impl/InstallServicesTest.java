/*
 * Tests the install services end to end against MariaDB databases, each test on a fresh project
 * folder. The tests cover writing and removing the database properties file, and registering,
 * checking and unregistering data sources. They also cover building the system space from table,
 * data and SQL files the tests add, widening varchar lengths through a setting, and writing the
 * context path into the configuration XML. The last test starts the app from the written
 * properties. answering() builds servlet fakes, and write() adds input files.
 */
package com.evtetec.initInstall.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.config.ConfigurationContextListener;
import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.parse.ConfigurationParser;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.Access;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.InitDBConnService;
import com.evtetec.initInstall.service.InitDBPropService;
import com.evtetec.test.TestDatabase;
import com.evtetec.util.encrypt.DESEDE;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Test;

public class InstallServicesTest {

    private static final String DBCONFIG = "/WEB-INF/workflow-conf/properties/dbconfig.properties";
    private TestDatabase db;

    @After
    public void dropDatabase() {
        // db stays null in tests that make no database, such as the missing-value and context-path
        // tests, so the check avoids a NullPointerException.
        if (db != null) {
            db.drop();
        }
    }

    @Test
    public void writesRegistersChecksAndRemovesTheConnection() throws IOException {
        String project = TestDatabase.newProject();
        db = TestDatabase.create("conn");
        ConnMessage cm = db.connMessage();
        InitDBPropService propService = new InitDBPropServiceImpl();
        // The file should carry the identifier and the URL, and the connection type spring even
        // though the form gave jdbc.
        assertTrue(propService.addDatabaseProperties(cm));
        Properties written = load(project + DBCONFIG);
        assertEquals("conn", written.getProperty("horizon.identifier"));
        assertEquals(cm.getDbUrl(), written.getProperty("horizon.db.jdbcUrl"));
        assertEquals("spring", written.getProperty("horizon.connectionType"));

        InitDBConnService connService = new InitDBConnServiceImpl();
        connService.registryDataSource(cm);
        // The same service instance should answer true while its data source is registered and
        // false after unRegisterDataSource.
        assertTrue(connService.checkConnection());
        connService.unRegisterDataSource();
        assertFalse(connService.checkConnection());
        propService.removeDatabaseProperties();
        // Removal should leave the identifier key in the file with an empty value rather than
        // delete it.
        assertEquals("", load(project + DBCONFIG).getProperty("horizon.identifier"));

        InitDBConnService bad = new InitDBConnServiceImpl();
        // The URL names a database that was never created, so registering goes through but the
        // check should fail.
        bad.registryDataSource(TestDatabase.connMessage("bad", "jdbc:mariadb://127.0.0.1:3306/evtetec_t_missing"));
        assertFalse(bad.checkConnection());
        bad.unRegisterDataSource();
    }

    @Test
    public void aMissingValueLeavesThePropertiesFileAsItWas() throws IOException {
        Path file = Paths.get(TestDatabase.newProject() + DBCONFIG);
        // The lines are compared before and after, so the test fails if anything is written before
        // the null value is noticed. A refusal by RuntimeException is also accepted.
        List<String> before = Files.readAllLines(file);
        ConnMessage cm = TestDatabase.connMessage("conn", "jdbc:mariadb://127.0.0.1:3306/x");
        cm.setJndiName(null);
        try {
            new InitDBPropServiceImpl().addDatabaseProperties(cm);
        } catch (RuntimeException e) {
            // the missing value is refused
        }
        assertEquals(before, Files.readAllLines(file));
    }

    @Test
    public void buildsTheSystemSpace() throws IOException {
        String project = TestDatabase.newProject();
        // These bytes go into the data file MIME base64 encoded, and the IMG blob should return
        // them byte for byte.
        byte[] image = {(byte) 0xFF, 0, (byte) 0x89, 'P', (byte) 0xC3};
        // Defines T_LOB with a varchar key, a clob column and a blob column, which the install
        // should create before loading the data file.
        write(project + "/init/inittable/lob.xml", "<tables><tablename><name>T_LOB</name><pkname>PK_T_LOB</pkname><pk>(ID)</pk>"
                + "<fieldinfos><fieldinfo fieldname=\"ID\" typename=\"varchar\" length=\"50\" isnull=\"0\"/>"
                + "<fieldinfo fieldname=\"NOTE\" typename=\"clob\"/><fieldinfo fieldname=\"IMG\" typename=\"blob\"/></fieldinfos></tablename></tables>");
        // NOTE holds a backslash and non-ASCII text, which should come back unchanged apart from
        // the marks the special SQL appends.
        write(project + "/init/initData/lob.xml", "<NewDataSet><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"NewDataSet\">"
                + "<xs:complexType><xs:choice><xs:element name=\"T_LOB\"><xs:complexType><xs:sequence><xs:element name=\"ID\" type=\"xs:string\"/>"
                + "<xs:element name=\"NOTE\" type=\"xs:clob\"/><xs:element name=\"IMG\" type=\"xs:base64Binary\"/></xs:sequence></xs:complexType>"
                + "</xs:element></xs:choice></xs:complexType></xs:element></xs:schema><T_LOB><ID>1</ID><NOTE>C:\\temp 说明</NOTE><IMG>"
                + Base64.getMimeEncoder().encodeToString(image) + "</IMG></T_LOB></NewDataSet>");
        // The view spans two lines and its only semicolon ends the text, so the splitter keeps it
        // as one statement.
        write(project + "/init/initsql/MYSQL/views/admins.sql", "create view V_ADMINS as select u.LOGIN_NAME, r.ROLE_CODE from TO_HORIZON_USER u,\n"
                + " TPR_HORIZON_OBJ_ROLE o, TO_HORIZON_ROLE r where o.OBJECT_ID = u.ID and r.ID = o.ROLE_ID;\n");
        // Two updates: the first ends with a space, a semicolon and CRLF, and the second has no
        // semicolon at all. Run in file order, they turn NOTE into "C:\temp 说明!#".
        write(project + "/init/initsql/MYSQL/specialSQL/note.sql", "update T_LOB set NOTE = concat(NOTE, '!') ;\r\nupdate T_LOB set NOTE = concat(NOTE, '#')");
        // install() runs tables, views, data, modules, then special SQL. That order lets the view
        // find the admin user and lets the updates find the T_LOB row.
        db = TestDatabase.system();

        assertEquals(Arrays.asList("admin", "SYSTEM_ADMINISTRATOR"), Access.getSingleList("select * from V_ADMINS", null));
        // The admin password should be stored as DESEDE.encryptIt("admin"), with department
        // root_node_id.
        assertEquals(Arrays.asList(DESEDE.encryptIt("admin"), "root_node_id"), Access.getSingleList(
                "select u.PASSWORD, ud.DEPT_ID from TO_HORIZON_USER u, TOR_HORIZON_USER_DEPT ud where u.ID = ud.USER_ID and u.LOGIN_NAME = ?",
                Arrays.asList("admin")));
        assertEquals(Arrays.asList("system"), Access.getSingleList("select TENANT_CODE from TS_HORIZON_TENANT", null));
        assertEquals(Arrays.asList("root_sys_menu"), Access.getSingleList("select MENU_IDENTITY from TS_HORIZON_MENU where ID = 'root_node_id'", null));
        List lob = Access.getSingleList("select NOTE, IMG from T_LOB where ID = '1'", null);
        assertEquals("C:\\temp 说明!#", lob.get(0));
        assertArrayEquals(image, (byte[]) lob.get(1));
    }

    @Test
    public void widensVarcharLengthsBetween33And199BySetting() throws IOException {
        String project = TestDatabase.newProject();
        // Written before the database is built, since create() keeps the current project. With the
        // value 50, the check below expects NAME at 150 while ACTIVE stays 10 and COMMENTS stays
        // 1000.
        write(project + "/WEB-INF/horizon.properties", "initFieldLength.varchar=50\n");
        db = TestDatabase.create(TestDatabase.SYSTEM);
        new InitTableServiceImpl().initTable(db.connMessage());
        // The schema is db.name(), the random database name, and the query runs on the default
        // data source.
        List lengths = Access.getMultiList("select COLUMN_NAME, CHARACTER_MAXIMUM_LENGTH from information_schema.COLUMNS where TABLE_SCHEMA = ?"
                + " and TABLE_NAME = 'to_horizon_user' and COLUMN_NAME in ('ACTIVE', 'NAME', 'COMMENTS') order by COLUMN_NAME", Arrays.asList(db.name()), null);
        assertEquals(Arrays.asList(Arrays.asList("ACTIVE", "10"), Arrays.asList("COMMENTS", "1000"), Arrays.asList("NAME", "150")), lengths);
    }

    @Test
    public void writesTheContextPathIntoConfigurationXml() throws IOException {
        String project = TestDatabase.newProject();
        // Only getHeader answers, with a full URL to a page under init; every other request method
        // returns null.
        HttpServletRequest request = answering(HttpServletRequest.class, "getHeader",
                "http://localhost:8080/evtetec/init/initapp/loadconfiguration.jsp?gotoUrl=/a/b");
        // Writing twice lets the count below show that the second write adds no second context
        // entry.
        new InitConfigServiceImple().writeContextPathToConfigXml(request);
        new InitConfigServiceImple().writeContextPathToConfigXml(request);

        // Reloading makes the configuration read next come from the file just written.
        ConfigurationParser.getInstance().reloadConfigInfo();
        // The context path should be the URL's first path segment, without slashes.
        assertEquals("evtetec", ConfigurationInfoFactory.getConfigurationInfo().getConfigItem("context", "path"));
        String xml = new String(Files.readAllBytes(Paths.get(project + "/WEB-INF/control-conf/configuration.xml")), StandardCharsets.UTF_8);
        // Counts occurrences of name="context", which must be exactly 1.
        assertEquals(1, xml.split("name=\"context\"").length - 1);
    }

    @Test
    public void theAppConnectsOnItsNextStartWithWhatWasWritten() {
        String project = TestDatabase.newProject();
        db = TestDatabase.system();
        assertTrue(new InitDBPropServiceImpl().addDatabaseProperties(db.connMessage()));
        // Clears every registered data source, including the one system() made. The query below
        // can then succeed only through what the listener sets up from the written properties.
        DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().unregisterAll();

        // The fake context's getRealPath returns the project folder whatever its argument.
        new ConfigurationContextListener().contextInitialized(
                new ServletContextEvent(answering(ServletContext.class, "getRealPath", project)));
        assertEquals(Arrays.asList("admin"), Access.getSingleList("select LOGIN_NAME from TO_HORIZON_USER where ID = ?", Arrays.asList("admin")));
    }

    /**
     * Every call on the proxy returns answer when the method name matches, whatever the arguments,
     * and null otherwise. A method with a primitive return type would throw on that null, so only
     * object-returning methods may be called.
     */
    private static <T> T answering(Class<T> type, String method, Object answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
                (proxy, m, args) -> method.equals(m.getName()) ? answer : null));
    }

    private static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    private static void write(String file, String text) throws IOException {
        Path path = Paths.get(file);
        // Creates missing parent folders such as init/initsql/MYSQL/views, so a test can add files
        // where no folder exists yet.
        Files.createDirectories(path.getParent());
        Files.write(path, text.getBytes(StandardCharsets.UTF_8));
    }
}
