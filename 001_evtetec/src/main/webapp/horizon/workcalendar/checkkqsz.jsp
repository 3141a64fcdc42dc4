<%@ page contentType="text/plain; charset=UTF-8" import="com.evtetec.framework.workcalendar.KqglUtil" %><%--
  KqglUtil.checkKqszOrgan: 1 when the unit's settings overlap startYM..endYM (yyyyMM), else 0.
--%><%= KqglUtil.checkKqszOrgan(request.getParameter("organid"), Integer.parseInt(request.getParameter("startYM")),
        Integer.parseInt(request.getParameter("endYM")), request.getParameter("type"), request.getParameter("id")) %>
