import java.awt.Desktop;
import java.net.URI;

//Browse.java

// Opens an address in the user's web browser. Where java.awt.Desktop cannot browse, the address is
// handed to the platform's opener xdg-open. Errors are ignored.
public class Browse {

  Browse(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(new URI(url));
      } else {
        new ProcessBuilder("xdg-open", url).inheritIO().start();
      }
    } catch (Exception e) { }
  }
}
