<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ page import="com.selvelor.owxv2.User,com.selvelor.owxv2.VModuleManager,com.selvelor.owxv2.api.OmniaWebAction,com.selvelor.owxv2.modules.news.NewsObject" %>
<%
  User user = (User) session.getAttribute(OmniaWebAction.USER_KEY);
  String vmid = (String) session.getAttribute(OmniaWebAction.VMODULE_KEY);
  pageContext.setAttribute("titles", new NewsObject(VModuleManager.getInstance().getVModule(vmid), user.getLocale()).getTitles());
%>
<html>
<head><title>News entries</title></head>
<body>
<h1>News entries</h1>
<ul>
<logic:iterate id="title" name="titles"><li><bean:write name="title"/></li></logic:iterate>
</ul>
<a href="eadmin.edit.action">New entry</a>
</body>
</html>
