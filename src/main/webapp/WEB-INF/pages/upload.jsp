<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<html>
<head><title>Upload</title></head>
<body>
<h1>Upload</h1>
<ul><html:errors/></ul>
<form method="post" action="eadmin.upload.action" enctype="multipart/form-data">
  Category: <input type="text" name="categoryName"><br>
  File: <input type="file" name="uploadfile"><br>
  <input type="submit" value="Upload">
</form>
<p>Files uploaded: <bean:write name="uploadBean" property="uploadFileCount"/></p>
</body>
</html>
