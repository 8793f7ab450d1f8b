/*
 * Sizes a ListView to the total height of its rows, so the list need not scroll by itself inside
 * an outer scroll view.
 */
package com.wi.wfaq.b;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List helpers.
 */
public class ListViewUtil {

    /** Sets the list's height to the sum of its rows, so that it shows whole inside a scroll view. */
    public static void setHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        // Every row is built fresh with no recycled view, so a long list costs a full row build
        // per entry.
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = adapter.getView(position, null, listView);
            // A measure spec of 0 is unspecified, which lets the row report its natural height.
            row.measure(0, 0);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, one fewer than the row count: three 48 px rows with a 2 px
        // divider give 144 + 4 = 148 px.
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
