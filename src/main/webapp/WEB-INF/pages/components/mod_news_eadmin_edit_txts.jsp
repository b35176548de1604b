<%@ taglib uri="/WEB-INF/owxv2.tld" prefix="owx" %>
<%@ page import="com.selvelor.owxv2.VModuleManager,com.selvelor.owxv2.api.components.ComponentContainer,com.selvelor.owxv2.modules.news.EANewsEditTxtsBean" %>
<%
  ComponentContainer cc = (ComponentContainer) session.getAttribute("componentContainer");
  EANewsEditTxtsBean txts = (EANewsEditTxtsBean) cc.getComponentBean("mod_news_eadmin_edit_txts");
  String[] locales = VModuleManager.getInstance().getVModule(cc.getInitVModule()).getLocales();
%>
<p>Locale <%= txts.getActiveLocale() %>:
<% for (int i = 0; i < locales.length; i++) { %>
  <a href="eadmin.edit.action?component=mod_news_eadmin_edit_txts&amp;switchlang=<%= locales[i] %>"><%= locales[i] %></a>
<% } %>
</p>
<form method="post" action="eadmin.edit.action">
  <input type="hidden" name="component" value="mod_news_eadmin_edit_txts">
  Title: <owx:editor fieldname="title" type="oneline" value="<%= txts.getTitle() %>"/><br>
  Text: <owx:editor fieldname="text" value="<%= txts.getText() %>"/><br>
  <input type="submit" name="apply" value="Apply"> <input type="submit" name="save" value="Save">
</form>
