package com.evtetec.authority.authentication.authenticator;

import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids a user's rights are looked up by.
 */
public class AuthenticatorHelper {

    /**
     * The ids of the depts above the dept, whose rights its users hold too (the default database's
     * dept tree); empty for a dept not in it.
     */
    public static List getUserDeptIds(String deptId) {
        List result = new ArrayList();
        Node dept = MemoryTree.getInstance().getDeptTree().getNode(deptId);
        if (dept != null) {
            for (Object node : dept.getParents()) {
                result.add(((Node) node).getId());
            }
        }
        return result;
    }

    /**
     * The ids of the group (a String) or groups (a String[]) and of their ancestor groups, whose
     * rights their members hold too (the default database's group tree).
     */
    public static List getUserWorkgroupIds(Object workgroupIds) {
        String[] ids = workgroupIds instanceof String[] ? (String[]) workgroupIds : new String[] {(String) workgroupIds};
        Tree tree = OrganizationCommonFactory.getOrgSelectInstance().getGroupTree();
        List result = new ArrayList();
        for (String id : ids) {
            Node group = tree.getNode(id);
            if (group != null) {
                for (Object node : group.getParents()) {
                    result.add(((Node) node).getId());
                }
                result.add(id);
            }
        }
        return result;
    }
}
