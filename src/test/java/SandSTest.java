/*
 * Tests the File and View jobs through clicks. Style files are built in memory, the file choosers
 * that each job opens are answered in order with Clicks.choose, and the test waits for the status
 * label before comparing the written bytes with slices of the source. The Exit test starts the
 * program twice in child JVMs that share a temporary home folder.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The File and View jobs and the start and Exit, through the window as its users drive it.
public class SandSTest {

  @Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target").getAbsoluteFile()).build();

  private SandS frame;
  private JLabel status;

  @Before public void start() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame = new SandS());
    status = Clicks.find(frame.getContentPane(), JLabel.class, l -> true);
  }

  @After public void close() {
    frame.dispose();
  }

  // A small style file: header, MIDI track with the two markers and the end of track at byte 51,
  // then CASM and a second end of track that must not count.
  static final int MIDI_LENGTH = 54;
  /**
   * Worked layout: the header chunk takes 14 bytes and the track header 8; the two 8-byte marker
   * events end at 38, the three note events end at 50, and the end of track ends at 54. The CASM
   * part adds 50 more, for 104 bytes in all.
   */
  static byte[] style(String header, String marker1, String marker2, String casm) {
    return bytes(header, 0, 0, 0, 6, 0, 0, 0, 1, 1, 0xE0, "MTrk", 0, 0, 0, 40,
                 0, 0xFF, 6, 4, marker1, 0, 0xFF, 6, 4, marker2,
                 0, 0x90, 0x3C, 0x64, 0x60, 0x80, 0x3C, 0x40, 0, 0x90, 0x3E, 0x64, 0, 0xFF, 0x2F, 0,
                 casm, 0, 0, 0, 42, new byte[20], 0xFF, 0x2F, 0, new byte[19]);
  }
  static byte[] style() { return style("MThd", "SFF1", "SInt", "CASM"); }

  /**
   * Strings are written with the default charset. Byte arrays are written whole, and each Integer
   * is written as one byte, its low 8 bits, so 0xFF fits.
   */
  static byte[] bytes(Object... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (Object p : parts) {
      if (p instanceof String) out.writeBytes(((String) p).getBytes());
      else if (p instanceof byte[]) out.writeBytes((byte[]) p);
      else out.write((Integer) p);
    }
    return out.toByteArray();
  }

  private File file(String name, byte[] content) throws Exception {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), content);
    return f;
  }

  /**
   * Clicks.await polls for up to ten seconds and treats false as not ready.
   */
  private void awaitStatus(String text) {
    Clicks.await(() -> text.equals(status.getText()));
  }

  /**
   * The choosers come in this order: the source, then the name for the MIDI part, which gets .mid
   * appended, then the file for the rest. Every byte from 54 on goes to the rest.
   */
  @Test public void splitSavesTheMidiPartAndTheRestThatJoinBackToTheSource() throws Exception {
    byte[] source = style();
    Clicks.clickLater("Open Style File(s) to Split");
    Clicks.choose(file("song.sty", source));
    Clicks.choose(new File(tmp.getRoot(), "part"));
    Clicks.choose(new File(tmp.getRoot(), "rest.nmi"));
    awaitStatus("Done");
    assertArrayEquals(Arrays.copyOf(source, MIDI_LENGTH), Files.readAllBytes(new File(tmp.getRoot(), "part.mid").toPath()));
    assertArrayEquals(Arrays.copyOfRange(source, MIDI_LENGTH, source.length),
                      Files.readAllBytes(new File(tmp.getRoot(), "rest.nmi").toPath()));
  }

  @Test public void splitRefusesFilesThatAreNoValidStyleFiles() throws Exception {
    byte[][] invalid = {
      style("MTrk", "SFF1", "SInt", "CASM"),        // no MThd header
      Arrays.copyOf(style(), 99),                   // under 100 bytes
      style("MThd", "SFF1", "SInt", "CAZM"),        // no CASM after the end of track
      style("MThd", "SFF3", "SInt", "CASM"),        // no SFF1 or SFF2 marker
      style("MThd", "SFF2", "SFF2", "CASM"),        // no SInt marker
      style("MThd", "SInt", "SFF2", "CASM"),        // SInt before SFF
    };
    for (int i = 0; i < invalid.length; i++) {
      Clicks.clickLater("Open Style File(s) to Split");
      Clicks.choose(file("bad" + i + ".sty", invalid[i]));
      awaitStatus("An Error occurred or Style File not valid");
    }
    // Only the six bad inputs remain, so no part files were written for any of them.
    assertEquals(6, tmp.getRoot().list().length);
  }

  @Test public void splitFolderWritesBothPartsOfEveryFileBesideIt() throws Exception {
    // SFF2 is accepted in the same way as SFF1.
    byte[] source = style("MThd", "SFF2", "SInt", "CASM");
    file("one.prs", source);
    file("two.sty", source);
    Clicks.clickLater("Open Style File Folder to Split");
    // Each style file is split into stem.mid and stem.nmi in its own folder.
    Clicks.choose(tmp.getRoot());
    awaitStatus("Done");
    for (String stem : new String[] { "one", "two" }) {
      assertArrayEquals(Arrays.copyOf(source, MIDI_LENGTH), Files.readAllBytes(new File(tmp.getRoot(), stem + ".mid").toPath()));
      assertArrayEquals(Arrays.copyOfRange(source, MIDI_LENGTH, source.length),
                        Files.readAllBytes(new File(tmp.getRoot(), stem + ".nmi").toPath()));
    }
  }

  @Test public void spliceWritesTheMidiPartThenTheRest() throws Exception {
    // The choosers come in this order: the target name, which gets .sty appended, then the MIDI
    // part, then the rest.
    Clicks.clickLater("Open Files to Splice");
    Clicks.choose(new File(tmp.getRoot(), "joined"));
    Clicks.choose(file("a.mid", bytes("MIDI")));
    Clicks.choose(file("a.nmi", bytes("REST")));
    awaitStatus("Done");
    assertEquals("MIDIREST", Files.readString(new File(tmp.getRoot(), "joined.sty").toPath()));
  }

  @Test public void viewSizesAreAbsolute() throws Exception {
    Dimension normal = frame.getSize();
    int font = Clicks.button("Normal").getFont().getSize();
    // Jumping from Normal straight to XXXXL and back later must give the same sizes, within one
    // pixel for rounding, as reaching them through Large.
    Clicks.click("XXXXL");
    Dimension largest = frame.getSize();
    assertTrue(Clicks.button("Normal").getFont().getSize() > font);
    Clicks.click("Large");
    Dimension large = frame.getSize();
    assertTrue(normal.width < large.width && large.width < largest.width);
    Clicks.click("XXXXL");
    assertEquals(largest.width, frame.getWidth(), 1);
    assertEquals(largest.height, frame.getHeight(), 1);
    Clicks.click("Normal");
    assertEquals(normal.width, frame.getWidth(), 1);
    assertEquals(normal.height, frame.getHeight(), 1);
    // Back at Normal, the font must return to its starting size.
    assertEquals(font, Clicks.button("Normal").getFont().getSize());
  }

  @Test public void exitSavesTheSizeAndTheNextStartOpensCentredAtIt() throws Exception {
    File home = tmp.newFolder("home");
    // Each run prints the bounds after the start and after each click, so first[1] is the size
    // after XL.
    String[] first = Clicks.run(home, "XL", "Exit").split("\n");
    List<String> ini = Files.readAllLines(new File(home, "Application Data/examplesoft/StyleSplitAndSplice.ini").toPath());
    assertEquals(4, ini.size());
    // The first line holds the size factor, which is above 1 after XL.
    assertTrue(Double.parseDouble(ini.get(0)) > 1);
    String[] second = Clicks.run(home, "Exit").split("\n");
    // The second start opens at the size saved at Exit, and this differs from the first start's
    // bounds.
    assertEquals(first[1], second[0]);
    assertFalse(first[0].equals(second[0]));
    Rectangle r = frame.getBounds();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // The window is centred, for example a 600-pixel frame on a 1920-pixel screen gets x = 960 -
    // 300 = 660.
    assertEquals(screen.width / 2 - r.width / 2, r.x);
    assertEquals(screen.height / 2 - r.height / 2, r.y);
  }
}
