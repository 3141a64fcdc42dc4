package com.evtetec.organization;

import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.util.encrypt.DESEDE;
import com.evtetec.util.tree.memory.MemoryTreeLoader;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A small organisation added to an installed database, its names starting with a tag ("S-A", "T-u1"):
 * <pre>
 * root_node_id ─ dA (u1 F leader, u4 I, r1) ─ dA1 (u2 F, u3 C, position p1 held by u2) ─ dA11
 *              └ dB (level 0: an organisation of its own)
 * users: u1 (dA, and dB part-time; secretary u4; group g1; role r1), u2 (dA1; group g11), u3 (dA11),
 *        u4 (dA), u5 (dA, inactive); groups root_node_id ─ g1 ─ g11
 * each user's password is its login name
 * </pre>
 */
public class OrgTestData {

    public static void fill(String db, String tag) {
        LinkedHashMap sql = new LinkedHashMap();
        sql.put("insert into TO_HORIZON_DEPT(ID,PARENT_ID,DEPT_NAME,DEPT_CODE,DEPT_LEVEL,ORDER_NO) values(?,?,?,?,?,?)", rows(
                row("dA", "root_node_id", tag + "-A", "A", 1, 1), row("dA1", "dA", tag + "-A1", "A1", 2, 1),
                row("dA11", "dA1", tag + "-A11", "A11", 3, 1), row("dB", "root_node_id", tag + "-B", "B", 0, 2)));
        sql.put("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,ACTIVE,ORDER_NO,SEC_ID,PASSWORD) values(?,?,?,?,?,?,?)", rows(
                row("u1", tag + "-u1", "u1", "1", 1, "u4", DESEDE.encryptIt("u1")), row("u2", tag + "-u2", "u2", "1", 2, null, DESEDE.encryptIt("u2")),
                row("u3", tag + "-u3", "u3", "1", 3, null, DESEDE.encryptIt("u3")), row("u4", tag + "-u4", "u4", "1", 4, null, DESEDE.encryptIt("u4")),
                row("u5", tag + "-u5", "u5", "0", 5, null, DESEDE.encryptIt("u5"))));
        sql.put("insert into TOR_HORIZON_USER_DEPT(ID,USER_ID,DEPT_ID,ORDER_NO,ISDEFAULT,ACTIVE) values(?,?,?,?,?,?)", rows(
                row("ud1", "u1", "dA", 1, "1", "1"), row("ud1b", "u1", "dB", 1, "0", "1"), row("ud2", "u2", "dA1", 1, "1", "1"),
                row("ud3", "u3", "dA11", 1, "1", "1"), row("ud4", "u4", "dA", 2, "1", "1"), row("ud5", "u5", "dA", 3, "1", "1")));
        sql.put("insert into TO_HORIZON_DEPT_ADMIN(ID,USER_ID,DEPT_ID,OPER_TYPE,ORG_TYPE) values(?,?,?,?,?)", rows(
                row("m1", "u1", "dA", "F", "D"), row("m2", "u4", "dA", "I", "D"), row("m3", "u2", "dA1", "F", "D"), row("m4", "u3", "dA1", "C", "D")));
        sql.put("insert into TO_HORIZON_GROUP(ID,PARENT_ID,GROUP_NAME,ORDER_NO) values(?,?,?,?)", rows(
                row("g1", "root_node_id", tag + "-g1", 1), row("g11", "g1", tag + "-g11", 1)));
        sql.put("insert into TOR_HORIZON_USER_GROUP(ID,USER_ID,WORKGROUP_ID,ORDER_NO) values(?,?,?,?)", rows(
                row("ug1", "u1", "g1", 1), row("ug2", "u2", "g11", 1)));
        sql.put("insert into TO_HORIZON_ROLE(ID,ROLE_NAME,ROLE_CODE,ORDER_NO) values(?,?,?,?)", rows(row("r1", tag + "-r1", "R1", 2)));
        sql.put("insert into TPR_HORIZON_OBJ_ROLE(ID,ROLE_ID,OBJECT_ID,OBJECT_TYPE,ORDER_NO) values(?,?,?,?,?)", rows(
                row("or1", "r1", "u1", "U", 1), row("or2", "r1", "dA", "D", 2)));
        sql.put("insert into TO_HORIZON_POSITION(ID,POSITION_NAME) values(?,?)", rows(row("p1", tag + "-p1")));
        sql.put("insert into TOR_HORIZON_POSITION_DEPT(ID,POSITION_ID,DEPT_ID) values(?,?,?)", rows(row("pd1", "p1", "dA1")));
        sql.put("insert into TOR_HORIZON_USER_POSITION(ID,USER_ID,POSITION_ID,ACTIVE,ORDER_NO) values(?,?,?,?,?)", rows(row("up1", "u2", "p1", "1", 1)));
        assertTrue(Access.executeMultiUpdate(sql, db));
        MemoryTreeLoader.loadDeptMemoryTree(null);
    }

    private static List row(Object... values) {
        return Arrays.asList(values);
    }

    private static List rows(List... rows) {
        return Arrays.asList(rows);
    }
}
