package com.evtetec.todo;

import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Who a to-do or system message goes to.
 */
public class TodoMsgUtil {

    /**
     * The user ids that the receivers stand for, in their order: "U_<user>" a user, "D_<dept>" the users
     * whose dept it is, read from the database of that identifier; ";" between them. An id without a
     * prefix is a user's id.
     */
    public static List<String> getUserIds(String receivers, String dbIdentifier) {
        OrganizationCommonSelectInterface select = OrganizationCommonFactory.getOrgSelectInstance();
        List<String> ids = new ArrayList<String>();
        for (String receiver : receivers.split(";")) {
            if (receiver.startsWith("D_")) {
                for (Map user : select.getUsersByDeptID(receiver.substring(2), dbIdentifier)) {
                    ids.add((String) user.get("id"));
                }
            } else if (receiver.length() > 0) {
                ids.add(receiver.startsWith("U_") ? receiver.substring(2) : receiver);
            }
        }
        return ids;
    }
}
