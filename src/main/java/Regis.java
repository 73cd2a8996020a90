/*
 * Opens a window that tells how to register, with a Close button that disposes it. The static
 * aktiv flag is set when the window is built and cleared by windowClosed, so callers can check it
 * before opening a second one.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

//Regis.java

// Tells how to register the program.
public class Regis extends JFrame implements ActionListener {

  // true while the Registration window is open, so SandS opens no second one.
  public static boolean aktiv = false;

  Regis() {

    super("Registration");
    // aktiv is only cleared again by windowClosed, which DISPOSE_ON_CLOSE makes fire both for the
    // title bar's close and for Close below.
    aktiv = true;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        aktiv = false;
      }
    });

    add(new JLabel("<html>To register this program, send an e-mail to the author<br>"
                  +"at the address shown in Help &gt; About.</html>"), BorderLayout.CENTER);
    JButton close = new JButton("Close");
    close.addActionListener(this);
    add(close, BorderLayout.SOUTH);

    pack();
    setLocationRelativeTo(null);
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    dispose();
  }
}
