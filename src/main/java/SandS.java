/*
 * Splits style files into a MIDI part and a non-MIDI part, and splices such parts back into one
 * style file, from a small Swing window. The frame listens for every menu item and the Exit
 * button, and actionPerformed picks the action by the event source. Splitting goes through run,
 * which reads a file into the shared content buffer, checks its header and markers, and writes the
 * bytes up to the end of the first track to a .mid file and the rest to a .nmi file. Splicing
 * appends a chosen non-MIDI part to a chosen MIDI part in a .sty file. The window scale and the
 * last used folders are read from an ini file at start, and save writes them back in the same line
 * order on exit.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

//SandS.java


public class SandS extends JFrame implements ActionListener {

// ---------------------------------------------
// BEGIN -- Meta Definitions

private String copyright = (char)169+" 2004-2024 Example Author";
private String email     = "author@examplesoft.example";
private String www       = "http://www.examplesoft.example/yamaha/software/sands";
/**
 * The Check for new Version action uses ver as the page anchor, and About receives it together
 * with the other meta strings.
 */
private String ver       = "1.11";
private String app_name  = "Style Split and Splice";

// END -- Meta Definitions
// --------------------------------------------

// ---------------------------------------------
// BEGIN -- User and working directories

 protected static String sep = System.getProperty("file.separator");
 /**
  * mkdir creates only one level, so the constructor creates appDataDir before iniDir, which lies
  * inside it.
  */
 private static File appDataDir = new File(System.getProperty("user.home"), "Application Data");
 private static File iniDir  = new File(System.getProperty("user.home"), "Application Data"+sep+"examplesoft");

// END -- Application Directory
// --------------------------------------------

// ---------------------------------------------
// BEGIN -- GUI initialisation

private double view = 1;
/**
 * Scale from the first ini line. The constructor applies it once through resizeUI, and because
 * view starts at 1, view then equals the stored scale.
 */
private double view_ini = 1;
/**
 * Ratio between neighbouring View sizes, set in the constructor. Large to XXXXL use step to the
 * power 1 to 5.
 */
private double step;
/**
 * Guards resizeUI so fonts and view are scaled only on the outermost call, and recursive calls
 * only resize. Each View action clears it first.
 */
private boolean set_once = false;
private Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

private File openFolder,tempFolder,saveFolder;


private JMenuBar bar;
private JMenu filerMenu,viewMenu,helpMenu;
private JMenuItem split,splitF,splice,exit,w0,w1,w2,w3,w4,w5,onlineHelp;
private JMenuItem help,tech_help,regis,about,checkNew;

private JButton close;
private JLabel  lab;


// END -- GUI initialisation
// --------------------------------------------

SandS() {

  super("Style Split and Splice");
  // Closing through the frame's own close button exits here without calling save. Only the Exit
  // item or button stores the settings.
  addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
      System.exit(0);
    }
  });


  // Any failure while reading is swallowed and the defaults stay in place. This covers a missing
  // file on first start and a first line that is not a number. The exception ends the loop, so a
  // bad first line also skips the folder lines.
  try {
    if (!appDataDir.exists()) { appDataDir.mkdir(); }
    if (!iniDir.exists()) { iniDir.mkdir(); }

    File iniFile = new File(iniDir,"StyleSplitAndSplice.ini");
    BufferedReader in = new BufferedReader (new FileReader(iniFile.getAbsolutePath()));
    String line="";
    int lineCount=0;
    // Each of the first four lines fills one setting by its position, and any later lines are
    // counted but ignored.
    do {
      line = in.readLine();
      if (line == null) break;
      if (lineCount == 0) view_ini = Double.parseDouble(line);
      if (lineCount == 1) openFolder = new File(line);
      if (lineCount == 2) tempFolder = new File(line);
      if (lineCount == 3) saveFolder = new File(line);

      lineCount++;
    } while (line != null);
    in.close();
    in = null;

  } catch (Exception e) { }




// --------------------------------------------
// User Interface

  bar      = new JMenuBar();
  setJMenuBar(bar);

  filerMenu = new JMenu("File");
  split = new JMenuItem              ("Open Style File(s) to Split");
        split.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,ActionEvent.CTRL_MASK));
        split.addActionListener(this);
  filerMenu.add(split);
  splitF = new JMenuItem             ("Open Style File Folder to Split");
        splitF.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,ActionEvent.CTRL_MASK));
        splitF.addActionListener(this);
  filerMenu.add(splitF);
    filerMenu.addSeparator();
  splice = new JMenuItem             ("Open Files to Splice");
        splice.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,ActionEvent.CTRL_MASK));
        splice.addActionListener(this);
  filerMenu.add(splice);
    filerMenu.addSeparator();
  exit  = new JMenuItem              ("Exit");
        exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,ActionEvent.CTRL_MASK));
        exit.addActionListener(this);
  filerMenu.add(exit);
  bar.add(filerMenu);

  viewMenu = new JMenu("View");
  w0  = new JMenuItem                ("Normal");
         w0.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0,ActionEvent.CTRL_MASK));
         w0.addActionListener(this);
  viewMenu.add(w0);
  w1  = new JMenuItem                ("Large");
         w1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,ActionEvent.CTRL_MASK));
         w1.addActionListener(this);
  viewMenu.add(w1);
  w2  = new JMenuItem                ("XL");
         w2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,ActionEvent.CTRL_MASK));
         w2.addActionListener(this);
  viewMenu.add(w2);
  w3  = new JMenuItem                ("XXL");
         w3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,ActionEvent.CTRL_MASK));
         w3.addActionListener(this);
  viewMenu.add(w3);
  w4  = new JMenuItem                ("XXXL");
         w4.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4,ActionEvent.CTRL_MASK));
         w4.addActionListener(this);
  viewMenu.add(w4);
  w5  = new JMenuItem                ("XXXXL");
         w5.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5,ActionEvent.CTRL_MASK));
         w5.addActionListener(this);
  viewMenu.add(w5);
  bar.add(viewMenu);

  helpMenu = new JMenu("Help");
     onlineHelp = new JMenuItem  ("Online Help");
             onlineHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,ActionEvent.CTRL_MASK));
             onlineHelp.addActionListener(this);
     helpMenu.add(onlineHelp);

     help  = new JMenuItem ("Help");
             help.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,ActionEvent.CTRL_MASK));
             help.addActionListener(this);
     helpMenu.add(help);
     tech_help  = new JMenuItem ("Technical Help");
             tech_help.addActionListener(this);
     helpMenu.add(tech_help);

    helpMenu.addSeparator();

     checkNew  = new JMenuItem ("Check for new Version");
             checkNew.addActionListener(this);
     helpMenu.add(checkNew);
     regis  = new JMenuItem ("Registration");
             regis.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.CTRL_MASK));
             regis.addActionListener(this);
     helpMenu.add(regis);
     about = new JMenuItem("About");
             about.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,ActionEvent.CTRL_MASK));
             about.addActionListener(this);
     helpMenu.add(about);

  bar.add(helpMenu);

  // Two rows, with the status label on top and the Exit button below.
  setLayout(new GridLayout(2,1));

  // Statuszeile
  lab = new JLabel("");
  add(lab);

  // Button Exit
  close = new JButton("Exit");
  close.addActionListener(this);
  add(close);

  setResizable(false);

  // Base size in pixels, which step is derived from below, before any scaling is applied.
  setSize(240, 97);
  setIconImage(Toolkit.getDefaultToolkit().getImage("icon.gif"));

  //view normalisieren
  double step_w = Math.pow((double)screen.width / getWidth(),0.2);
  // Fifth root of how many times the window fits on screen. Example: on 1920x1080, step_w = 8^0.2
  // = 1.516 and step_h = 11.13^0.2 = 1.619. The smaller one, 1.516, is kept so that five steps
  // never exceed either dimension.
  double step_h = Math.pow((double)screen.height / getHeight(),0.2);
  if (step_w > step_h) step = step_h; //größeres Fenster kann auf step_h herunterskaliert werden
  else  step = step_w;

  // The clamp caps each step, so on most screens XXXXL is 1.148^5 = 1.994 times the normal size.
  if (step > 1.148) step = 1.148;

  // Größe einstellen
  resizeUI(view_ini,this);              // Fenstergröße beim Aufruf passen


  // Shown only after scaling, so the window first appears at its stored size, already centred by
  // resizeUI.
  setVisible(true);                        // Fenster anzeigen
}

public static void main(String[] args) {
  new SandS();
}

// H i l f s f u n k t i o n e n

  //   F e n s t e r g r ö ß e   a n p a s s e n
   public void resizeUI(double factor, Container container) {

    // Multiplies sizes and fonts by factor relative to their current values, so callers pass the
    // ratio of the wanted scale to the current one, and view accumulates the product. Example:
    // with view 1 and step 1.148, XL passes 1.3179 and view becomes 1.3179. Normal then passes
    // 1/1.3179 = 0.7588, and view returns to 1.
    if (!set_once) {

      Font font = null;
      view = view * factor;
      JMenu menu;

      for (int i = 0; i < bar.getMenuCount(); i++) {
       menu = bar.getMenu(i);
       for (int j = 0; j < menu.getMenuComponentCount(); j++) {
        try {
          JMenuItem item = menu.getItem(j); // Separatoren liefern null
           font = item.getFont();
           int size = font.getSize();  int style = font.getStyle();
           // Sizes are rounded half up. A 12 point item at factor 1.3179 becomes (int)(15.81 + .5)
           // = 16.
           font = new Font(null,style,(int)(size *factor + .5));
           item.setFont(font);
        }  catch (Exception e) {  }
     }
    }
    // font is the scaled font of the last item. It is applied to the menu titles, the button and the
    // label so all text shares one size.
    viewMenu.setFont(font);
    filerMenu.setFont(font);
     helpMenu.setFont(font);
     close.setFont(font);
     lab.setFont(font);

      // Set before the recursion below, so nested containers do not scale the fonts or view a
      // second time.
      set_once = true;
    }

    Component componentList[] = container.getComponents();
    Dimension containerSize = container.getSize();
      // The container itself is scaled with the same rounding. At factor 1.3179 the 240x97 frame
      // becomes 316x128.
      containerSize.height = (int)(factor * containerSize.height + .5);
      containerSize.width = (int)(factor * containerSize.width + .5);
      container.setSize(containerSize);


    // Verändere alle enthaltenen Components
    for (int i = 0; i < componentList.length; i++) {
      // JLabel and JButton extend Container like every Swing component, so they take the recursive
      // branch and are resized at the top of that call.
      if (!(componentList[i] instanceof Container)) {
        Dimension cDim = componentList[i].getSize();
        cDim.height = (int)(factor * cDim.height + .5);
        cDim.width = (int)(factor * cDim.width + .5);
        componentList[i].setSize(cDim);

      } else {
        // Komponenten dieses Containers verändern
        resizeUI(factor, (Container)componentList[i]);


      }
    }

    // Re-centres the frame after every resize. Each recursion level repeats this with the same
    // result.
    setLocation(screen.width/2 - getWidth()/2,screen.height/2 - getHeight()/2);
  }




  //   i n i - D a t e i   S c h r e i b e n
  private void save() {
    // Overwrites the ini with the four settings in the order the constructor reads them: the
    // cumulative view scale, then the open, temporary and save folders. Write errors are ignored,
    // so the exit still goes ahead.
    try {

      File ini = new File(iniDir,"StyleSplitAndSplice.ini");
      PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(ini.getAbsolutePath(),false)));
      out.println(""+view);
      out.println(""+openFolder);
      out.println(""+tempFolder);
      out.println(""+saveFolder);
      out.close();
      out = null;

    } catch (IOException  e) { }
  }


   /**
    * Compares the event source by identity with each stored item, and one branch runs per event.
    * The View branches divide the target scale step^n by the current view, so resizeUI ends
    * exactly at step^n. For example, XXXL ends at 1.148^4 = 1.737 whatever size was shown before.
    */
   public void actionPerformed(ActionEvent e) {



    if ((e.getSource() == exit) || (e.getSource() == close)) { //   S c h l i e ß e n
      save();
      System.exit(0);

    } //if ((e.getSource() ==

    else if (    e.getSource() == w0)
    { set_once=false;  resizeUI(1.0     /view,this);
    } //if ((e.getSource() == w0)
    else if (    e.getSource() == w1)
    { set_once=false;  resizeUI(1.0*step  /view,this);
    } //if ((e.getSource() == w1)
    else if (    e.getSource() == w2)
    { set_once=false;  resizeUI(1.0*step*step /view,this);
    } //if ((e.getSource() == w2)
    else if (    e.getSource() == w3)
    { set_once=false;  resizeUI(1.0*step*step*step /view,this);
    } //if ((e.getSource() == w3)
    else if (    e.getSource() == w4)
    { set_once=false;  resizeUI(1.0*step*step*step*step /view,this);
    } //if ((e.getSource() == w4)
    else if (    e.getSource() == w5)
    { set_once=false;  resizeUI(1.0*step*step*step*step*step /view,this);
    } //if ((e.getSource() == w5)




    else if (    e.getSource() == onlineHelp) {
       new Browse(www+"/help.htm");

    } else if (    e.getSource() == checkNew) {
       new Browse(www+"/index.htm#"+ver);

    } else if (    e.getSource() == help) {
      if(Help.aktiv == false) {
        new Help("readme.txt",www+"/help.htm");
      }

    } else if (    e.getSource() == tech_help) {
       new Browse("http://www.examplesoft.example/yamaha/articles/software_5.htm");


    } else if (    e.getSource() == regis) {
      if(Regis.aktiv == false) {
        new Regis();
      }

    } else if (    e.getSource() == about) {
      new About(copyright,email,www,ver,app_name);


/* START ----------------------------- S T A R T ---------------------------------------------------------------------------- */

    } else if (    e.getSource() == split) {
      lab.setText("Select Style File(s) to Split");
      try {
        JFileChooser fc = new JFileChooser(openFolder);
        fc.setDialogTitle("Open Style File");
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Style Files", XG.validExtensions);
        fc.setFileFilter(filter);
        fc.setMultiSelectionEnabled(true);

        int returnVal = fc.showOpenDialog(new JFrame());
        // Cancelling returns before any file is touched and leaves openFolder unchanged.
        if (returnVal != JFileChooser.APPROVE_OPTION) return;
        files = fc.getSelectedFiles();

         // Each file is split with an empty target folder, which makes run ask for both output
         // names. Each pass overwrites the label, so it shows the result of the last file only.
         for (int i = 0; i < files.length; i++) {
          if (run(files[i].getAbsolutePath(),"") == false) { lab.setText("An Error occurred or Style File not valid"); }
          else { lab.setText("Done"); }
         }
        openFolder = fc.getCurrentDirectory();
      } catch (Exception ev) { }


    } else if (    e.getSource() == splitF) {
      lab.setText("Select Style File Folder to Split");
      String zielD = "";
      try {

          JFileChooser fc = new JFileChooser(openFolder);
          fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
          fc.setDialogTitle("Select SOURCE Folder");
          int returnVal = fc.showOpenDialog(new JFrame());
          // The source path is joined from the chooser's current directory and the selected
          // entry's name. A separator is added only when the directory string lacks a trailing
          // one.
          if (returnVal != JFileChooser.APPROVE_OPTION) return;

        //Quellpfad + File auslesen
          if (fc.getCurrentDirectory().toString().endsWith(sep)) { zielD = fc.getCurrentDirectory()+fc.getSelectedFile().getName(); }
          else                                                   { zielD = fc.getCurrentDirectory()+sep+fc.getSelectedFile().getName(); }


        lab.setText("Please wait ");
        // Only regular files are passed to run, each with the folder as target, so the parts are
        // written beside the sources without dialogs. run's result is ignored here, so files it
        // rejects are skipped without notice. If listFiles returns null, the loop throws and the
        // catch shows the error label.
        File[] folderFiles = new File(zielD).listFiles();
        for (int i=0; i<folderFiles.length; i++) { if (folderFiles[i].isFile()) run(folderFiles[i].getAbsolutePath(),zielD); }
        openFolder = fc.getCurrentDirectory();

      } catch (Exception exf) { lab.setText("An Error occurred"); return; }

      // Reached only when no exception occurred.
      lab.setText("Done");

/* END ----------------------------- E N D ---------------------------------------------------------------------------- */

    } else if (    e.getSource() == splice) {
      lab.setText("Set File Name for the spliced Style File");
      stylefile = new File("this_is_the_spliced.sty");

      JFileChooser fc = new JFileChooser(saveFolder);
      fc.setSelectedFile(stylefile);
      fc.setDialogTitle("Set File Name for the spliced Style File - and save it!");

      int returnVal = fc.showSaveDialog(new Frame());
      if (returnVal != JFileChooser.APPROVE_OPTION) { return; }
      // The name is forced to end in .sty, so "mix" becomes "mix.sty".
      String str = fc.getCurrentDirectory()+sep+fc.getSelectedFile().getName();
      if ( !(str.endsWith(".sty"))
         ) { str = str+".sty";  }
      stylefile = new File(str);
      saveFolder = fc.getCurrentDirectory();

      FileOutputStream outstream;
      // The MIDI part is chosen before the output is opened, so cancelling there leaves no file
      // behind. Cancelling the non-MIDI choice later closes and deletes the partly written output.
      try {
        lab.setText("Select MIDI Part to be spliced");
        try {
          JFileChooser fc2 = new JFileChooser(tempFolder);
          fc2.setDialogTitle("Select MIDI Part to Style");

          int returnVal2 = fc2.showOpenDialog(new JFrame());
          if (returnVal2 != JFileChooser.APPROVE_OPTION) return;

          mid_file = ""+fc2.getCurrentDirectory()+sep+fc2.getSelectedFile().getName();
          tempFolder = fc2.getCurrentDirectory();
        } catch (Exception ec) { }
        // false truncates any existing file at this path instead of appending to it.
        outstream = new FileOutputStream(stylefile,false);
        FileInputStream fis = new FileInputStream(mid_file);

        // Copies one byte per read until read returns -1. The MIDI part goes first and the
        // non-MIDI part is appended after it, which reverses the split done in run.
        int b = 0;
        while (true) {
          b = fis.read();
          if (b == -1) break;
          outstream.write(b);
        }
        fis.close();


        lab.setText("Select Non-MIDI Part to be spliced");
        try {
          JFileChooser fc3 = new JFileChooser(tempFolder);
          fc3.setDialogTitle("Select Non-MIDI Part to Style");

          int returnVal3 = fc3.showOpenDialog(new JFrame());
          if (returnVal3 != JFileChooser.APPROVE_OPTION) { outstream.close(); stylefile.delete(); return; }

          nmi_file = ""+fc3.getCurrentDirectory()+sep+fc3.getSelectedFile().getName();
          tempFolder = fc3.getCurrentDirectory();
        } catch (Exception ec) { }
        FileInputStream fis2 = new FileInputStream(nmi_file);

        while (true) {
          b = fis2.read();
          if (b == -1) break;
          outstream.write(b);
        }
        fis2.close();

        outstream.close();
        outstream = null;
        lab.setText("Done");
      } catch (Exception ee) { lab.setText("An Error occurred"); }


    }
  } //ursprüngliche klammer

  /**
   * State shared between actionPerformed and run. run overwrites the part files and name fields on
   * every call.
   */
  private File stylefile;
  private File midipartfile;
  private File nonmidipartfile;
  private File[] files;

  /**
   * Holds the whole source file inside run. m_end is the split offset just past the first
   * end-of-track event, and c_start is where the required marker after it was found.
   */
  private byte[] content;
  private int m_end,c_start;
  private String filename,fileFirstName,mid_file,nmi_file;


  /**
   * Splits the file at quelle and returns false for a rejected file, a cancelled dialog or an I/O
   * error. An empty zielOrdner asks for both output names, and any other value writes the parts
   * into that folder, named after the source.
   */
  private boolean run(String quelle,String zielOrdner){

    // Adds one dot per call as progress during a folder split. Once the label passes 50 characters
    // it is reset to its prefix.
    lab.setText(lab.getText()+".");
    if (lab.getText().length() > 50) { lab.setText("Please wait "); }


      File file = new File(quelle);
      // The buffer is sized from the file length up front, and the loop below fills it one byte at
      // a time.
      content = new byte[(int)file.length()];
      filename = file.getName();
      // The name up to the first dot, used for the proposed .mid and .nmi names. For example,
      // "pop.v2.sty" gives "pop".
      if (filename.indexOf(".") != -1) { fileFirstName = filename.substring(0,filename.indexOf(".")); }
      else                              { fileFirstName = filename; }


      try {
              FileInputStream fis = new FileInputStream(file);
              int b = 0;
              int inc = 0;

          while (true) {
            b = fis.read();
            if (b == -1) break;
            content[inc] = (byte)b;

            // The header is checked as the bytes arrive, so a file that does not start with MThd
            // is rejected after at most four reads. An empty file passes this loop and is stopped
            // by the size check below.
            if ((inc == 0) && (content[inc] != 'M')) { fis.close(); return(false); }
            if ((inc == 1) && (content[inc] != 'T')) { fis.close(); return(false); }
            if ((inc == 2) && (content[inc] != 'h')) { fis.close(); return(false); }
            if ((inc == 3) && (content[inc] != 'd')) { fis.close(); return(false); }
            inc++;
          }
          fis.close();
      } catch (IOException  e) { return(false); }

      // Files under 100 bytes are rejected. This also keeps the fixed look-aheads of the scans
      // below inside the array.
      if (content.length < 100) { return(false);  }





      m_end  = 0;


      int headerFound = 0;
      int endFound = 0;

      if ((content[0] == 'M') && (content[1] == 'T') && (content[2] == 'h') && (content[3] == 'd')) { headerFound = 1; }
      if (headerFound == 0) return (false);

      //  Dann den Offset verwenden
      for (int i=0;i<content.length-30;i++) {
        // Finds the first FF 2F 00 sequence, the MIDI end-of-track meta event, and sets m_end just
        // past it. Example: a match at index 4000 gives m_end 4003. The scan stops 30 bytes before
        // the end of the buffer.
        if ((content[i] == (byte)0xFF) && (content[i+1]  == (byte)0x2F) && (content[i+2]  == (byte)0x00)) { m_end = i+3; endFound = 1; break; } //für neue Styles

      } //for

      if (endFound == 0) return (false);
      c_start  = 0;
      // The four-byte marker must occur at or after m_end. m_end is at least 3, so a c_start of 0
      // can only mean it was not found.
      for (int i=m_end;i<content.length-3;i++) {
        if ((content[i] == (byte)0x43) && (content[i+1]  == (byte)0x41) &&
            (content[i+2] == (byte)0x53) && (content[i+3]  == (byte)0x4D)) { c_start = i;  break; }//ONK, XF
      } //for
      if (c_start == 0) { return(false); }

      // SFF1/SFF2- und SInt-Meta-Events im MIDI-Teil suchen
      int sffFound=0;  int sffPos=0;
      // Both scans cover only the MIDI part and keep the last match of an FF 06 04 meta event
      // followed by the fixed bytes shown.
      for (int i=0;i<m_end-10;i++) {
        if ((content[i] == (byte)0xFF) && (content[i+1]  == (byte)0x06) && (content[i+2]  == (byte)0x04) &&
           (content[i+3] == (byte)0x53) && (content[i+4]  == (byte)0x46) && (content[i+5]  == (byte)0x46) &&
           ((content[i+6]  == (byte)0x31) || (content[i+6]  == (byte)0x32)))   { sffPos=i;  sffFound=1; }//ONK, XF
      } //for
      int instFound=0;  int instPos=0;
      for (int i=0;i<m_end-10;i++) {
        if ((content[i] == (byte)0xFF) && (content[i+1]  == (byte)0x06) && (content[i+2]  == (byte)0x04) &&
           (content[i+3] == (byte)0x53) && (content[i+4]  == (byte)0x49) && (content[i+5]  == (byte)0x6E) && (content[i+6]  == (byte)0x74))   { instPos=i;  instFound=1; }//ONK, XF
      } //for

      // The file is accepted only when both events exist and the last match of the second lies at
      // or after the last match of the first. The empty branch means accept.
      if ((sffFound != 0) && (instFound != 0) && (instPos >= sffPos)) {} //basic information about important Carrier positions
      else return(false);




      FileOutputStream outstream;

      File proposed = null;
      // The empty string passed by the split action selects the dialog path, which starts in
      // tempFolder and suggests the source name with .mid.
      if (zielOrdner == "")
       {
        proposed = new File(fileFirstName+".mid");
          JFileChooser MFC = new JFileChooser(tempFolder);
          MFC.setSelectedFile(proposed);
          MFC.setDialogTitle("Save Converted MIDI File");

          int returnValM = MFC.showSaveDialog(new Frame());
          // Cancelling here returns before anything for this file has been written.
          if (returnValM != JFileChooser.APPROVE_OPTION) { return (false); }
          String strM = MFC.getCurrentDirectory()+sep+MFC.getSelectedFile().getName();
          if ( !(strM.endsWith(".mid"))
             ) { strM = strM+".mid";  }
          midipartfile = new File(strM);
          tempFolder = MFC.getCurrentDirectory();
      } else midipartfile = new File(zielOrdner+sep+fileFirstName+".mid");
      proposed = null;

      try {
        outstream = new FileOutputStream(midipartfile,false);
        // Writes bytes 0 to m_end-1, which run from the header through the first end-of-track
        // event.
        outstream.write(content,0,m_end);
        outstream.close();
        outstream = null;
      } catch (Exception ef) { return(false); }


      // Same choice for the non-MIDI part. Cancelling here returns false after the .mid part has
      // already been written.
      if (zielOrdner == "") {
        proposed = new File(fileFirstName+".nmi");
          JFileChooser NFC = new JFileChooser(tempFolder);
          NFC.setSelectedFile(proposed);
          NFC.setDialogTitle("Save Non-MIDI Part of Style");

          int returnValN = NFC.showSaveDialog(new Frame());
          if (returnValN != JFileChooser.APPROVE_OPTION) { return (false); }
          String strN = NFC.getCurrentDirectory()+sep+NFC.getSelectedFile().getName();
          if ( !(strN.endsWith(".nmi"))
             ) { strN = strN+".nmi";  }
          nonmidipartfile = new File(strN);
          tempFolder = NFC.getCurrentDirectory();
       } else nonmidipartfile = new File(zielOrdner+sep+fileFirstName+".nmi");
      proposed = null;

      try {
        outstream = new FileOutputStream(nonmidipartfile,false);
        // Writes the rest of the file, starting at m_end. With m_end 4003 and a 10000 byte file,
        // that is 5997 bytes.
        outstream.write(content,m_end,content.length-m_end);
        outstream.close();
        outstream = null;
      } catch (Exception ef) { return(false); }


    // Reached only after both parts were written.
    return (true);
 }
}
