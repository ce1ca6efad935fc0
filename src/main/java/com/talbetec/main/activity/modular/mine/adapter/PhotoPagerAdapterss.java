/*
 * Pages through a list of photo strings with SubsamplingScaleImageView, which lets each photo be
 * zoomed. instantiateItem creates and adds a page's view, destroyItem removes it, and the view
 * itself is the key that isViewFromObject compares.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

/**
 * One zoomable page per photo (a file path or a content uri).
 */
public class PhotoPagerAdapterss extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> paths;

    public PhotoPagerAdapterss(Context mContext, ArrayList<String> paths) {
        this.mContext = mContext;
        this.paths = paths;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(mContext);
        // ImageSource.uri takes the string as given, so each entry must be something it can open,
        // such as a content uri string or a file path.
        imageView.setImage(ImageSource.uri(paths.get(position)));
        // The page must be added to the container here, since the pager shows only views that
        // instantiateItem adds.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Rebuild every page after a photo is removed.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate each page, at the cost of
        // loading every shown image again.
        return POSITION_NONE;
    }
}
