/*
 * Prepares the department detail page. It resolves which department was asked for, then loads it
 * with its parent, four leader lists and a page of its users into request attributes. It returns
 * "viewdept", or "error" when no id is given or no department is found. Queries go through an
 * OrganizationViewImpl bound to the identifier resolved from the current tenant.
 */
package com.evtetec.organization.action;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.module.Dept;
import com.evtetec.module.Pages;
import com.evtetec.organization.OrganizationViewImpl;
import com.evtetec.organization.user.UserOperImpl;
import com.evtetec.tenant.HzTenantInfo;
import com.evtetec.util.StringUtil;

import java.util.List;

public class DeptViewAction {

    private final Context context = ContextFactory.getContext();


    public String findViewObject()
    {
        OrganizationViewImpl ooi =new OrganizationViewImpl(this.getDbIdentifier());
        UserOperImpl uoi=new UserOperImpl();
        // Sources are checked in order and each non-null one overwrites the last, so dId wins over
        // the request attribute, which wins over the deptId parameter; for example, deptId=5 with
        // dId=7 yields 7.
        String deptId="";
        if(context.getParameter("deptId")!=null)
        {
            deptId=context.getParameter("deptId");
        }
        if(context.getRequestAttribute("deptId")!=null)
        {
            deptId=(String)context.getRequestAttribute("deptId");
        }
        if(context.getParameter("dId")!=null)
        {
            deptId=context.getParameter("dId");
        }
        if(!StringUtil.hasValue(deptId))
        {
            context.setMessage("\u672a\u83b7\u53d6\u90e8\u95e8ID\u3002");
            return "error";
        }
        Dept dept=ooi.getDeptByID(deptId);

        // The leader lists are stored before the null check below, so they are set even when the
        // department lookup fails and "error" is returned.
        context.setRequestAttribute("leadersA", ooi.getLeaderByOrgId(deptId, "A", "D"));
        context.setRequestAttribute("leadersC", ooi.getLeaderByOrgId(deptId, "C", "D"));
        context.setRequestAttribute("leadersI", ooi.getLeaderByOrgId(deptId, "I", "D"));
        context.setRequestAttribute("leadersF", ooi.getLeaderByOrgId(deptId, "F", "D"));

        if(dept==null)
            return "error";

        Dept parent=ooi.getDeptByID(dept.getParentId());
        dept.setParent(parent);
        context.setRequestAttribute("dept", dept);
        Pages pages=context.getPages();
        List users=uoi.getUsersByDeptID(dept.getId(), pages);
        context.setRequestAttribute("userList", users);

        if(dept!=null)
            return "viewdept";
        else
            return "error";
    }


    /**
     * Uses the tenant code of the current context to pick the database identifier for organization
     * queries; it is called once per findViewObject.
     */
    private String getDbIdentifier()
    {
        Context context = ContextFactory.getContext();

        return HzTenantInfo.newInstance().getOrgOperDbIdentifier(context.getTenantCode());
    }
}
