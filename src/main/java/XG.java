//XG.java

// Style file extensions, without dots, for the Open dialog's "Style Files" filter.
public class XG {

  public static String[] validExtensions = { "sty", "prs", "sst", "pst", "fps", "bcs", "pcs" };
}
