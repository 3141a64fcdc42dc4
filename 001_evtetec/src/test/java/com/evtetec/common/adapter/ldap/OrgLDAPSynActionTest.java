/*
 * Runs the directory rebuild through the web app as admin and checks both the report page and the
 * entries of an in-memory directory server. It then stops the server and checks how the rebuild
 * and both readers fail. The database, directory and app are started once and shared. The
 * down-directory checks must follow the rebuild checks, so they sit in one test, in that order.
 */
package com.evtetec.common.adapter.ldap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtetec.context.TestContext;
import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.TestDirectory;
import com.evtetec.test.WebApp;
import com.evtetec.util.tree.memory.MemoryTreeLoader;
import com.novell.ldap.LDAPException;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The organisation rebuilt in the directory from the home page's link, on OrgTestData ("S-" names), where the
 * dept A comes after its child A1 in ORDER_NO; with the directory down, the rebuild and the readers say so.
 */
public class OrgLDAPSynActionTest {

    private static final String SYN = "/horizon/ldap/orgldapsyn.synDepts2LDAP.do";
    private static TestDatabase db;
    private static InMemoryDirectoryServer directory;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        Access.executeUpdate("update TO_HORIZON_DEPT set ORDER_NO=3 where ID='dA'", null);
        // The kept dept trees are dropped after the update, so the next use reloads them with the
        // new order. The method does not use its request, so null is passed.
        MemoryTreeLoader.loadDeptMemoryTree(null);
        directory = TestDirectory.start();
        // Entries already below the base that the organisation lacks, to show that the rebuild
        // removes what was there before.
        directory.add("dn: ou=old,o=evtetec", "objectClass: groupOfUniqueNames", "ou: old");
        directory.add("dn: cn=x,ou=old,o=evtetec", "objectClass: inetOrgPerson", "cn: x");
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        directory.shutDown(true);
        db.drop();
    }

    @Test
    public void theRebuildReplacesTheDirectoryBelowTheBaseWithTheDeptTreeAndItsUsersAndReports() throws Exception {
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        String page = admin.get(SYN).body;
        // The DN ou=A11,ou=A1,ou=A shows A11 built under A1 and A1 under A, although A comes last
        // in ORDER_NO.
        assertTrue(page, page.contains("成功向LDAP添加部门对象'S-A11'【dn:ou=A11,ou=A1,ou=A,o=evtetec】"));
        assertTrue(page, page.contains("成功添加用户对象'S-u3'【dn:cn=u3,ou=A11,ou=A1,ou=A,o=evtetec】"));
        // The totals count the depts and users added, and no failure message may appear anywhere
        // on the page.
        assertTrue(page, page.contains("部门4个，</font><font color=blue>用户5个。") && !page.contains("失败"));
        assertNotNull(directory.getEntry("o=evtetec"));
        assertNotNull(directory.getEntry("cn=admin,o=evtetec"));
        assertNotNull(directory.getEntry("cn=u1,ou=A,o=evtetec"));
        assertNotNull(directory.getEntry("ou=B,o=evtetec"));
        assertNull(directory.getEntry("ou=old,o=evtetec"));

        // The server is shut down inside the test, so this part always runs after the rebuild;
        // stop() shuts it down again.
        directory.shutDown(true);
        page = admin.get(SYN).body;
        assertTrue(page, page.contains("连接LDAP服务失败。") && !page.contains("LDAP同步完成"));
        TestContext.bind();
        // Built outside a request, each reader connects in its constructor and wraps the
        // LDAPException from the down server in an IllegalStateException.
        assertTrue(assertThrows(IllegalStateException.class, ReadDeptInfoByLDAPImpl::new).getCause() instanceof LDAPException);
        assertTrue(assertThrows(IllegalStateException.class, ReadUserInfoByLDAPImpl::new).getCause() instanceof LDAPException);
    }
}
