/*
 * Callback for a click on a drawer item, given by its group index and position.
 */
package app.drawer;

import android.view.View;

public interface OnDrawerItemClickListener {
    void onDrawerItemClick(View view, int groupIndex, int position);
}
