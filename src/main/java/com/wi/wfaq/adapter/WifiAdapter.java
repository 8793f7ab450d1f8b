/*
 * Base row adapter for scan results. getView() lets ArrayAdapter create or recycle the one-line
 * TextView row, then sets its text from text(). text() is the single hook that subclasses override
 * to change what a row shows.
 */
package com.wi.wfaq.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Home list: a row per network showing its SSID. WifiListAdapter and DeviceAdapter show
 * their rows through this class.
 */
public class WifiAdapter extends ArrayAdapter<ScanResult> {

    public WifiAdapter(Context context, List<ScanResult> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // This replaces the text that the parent set from the item's toString().
        row.setText(text(getItem(position)));
        return row;
    }

    /** The row's text. */
    protected CharSequence text(ScanResult result) {
        return result.SSID;
    }
}
