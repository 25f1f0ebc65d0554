/*
 * RecyclerView adapter that shows context-menu labels as text rows. Each row is inflated from a
 * layout resource, and its holder caches the label view. Every row view gets a
 * MenuItemClickListener linked to this adapter and holder, which reads the row position when it is
 * clicked. The callback field starts null and must be set from outside; until then the click
 * listener ignores taps, and once set it is cast to WebViewMenuSupport.ItemClickCallback.
 */
package app.web.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {
        /**
         * Must be a WebViewMenuSupport.ItemClickCallback when set, because the click listener
         * casts it to that type.
         */
        public MenuCallback callback;
        /**
         * The list is read directly for the count, for binding and by the click listener, so
         * changing it needs the matching RecyclerView notify calls.
         */
        public List<String> items;
        public LayoutInflater inflater;

        // Restores an encoded resource id.
        private static int decodeId(int value) {
            // Turns the encoded int into a resource id by XORing each byte with the constant's low
            // byte.
            int[] parts = new int[4];
            parts[3] = value >> 24 & 0xff;
            parts[2] = value >> 16 & 0xff;
            parts[1] = value >> 8 & 0xff;
            parts[0] = value & 0xff;
            for (int index = 0; index < parts.length; index++) {
                parts[index] ^= 0xc4ec78fb;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }

        public static class MenuViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            // Restores an encoded resource id.
            private static int decodeId(int value) {
                int[] parts = new int[4];
                parts[3] = value >> 24 & 0xff;
                parts[2] = value >> 16 & 0xff;
                parts[1] = value >> 8 & 0xff;
                parts[0] = value & 0xff;
                for (int index = 0; index < parts.length; index++) {
                    parts[index] ^= 0xf64d120e;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            public MenuViewHolder(@NonNull View view) {
                super(view);
                // The label view is looked up once for each holder and reused on every bind.
                label = view.findViewById(decodeId(1896288124));
            }
        }

        public MenuAdapter(List<String> items, LayoutInflater inflater) {
            this.items = items;
            this.inflater = inflater;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This cast holds because onCreateViewHolder only ever returns a MenuViewHolder.
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            String item = items.get(position);
            menuViewHolder.label.setText(item);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches row views itself; the parent is
            // passed only for layout parameters.
            View view = inflater.inflate(decodeId(-2064122939), parent, false);
            MenuViewHolder holder = new MenuViewHolder(view);
            // The listener is set once, when the holder is created, not on each bind; it reads the
            // position at click time, so recycled rows still map to the right item.
            view.setOnClickListener(new MenuItemClickListener(this, holder));
            return holder;
        }

        /**
         * Empty marker type; any real use goes through the cast in MenuItemClickListener.
         */
        public interface MenuCallback {}
    }
