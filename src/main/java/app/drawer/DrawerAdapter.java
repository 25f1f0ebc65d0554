/*
 * Binds a list of drawer entries to RecyclerView rows. Each entry's type picks one of two layouts.
 * ItemHolder finds the icon, the title and, for type 1, a switch, and onBindViewHolder fills them
 * from the entry and colours them from the drawer style. A click on a row goes through its holder
 * to the adapter's listener field, carrying the row's adapter position.
 */
package app.drawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fusionapp.core.config.ThemeConfig;
import net.fusionapp.core.config.ViewConfig;
import net.fusionapp.core.loader.Loader;
import net.fusionapp.core.ui.ViewShader;

public class DrawerAdapter extends RecyclerView.Adapter {
    // Decodes an obfuscated layout id
    private static int decodeInt(int i) {
        int i2 = 0x2007877a;
        int[] iArr = new int[4];

        iArr[3] = (i >> 24) & 255;
        iArr[2] = ((i >> 16) & 255);
        iArr[1] = (i >> 8) & 255;
        iArr[0] = 255 & i;
        int i3 = 0;
        while (i3 < iArr.length) {
            iArr[i3] = iArr[i3] ^ i2;
            i3++;
        }

        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    public Activity activity;
    public OnDrawerItemClickListener listener;
    public List<ViewConfig.DrawerBean.ListBean> items;
    public ThemeConfig.DrawerStyleBean style;
    public Loader imageLoader;
    /**
     * Passed unchanged as the second argument of each click callback; this class never writes it,
     * so it stays 0 unless callers assign it.
     */
    public int selectedIndex;
    public ViewShader shader;

    public DrawerAdapter(Activity activity, List<ViewConfig.DrawerBean.ListBean> list, Loader imageLoader, ThemeConfig.DrawerStyleBean style, ViewShader viewShader) {
        this.activity = activity;
        this.items = list;
        this.imageLoader = imageLoader;
        this.style = style;
        this.shader = viewShader;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's own type value, so onCreateViewHolder must treat 0 as a
        // plain row and 1 as a row with a switch.
        return this.items.get(position).getType();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int layoutId;
        // Types other than 0 and 1 get layout id -1.
        switch (viewType) {
            case 0:
                layoutId = decodeInt(91650630);
                break;
            case 1:
                layoutId = decodeInt(91650631);
                break;
            default:
                layoutId = -1;
                break;
        }
        // The holder keeps the view type, so the lookups and binding can tell switch rows apart
        // without reading the entry again.
        return new ItemHolder(this.activity.getLayoutInflater().inflate(layoutId, viewGroup, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        ViewConfig.DrawerBean.ListBean listBean = this.items.get(position);
        // The tint and text colour are applied again on every bind because holders are reused for
        // other entries. Color.parseColor throws IllegalArgumentException when a style colour
        // string cannot be parsed.
        this.imageLoader.loadImage(itemHolder.iconView, listBean.getIcon());
        itemHolder.iconView.setColorFilter(Color.parseColor(this.style.getItemIconTint()));
        itemHolder.titleView.setText(listBean.getTitle());
        itemHolder.titleView.setTextColor(Color.parseColor(this.style.getItemTextColor()));
        // Only type-1 holders look up toggleView, and it stays null for other types, so this check
        // guards the access.
        if (itemHolder.viewType == 1) {
            itemHolder.toggleView.setChecked(listBean.isChecked());
            this.shader.tintSwitch(itemHolder.toggleView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int viewType;
        public ImageView iconView;
        public TextView titleView;
        public SwitchCompat toggleView;

        // Decodes an obfuscated view id
        private static int decodeInt(int i) {
            int[] iArr = new int[4];
            iArr[3] = (i >> 24) & 255;
            iArr[2] = (i >> 16) & 255;
            iArr[1] = (i >> 8) & 255;
            iArr[0] = i & 255;
            int i2 = 0xa6a996b2;
            for (int i3 = 0; i3 < iArr.length; i3++) {
                iArr[i3] = iArr[i3] ^ i2;
            }
            return (iArr[0] & 255) | (iArr[1] & 255) << 8 | (iArr[2] & 255) << 16 | (iArr[3] & 255) << 24;
        }

        public ItemHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            // Ids are resolved once per holder; findViewById returns null when the inflated layout
            // lacks the id.
            this.titleView = view.findViewById(decodeInt(-843336909));
            this.iconView = view.findViewById(decodeInt(-843337098));
            if (viewType == 1) {
                this.toggleView = view.findViewById(decodeInt(-843337106));
            }
            // The whole row is the click target, not only the icon or the title.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while no listener is set. The callback gets a null view,
            // selectedIndex and the adapter position, which RecyclerView reports as NO_POSITION
            // (-1) when it cannot work it out, for example after the item was removed.
            if (listener != null) {
                listener.onDrawerItemClick(null, selectedIndex, getAdapterPosition());
            }
        }
    }
}
