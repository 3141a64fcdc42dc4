package com.evtetec.test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.util.Properties;

/**
 * The LDAP directory for a test, started as README starts it for a run: UnboundID's in-memory server with the
 * base entry of WEB-INF/ldap-base.ldif, the bind user of WEB-INF/config-ldap.properties and no schema check,
 * here on a free port of 127.0.0.1, which start() writes into the settings of the test project
 * ({@link TestDatabase#projectPath()}).
 * <pre>
 *   InMemoryDirectoryServer directory = TestDirectory.start();
 *   directory.getEntry("ou=A,o=evtetec");   // what the code wrote, or null
 *   directory.shutDown(true);
 * </pre>
 */
public class TestDirectory {

    public static InMemoryDirectoryServer start() throws Exception {
        String webInf = TestDatabase.projectPath() + "/WEB-INF/";
        Properties settings = new Properties();
        try (Reader in = new FileReader(webInf + "config-ldap.properties")) {
            settings.load(in);
        }
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=" + settings.getProperty("ldap.basedn"));
        config.addAdditionalBindCredentials(settings.getProperty("ldap.binddn"), settings.getProperty("ldap.password"));
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
        directory.importFromLDIF(true, webInf + "ldap-base.ldif");
        directory.startListening();
        settings.setProperty("ldap.port", String.valueOf(directory.getListenPort()));
        try (Writer out = new FileWriter(webInf + "config-ldap.properties")) {
            settings.store(out, null);
        }
        return directory;
    }
}
