<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>News</title></head>
<body>
<h1>News</h1>
<logic:present name="newsBean" property="message"><p><bean:write name="newsBean" property="message"/></p></logic:present>
<ul>
<logic:equal name="newsBean" property="propertiesDisabled" value="true"><li><a href="eadmin.index.action?action=enableproperties">Request properties</a></li></logic:equal>
<logic:equal name="newsBean" property="filesDisabled" value="true"><li><a href="eadmin.index.action?action=enablefiles">Request files</a></li></logic:equal>
<logic:equal name="newsBean" property="picturesDisabled" value="true"><li><a href="eadmin.index.action?action=enablepictures">Request pictures</a></li></logic:equal>
<logic:equal name="newsBean" property="linksDisabled" value="true"><li><a href="eadmin.index.action?action=enablelinks">Request links</a></li></logic:equal>
</ul>
<a href="eadmin.edit.action">Edit</a> | <a href="eadmin.list.action">List</a>
</body>
</html>
