<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:nl.eo.calendar" prefix="cal" %>
<%@ taglib uri="urn:com.dynasol.simpletags" prefix="st" %>
<%
  // Previous and next keep the page's parameters but the date.
  String query = "";
  String[] names = { "view", "language", "country", "previousnextlimit" };
  for (int i = 0; i < names.length; i++)
    if (request.getParameter(names[i]) != null)
      query += names[i] + "=" + request.getParameter(names[i]) + "&";
%>
<html>
<body>
<%-- A field or list that the chosen view lacks prints nothing, so one page serves all three. --%>
<cal:calendar view='<%= request.getParameter("view") %>' date='<%= request.getParameter("date") %>'
    language='<%= request.getParameter("language") %>' country='<%= request.getParameter("country") %>'
    previousnextlimit='<%= request.getParameter("previousnextlimit") %>'>
  <cal:calendarWriterTest/>
  <h1><st:data name="month"/> <st:data name="year"/> <st:data name="datelong"/></h1>
  <p>
    <a href="?<%= query %>date=<st:data name="previous"/>"><st:data name="previous"/></a>
    <a href="?<%= query %>date=<st:data name="next"/>"><st:data name="next"/></a>
  </p>
  <table border="1">
    <st:dataset name="week">
      <tr><th><st:data name="week"/></th><st:dataset name="day"><td><%@ include file="day.jspf" %></td></st:dataset></tr>
    </st:dataset>
    <tr><th><st:data name="week"/></th><st:dataset name="day"><td><%@ include file="day.jspf" %></td></st:dataset></tr>
  </table>
  <%@ include file="day.jspf" %>
</cal:calendar>
</body>
</html>
