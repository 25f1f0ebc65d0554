// Stand-in for the download library's holder of the application context (obfuscated name a.d.a.d_2).
package a.d.a;

import android.content.Context;

public class d_2 {
  public static Context c;
}
