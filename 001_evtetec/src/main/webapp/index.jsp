<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.db.xconnection.ConnectionFactory,com.evtetec.exception.HorizonException" %><%
String target = "/login.jsp";
try {
    ConnectionFactory.getConnection(null).close();
} catch (HorizonException e) {
    target = "/init/initapp/loadconfiguration.jsp"; // no database configured yet: the install form
}
response.sendRedirect(request.getContextPath() + target);
%>
