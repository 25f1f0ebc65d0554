// A stand-in for the tab-indicator library's pager title view (obfuscated as c.b.a.a.d.a.b.d):
// the navigator tells a tab when it is selected, deselected, left or entered.
package c.b.a.a.d.a.b;

public interface d_2 {

    void a(int index, int totalCount);

    void b(int index, int totalCount, float leavePercent, boolean leftToRight);

    void c(int index, int totalCount);

    void d(int index, int totalCount, float enterPercent, boolean leftToRight);
}
