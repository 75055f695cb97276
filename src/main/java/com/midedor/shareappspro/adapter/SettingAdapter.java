/*
 * Binds ListOption items to rows of the setting_item layout. Each row shows the option's code as a
 * string resource title and its text as a subtitle that is hidden when empty. A checkbox follows
 * isCheckable and isChecked, and locked options show a red dot. The code is also returned as the
 * row id, so the id a list click listener receives identifies the option directly.
 */
package com.midedor.shareappspro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.midedor.shareappspro.R;
import com.midedor.shareappspro.model.ListOption;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items;

    public SettingAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Always null; the ListOption must be read from the items list.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // Ids are option codes, not positions, so an id stays with its option if the list order
        // changes.
        return ((ListOption) items.get(position)).getCode();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SettingViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_item, null);

            holder = new SettingViewHolder(this);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            holder.checkBox = (Button) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }

        ListOption listOption = (ListOption) items.get(position);

        // isCheckable decides whether the checkbox shows at all; isChecked decides whether it is
        // drawn checked.
        if (listOption.isCheckable()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (listOption.isChecked()) {
            holder.checkBox.setBackgroundResource(R.drawable.checkbox_select);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.checkbox);
        }

        // The code goes to setText as an int, which Android resolves as a string resource id; a
        // code that is not a valid string resource throws Resources.NotFoundException.
        holder.title.setText(listOption.getCode());
        // Show a red dot next to the title until the option has been selected
        if (listOption.isLocked()) {
            if (listOption.isSelected()) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.title.setCompoundDrawablePadding(0);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_dot, 0);
                // Compound drawable padding is given in pixels.
                holder.title.setCompoundDrawablePadding(4);
            }
        } else {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.title.setCompoundDrawablePadding(0);
        }
        // getText must not return null; an empty string hides the subtitle.
        if (listOption.getText().equals("")) {
            holder.subTitle.setVisibility(View.GONE);
        } else {
            holder.subTitle.setVisibility(View.VISIBLE);
        }
        holder.subTitle.setText(listOption.getText());

        return convertView;
    }
}
