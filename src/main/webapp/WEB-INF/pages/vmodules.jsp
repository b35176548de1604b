<%@ page import="com.selvelor.owxv2.User,com.selvelor.owxv2.VModule,com.selvelor.owxv2.VModuleManager,com.selvelor.owxv2.api.OmniaWebAction" %>
<html>
<head><title>Virtual modules</title></head>
<body>
<h1>Virtual modules</h1>
<ul>
<%
  User user = (User) session.getAttribute(OmniaWebAction.USER_KEY);
  String[] ids = user.getAllowedVModules();
  for (int i = 0; ids != null && i < ids.length; i++) {
    VModule vm = VModuleManager.getInstance().getVModule(ids[i]);
    if (vm == null) continue;
%>
  <li><%= ids[i] %>:
<%  String[] sections = vm.getSections();
    for (int j = 0; j < sections.length; j++) { %>
    <a href="eadmin.<%= sections[j] %>.action?vmodule=<%= ids[i] %>"><%= sections[j] %></a>
<%  } %>
  </li>
<% } %>
</ul>
</body>
</html>
