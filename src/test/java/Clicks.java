import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Test helper. Its main starts the program as its users do, clicks the buttons and menu items named
// in its arguments in turn, and prints the window's bounds after the start and after each click.
// The static methods find and drive the windows of the program in the tests' own JVM.
public class Clicks {

  public static void main(String[] args) throws Exception {
    SandS.main(new String[0]);
    SandS frame = (SandS) window(SandS.class);
    new Robot().waitForIdle();
    System.out.println(frame.getBounds());
    for (String text : args) {
      click(text);
      System.out.println(frame.getBounds());
    }
  }

  // Runs main in a new JVM started in the project root, with the given home folder and the
  // stand-in browser, and returns all that it and its children printed.
  static String run(File home, String... clicks) throws Exception {
    List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home")+"/bin/java",
        "-Duser.home="+home, "-cp", "target/classes"+File.pathSeparator+"target/test-classes", "Clicks"));
    cmd.addAll(Arrays.asList(clicks));
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    pb.environment().put("BROWSER", "stubs/browser");
    Process p = pb.start();
    assertTrue("the program ended", p.waitFor(60, TimeUnit.SECONDS));
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, 0, p.exitValue());
    return out;
  }

  // The showing button or menu item with this text, in the newest window first.
  static AbstractButton button(String text) {
    Window[] windows = Window.getWindows();
    for (int i = windows.length - 1; i >= 0; i--) {
      if (!windows[i].isShowing()) continue;
      AbstractButton b = find(windows[i], AbstractButton.class, c -> text.equals(c.getText()) && !(c instanceof JMenu));
      if (b != null) return b;
    }
    throw new AssertionError("no button " + text);
  }

  // The first component of this type in the container, menus included, that passes the test.
  static <T> T find(Container container, Class<T> type, Predicate<T> test) {
    Component[] list = container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
    for (Component c : list) {
      if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
      if (c instanceof Container) {
        T t = find((Container) c, type, test);
        if (t != null) return t;
      }
    }
    return null;
  }

  // The newest showing window of this type.
  static Window window(Class<? extends Window> type) {
    return await(() -> {
      Window[] windows = Window.getWindows();
      for (int i = windows.length - 1; i >= 0; i--) {
        if (type.isInstance(windows[i]) && windows[i].isShowing()) return windows[i];
      }
      return null;
    });
  }

  static <T> T await(Supplier<T> value) {
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      T t = value.get();
      if (t != null && !Boolean.FALSE.equals(t)) return t;
      try { Thread.sleep(50); } catch (InterruptedException e) { }
    }
    throw new AssertionError("timed out");
  }

  // Picks the files in the file dialog that is showing and approves them.
  static void choose(File... files) throws Exception {
    JFileChooser fc = await(() -> {
      for (Window w : Window.getWindows()) {
        JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, x -> true) : null;
        if (c != null) return c;
      }
      return null;
    });
    SwingUtilities.invokeAndWait(() -> {
      if (fc.isMultiSelectionEnabled()) fc.setSelectedFiles(files); else fc.setSelectedFile(files[0]);
      fc.approveSelection();
    });
  }

  // Clicks on the event thread without waiting, for items that open a modal dialog.
  static void clickLater(String text) {
    SwingUtilities.invokeLater(() -> button(text).doClick());
  }

  // Clicks and waits until the window system has caught up with what the click did.
  static void click(String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> button(text).doClick());
    new Robot().waitForIdle();
  }
}
