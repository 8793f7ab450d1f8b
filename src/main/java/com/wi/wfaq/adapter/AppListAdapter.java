/*
 * Lists PackageInfo entries as rows of the platform's one-line text layout. Each row shows the
 * app's label, with its icon drawn at the left at a fixed 40 dp square.
 */
package com.wi.wfaq.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * App list: a row per installed app with its icon and label.
 */
public class AppListAdapter extends ArrayAdapter<PackageInfo> {

    private final PackageManager packageManager;
    private final int iconSize;

    public AppListAdapter(Context context, List<PackageInfo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
        packageManager = context.getPackageManager();
        // This is 40 dp in pixels for this screen, rounded to the nearest pixel; at density 2.0 it
        // is 80 px.
        iconSize = Math.round(40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses the row's TextView and sets a default text, which the next
        // lines replace.
        TextView row = (TextView) super.getView(position, convertView, parent);
        ApplicationInfo app = getItem(position).applicationInfo;
        row.setText(app.loadLabel(packageManager));
        Drawable icon = app.loadIcon(packageManager);
        // setCompoundDrawables draws the icon at its bounds, so the bounds must be set first;
        // setting them here scales every icon to the same square.
        icon.setBounds(0, 0, iconSize, iconSize);
        row.setCompoundDrawables(icon, null, null, null);
        return row;
    }
}
