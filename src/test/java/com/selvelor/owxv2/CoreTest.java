/*
 * Tests the core of the site on a fresh copy of the sample site for each test. TestSite.start
 * copies the sample properties into a temporary folder and starts the virtual modules on an
 * in-memory H2 database, and cfg is the configuration that ConfigManager then holds. The tests
 * cover table creation, namespaced module data, configuration parsing, locale strings, sign-in,
 * module access, module data properties and adding, updating and removing users. Values set
 * through cfg change what the code under test reads in that test, while stored() reads the
 * properties file again to check what was written to disk.
 */
package com.selvelor.owxv2;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.selvelor.owxv2.api.LoginAction;
import com.selvelor.owxv2.modules.filemgr.EAFileMgrUploadAction;
import com.selvelor.owxv2.modules.news.EANewsEditAction;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.AdditionalAnswers;

public class CoreTest {

  /**
   * JUnit gives each test its own folder and deletes it afterwards, so files written by one test
   * never reach the next.
   */
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private JdbcDataSource ds;

  private Configuration cfg;

  @Before
  public void start() throws Exception {
    // Restarting here reinitializes the ConfigManager and VModuleManager singletons, and the
    // random database name in TestSite gives every test an empty database.
    ds = TestSite.start(dir.getRoot());
    cfg = ConfigManager.getInstance().getConfiguration();
  }

  /**
   * Returns the integer in the first column of the first row, which suits COUNT queries because
   * they always return one row; try-with-resources closes the connection even when an assertion
   * fails.
   */
  private int count(String sql) throws Exception {
    try (Connection c = ds.getConnection()) {
      ResultSet rs = c.createStatement().executeQuery(sql);
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  public void startCreatesTheTablesOfEachModuleOnce() throws Exception {
    assertNotNull(VModuleManager.getInstance().getVModule("news"));
    assertNotNull(VModuleManager.getInstance().getVModule("files"));
    assertEquals(dir.getRoot().getPath() + File.separator, VModuleManager.getInstance().getWEBINFDir());
    try (Connection c = ds.getConnection()) {
      // This row is written outside the module code, so it survives the second initialize only if
      // the existing gresfiles table is kept rather than dropped and created again.
      c.createStatement().executeUpdate("INSERT INTO gresfiles (fileurl) VALUES ('/a/b')");
    }
    VModuleManager.getInstance().initialize(dir.getRoot().getPath(), ds);
    assertEquals(1, count("SELECT COUNT(*) FROM gresfiles"));
    assertEquals(0, count("SELECT COUNT(*) FROM newsentries"));
  }

  @Test
  public void namespacedTablesAreCreatedOnceWithTheirStatements() throws Exception {
    try (FileWriter w = new FileWriter(new File(dir.getRoot(), "ns.properties"))) {
      // The table "notes" of the namespaced news data is created as "notesnews", so the table name
      // is joined with the module name, as the count below shows.
      w.write("news.property.data.type=namespaced\nnews.property.data.sql.tables=notes\n"
        + "news.property.data.sql.table.notes.createstmt=CREATE TABLE notes (id INT)\n"
        + "news.property.data.sql.table.notes.statement1=INSERT INTO notes VALUES (1)\n");
    }
    cfg.setProperty("vmodule.news.data.config", "ns.properties");
    VModuleManager.getInstance().initialize(dir.getRoot().getPath(), ds);
    // Initializing twice and still counting one row shows that statement1 runs only when the table
    // is created.
    VModuleManager.getInstance().initialize(dir.getRoot().getPath(), ds);
    assertEquals(1, count("SELECT COUNT(*) FROM notesnews"));

    // from a file and a prefix: the prefix is the namespace, and a failing commit still closes the connection
    Connection c = mock(Connection.class, AdditionalAnswers.delegatesTo(ds.getConnection()));
    doThrow(new SQLException("auto-commit")).when(c).commit();
    DataSource failing = mock(DataSource.class);
    when(failing.getConnection()).thenReturn(c);
    SQLDataManager dm = new SQLDataManager();
    assertTrue(dm.initialize(new File(dir.getRoot(), "ns.properties").getPath(), "news", failing));
    dm.prepareData();
    verify(c).close();
    // The count stays at one because the table already exists in that namespace, so the insert
    // statement is not run again.
    assertEquals(1, count("SELECT COUNT(*) FROM notesnews"));
  }

  @Test
  public void configurationParsesValuesAndRefusesMalformedOnes() throws Exception {
    cfg.setProperty("a.list", " x , y,z ");
    cfg.setProperty("a.bool", "yes");
    cfg.setProperty("a.int", "12a");
    // Items are split at commas and the spaces around each item are dropped; a missing key gives
    // null rather than an empty array.
    assertArrayEquals(new String[] {"x", "y", "z"}, cfg.getStringArrayByKey("a.list"));
    assertNull(cfg.getStringArrayByKey("a.none"));
    assertNull(cfg.getStringByKey("a.none"));
    // These values come from the copied sample owxv2.properties, not from this test.
    assertTrue(cfg.getBooleanByKey("virtualhost.multiuser"));
    assertEquals(10, cfg.getIntByKey("vmodule.news.property.maxentries"));
    // "yes" is not taken as true, and a missing key throws ParseException instead of giving false.
    for (String key : new String[] {"a.bool", "a.none"}) {
      try {
        cfg.getBooleanByKey(key);
        fail(key);
      } catch (ParseException e) {
      }
    }
    // "12a" is refused as a whole rather than read as 12, and a missing key throws as well.
    for (String key : new String[] {"a.int", "a.none"}) {
      try {
        cfg.getIntByKey(key);
        fail(key);
      } catch (ParseException e) {
      }
    }
  }

  @Test
  public void localeStringsSplitIntoLanguageAndCountry() {
    PairOfObjects po = LocaleManager.stripLocaleString("de_CH");
    assertEquals("de", po.getObjectOne());
    assertEquals("CH", po.getObjectTwo());
    po = LocaleManager.stripLocaleString("en");
    assertEquals("en", po.getObjectOne());
    // An empty country, not null, lets NewsObject build new Locale(language, "") for a
    // language-only entry.
    assertEquals("", po.getObjectTwo());
    for (String bad : new String[] {null, "", "de_", "_CH", "de-CH", "d"}) {
      // The input is used as the message, so a failure names the string that was accepted.
      assertNull(bad, LocaleManager.stripLocaleString(bad));
    }
  }

  @Test
  public void signInPutsUserAndLocaleIntoTheSession() throws Exception {
    HttpSession s = TestSite.session();
    // The action is called directly with a session mock that keeps its attributes, so the test can
    // read back what sign-in stored.
    ActionForward f = new LoginAction().perform(TestSite.mapping("/login"), null,
      TestSite.request(s, "POST", "username", "editor", "password", "editorpass"), null);
    assertEquals("vmodules", f.getName());
    User u = (User) s.getAttribute("com.selvelor.owxv2.USER");
    assertArrayEquals(new String[] {"news"}, u.getAllowedVModules());
    // The locale is expected under the Struts locale key, where Struts looks it up for later
    // pages.
    assertEquals(new Locale("de"), s.getAttribute(Globals.LOCALE_KEY));
  }

  @Test
  public void signInFailsForWrongPasswordOrEmptyName() throws Exception {
    String[][] tries = {{"username", "editor", "password", "wrong"}, {"username", "", "password", ""}};
    for (String[] t : tries) {
      // A fresh session for each try keeps a user from an earlier try from hiding a failed
      // sign-in.
      HttpSession s = TestSite.session();
      HttpServletRequest r = TestSite.request(s, "POST", t);
      assertEquals("login", new LoginAction().perform(TestSite.mapping("/login"), null, r, null).getName());
      assertNotNull(r.getAttribute(Globals.ERROR_KEY));
      assertNull(s.getAttribute("com.selvelor.owxv2.USER"));
    }
  }

  @Test
  public void modulePagesNeedASignedInUserAllowedTheModule() throws Exception {
    HttpServletRequest r = TestSite.request(TestSite.session(), "GET", "vmodule", "news");
    // Without a signed-in user the page forwards to login and stores no error.
    assertEquals("login", new EANewsEditAction().perform(TestSite.mapping("/eadmin.list"), null, r, null).getName());
    assertNull(r.getAttribute(Globals.ERROR_KEY));

    HttpSession editor = TestSite.session("editor", "editorpass");
    r = TestSite.request(editor, "GET", "vmodule", "files");
    // The editor is allowed only the news module, so the files module forwards to login and this
    // time saves an error.
    assertEquals("login", new EAFileMgrUploadAction().perform(TestSite.mapping("/eadmin.upload"), null, r, null).getName());
    assertNotNull(r.getAttribute(Globals.ERROR_KEY));

    r = TestSite.request(editor, "GET", "vmodule", "news");
    assertEquals("eadmin.list", new EANewsEditAction().perform(TestSite.mapping("/eadmin.list"), null, r, null).getName());
    // Without the vmodule parameter the editor still reaches the list page.
    r = TestSite.request(editor, "GET");
    assertEquals("eadmin.list", new EANewsEditAction().perform(TestSite.mapping("/eadmin.list"), null, r, null).getName());
  }

  @Test
  public void moduleDataPropertiesAreReadSetAndSaved() throws Exception {
    PropertiesDataManager dm = new PropertiesDataManager();
    assertTrue(dm.initialize(VModuleManager.getInstance().getVModule("news")));
    // The sample news data names its tables under the key data.sql.tables.
    assertEquals("newsentries", dm.getProperty("data.sql.tables"));
    dm.setProperty("color", "blue");
    dm.saveProperties();
    PropertiesFile saved = new PropertiesFile(new File(dir.getRoot(), "news.properties").getPath());
    assertTrue(saved.load());
    // Properties are saved into news.properties with the prefix "news.property.", so "color" is
    // stored as "news.property.color".
    assertEquals("blue", saved.getProperty("news.property.color"));
  }

  private Configuration stored() {
    Configuration c = new Configuration(cfg.getPropertiesFilename());
    c.load();
    return c;
  }

  @Test
  public void userIsUpdatedWithItsPassword() {
    User n = new User();
    n.setDisplayname("Ed");
    n.setEmail("ed@example.org");
    n.setLocale(new Locale("de", "CH"));
    // A wrong current password refuses the update and changes nothing.
    assertFalse(new UserManager().updateUser("editor", "wrong", n));
    assertTrue(new UserManager().updateUser("editor", "editorpass", n));
    assertEquals("Ed", stored().getStringByKey("user.editor.displayname"));
    // The locale is stored as its string form, language and country joined by an underscore.
    assertEquals("de_CH", stored().getStringByKey("user.editor.locale"));
    assertEquals("ed@example.org", new UserManager().getUser("editor", "editorpass").getEmail());
  }

  @Test
  public void userIsAddedWithAPasswordOfTheMinimumLengthOrMore() {
    User admin = new UserManager().getUser("admin", "adminpass");
    User u = new User();
    u.setIdentification("Carol");
    u.setDisplayname("Carol");
    u.setEmail("carol@example.org");
    u.setLocale(Locale.ENGLISH);
    // "1234" is refused as too short, a null acting user is refused, and adding the same user
    // again at the end is refused as a duplicate.
    assertFalse(new UserManager().addUser(u, "1234", admin));
    assertFalse(new UserManager().addUser(u, "123456", null));
    assertTrue(new UserManager().addUser(u, "123456", admin));
    assertFalse(new UserManager().addUser(u, "123456", admin));
    // The user list holds the name in lower case although the identification was "Carol", and
    // sign-in below works with "carol".
    assertTrue(stored().getStringByKey("virtualhost.users.list").contains("carol"));
    assertEquals("Carol", new UserManager().getUser("carol", "123456").getDisplayname());
  }

  @Test
  public void userIsRemovedWithItsPassword() {
    User admin = new UserManager().getUser("admin", "adminpass");
    assertFalse(new UserManager().removeUser("editor", "wrong", admin));
    assertTrue(new UserManager().removeUser("editor", "editorpass", admin));
    // Removing the user deletes its keys and takes it out of the list, leaving only "admin".
    assertNull(stored().getStringByKey("user.editor.password"));
    assertEquals("admin", stored().getStringByKey("virtualhost.users.list"));
    assertNull(new UserManager().getUser("editor", "editorpass"));
  }

  @Test
  public void singleUserHostRefusesToAddOrRemove() {
    User admin = new UserManager().getUser("admin", "adminpass");
    // With multiuser off, both calls fail although the acting user is the admin and the password
    // is right.
    cfg.setProperty("virtualhost.multiuser", "false");
    User u = new User();
    u.setIdentification("dave");
    assertFalse(new UserManager().addUser(u, "123456", admin));
    assertFalse(new UserManager().removeUser("editor", "editorpass", admin));
  }
}
