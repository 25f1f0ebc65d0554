// A stand-in for the tab-indicator library's common pager title view (obfuscated as
// c.b.a.a.d.a.e.b): holds a content view and passes the tab's state changes to its listener.
package c.b.a.a.d.a.e;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import c.b.a.a.d.a.b.d_2;

public class b_2 extends FrameLayout implements d_2 {

    // Told the same state changes as the title view.
    public interface b_3 extends d_2 {
    }

    private b_3 listener;

    public b_2(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPagerTitleChangeListener(b_3 listener) {
        this.listener = listener;
    }

    @Override
    public void a(int index, int totalCount) {
        listener.a(index, totalCount);
    }

    @Override
    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
        listener.b(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void c(int index, int totalCount) {
        listener.c(index, totalCount);
    }

    @Override
    public void d(int index, int totalCount, float enterPercent, boolean leftToRight) {
        listener.d(index, totalCount, enterPercent, leftToRight);
    }
}
