package com.selvelor.owxv2;

import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.h2.jdbcx.JdbcDataSource;

/**
 * Starts the sample site of src/main/webapp/WEB-INF from a copy in a folder, on an H2 database
 * in memory, and makes servlet objects for the actions.
 */
public class TestSite {

  /** Copies the sample configuration into dir and starts the virtual modules as the plug-in does. */
  public static JdbcDataSource start(File dir) throws Exception {
    for (String f : new String[] {"owxv2.properties", "news.properties", "files.properties"}) {
      Files.copy(new File("src/main/webapp/WEB-INF", f).toPath(), new File(dir, f).toPath());
    }
    ConfigManager.getInstance().initialize(dir + File.separator + "owxv2.properties");
    File repository = new File(dir, "repository");
    repository.mkdir();
    ConfigManager.getInstance().getConfiguration().setProperty("vmodule.files.property.file.repository", repository.getPath());
    JdbcDataSource ds = new JdbcDataSource();
    ds.setURL("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE");
    VModuleManager.getInstance().initialize(dir.getPath(), ds);
    return ds;
  }

  /** A session that keeps its attributes. */
  public static HttpSession session() {
    Map<String, Object> attrs = new HashMap<>();
    HttpSession s = mock(HttpSession.class);
    doAnswer(i -> attrs.put(i.getArgument(0), i.getArgument(1))).when(s).setAttribute(anyString(), any());
    when(s.getAttribute(anyString())).thenAnswer(i -> attrs.get(i.getArgument(0)));
    return s;
  }

  /** A session with the user signed in. */
  public static HttpSession session(String username, String password) {
    HttpSession s = session();
    s.setAttribute("com.selvelor.owxv2.USER", new UserManager().getUser(username, password));
    return s;
  }

  /** A request of the method with parameters given as name, value, name, value ... */
  public static HttpServletRequest request(HttpSession session, String method, String... params) {
    Map<String, Object> attrs = new HashMap<>();
    HttpServletRequest r = mock(HttpServletRequest.class);
    for (int i = 0; i < params.length; i += 2) {
      when(r.getParameter(params[i])).thenReturn(params[i + 1]);
    }
    when(r.getSession()).thenReturn(session);
    when(r.getMethod()).thenReturn(method);
    when(r.getLocale()).thenReturn(Locale.ENGLISH);
    doAnswer(i -> attrs.put(i.getArgument(0), i.getArgument(1))).when(r).setAttribute(anyString(), any());
    when(r.getAttribute(anyString())).thenAnswer(i -> attrs.get(i.getArgument(0)));
    return r;
  }

  /** The mapping of the path with the forwards of struts-config.xml that the actions use. */
  public static ActionMapping mapping(String path) {
    ActionMapping m = new ActionMapping();
    m.setPath(path);
    for (String f : new String[] {"login", "vmodules", "eadmin.index", "eadmin.edit", "eadmin.list", "eadmin.upload"}) {
      m.addForwardConfig(new ActionForward(f, "/" + f, false));
    }
    return m;
  }
}
