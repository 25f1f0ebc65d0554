/*
 * Draws separators between the items of a RecyclerView. The constructor fixes the orientation, the
 * divider drawable, an inset and a fill paint. getItemOffsets reserves the drawable's intrinsic
 * height below each item, or its width to the right of it, and onDraw paints into that gap after
 * each visible child except the last. Orientation 1 gives lines under items and 0 gives lines
 * beside them; any other value makes the constructor throw.
 */
package app.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    // Decodes an obfuscated resource id
    private static int decodeInt(int i) {
        int i2 = 0x2007f8b7;
        int[] iArr = new int[4];

        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = 255 & i;
        int i3 = 0;
        while (true) {
            int i4 = i3;
            if (i4 >= iArr.length) {
                return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
            } else {
                iArr[i4] = iArr[i4] ^ i2;
                i3 = i4 + 1;
            }
        }
    }

    // Decodes an obfuscated string
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        int i = 0xb2f2b16b;
        int i2 = 0x2007f8b7;
        int i3 = 0;
        int i4 = 0xba613047;
        while (i3 < charArray.length) {
            switch (i3 % 4) {
                case 0:
                    sb.append((char) (charArray[i3] ^ i));
                    break;
                case 1:
                    sb.append((char) (charArray[i3] ^ i4));
                    break;
                case 2:
                    sb.append((char) (charArray[i3] ^ i2));
                    break;
                default:
                    sb.append((char) (charArray[i3] ^ -1));
                    break;
            }
            i3++;
        }
        return sb.toString();
    }

    public Drawable divider;
    /**
     * Inset in pixels taken off both ends of each horizontal divider; 0 or less draws it at full
     * width.
     */
    public int dividerSize;
    public Paint paint;
    public int orientation;

    public DividerDecoration(Context context, int orientation, Drawable drawable, int dividerSize) {
        this.divider = drawable;
        this.dividerSize = dividerSize;
        this.paint = new Paint();
        this.paint.setColor(context.getResources().getColor(decodeInt(-927877277)));
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        // Only 0 and 1 are accepted; for these the field is set and the constructor returns before
        // reaching the throw.
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            return;
        }
        throw new IllegalArgumentException(decodeString("").intern());
    }

    @Override
    public void getItemOffsets(Rect rect, int itemPosition, RecyclerView recyclerView) {
        // The gap's size comes from the drawable alone, not from dividerSize.
        if (this.orientation == 1) {
            rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            rect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView) {
        if (this.orientation == 1) {
            int paddingLeft = recyclerView.getPaddingLeft();
            int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
            int childCount = recyclerView.getChildCount();
            // Stops one short of childCount, so the last visible child gets no divider; with zero
            // or one child the loop body never runs.
            for (int i = 0; i < childCount - 1; i++) {
                View childAt = recyclerView.getChildAt(i);
                int bottom = childAt.getBottom() + ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin;
                int intrinsicHeight = this.divider.getIntrinsicHeight() + bottom;
                if (this.dividerSize > 0) {
                    // Fill the full row with the paint, then draw the divider inset on both sides
                    canvas.drawRect(paddingLeft, bottom, width, intrinsicHeight, this.paint);
                    // Example: with paddingLeft 16, list width 1080, paddingRight 16 and
                    // dividerSize 24, the paint spans 16 to 1064 and the drawable spans 40 to
                    // 1040.
                    this.divider.setBounds(paddingLeft + this.dividerSize, bottom, width - this.dividerSize, intrinsicHeight);
                } else {
                    this.divider.setBounds(paddingLeft, bottom, width, intrinsicHeight);
                }
                this.divider.draw(canvas);
            }
            return;
        }
        // Orientation 0: each divider is a strip to the right of the child's right margin, as wide
        // as the drawable and spanning the height inside the top and bottom padding; dividerSize
        // and paint are not used here.
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View childAt = recyclerView.getChildAt(i);
            int right = childAt.getRight() + ((RecyclerView.LayoutParams) childAt.getLayoutParams()).rightMargin;
            this.divider.setBounds(right, paddingTop, this.divider.getIntrinsicWidth() + right, height);
            this.divider.draw(canvas);
        }
    }
}
