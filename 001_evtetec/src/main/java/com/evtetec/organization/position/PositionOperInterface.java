package com.evtetec.organization.position;

import java.util.List;
import java.util.Map;

/**
 * Positions (TO_HORIZON_POSITION), the depts they belong to and the users who hold them, in a database.
 */
public interface PositionOperInterface {

    List getPositionByDeptId(String deptId, String dbIdentifier);

    List getUsersByPosition(String positionId, String dbIdentifier);

    List getPositionByIDs(String[] positionIds, String dbIdentifier);

    Map getPositionById(String positionId, String dbIdentifier);

    List getUsersByPositions(String[] positionIds, String dbIdentifier);
}
