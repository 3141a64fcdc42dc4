/*
 * Calls the directory sync and read classes directly, on one connection, over a database and an
 * in-memory directory set up once for all tests. Setup rebuilds the directory from the
 * organisation and only then adds depts P, P1 and P2, so the database's dept tree holds depts the
 * directory lacks. The tests share that directory. Each works on its own entries or undoes them
 * (u6 is deleted at the end), so the lists the read test expects hold in whatever order JUnit runs
 * the tests.
 */
package com.evtetec.common.adapter.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.context.TestContext;
import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.User;
import com.evtetec.organization.OrgTestData;
import com.evtetec.organization.dept.DeptOperImpl;
import com.evtetec.organization.user.UserOperImpl;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.TestDirectory;
import com.evtetec.util.encrypt.DESEDE;
import com.evtetec.util.tree.memory.MemoryTreeLoader;
import com.novell.ldap.LDAPConnection;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Keeping the directory in step with the organisation and reading it back, on OrgTestData ("S-" names) with a
 * provisional sector PS and a dept M ─ M1 (user u7), the directory rebuilt from them first; then depts P ─ P1 ─ P2,
 * which the directory lacks.
 */
public class SynAndReadByLDAPTest {

    private static final String BASE = "evtetec";
    private static TestDatabase db;
    private static InMemoryDirectoryServer directory;
    private static LDAPConnection lc;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        sql("insert into TO_HORIZON_DEPT(ID,PARENT_ID,DEPT_NAME,DEPT_CODE,ORDER_NO) values('dPS','root_node_id','S-PS','PS',3),"
                + "('dM','root_node_id','S-M','M',4),('dM1','dM','S-M1','M1',1)");
        sql("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,ACTIVE,ORDER_NO) values('u7','S-u7','u7','1',7)");
        sql("insert into TOR_HORIZON_USER_DEPT(ID,USER_ID,DEPT_ID,ISDEFAULT,ACTIVE) values('ud7','u7','dM1','1','1')");
        // u2 alone is given a password here, pw2 as DESEDE cipher text, which the password test
        // expects to match.
        sql("update TO_HORIZON_USER set PASSWORD='" + DESEDE.encryptIt("pw2") + "' where ID='u2'");
        // The kept dept trees are dropped after each change to TO_HORIZON_DEPT, so their next use
        // reloads them. Every later reload in this class follows the same rule.
        MemoryTreeLoader.loadDeptMemoryTree(null);
        directory = TestDirectory.start();
        TestContext.bind();
        // The rebuild is called directly, not through a web app, so the directory holds the whole
        // organisation before P is added.
        new OrgLDAPSynAction().synDepts2LDAP();
        sql("insert into TO_HORIZON_DEPT(ID,PARENT_ID,DEPT_NAME,DEPT_CODE,ORDER_NO) values('dP','root_node_id','S-P','P',5),"
                + "('dP1','dP','S-P1','P1',1),('dP2','dP1','S-P2','P2',1)");
        MemoryTreeLoader.loadDeptMemoryTree(null);
        lc = LDAPConectionDataFactory.createLDAPConection().getConn();
    }

    @AfterClass
    public static void stop() {
        directory.shutDown(true);
        db.drop();
    }

    @Test
    public void aDeptIsAddedUpdatedMovedWithItsSubtreeAndDeletedWithItsUsersGoingToTheProvisionalSector() throws Exception {
        SynDeptInfoByLDAPImp depts = new SynDeptInfoByLDAPImp();
        // N goes under B with a remark, so the update below can check that a null remark clears
        // the description.
        sql("insert into TO_HORIZON_DEPT(ID,PARENT_ID,DEPT_NAME,DEPT_CODE,ORDER_NO,DEPT_REMARK) values('dN','dB','S-N','N',1,'rN')");
        MemoryTreeLoader.loadDeptMemoryTree(null);
        Dept n = new DeptOperImpl().getDeptByDeptCode("N");
        assertTrue(depts.addDeptIntoLDAP(n, lc, BASE, "B"));
        assertEquals("S-N", directory.getEntry("ou=N,ou=B,o=evtetec").getAttributeValue("cn"));
        // A second add of the same dept fails because its entry is already there.
        assertFalse(depts.addDeptIntoLDAP(n, lc, BASE, "B"));
        // Checking P2's parent with code P1 adds the missing ancestors: P, and P1 under it.
        depts.checkParentDeptByDeptID("dP2", lc, BASE, "P1");
        assertNotNull(directory.getEntry("ou=P1,ou=P,o=evtetec"));

        sql("update TO_HORIZON_DEPT set DEPT_NAME='S-N2',DEPT_REMARK=null where ID='dN'");
        depts.updateDeptInfo("ou=N,ou=B,o=evtetec", new DeptOperImpl().getDeptByDeptCode("N"), lc, BASE);
        assertEquals("S-N2", directory.getEntry("ou=N,ou=B,o=evtetec").getAttributeValue("cn"));
        // Clearing DEPT_REMARK removes the description attribute instead of leaving the old value.
        assertNull(directory.getEntry("ou=N,ou=B,o=evtetec").getAttributeValue("description"));

        // The update moves M with its subtree under B, so M1 and u7 come along, and owner holds
        // the leader's new DN.
        sql("update TO_HORIZON_DEPT set PARENT_ID='dB',DEPT_NAME='S-M2',LEADER='u7' where ID='dM'");
        MemoryTreeLoader.loadDeptMemoryTree(null);
        depts.updateDeptInfo("ou=M,o=evtetec", new DeptOperImpl().getDeptByDeptCode("M"), lc, BASE);
        assertNull(directory.getEntry("ou=M,o=evtetec"));
        assertEquals("S-M2", directory.getEntry("ou=M,ou=B,o=evtetec").getAttributeValue("cn"));
        assertEquals("cn=u7,ou=M1,ou=M,ou=B,o=evtetec", directory.getEntry("ou=M,ou=B,o=evtetec").getAttributeValue("owner"));
        assertNotNull(directory.getEntry("cn=u7,ou=M1,ou=M,ou=B,o=evtetec"));

        // Deleting M removes both M and M1 and moves their users to PS, the sector code passed
        // last.
        depts.deleteDeptFromLDAP("dM", lc, BASE, "PS");
        assertNull(directory.getEntry("ou=M1,ou=M,ou=B,o=evtetec"));
        assertNull(directory.getEntry("ou=M,ou=B,o=evtetec"));
        assertNotNull(directory.getEntry("cn=u7,ou=PS,o=evtetec"));
    }

    @Test
    public void aUserIsAddedUpdatedMovedAndDeleted() throws Exception {
        SynUserInfoByLDAP users = new SynUserInfoByLDAPImp();
        sql("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,ACTIVE,ORDER_NO,EMAIL) values('u6','S-u6','u6','1',6,'a@x.cn')");
        sql("insert into TOR_HORIZON_USER_DEPT(ID,USER_ID,DEPT_ID,ISDEFAULT,ACTIVE) values('ud6','u6','dB','1','1')");
        User u6 = new UserOperImpl().getUserByLoginName("u6");
        // The entry is made at the DN passed in, and the email becomes mail.
        assertTrue(users.addUserIntoLDAP(u6, lc, "cn=u6,ou=B,o=evtetec"));
        assertEquals("a@x.cn", directory.getEntry("cn=u6,ou=B,o=evtetec").getAttributeValue("mail"));
        // u6 has no password in the database, so even an empty one fails.
        assertFalse(users.checkPassword("u6", "", lc, BASE));

        u6.setEmail(null);
        u6.setWorkDesc("w6");
        // The first argument gives the user's current place as the RDNs above cn=u6, each ending
        // in a comma.
        users.updateUserInfo("ou=B,", u6, lc, BASE);
        // A null email removes mail, and the work description becomes description.
        assertNull(directory.getEntry("cn=u6,ou=B,o=evtetec").getAttributeValue("mail"));
        assertEquals("w6", directory.getEntry("cn=u6,ou=B,o=evtetec").getAttributeValue("description"));

        u6.setDeptId("dA1");
        // A new dept id moves the entry under that dept's DN and keeps its attributes.
        users.updateUserInfo("ou=B,", u6, lc, BASE);
        assertNull(directory.getEntry("cn=u6,ou=B,o=evtetec"));
        assertEquals("w6", directory.getEntry("cn=u6,ou=A1,ou=A,o=evtetec").getAttributeValue("description"));

        u6.setDeptId("dP2");
        // P2 has no entry in the directory, so the user stays where it was.
        users.updateUserInfo("ou=A1,ou=A,", u6, lc, BASE);
        assertNotNull(directory.getEntry("cn=u6,ou=A1,ou=A,o=evtetec"));

        // The dept id is set back to A1, where the entry is, before the delete.
        u6.setDeptId("dA1");
        users.deleteUserFromLDAP(u6, lc, BASE);
        assertNull(directory.getEntry("cn=u6,ou=A1,ou=A,o=evtetec"));
    }

    @Test
    public void aPasswordIsCheckedAgainstTheOneInTheDirectory() {
        SynUserInfoByLDAP users = new SynUserInfoByLDAPImp();
        assertTrue(users.checkPassword("u2", "pw2", lc, BASE));
        assertFalse(users.checkPassword("u2", "pw3", lc, BASE));
        // A login name used as its own password fails, as does a login name with no entry.
        assertFalse(users.checkPassword("u5", "u5", lc, BASE));
        assertFalse(users.checkPassword("nobody", "", lc, BASE));
    }

    @Test
    public void theDirectoryIsReadBackAsDeptsAndUsersWithEncodedDNsAsIds() {
        IReadDeptInfoByLDAP depts = new ReadDeptInfoByLDAPImpl();
        // The base list holds only the base entry. Its id is the reader's HTML form of the base
        // DN, and it has no parent.
        List<Dept> base = depts.getBaseDeptList();
        assertEquals(1, base.size());
        assertEquals(depts.getHtmlBaseDN(), base.get(0).getId());
        assertNull(base.get(0).getParentId());
        Dept a1 = depts.getOneDept(LDAPUtil.encode("ou=A1,ou=A,o=evtetec"));
        // Names read back are the ou values, not the S- names the rebuild wrote as cn.
        assertEquals("A1", a1.getDeptName());
        assertEquals(LDAPUtil.encode("ou=A,o=evtetec"), a1.getParentId());
        // The sub list of A holds A itself and every dept below it, A11 included.
        assertEquals("[A, A1, A11]", names(depts.getSubDeptList(LDAPUtil.encode("ou=A,o=evtetec"))).toString());
        assertTrue(names(depts.getAllDeptList()).containsAll(List.of("evtetec", "A", "A1", "A11", "B", "PS")));
        assertEquals("A1", depts.getparentDept(LDAPUtil.encode("ou=A11,ou=A1,ou=A,o=evtetec")).getDeptName());
        assertNull(depts.getparentDept(depts.getHtmlBaseDN()));
        assertNull(depts.getOneDept(LDAPUtil.encode("ou=none,o=evtetec")));

        IReadUserInfoByLDAP users = new ReadUserInfoByLDAPImpl();
        User u2 = users.getOneUser(LDAPUtil.encode("cn=u2,ou=A1,ou=A,o=evtetec"));
        assertEquals("u2", u2.getLoginName());
        assertEquals(LDAPUtil.encode("ou=A1,ou=A,o=evtetec"), u2.getDeptId());
        List<String> logins = new ArrayList<String>();
        for (User user : users.getSubUserList(LDAPUtil.encode("ou=A1,ou=A,o=evtetec"))) {
            logins.add(user.getLoginName());
        }
        // The sub list of A1 holds the users of A1 and of the depts below it; u3 is in A11.
        assertEquals("[u2, u3]", logins.toString());
        assertEquals(LDAPUtil.encode("cn=u3,ou=A11,ou=A1,ou=A,o=evtetec"), users.findUser("", "cn=u3").getId());
        // A filter that does not parse gives null, not an error.
        assertNull(users.findUser("", "(cn=u3"));
    }

    /**
     * The dept names in list order, for comparing with expected lists.
     */
    private static List<String> names(List<Dept> depts) {
        List<String> names = new ArrayList<String>();
        for (Dept dept : depts) {
            names.add(dept.getDeptName());
        }
        return names;
    }

    private static void sql(String sql) {
        // Each statement must report success, and a failing SQL becomes the assertion message.
        assertTrue(sql, Access.executeUpdate(sql, null));
    }
}
