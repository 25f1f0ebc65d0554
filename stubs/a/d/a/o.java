// Stand-in for the download library's task settings (obfuscated name a.d.a.o).
package a.d.a;

public class o {
  /** The URL to download. */
  public String g;
  /** Options that the caller sets; this stand-in keeps them and shows no notification. */
  public boolean p;
  public boolean b;
  /** How many times a failed download is tried again. */
  public int s;
  /** Connect and read timeout, in milliseconds. */
  public long o;
}
