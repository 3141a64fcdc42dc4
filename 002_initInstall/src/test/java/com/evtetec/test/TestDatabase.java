package com.evtetec.test;

import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.InitSqlService;
import com.evtetec.initInstall.service.impl.InitDBConnServiceImpl;
import com.evtetec.initInstall.service.impl.InitDataServiceImpl;
import com.evtetec.initInstall.service.impl.InitModuleServiceImpl;
import com.evtetec.initInstall.service.impl.InitSqlServiceImpl;
import com.evtetec.initInstall.service.impl.InitTableServiceImpl;
import com.evtetec.util.ResourceUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * A fresh MariaDB database for a test, built by the installer's own services.
 * <pre>
 *   TestDatabase db = TestDatabase.system();          // installed, registered as "system" (the default)
 *   TestDatabase other = TestDatabase.create("t1");   // a second, empty database, registered as "t1"
 *   other.install();                                  // ... and built like the first
 *   Access.getMultiMap(sql, params, "t1");
 *   other.drop(); db.drop();                          // in an @After: unregisters and drops
 * </pre>
 * Each database is {@code evtetec_t_<unique>} on 127.0.0.1:3306 (user and password evtetec, see
 * scripts/mariadb.sh), reached through a c3p0 pool registered by InitDBConnServiceImpl. The installer
 * and every other reader of WEB-INF and init/ work on a copy of them in a temporary project folder
 * that ResourceUtils.projectPath() points at: the first call makes it, newProject() makes a fresh one
 * (for a test that writes into it). Tests never write into the web root.
 */
public class TestDatabase {

    public static final String SYSTEM = "system";
    private static final String SERVER = "jdbc:mariadb://127.0.0.1:3306/";
    private static final Path WEB_ROOT = Paths.get("001_evtetec/src/main/webapp");
    private static String project;

    private final String name;
    private final ConnMessage connMessage;

    private TestDatabase(String name, ConnMessage connMessage) {
        this.name = name;
        this.connMessage = connMessage;
    }

    /** A new database installed as the system space, under the identifier "system". */
    public static TestDatabase system() {
        return create(SYSTEM).install();
    }

    /** A new empty database, registered under the identifier (the default one when it is "system"). */
    public static TestDatabase create(String identifier) {
        projectPath();
        String name = "evtetec_t_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        server("create database " + name + " character set utf8mb4");
        TestDatabase db = new TestDatabase(name, connMessage(identifier, SERVER + name));
        new InitDBConnServiceImpl().registryDataSource(db.connMessage);
        return db;
    }

    /** The connection settings the install form gives for a JDBC connection to that URL. */
    public static ConnMessage connMessage(String identifier, String url) {
        ConnMessage cm = new ConnMessage();
        cm.setIdentifier(identifier);
        cm.setIsDefaultdb(String.valueOf(SYSTEM.equals(identifier)));
        cm.setConnectionType("jdbc");
        cm.setDbtype("mysql");
        cm.setLobProcessorclass("com.evtetec.db.xlob.XlobProcessorImpl4MySql");
        cm.setLobBuffersize("1048576");
        cm.setJndiName("");
        cm.setDriverClass("org.mariadb.jdbc.Driver");
        cm.setDbUrl(url);
        cm.setUserName("evtetec");
        cm.setUserPassword("evtetec");
        cm.setDbMinpoolsize("1");
        cm.setDbMaxpoolsize("5");
        cm.setDbInitialpoolsize("1");
        cm.setDbMaxideltime("0");
        return cm;
    }

    /** Builds the database as HorizonInstallFactory.init does: tables, views, data, modules, special SQL. */
    public TestDatabase install() {
        new InitTableServiceImpl().initTable(connMessage);
        InitSqlService sqlService = new InitSqlServiceImpl();
        sqlService.initSql(connMessage, "views");
        new InitDataServiceImpl().initData(connMessage);
        new InitModuleServiceImpl().initModule(connMessage);
        sqlService.initSql(connMessage, "specialSQL");
        return this;
    }

    public ConnMessage connMessage() {
        return connMessage;
    }

    public String name() {
        return name;
    }

    /** Unregisters the identifier and drops the database. */
    public void drop() {
        DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().unregisterSingleDataSource(connMessage.getIdentifier());
        server("drop database if exists " + name);
    }

    /** The temporary project folder (made on the first call). */
    public static String projectPath() {
        return project == null ? newProject() : project;
    }

    /** A fresh copy of the web root's WEB-INF and init/, made the project path. */
    public static String newProject() {
        try {
            Path to = Files.createTempDirectory("evtetec");
            copy(WEB_ROOT.resolve("WEB-INF"), to.resolve("WEB-INF"));
            copy(WEB_ROOT.resolve("init"), to.resolve("init"));
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(to)));
            project = to.toString();
            ResourceUtils.setProjectPath(project);
            return ResourceUtils.projectPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, to.resolve(from.relativize(path).toString()));
            }
        }
    }

    private static void delete(Path folder) {
        try (Stream<Path> paths = Files.walk(folder)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            // left for the system's temporary-file cleanup
        }
    }

    private static void server(String sql) {
        try (Connection conn = DriverManager.getConnection(SERVER, "evtetec", "evtetec");
             Statement stmt = conn.createStatement()) {
            stmt.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }
}
