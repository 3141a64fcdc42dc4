<%@ page contentType="text/plain; charset=UTF-8" import="com.evtetec.framework.workcalendar.KqglUtil" %><%--
  KqglUtil.createGzr: the working days (Monday to Friday) of the unit's months sy-sm to ey-em; with type edit those
  of the setting id are deleted first. 1 saved, 0 not.
--%><%= KqglUtil.createGzr(request.getParameter("organid"), request.getParameter("sy"), request.getParameter("sm"),
        request.getParameter("ey"), request.getParameter("em"), request.getParameter("type"), request.getParameter("id")) %>
