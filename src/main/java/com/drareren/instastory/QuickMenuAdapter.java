/*
 * List adapter for a short menu in which each row shows a label from a string array resource with
 * an icon drawn to its left. The row count comes from the labels, and row n pairs labels[n] with
 * iconIds[n], so the array resource must hold at most four entries, the number of icons.
 */
package com.drareren.instastory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareren.storysaver.R;

public class QuickMenuAdapter extends BaseAdapter {

    private String[] labels;
    /**
     * Kept in the same order as the label array; index n is the icon for label n.
     */
    private int[] iconIds =
            {
                    R.drawable.ic_grid_on_black_24dp,
                    R.drawable.ic_live_tv_black_24dp,
                    R.drawable.ic_reels_menu_line_24,
                    R.drawable.ic_person_black_24dp
            };

    private LayoutInflater inflater;

    @SuppressLint("WrongConstant")
    public QuickMenuAdapter(Context context) {
        labels = context.getResources().getStringArray(R.array.quick_context_menu);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Always null; no item object is exposed, and the id below stands for the row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself.
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call and never stored on the view, so it only names the
        // TextView during this call.
        MenuItemHolder itemHolder = new MenuItemHolder();

        if (convertView == null) {
            // Inflated with the parent for layout params but not attached, since the list view
            // adds the row itself.
            convertView = inflater.inflate(R.layout.menu_item_layout, parent, false);
        }

        itemHolder.title = convertView.findViewById(R.id.txtMenu);
        itemHolder.title.setText(labels[position]);

        Drawable iconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(parent.getContext(), iconIds[position]);

        if (iconDrawable != null) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the icon's
            // intrinsic size first.
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            itemHolder.title.setCompoundDrawables(iconDrawable, null, null, null);
        }

        return (convertView);
    }

    class MenuItemHolder {
        TextView title;
    }
}
