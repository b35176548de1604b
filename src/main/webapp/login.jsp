<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html>
<head><title>Sign in</title></head>
<body>
<h1>Sign in</h1>
<ul><html:errors/></ul>
<form method="post" action="login.action">
  Name: <input type="text" name="username"><br>
  Password: <input type="password" name="password"><br>
  <input type="submit" value="Sign in">
</form>
</body>
</html>
