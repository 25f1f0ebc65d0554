/*
 * Holds a RecyclerView found inside a row view, so that an item of an outer list can host a nested
 * list.
 */
package app.drawer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NestedListHolder extends RecyclerView.ViewHolder {
    // Decodes an obfuscated view id
    private static int decodeInt(int i) {
        int i2 = 0x2007f16b;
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

    public RecyclerView recyclerView;

    public NestedListHolder(@NonNull View view) {
        super(view);
        // Looked up once, at construction; the field is null if the row has no view with this id.
        this.recyclerView = view.findViewById(decodeInt(341994058));
    }
}
