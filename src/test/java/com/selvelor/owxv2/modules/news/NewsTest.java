/*
 * Exercises the news module's eadmin pages against a test site built in a fresh temporary folder:
 * the index action, whose bean carries a message and flags read from the module properties; the
 * edit action, which keeps texts per locale in a component container and saves them into the
 * store; the container action's process codes; and the editor tag's page output. Each test gets a
 * new instance, so the configuration, the logged-in session and the container start fresh. The
 * request mail tests use a local SMTP server on port 25.
 */
package com.selvelor.owxv2.modules.news;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.selvelor.owxv2.ConfigManager;
import com.selvelor.owxv2.Configuration;
import com.selvelor.owxv2.TestSite;
import com.selvelor.owxv2.VModule;
import com.selvelor.owxv2.VModuleManager;
import com.selvelor.owxv2.api.components.ComponentContainer;
import com.selvelor.owxv2.api.components.ComponentContainerAction;
import com.selvelor.owxv2.libtags.EditorTag;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.struts.Globals;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.MockedConstruction;

public class NewsTest {

  /**
   * Name of the one component the edit action registers; the tests also fetch its bean from the
   * container under this name.
   */
  private static final String TXTS = "mod_news_eadmin_edit_txts";

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private Configuration cfg;

  private HttpSession session;

  /**
   * Shared by every edit call within one test, so field values and the current locale carry from
   * one request to the next.
   */
  private ComponentContainer cc = new ComponentContainer();

  /**
   * The site must be started first, because the configuration and the session both come from it.
   */
  @Before
  public void start() throws Exception {
    TestSite.start(dir.getRoot());
    cfg = ConfigManager.getInstance().getConfiguration();
    session = TestSite.session("admin", "adminpass");
  }

  /**
   * Runs the index action on a GET request built from name/value pairs, checks that it forwards to
   * eadmin.index and returns the bean so its message and flags can be read.
   */
  private EANewsBean index(String... params) throws Exception {
    EANewsBean bean = new EANewsBean();
    HttpServletRequest r = TestSite.request(session, "GET", params);
    assertEquals("eadmin.index", new EANewsAction().perform(TestSite.mapping("/eadmin.index"), bean, r, null).getName());
    return bean;
  }

  @Test
  public void indexRequestMailsTheAdministrator() throws Exception {
    // The server is started inside try and stopped in finally, so port 25 is freed even when an
    // assertion fails.
    GreenMail smtp = new GreenMail(new ServerSetup(25, null, ServerSetup.PROTOCOL_SMTP));
    smtp.start();
    try {
      EANewsBean bean = index("vmodule", "news", "action", "enablepictures");
      assertEquals("Your request has been sent to the administrator.", bean.getMessage());
      assertTrue(smtp.waitForIncomingEmail(5000, 1));
      MimeMessage m = smtp.getReceivedMessages()[0];
      assertEquals("Request from eadmin client: Administrator(admin@localhost)", m.getSubject());
      assertEquals("admin@localhost", m.getAllRecipients()[0].toString());
      // The expected text contains a CRLF where the body wraps its line; the body is passed as the
      // assertion message so a failure shows it.
      assertTrue(GreenMailUtil.getBody(m), GreenMailUtil.getBody(m).contains("activation of \r\nPictures."));
    } finally {
      smtp.stop();
    }
    // The server is stopped by now, so the next request's mail cannot go out and the bean reports
    // failure instead.
    assertEquals("Your request could not be sent to the administrator.", index("vmodule", "news", "action", "enablefiles").getMessage());
  }

  @Test
  public void indexFlagsFollowTheModuleProperties() throws Exception {
    // "true" enables links, while "yes" and a missing property both leave their flags disabled.
    cfg.setProperty("vmodule.news.property.enablelinks", "true");
    cfg.setProperty("vmodule.news.property.enablefiles", "yes");
    cfg.remove("vmodule.news.property.enablepictures");
    EANewsBean bean = index("vmodule", "news");
    assertFalse(bean.getLinksDisabled());
    assertTrue(bean.getFilesDisabled());
    assertTrue(bean.getPicturesDisabled());
    assertTrue(bean.getPropertiesDisabled());
    assertNull(bean.getMessage());
  }

  /** Answers eadmin.edit.action with the parameters. */
  private HttpServletRequest edit(String method, String... params) throws Exception {
    HttpServletRequest r = TestSite.request(session, method, params);
    r.setAttribute("forward", new EANewsEditAction().perform(TestSite.mapping("/eadmin.edit"), cc, r, null).getName());
    return r;
  }

  private EANewsEditTxtsBean txts() {
    return (EANewsEditTxtsBean) cc.getComponentBean(TXTS);
  }

  /**
   * Reads back the saved titles for one locale through a fresh NewsObject for the news module.
   */
  private Object[] titles(String locale) throws Exception {
    return new NewsObject(VModuleManager.getInstance().getVModule("news"), new Locale(locale)).getTitles().toArray();
  }

  @Test
  public void editKeepsTextsPerLocaleAndSavesThem() throws Exception {
    assertEquals("eadmin.edit", edit("GET", "vmodule", "news").getAttribute("forward"));
    assertEquals(Arrays.asList(TXTS), cc.getComponents());
    assertEquals("news", cc.getInitVModule());
    // English values are typed first; switching to de shows empty fields, and switching back
    // brings the English values back, so unsaved texts are kept per locale.
    edit("POST", "component", TXTS, "title", "Hello", "text", "English");
    edit("GET", "component", TXTS, "switchlang", "de");
    assertNull(txts().getTitle());
    assertNull(txts().getText());
    edit("POST", "component", TXTS, "title", "Hallo", "text", "Deutsch");
    edit("GET", "component", TXTS, "switchlang", "en");
    assertEquals("Hello", txts().getTitle());
    assertEquals("English", txts().getText());
    // Saving forwards to the list and clears the container; both locales' titles then appear in
    // the store.
    assertEquals("eadmin.list", edit("POST", "component", TXTS, "title", "Hello", "text", "English", "save", "Save").getAttribute("forward"));
    assertNull(cc.getComponents());
    assertArrayEquals(new Object[] {"Hello"}, titles("en"));
    assertArrayEquals(new Object[] {"Hallo"}, titles("de"));
  }

  @Test
  public void saveStopsAtTheEntryLimit() throws Exception {
    // With a limit of one entry, the first save succeeds and the second returns to the editor with
    // an error, keeps the typed title and leaves the store with one title.
    cfg.setProperty("vmodule.news.property.maxentries", "1");
    edit("GET", "vmodule", "news");
    assertEquals("eadmin.list", edit("POST", "component", TXTS, "title", "One", "save", "Save").getAttribute("forward"));
    edit("GET");
    HttpServletRequest r = edit("POST", "component", TXTS, "title", "Two", "save", "Save");
    assertEquals("eadmin.edit", r.getAttribute("forward"));
    assertNotNull(r.getAttribute(Globals.ERROR_KEY));
    assertEquals("Two", txts().getTitle());
    assertArrayEquals(new Object[] {"One"}, titles("en"));
  }

  @Test
  public void listGoesThroughTheEditAction() throws Exception {
    HttpServletRequest r = TestSite.request(session, "GET", "vmodule", "news");
    // The list mapping alone forwards to eadmin.list and leaves the container with no components.
    assertEquals("eadmin.list", new EANewsEditAction().perform(TestSite.mapping("/eadmin.list"), cc, r, null).getName());
    assertNull(cc.getComponents());
  }

  @Test
  public void processAnswersByTheStoreAndDispatchesByOpenMultiple() throws Exception {
    VModule news = VModuleManager.getInstance().getVModule("news");
    NewsObject data = new NewsObject(news, Locale.ENGLISH);
    cc.addComponent(TXTS);
    ComponentContainerAction cca = new ComponentContainerAction();
    assertTrue(cca.initialize(cc, TestSite.request(session, "GET")));
    // With open-multiple off, process returns 1 and does not copy the posted title into the bean;
    // with it on, the title is copied.
    assertEquals(1, cca.process(cc, TestSite.request(session, "POST", "title", "A"), data));
    assertNull(txts().getTitle());
    cc.setOpenMultiple(true);
    assertEquals(1, cca.process(cc, TestSite.request(session, "POST", "title", "A"), data));
    assertEquals("A", txts().getTitle());
    cfg.setProperty("vmodule.news.property.maxentries", "x");
    // A non-numeric limit makes process return -1, a limit of 0 returns 0, and a limit of 1
    // returns 2 and clears the container.
    assertEquals(-1, cca.process(cc, TestSite.request(session, "POST", "title", "A", "save", "1"), data));
    cfg.setProperty("vmodule.news.property.maxentries", "0");
    assertEquals(0, cca.process(cc, TestSite.request(session, "POST", "title", "A", "save", "1"), data));
    cfg.setProperty("vmodule.news.property.maxentries", "1");
    assertEquals(2, cca.process(cc, TestSite.request(session, "POST", "title", "A", "save", "1"), data));
    assertNull(cc.getComponents());
  }

  @Test
  public void initializeDropsAComponentThatCannotBeCreated() {
    // The fc_links component cannot be created, so initialize returns false and drops it while
    // keeping the texts component, whose locale is English.
    cc.addComponent("fc_links");
    cc.addComponent(TXTS);
    assertFalse(new ComponentContainerAction().initialize(cc, TestSite.request(session, "GET")));
    assertEquals(Arrays.asList(TXTS), cc.getComponents());
    assertEquals(Locale.ENGLISH, txts().getCurrLocale());
  }

  @Test
  public void switchToTheSameOrAnUnparseableLocaleKeepsTheFields() throws Exception {
    edit("GET", "vmodule", "news");
    edit("POST", "component", TXTS, "title", "Hello", "text", "English");
    // The field is changed on the bean directly; neither "EN" nor "english" changes the active
    // locale, so the edited title survives the switch.
    txts().setTitle("edited");
    for (String l : new String[] {"EN", "english"}) {
      edit("GET", "component", TXTS, "switchlang", l);
      assertEquals("edited", txts().getTitle());
      assertEquals(Locale.ENGLISH, txts().getActiveLocale());
    }
  }

  /** Writes a title and a text editor of the type and value, as on one page. */
  private String editor(String type, String value) throws Exception {
    StringBuilder out = new StringBuilder();
    // Every print or println call appends its first argument, println also adds a newline, and all
    // other calls return null, so the builder holds the whole page.
    JspWriter w = mock(JspWriter.class, i -> {
      if (i.getMethod().getName().startsWith("print")) {
        out.append(i.getArguments().length > 0 ? i.getArguments()[0] : "");
        out.append(i.getMethod().getName().equals("println") ? "\n" : "");
      }
      return null;
    });
    PageContext pc = mock(PageContext.class);
    when(pc.getOut()).thenReturn(w);
    // both in the same millisecond, as a fast page writes them
    try (MockedConstruction<SimpleDateFormat> clock = mockConstruction(SimpleDateFormat.class,
        (f, c) -> when(f.format(any(Date.class))).thenReturn("0000000"))) {
      // Both tags share one page context, so the output holds the title editor followed by the
      // text editor.
      for (String field : new String[] {"title", "text"}) {
        EditorTag tag = new EditorTag();
        tag.setPageContext(pc);
        tag.setFieldname(field);
        tag.setType(type);
        tag.setValue(value);
        tag.doStartTag();
      }
    }
    return out.toString();
  }

  @Test
  public void editorHoldsTheScriptAndTheEscapedPlainField() throws Exception {
    String page = editor(null, "a<b> & 'c'\n</script>");
    assertTrue(page.contains("<script language=\"javascript\">"));
    // Inside the JavaScript string, quotes are backslash-escaped, the newline becomes \n and the
    // closing script tag is written as <\/script>.
    assertTrue(page.contains("document.forms[0].title.value='a<b> & \\'c\\'\\n<\\/script>';"));
    assertTrue(page.contains("\">a&lt;b&gt; &amp; &#39;c&#39;\\n&lt;/script&gt;</textarea>');"));
    // Even with the clock fixed, the two editors declare save functions with different names.
    Matcher save = Pattern.compile("function (save\\w+)\\(").matcher(page);
    assertTrue(save.find());
    String first = save.group(1);
    assertTrue(save.find());
    assertNotEquals(first, save.group(1));
    // The noscript fallback holds the HTML-escaped value with a real newline.
    assertTrue(page.contains(">a&lt;b&gt; &amp; &#39;c&#39;\n&lt;/script&gt;</textarea>\n</noscript>"));
    assertTrue(page.contains("insertUnorderedList"));

    // The oneline type writes a text input whose value has the double quote escaped, a 50-pixel
    // height and no textarea or list button.
    page = editor("oneline", "x\"y");
    assertTrue(page.contains("<input type=\"text\" name=\"title\" value=\"x&quot;y\">"));
    assertTrue(page.contains("document.forms[0].title.value='x\\\"y';"));
    assertTrue(page.contains("height=50 "));
    assertFalse(page.contains("textarea"));
    assertFalse(page.contains("insertUnorderedList"));
  }
}
