package com.evtetec.config;

import com.evtetec.config.parse.ConfigurationParser;
import com.evtetec.context.ContextFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * /configuration.load (where the install form leads after an install): reloads the configuration and its data
 * sources, then shows the login page. With validateLicense=true it also reports on the licence: none can be issued
 * for this program, so it always reports that no valid licence is installed; it gates nothing.
 */
public class ConfigurationLoadServlet extends HttpServlet {

    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        ConfigurationParser.getInstance().reloadConfigInfo();
        String message = "配置已重新载入，请登录。";
        if ("true".equals(request.getParameter("validateLicense"))) {
            message += "未安装有效的许可证。";
        }
        ContextFactory.getContext().setMessage(message);
        request.getRequestDispatcher("/login.jsp").forward(request, response);
    }
}
