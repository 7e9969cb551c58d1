/*
 * Builds and shows the keyboard settings list, a fixed set of rows each with an id, a row type and
 * a title, and keeps check-box rows in step with the stored keyboard preferences. The constructor
 * adds the rows, reads their saved check states and, when the user dictionary is kept, appends the
 * manage row. Binding attaches a SettingCheckListener and a SettingClickListener to each row. Both
 * listeners reach back through the listener field to the owning fragment and may add rows to items
 * or remove them.
 */
package com.solranor.ime.keyboard.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.ime.keyboard.EventDispatcher;
import com.solranor.imgs.R;
import com.solranor.widgets.VerticalTextView;

import java.util.ArrayList;

public class KeyboardSettingAdapter extends RecyclerView.Adapter {
    /**
     * One row's data: id selects what the click and check listeners do, and checked mirrors the
     * check box so a rebound row shows its last state.
     */
    public static class SettingItem {
        public int type;
        public long id;
        public String title;
        public boolean checked;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        public VerticalTextView label;
        public CheckBox check;

        public SettingViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.item_label);
            check = view.findViewById(R.id.item_check);
        }
    }

    /**
     * Row order here is display order; getItemViewType, binding and both listeners index or search
     * this list.
     */
    public ArrayList<SettingItem> items = new ArrayList<>();
    public SettingListener listener;

    public interface SettingListener {
    }

    public KeyboardSettingAdapter(Context context, SettingListener listener) {
        this.listener = listener;
        // item types: 1 opens a sub menu, 2 shows a check box
        addItem(1, 1, context.getString(R.string.setting_keyboard_change_appearance));
        addItem(4, 2, context.getString(R.string.setting_keyboard_sound));
        addItem(5, 2, context.getString(R.string.setting_keyboard_vibrate));
        addItem(6, 1, context.getString(R.string.setting_keyboard_key_height));
        addItem(2, 2, context.getString(R.string.setting_keyboard_keep_user_dictionary));

        EventDispatcher.getInstance();
        // A missing preference defaults to true, so on first run the keep box is checked and the
        // manage row is shown.
        boolean keep = context.getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE).getBoolean("keep_user_dictionary", true);

        SettingItem keepItem = findItem(2);
        if (keepItem != null) {
            keepItem.checked = keep;
        }
        if (keep) {
            // Appends id 3 after the rows above, giving the display order 1, 4, 5, 6, 2, 3 when
            // the dictionary is kept.
            addUserDictionaryItem(context);
        }

        SettingItem soundItem = findItem(4);
        if (soundItem != null) {
            EventDispatcher.getInstance();
            soundItem.checked = context.getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE).getBoolean("keyboard_sound", false);
        }
        SettingItem vibrateItem = findItem(5);
        if (vibrateItem != null) {
            EventDispatcher.getInstance();
            vibrateItem.checked = context.getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE).getBoolean("keyboard_vibrate", true);
        }

        notifyDataSetChanged();
    }

    public void addItem(int id, int type, String title) {
        SettingItem item = new SettingItem();
        item.id = id;
        item.title = title;
        item.type = type;

        items.add(item);
    }

    /**
     * Appends the manage-user-dictionary row (id 3, type 1) at the end of items and refreshes the
     * whole list.
     */
    public void addUserDictionaryItem(Context context) {
        items.remove(findItem(-1));
        addItem(3, 1, context.getString(R.string.setting_keyboard_manage_user_dictionary));

        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first row whose id matches, or null when none does; callers
     * either null-check the result or pass it to remove, where null removes nothing.
     */
    public SettingItem findItem(int id) {
        for (SettingItem item: items)
            if (item.id == id)
                return item;

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row type (1 or 2) as the view type; onCreateViewHolder inflates the same
        // layout for both, and binding decides whether the check box shows.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SettingViewHolder settingHolder = (SettingViewHolder)holder;
        final SettingItem item = items.get(position);
        settingHolder.label.setText(item.title);
        settingHolder.check.setVisibility(item.type == 2 ? View.VISIBLE : View.GONE);
        // Clearing the old listener before setChecked keeps a recycled holder from firing
        // SettingCheckListener for its previous row, which would write preferences or add or
        // remove the manage row.
        settingHolder.check.setOnCheckedChangeListener(null);
        settingHolder.check.setChecked(item.checked);
        // New listeners are built on every bind so that each one captures the item now shown in
        // this holder.
        settingHolder.check.setOnCheckedChangeListener(new SettingCheckListener(this, item));
        settingHolder.itemView.setOnClickListener(new SettingClickListener(this, item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
