// A stand-in for the tab-indicator library's pager indicator (obfuscated as c.b.a.a.d.a.b.c):
// a plain view that the navigator places under the selected tab.
package c.b.a.a.d.a.b;

import android.content.Context;
import android.view.View;

public class c_2 extends View {

    public c_2(Context context) {
        super(context);
    }
}
