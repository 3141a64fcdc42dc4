/*
 * Seeds flow definition rows into the system database and into tenant t1's, then checks that
 * FlowDefService returns only the highest version of each FLOWID, both by default and for a named
 * tenant. Both the list and the single-flow lookups are covered. Tenant t1 is created after the
 * system database and dropped before it.
 */
package com.evtetec.framework.flowshare;

import static org.junit.Assert.assertEquals;

import com.evtetec.db.Access;
import com.evtetec.framework.flowshare.model.FlowDef;
import com.evtetec.framework.flowshare.service.impl.FlowDefService;
import com.evtetec.test.TestDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The latest version of each flow definition, in the default database and in the tenant t1's.
 */
public class FlowDefServiceTest {

    private static final String INSERT = "insert into TW_HORIZON_FLOW_DEF(FLOWID,VERSION,FLOWNAME,TYPE) values(?,?,?,?)";
    private static TestDatabase system;
    private static TestDatabase t1;
    private final FlowDefService service = new FlowDefService();

    @BeforeClass
    public static void install() {
        system = TestDatabase.system();
        t1 = TestDatabase.create("t1").install();
        // The default data has f1 at versions 1 and 2 and f2 at 1, so f1 2 and f2 1 are expected.
        Access.executeUpdate(INSERT, Arrays.asList(Arrays.asList("f1", 1, "leave", "form1"), Arrays.asList("f1", 2, "leave 2", "form1"),
                Arrays.asList("f2", 1, "expenses", "form2")));
        // t1 holds only f1, at versions 3 and 1, with the highest inserted first. Only version 3
        // is expected, and f2 does not appear.
        Access.executeUpdate(INSERT, Arrays.asList(Arrays.asList("f1", 3, "leave 3", "form1"), Arrays.asList("f1", 1, "leave", "form1")), "t1");
    }

    @AfterClass
    public static void drop() {
        t1.drop();
        system.drop();
    }

    private static List<String> names(List<FlowDef> flows) {
        List<String> names = new ArrayList<String>();
        for (FlowDef flow : flows) {
            names.add(flow.getFlowid() + " " + flow.getVersion() + " " + flow.getFlowname());
        }
        // Sorting in natural order makes the assertions independent of the order the service
        // returns.
        names.sort(null);
        return names;
    }

    @Test
    public void onlyTheLatestVersionOfEachFlowIsGivenForTheDefaultAndANamedTenant() {
        assertEquals(Arrays.asList("f1 2 leave 2", "f2 1 expenses"), names(service.getFlows()));
        assertEquals("leave 2", service.getFlowById("f1").getFlowname());
        assertEquals(Arrays.asList("f1 3 leave 3"), names(service.getFlows("t1")));
        assertEquals(3, service.getFlowById("f1", "t1").getVersion());
    }
}
