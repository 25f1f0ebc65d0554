// A stand-in for the tab-indicator library's navigator adapter (obfuscated as c.b.a.a.d.a.b.a):
// count of tabs, the indicator view and the title view of one tab.
package c.b.a.a.d.a.b;

import android.content.Context;

public abstract class a_2 {

    public abstract int a();

    public abstract c_2 b(Context context);

    public abstract d_2 c(Context context, int index);
}
