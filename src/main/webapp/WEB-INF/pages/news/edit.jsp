<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ page import="java.util.Vector,com.selvelor.owxv2.api.components.ComponentContainer" %>
<html>
<head><title>Edit news</title></head>
<body>
<h1>Edit news</h1>
<ul><html:errors/></ul>
<%
  Vector names = ((ComponentContainer) session.getAttribute("componentContainer")).getComponents();
  for (int i = 0; names != null && i < names.size(); i++) {
%>
<jsp:include page="<%= \"/WEB-INF/pages/components/\" + names.get(i) + \".jsp\" %>"/>
<% } %>
<a href="eadmin.list.action">List</a>
</body>
</html>
