/*
 * Tests the upload and view actions of the file manager on a fresh sample site, signed in as
 * admin. upload posts a mocked FormFile through EAFileMgrUploadAction with one bean, so the upload
 * count adds up over the calls in a test. view runs FileMgrViewAction for the files module and
 * collects the bytes written to the response. The tests check where files are stored, their rows
 * in the global resources, the size limit and how files are sent back.
 */
package com.selvelor.owxv2.modules.filemgr;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.selvelor.owxv2.ConfigManager;
import com.selvelor.owxv2.TestSite;
import com.selvelor.owxv2.api.GResFile;
import com.selvelor.owxv2.api.GlobalResources;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.upload.FormFile;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMgrTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private File repository;

  private HttpSession session;

  /**
   * JUnit makes a new test object for each test, so each test starts with an upload count of zero.
   */
  private EAFileMgrUploadBean bean = new EAFileMgrUploadBean();

  private byte[] png;

  @Before
  public void start() throws Exception {
    TestSite.start(dir.getRoot());
    repository = new File(dir.getRoot(), "repository");
    session = TestSite.session("admin", "adminpass");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A 12 by 7 image, whose size comes back in the info of its row.
    ImageIO.write(new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB), "png", out);
    png = out.toByteArray();
  }

  /** Posts the file to the upload page and answers the request. */
  private HttpServletRequest upload(String name, String type, byte[] data) throws Exception {
    FormFile f = null;
    // A null name leaves the file null, which takes the action's no-file error path.
    if (name != null) {
      f = mock(FormFile.class);
      when(f.getFileName()).thenReturn(name);
      when(f.getContentType()).thenReturn(type);
      when(f.getFileSize()).thenReturn(data.length);
      // Each call returns a new stream, so the data can be read more than once.
      when(f.getInputStream()).thenAnswer(i -> new ByteArrayInputStream(data));
    }
    bean.setUploadfile(f);
    bean.setCategoryName("cat");
    HttpServletRequest r = TestSite.request(session, "POST", "vmodule", "files");
    // Every upload forwards to the upload page, whether or not an error was saved.
    assertEquals("eadmin.upload", new EAFileMgrUploadAction().perform(TestSite.mapping("/eadmin.upload"), bean, r, null).getName());
    return r;
  }

  @Test
  public void uploadSavesFileAndRowAndRenamesOnAClash() throws Exception {
    // A Windows path is stored under its last part only, in the picture folder chosen from the
    // image/png type.
    HttpServletRequest r = upload("C:\\pics\\red.png", "image/png", png);
    assertNull(r.getAttribute(Globals.ERROR_KEY));
    assertArrayEquals(png, Files.readAllBytes(new File(repository, "picture/red.png").toPath()));
    GResFile g = new GlobalResources().loadFile(1);
    assertEquals("/repository/picture/red.png", g.getFileURL());
    assertEquals("cat", g.getCategory());
    assertEquals("picture", g.getType());
    assertEquals(png.length, g.getFileSize());
    assertEquals("width=\"12\" height=\"7\"", g.getInfo());
    assertEquals(1, bean.getUploadFileCount());

    upload("red.png", "image/png", png);
    String second = new GlobalResources().loadFile(2).getFileName();
    // A second file with the same name is saved under red_ with fourteen digits added before the
    // extension, so the first file is not overwritten.
    assertTrue(second, second.matches("red_\\d{14}\\.png"));
    assertTrue(new File(repository, "picture/" + second).exists());
    assertEquals(2, bean.getUploadFileCount());
  }

  @Test
  public void typeComesFromTheMimeTypeElseTheDefault() throws Exception {
    upload("/home/u/a.txt", "text/plain", new byte[] {1});
    upload("b.bin", "application/x-unknown", new byte[] {1});
    // A null content type is also taken, giving "other" as for an unknown type, and a file that is
    // not a picture has an empty info.
    upload("c", null, new byte[] {1});
    assertTrue(new File(repository, "document/a.txt").exists());
    assertTrue(new File(repository, "other/b.bin").exists());
    assertEquals("", new GlobalResources().loadFile("c").getInfo());
    assertEquals("other", new GlobalResources().loadFile(3).getType());
  }

  @Test
  public void uploadWithoutAFileSavesNothing() throws Exception {
    // A null file and an empty file name both save an error and write nothing, so the count and
    // the used space stay at zero.
    assertNotNull(upload(null, null, null).getAttribute(Globals.ERROR_KEY));
    assertNotNull(upload("", "text/plain", new byte[0]).getAttribute(Globals.ERROR_KEY));
    assertEquals(0, bean.getUploadFileCount());
    assertEquals(0, new GlobalResources().getUsedFileSpace());
  }

  @Test
  public void uploadMayFillTheMaxSizeExactly() throws Exception {
    // With a limit of 10 bytes, 6 fits, 6 + 5 = 11 is refused and not written, and 6 + 4 = 10
    // fits, so the limit itself is allowed.
    ConfigManager.getInstance().getConfiguration().setProperty("vmodule.files.property.file.maxsize", "10");
    assertNull(upload("a.txt", "text/plain", new byte[6]).getAttribute(Globals.ERROR_KEY));
    assertNotNull(upload("b.txt", "text/plain", new byte[5]).getAttribute(Globals.ERROR_KEY));
    assertFalse(new File(repository, "document/b.txt").exists());
    assertNull(upload("c.txt", "text/plain", new byte[4]).getAttribute(Globals.ERROR_KEY));
    assertEquals(10, new GlobalResources().getUsedFileSpace());
    assertEquals(2, bean.getUploadFileCount());
  }

  /** Answers fileview.action with the parameters and returns the body. */
  private ByteArrayOutputStream view(HttpServletResponse res, String... params) throws Exception {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // The stream copies each byte written by the action into body.
    when(res.getOutputStream()).thenReturn(new ServletOutputStream() {
      public void write(int b) {
        body.write(b);
      }
    });
    // Puts the vmodule parameter in front of the given name and value pairs.
    String[] all = new String[params.length + 2];
    all[0] = "vmodule";
    all[1] = "files";
    System.arraycopy(params, 0, all, 2, params.length);
    // The action writes the response itself, so it gives no forward.
    assertNull(new FileMgrViewAction().perform(TestSite.mapping("/fileview"), null, TestSite.request(session, "GET", all), res));
    return body;
  }

  @Test
  public void viewShowsPicturesInlineAndOffersOtherFiles() throws Exception {
    upload("red.png", "image/png", png);
    upload("a.txt", "text/plain", "hello".getBytes());

    HttpServletResponse res = mock(HttpServletResponse.class);
    assertArrayEquals(png, view(res, "fileid", "1").toByteArray());
    verify(res).setContentType("image/png");
    // A picture asked for by id is sent with its own type and no content-disposition header, so it
    // is shown inline.
    verify(res, never()).setHeader(anyString(), anyString());

    res = mock(HttpServletResponse.class);
    assertEquals("hello", view(res, "filename", "a.txt").toString());
    verify(res).setContentType("application/unknown");
    // Other files are sent as application/unknown with an attachment header, here found by file
    // name.
    verify(res).setHeader("content-disposition", " attachment; filename=a.txt");

    res = mock(HttpServletResponse.class);
    assertArrayEquals(png, view(res, "fileid", "1", "action", "download").toByteArray());
    // action=download forces the attachment header for a picture too.
    verify(res).setHeader("content-disposition", " attachment; filename=red.png");

    // An id with no row writes nothing.
    assertEquals(0, view(mock(HttpServletResponse.class), "fileid", "7").size());
  }

  @Test
  public void viewGivesTheSessionsSecondsLeft() throws Exception {
    // The session was created 600 seconds ago and lasts 1800, so 1800 - 600 = 1200 seconds are
    // left; the lower bound of 1195 allows for time passing during the test.
    when(session.getCreationTime()).thenReturn(System.currentTimeMillis() - 600000);
    when(session.getMaxInactiveInterval()).thenReturn(1800);
    StringWriter out = new StringWriter();
    HttpServletResponse res = mock(HttpServletResponse.class);
    when(res.getWriter()).thenReturn(new PrintWriter(out));
    view(res, "action", "session");
    int left = Integer.parseInt(out.toString().trim());
    assertTrue(out.toString(), left <= 1200 && left >= 1195);
  }
}
