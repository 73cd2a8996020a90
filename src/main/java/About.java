import javax.swing.JOptionPane;

//About.java

// Shows the program's name, version, copyright, e-mail address and web site.
public class About {

  About(String copyright, String email, String www, String ver, String app_name) {
    JOptionPane.showMessageDialog(null, app_name+" "+ver+"\n"+copyright+"\n"+email+"\n"+www,
                                  "About", JOptionPane.INFORMATION_MESSAGE);
  }
}
