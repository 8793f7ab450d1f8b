/*
 * Feeds the banner a list of drawable resource ids and sets each page's image from its id.
 */
package com.wi.wfaq.adapter;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Security scan banner: shows each drawable id of the list as an image.
 */
public class VirusBannerAdapter extends BannerImageAdapter<Integer> {

    public VirusBannerAdapter(List<Integer> list) {
        super(list);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
        // The Integer is unboxed here, so a null entry in the list throws NullPointerException.
        holder.imageView.setImageResource(data);
    }
}
