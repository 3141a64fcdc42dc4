/*
 * Builds the database for either the system space or a tenant by running the install services in a
 * fixed order against the data source named in a ConnMessage. Both public entry points go through
 * init, which creates tables, runs the "views" SQL, loads base data, loads the application model
 * and then runs the "specialSQL" SQL. The tenant path then removes three fixed application models
 * and three fixed menus, and swaps the default admin user for the tenant's admin in one batch of
 * statements. The system-space path instead runs the workflow organization builder's init once the
 * tables and data exist.
 */
package com.evtetec.initInstall;

import com.evtetec.db.Access;
import com.evtetec.designer.business.AppUtil;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.InitDataService;
import com.evtetec.initInstall.service.InitModuleService;
import com.evtetec.initInstall.service.InitSqlService;
import com.evtetec.initInstall.service.InitTableService;
import com.evtetec.initInstall.service.impl.InitDataServiceImpl;
import com.evtetec.initInstall.service.impl.InitModuleServiceImpl;
import com.evtetec.initInstall.service.impl.InitSqlServiceImpl;
import com.evtetec.initInstall.service.impl.InitTableServiceImpl;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.third.init.WorkflowAdapterInit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统初始化的工厂类
 **/
public enum  HorizonInstallFactory {
    /**
     * The single enum constant serves as the shared instance; the enum declares no fields, so
     * calls on it share no state.
     */
    INSTANCE;

    /**
     * 初始化SystemSpace
     */
    public void initSystemSpace(ConnMessage connMessage){

        //初始化systemSpace和tenant
        this.init(connMessage , false);
        //初始化流程的dbMapping
        WorkflowAdapterInit.getOrganizationBuilder().init();

    }

    /**
     * 初始化各个租户的信息
     */
    public void initTenantSpace(ConnMessage connMessage){
       //初始化systemSpace和tenant
        this.init(connMessage , true);
    }

    /**
     * 初始化SystemSpace和租户
     */
    private void init(ConnMessage connMessage , boolean isTenant){
        //初始化对应的接口
        InitModuleService moduleService = new InitModuleServiceImpl();
        // One SQL service instance runs two separate steps, with the sqlType argument choosing
        // which SQL set runs: "views" right after table creation and "specialSQL" last.
        InitSqlService sqlService = new InitSqlServiceImpl();
        InitTableService tableService = new InitTableServiceImpl();
        InitDataService dataService = new InitDataServiceImpl();
        //建表
        tableService.initTable(connMessage);
        //表的视图
        sqlService.initSql(connMessage, "views");
        //加载基本数据
        dataService.initData(connMessage);
        //初始化应用模型
        moduleService.initModule(connMessage);
        //执行特殊的sql
        sqlService.initSql(connMessage, "specialSQL");

        //租户的时候，需要进行模型、菜单、租户的默认管理员等数据的删除
        if(isTenant){
            // The tenant clean-up starts only after all five loading steps have finished on this
            // same data source identifier. The model and menu removals need only the identifier,
            // while deleteAdminUser also needs the tenant admin, id and code.
            String dbIdentifier = connMessage.getIdentifier();
            //删除模型
            this.deleteModule(dbIdentifier);
            //删除菜单的数据
            this.deleteMenu(dbIdentifier);
            //删除租户默认的管理员
            this.deleteAdminUser(connMessage);
        }

    }

    /**
     * 用租户的管理员替换默认的管理员用户
     *
     * 表： to_horizon_user   ID
     *      tor_horizon_user_dept  USER_ID
     *      tpr_horizon_obj_role  OBJECT_ID
     *      tp_horizon_role    BIZ_ID  (BIZ_TYPE为TENANTOPER)
     */
    private void deleteAdminUser(ConnMessage connMessage){
        // All eight statements below run on the tenant's data source, not the system one.
        String dbIdentifier = connMessage.getIdentifier();
        //租户的管理员id
        String tenantAdminId = connMessage.getTenantAdmin();

        //第一步往用户表中插入一个管理员
        String insertUser = "INSERT INTO TO_HORIZON_USER (ID,NAME,LOGIN_NAME,EMAIL,ACTIVE,ORDER_NO,USER_STYLE,DELETE_TIME,REGISTER_TIME,PASSWORD,FIRSTNAME,GIVENNAME,CERTIFICATE,SEX,TELEPHONE,CELLPHONE,F9,F10,TELEPHONE_HOME)"
                + " VALUES (?,"
                + " '管理员', ?, 'admin@vendor.example', '1', '72', 'default', '11111', '2011-06-16 11:25:57',"
                + " 'ED94C2C049B041FD', '管理', '员', 'password', '0',"
                + " '010-0000000-0000', '1234', 'guanli', 'G', '00000000')";
       //删除默认的管理员
        String deleteUser = "delete from to_horizon_user where id='admin'";

        //第二步中部门和用户的关系
        String updateDept = "update tor_horizon_user_dept set USER_ID=? where USER_ID='admin'";

        //第三步修改对象和角色
        String updateRole = "update tpr_horizon_obj_role  set OBJECT_ID=? where OBJECT_ID='admin'";

        //第四步修改权限资源id和角色
        String updatePmri = "update tp_horizon_role  set BIZ_ID=? where BIZ_TYPE='TENANTOPER'";

        //第五步修改视图的数据源标识
        String updateView = "update tf_horizon_view  set DBIDENTIFIER=?";

        //第六步修改表的数据源标识
        String updateTable = "update tf_horizon_table set DBIDENTIFIER=?";

        //第七步删除的租户数据
        String deleteTent = "delete from ts_horizon_tenant";

        // The map key is the SQL text and the value is its parameter list. LinkedHashMap iterates
        // in insertion order, so the inserts and updates come before the two deletes. Two
        // identical SQL strings would collapse into one entry.
        Map<String, List<Object>> mapSqlParameters = new LinkedHashMap<String, List<Object>>();
        // The insert has two placeholders, ID and LOGIN_NAME, so the tenant admin id is given
        // twice and becomes both the key and the login name.
        mapSqlParameters.put(insertUser ,Arrays.<Object>asList(tenantAdminId, tenantAdminId)) ;
        mapSqlParameters.put(updateDept ,Arrays.<Object>asList(tenantAdminId)) ;
        mapSqlParameters.put(updateRole ,Arrays.<Object>asList(tenantAdminId)) ;
        // The role rows with BIZ_TYPE 'TENANTOPER' get the tenant id, not the admin id.
        mapSqlParameters.put(updatePmri ,Arrays.<Object>asList(connMessage.getId())) ;
        // The view and table updates have no WHERE clause, so every row's DBIDENTIFIER becomes the
        // tenant code, for example "t01", not the data source identifier.
        mapSqlParameters.put(updateView ,Arrays.<Object>asList(connMessage.getTenantCode())) ;
        mapSqlParameters.put(updateTable ,Arrays.<Object>asList(connMessage.getTenantCode())) ;
        // A null parameter list marks a statement that takes no parameters; the tenant delete
        // clears the whole ts_horizon_tenant table.
        mapSqlParameters.put(deleteUser ,null) ;
        mapSqlParameters.put(deleteTent ,null) ;
        Access.executeUpdate(mapSqlParameters, dbIdentifier);
    }


    /**
     * 删除sso模型的一些菜单
     */
    private void deleteMenu(String dbIdentifier){
        //菜单的id
        String[] menuIds = new String[]{"HZ2881f747e6bd4f0147e6bf6b5a0030" ,
                                        "HZ2881be36a02fdd0136a0449fd00107" ,
                                        "HZ2881be36edac850136edbcd7b50033"
                                        };
        // The menu accessor comes from ResourceFactory by interface class and is cast to
        // MenuAccess.
        MenuAccess menuAccess = (MenuAccess)ResourceFactory.getNewInstance(MenuAccess.class);
        //删除其中的一些
        menuAccess.delete(menuIds ,dbIdentifier);
    }

    /**
     * Removes three fixed application model ids from the given data source, one call each, through
     * the shared AppUtil instance.
     */
    private void deleteModule(String dbIdentifier){
        AppUtil.getInstance().delAppModel("HZ2881be36a06a9f0136a08985c10048" , dbIdentifier);
        AppUtil.getInstance().delAppModel("HZ2881be36c4b3350136c4bd25630039" , dbIdentifier);
        AppUtil.getInstance().delAppModel("HZ2881c1456f0ced01456f192c7b016e" , dbIdentifier);
    }
}
