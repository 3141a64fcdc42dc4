/*
 * Answers position lookups with SQL run through Access on the database that dbIdentifier names;
 * positions come back as maps and their holders as User beans. The single-id methods wrap the id
 * in a one-element array and reuse the multi-id queries.
 */
package com.evtetec.organization.position;

import com.evtetec.db.Access;
import com.evtetec.module.User;
import com.evtetec.organization.OrgCommonTool;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Positions as rows of TO_HORIZON_POSITION (maps of the lower-case column names), their holders as
 * User beans.
 */
public class PositionOperImpl implements PositionOperInterface {

    public List getPositionByDeptId(String deptId, String dbIdentifier) {
        // Only positions linked to the dept through TOR_HORIZON_POSITION_DEPT match.
        String sql = "select p.* from TO_HORIZON_POSITION p, TOR_HORIZON_POSITION_DEPT pd where p.id=pd.position_id and pd.dept_id=?";
        return Access.getMultiMap(sql, Arrays.asList(deptId), dbIdentifier);
    }

    public List getUsersByPosition(String positionId, String dbIdentifier) {
        return getUsersByPositions(new String[] {positionId}, dbIdentifier);
    }

    public List getPositionByIDs(String[] positionIds, String dbIdentifier) {
        // The in-list is sized by positionIds.length so that it lines up with the ids bound in the
        // same order; a null array throws NullPointerException.
        String sql = "select p.* from TO_HORIZON_POSITION p where p.id in (" + OrgCommonTool.getSqlChars(positionIds.length) + ")";
        return Access.getMultiMap(sql, Arrays.asList(positionIds), dbIdentifier);
    }

    /** The position; null when there is none. */
    public Map getPositionById(String positionId, String dbIdentifier) {
        List positions = getPositionByIDs(new String[] {positionId}, dbIdentifier);
        return positions.isEmpty() ? null : (Map) positions.get(0);
    }

    /** The users holding any of the positions. */
    public List getUsersByPositions(String[] positionIds, String dbIdentifier) {
        // distinct keeps a user who holds, say, both positions A and B once rather than twice;
        // rows are sorted by order_no.
        String sql = "select distinct u.* from TO_HORIZON_USER u, TOR_HORIZON_USER_POSITION up where u.id=up.user_id and up.position_id in ("
                + OrgCommonTool.getSqlChars(positionIds.length) + ") order by u.order_no";
        return Access.getMultiObject(sql, Arrays.asList(positionIds), User.class, dbIdentifier);
    }
}
