/*
 * Checks tenant space setup with two fresh databases: a system space installed as usual, and an
 * empty tenant database registered as t1. The test writes a menu data file into a new project
 * folder and installs the system space from that folder. It then passes initTenantSpace a
 * connection that carries the tenant code and tenant admin, and asserts what each database holds
 * afterwards.
 */
package com.evtetec.initInstall;

import static org.junit.Assert.assertEquals;

import com.evtetec.db.Access;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.test.TestDatabase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class HorizonInstallFactoryTest {

    private static final String MENUS = "select ID from TS_HORIZON_MENU where ID like 'HZ%' order by ID";
    private TestDatabase system;
    private TestDatabase tenant;

    @After
    public void dropDatabases() {
        // The tenant database is dropped before the system one. Then a fresh project replaces the
        // folder that holds the written menu file, so later tests read an unchanged copy.
        tenant.drop();
        system.drop();
        TestDatabase.newProject();
    }

    @Test
    public void aTenantSpaceGetsItsAdminInPlaceOfAdminAndLosesTheListedMenusInItsOwnDatabaseOnly() throws Exception {
        String project = TestDatabase.newProject();
        StringBuilder rows = new StringBuilder();
        for (String id : new String[] {"HZ2881be36a02fdd0136a0449fd00107", "HZ2881be36edac850136edbcd7b50033", "HZ2881f747e6bd4f0147e6bf6b5a0030"}) {
            rows.append("<TS_HORIZON_MENU><ID>").append(id).append("</ID><MENU_IDENTITY>root_sys_menu</MENU_IDENTITY>"
                    + "<PARENT_ID>root_node_id</PARENT_ID></TS_HORIZON_MENU>");
        }
        // Writes three TS_HORIZON_MENU rows with HZ-prefixed IDs under root_node_id. The file is
        // written before system() installs from the project, and the system database is expected
        // to keep all 3.
        Files.write(Paths.get(project, "init/initData/tenantmenus.xml"), ("<NewDataSet><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
                + "<xs:element name=\"NewDataSet\"><xs:complexType><xs:choice><xs:element name=\"TS_HORIZON_MENU\"><xs:complexType><xs:sequence>"
                + "<xs:element name=\"ID\" type=\"xs:string\"/><xs:element name=\"MENU_IDENTITY\" type=\"xs:string\"/>"
                + "<xs:element name=\"PARENT_ID\" type=\"xs:string\"/></xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType>"
                + "</xs:element></xs:schema>" + rows + "</NewDataSet>").getBytes(StandardCharsets.UTF_8));
        system = TestDatabase.system();
        tenant = TestDatabase.create("t1");
        ConnMessage cm = tenant.connMessage();
        cm.setId("tenant1");
        cm.setTenantCode("t1");
        cm.setTenantAdmin("tadmin");

        HorizonInstallFactory.INSTANCE.initTenantSpace(cm);

        // The tenant database should hold exactly one user, whose ID and login name are both
        // tadmin, in place of admin.
        assertEquals(Arrays.asList(Arrays.asList("tadmin", "tadmin")), Access.getMultiList("select ID, LOGIN_NAME from TO_HORIZON_USER", null, "t1"));
        assertEquals(Arrays.asList("tadmin", "tadmin"), Arrays.asList(first("select USER_ID from TOR_HORIZON_USER_DEPT", "t1"),
                first("select OBJECT_ID from TPR_HORIZON_OBJ_ROLE", "t1")));
        // The tenant's copy should have no tenant rows and none of the HZ menus, while the system
        // database keeps 3 menus and its admin login.
        assertEquals(0, Access.getRsCount("select ID from TS_HORIZON_TENANT", null, "t1"));
        assertEquals(0, Access.getRsCount(MENUS, null, "t1"));
        assertEquals(3, Access.getRsCount(MENUS, null, "system"));
        assertEquals("admin", first("select LOGIN_NAME from TO_HORIZON_USER", "system"));
    }

    /**
     * Returns the first column of the first row, so it throws when the query returns no rows.
     */
    private static Object first(String sql, String identifier) {
        return ((List) Access.getMultiList(sql, null, identifier).get(0)).get(0);
    }
}
