import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//Help.java

// Shows a help text file from the working directory, with a button for the online help.
public class Help extends JFrame implements ActionListener {

  // true while a Help window is open, so SandS opens no second one.
  public static boolean aktiv = false;

  private String url;

  Help(String file, String url) {

    super("Help");
    this.url = url;
    aktiv = true;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        aktiv = false;
      }
    });

    JTextArea text = new JTextArea(25, 70);
    text.setEditable(false);
    try {
      FileReader in = new FileReader(file);
      text.read(in, null);
      in.close();
    } catch (Exception e) { text.setText(file + " was not found."); }
    add(new JScrollPane(text), BorderLayout.CENTER);

    JButton online = new JButton("Online Help");
    online.addActionListener(this);
    add(online, BorderLayout.SOUTH);

    pack();
    setLocationRelativeTo(null);
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    new Browse(url);
  }
}
