package com.evtetec.initInstall.servlet;

import com.evtetec.initInstall.HorizonInstallFactory;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.InitConfigService;
import com.evtetec.initInstall.service.InitDBConnService;
import com.evtetec.initInstall.service.InitDBPropService;
import com.evtetec.initInstall.service.impl.InitConfigServiceImple;
import com.evtetec.initInstall.service.impl.InitDBConnServiceImpl;
import com.evtetec.initInstall.service.impl.InitDBPropServiceImpl;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InitDataServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private static final String QUESTION = "?";
    /* 参数相关操作 "&" */
    private static final String AND = "&";
    /* 参数相关操作 "=" */
    private static final String EQUAL = "=";
    /* 条件跳转 */
    private static final String GOTOURL_KEY = "gotoUrl";

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doPost(req, resp);
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ConnMessage connMessage = getDatabaseConnectionInfo(request);

        InitDBConnService connService = new InitDBConnServiceImpl();
        InitDBPropService propService = new InitDBPropServiceImpl();

        boolean isWriteOk = propService.addDatabaseProperties(connMessage);

        connService.registryDataSource(connMessage);
        boolean isConnec = connService.checkConnection();
        if ((!isWriteOk) || (!isConnec)) {// 主要防止创建文件创建失败，在创建数据源失败的情况下不入库
            String msg = "数据源标识符名称为" + connMessage.getIdentifier() + "的连接不可用!";
            if (!isWriteOk) {
                msg = "读写数据库配置文件jdbc.properties异常，请确认该文件是否存在";
            }
            // 新增操作不成功，删除数据源和文件
            propService.removeDatabaseProperties();
            connService.unRegisterDataSource();
            // 刷新到前台输入数据界面
            String forwardUrl = "/init/initapp/loadconfiguration.jsp";
            String failurePageAddress = getFullPageAddress(request, forwardUrl);
            request.setAttribute("SystemInitMsg", msg);
            request.setAttribute("cm", connMessage);
            request.getRequestDispatcher(failurePageAddress).forward(request, response);
            return;
        }

        // 初始化HorizonSpace数据库
        HorizonInstallFactory.INSTANCE.initSystemSpace(connMessage);

        // 写configuration.xml
        InitConfigService configService = new InitConfigServiceImple();
        configService.writeContextPathToConfigXml(request);

        String url = "/configuration.load?reload=true&validateLicense=true";
        request.getRequestDispatcher(url).forward(request, response);
    }

    private ConnMessage getDatabaseConnectionInfo(HttpServletRequest request) {
        ConnMessage cm = new ConnMessage();

        cm.setIsDefaultdb(request.getParameter("is_defaultdb"));
        cm.setIdentifier(request.getParameter("dbidentifierflag"));
        cm.setConnectionType(request.getParameter("connection_type"));
        cm.setDbtype(request.getParameter("dbtype"));
        cm.setLobProcessorclass(request.getParameter("lob_processorclass"));
        cm.setLobBuffersize(request.getParameter("lob_buffersize"));
        cm.setTenantName(request.getParameter("tenantName"));
        cm.setTenantCode(request.getParameter("tenantCode"));
        cm.setTenantAdmin(request.getParameter("tenantAdmin"));

        if ("JNDI".equalsIgnoreCase(request.getParameter("connection_type"))) {
            cm.setDbConnectionType(request.getParameter("jndiName"));
            cm.setJndiName(request.getParameter("jndiName"));
            cm.setDriverClass("");
            cm.setDbUrl("");
            cm.setUserName("");
            cm.setUserPassword("");
            cm.setDbMinpoolsize("3");
            cm.setDbMaxpoolsize("15");
            cm.setDbInitialpoolsize("3");
            cm.setDbMaxideltime("0");
        } else {
            cm.setDbConnectionType(request.getParameter("connection_type"));
            cm.setJndiName(request.getParameter("jndiName"));
            cm.setDriverClass(request.getParameter("driveName"));
            cm.setDbUrl(request.getParameter("db_url"));
            cm.setUserName(request.getParameter("user_name"));
            cm.setUserPassword(request.getParameter("user_password"));
            cm.setDbMinpoolsize(request.getParameter("minPoolSize"));
            cm.setDbMaxpoolsize(request.getParameter("maxPoolSize"));
            cm.setDbInitialpoolsize(request.getParameter("initialPoolSize"));
            cm.setDbMaxideltime(request.getParameter("maxIdelTime"));
        }
        return cm;
    }

    /**
     * 拼装pageAddress(调转url)
     *
     * @param request
     * @param pageAddress
     * @return 拼装后的地址
     */
    private String getFullPageAddress(HttpServletRequest request, String pageAddress) {
        if (pageAddress == null || pageAddress.trim().length() == 0) {//转发的地址
            pageAddress = request.getServletPath();
        }
        StringBuffer sb = new StringBuffer(pageAddress);
        // 设置登录的重载入url地址
        String gotoUrl = request.getParameter(GOTOURL_KEY);
        if (gotoUrl != null && gotoUrl.trim().length() > 0 && !"null".equalsIgnoreCase(gotoUrl)) {
            gotoUrl = gotoUrl.trim();
            if (pageAddress.lastIndexOf(QUESTION) > 0) {//链接中含有?
                sb.append(AND);
            } else {
                sb.append(QUESTION);
            }
            sb.append(GOTOURL_KEY).append(EQUAL).append(gotoUrl);
        }
        return sb.toString();
    }


}
