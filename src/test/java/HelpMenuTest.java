/*
 * Tests the Help menu. Each test builds a new SandS on the event thread and disposes every window
 * afterwards. The link test runs the program in a child JVM through Clicks.run and counts the
 * lines that the browser command prints. The other tests click in this JVM and check that Help and
 * Registration open only once, what Help shows, and the About message.
 */
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The jobs of the Help menu.
public class HelpMenuTest {

  /**
   * Used as the child JVM's home folder.
   */
  @Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target").getAbsoluteFile()).build();

  private SandS frame;

  @Before public void start() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame = new SandS());
  }

  @After public void close() {
    // Disposing also fires windowClosed, which resets Help.aktiv and Regis.aktiv so the next test
    // can open those windows.
    for (Window w : Window.getWindows()) w.dispose();
  }

  /**
   * Counts only JFrames with exactly this title, so dialogs are never counted.
   */
  private static long showing(String title) {
    return java.util.Arrays.stream(Window.getWindows())
        .filter(w -> w.isShowing() && w instanceof JFrame && title.equals(((JFrame) w).getTitle())).count();
  }

  @Test public void linksReachTheBrowser() throws Exception {
    String out = Clicks.run(tmp.getRoot(), "Online Help", "Check for new Version", "Technical Help",
                            "Help", "Online Help", "Exit");
    String www = "http://www.examplesoft.example/yamaha/";
    // Split with -1 keeps trailing empty pieces, so pieces minus one is the number of occurrences.
    // Two are expected: the first "Online Help" comes from the main window, and the second from
    // the Help window, which Clicks.button searches first because it is newest.
    assertEquals(out, 2, out.split("browser: " + www + "software/sands/help.htm\n", -1).length - 1);
    assertTrue(out, out.contains("browser: " + www + "software/sands/index.htm#1.11\n"));
    assertTrue(out, out.contains("browser: " + www + "articles/software_5.htm\n"));
  }

  @Test public void helpShowsTheReadmeOnce() throws Exception {
    Clicks.click("Help");
    Help help = (Help) Clicks.window(Help.class);
    assertEquals("Help", help.getTitle());
    assertEquals(Files.readString(new File("readme.txt").toPath()),
                 Clicks.find(help, JTextArea.class, t -> true).getText());
    // A second click while Help is open must not add a window.
    Clicks.click("Help");
    assertEquals(1, showing("Help"));
    SwingUtilities.invokeAndWait(help::dispose);
    // Waits for windowClosed to clear the flag; without this wait the next click could still see
    // an open Help.
    Clicks.await(() -> !Help.aktiv);
    Clicks.click("Help");
    assertEquals(1, showing("Help"));
  }

  @Test public void helpSaysWhenItsFileIsMissing() throws Exception {
    SwingUtilities.invokeAndWait(() -> new Help("missing.txt", "http://localhost/"));
    Help help = (Help) Clicks.window(Help.class);
    assertEquals("missing.txt was not found.", Clicks.find(help, JTextArea.class, t -> true).getText());
  }

  @Test public void registrationOpensOnceUntilClosed() throws Exception {
    Clicks.click("Registration");
    Clicks.click("Registration");
    assertEquals(1, showing("Registration"));
    Clicks.click("Close");
    Clicks.await(() -> !Regis.aktiv);
    assertEquals(0, showing("Registration"));
  }

  @Test public void aboutShowsNameVersionAndAddresses() throws Exception {
    // The click goes through clickLater because About shows a modal dialog, which would block
    // invokeAndWait until OK.
    Clicks.clickLater("About");
    JDialog about = (JDialog) Clicks.window(JDialog.class);
    assertEquals("About", about.getTitle());
    assertEquals("Style Split and Splice 1.11\n" + (char) 169 + " 2004-2024 Example Author\n"
                 + "author@examplesoft.example\nhttp://www.examplesoft.example/yamaha/software/sands",
                 Clicks.find(about, JOptionPane.class, p -> true).getMessage());
    Clicks.click("OK");
  }
}
