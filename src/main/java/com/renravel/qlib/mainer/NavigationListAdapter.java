/*
 * Binds NavigationListItem rows to navigation_list_item views, reusing recycled views and setting
 * each row's icon and title from their resource ids.
 */
package com.renravel.qlib.mainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravel.qlib.R;

import java.util.List;

/**
 * The drawer's rows, each its icon and title.
 */
public class NavigationListAdapter extends ArrayAdapter<NavigationListItem> {

    public NavigationListAdapter(Context context, List<NavigationListItem> items) {
        super(context, R.layout.navigation_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new one is inflated with parent's layout params but
        // not attached, since the list adds it itself.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.navigation_list_item, parent, false);
        // getItem reads the list given to the constructor; both setters take resource ids, not
        // text or drawables.
        NavigationListItem item = getItem(position);
        ((ImageView) v.findViewById(R.id.navigation_list_item_pic)).setImageResource(item.getIcon());
        ((TextView) v.findViewById(R.id.navigation_list_item_txt)).setText(item.getTitle());
        return v;
    }
}
