/*
 * Saves the organization display mode chosen on a form as a new row in to_horizon_config. On
 * success it keeps the mode in the session under orgmodel, and in "view" mode it also stores the
 * runDatabase value as content and mirrors it in orgidentifier.
 */
package com.evtetec.organization.action;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.List;

public class OrgconfigAction {

    private final Context context = ContextFactory.getContext();

    public String saveConfig()
    {

        String id=Access.getUUID();
        String showOrg=context.getParameter("showOrg");
        String content="";

        // Calling equalsIgnoreCase on the literal means a null showOrg gives false rather than an
        // exception, leaving content empty.
        if("view".equalsIgnoreCase(showOrg))
            content=context.getParameter("runDatabase");
        // Values follow the column order id, app_name, model, content; app_name is always written
        // as an empty string.
        List lis=new ArrayList();
        lis.add(id);
        lis.add("");
        lis.add(showOrg);
        lis.add(content);
        String sql="insert into to_horizon_config(id,app_name,model,content)values(?,?,?,?)";
        boolean rs=Access.executeUpdate(sql, lis);
        if(rs)
        {
            context.setSessionAttribute("orgmodel", showOrg);
            if("view".equalsIgnoreCase(showOrg))
                context.setSessionAttribute("orgidentifier", content);
            context.setMessage("\u914d\u7f6e\u6210\u529f\u3002");
            return "success";
        }
        else
        {
            return "error";
        }


    }


}
