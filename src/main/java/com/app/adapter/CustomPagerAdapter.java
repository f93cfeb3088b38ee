/*
 * Feeds a ViewPager with one page per Image. Each page is inflated from pager_item, and Glide
 * loads the image into its ImageView. A page is added to the container when instantiated and
 * removed when destroyed, and the inflated root itself is the key object, so isViewFromObject
 * compares by identity.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.app.collection.Image;
import com.bumptech.glide.Glide;
import com.zalrotec.dsmart.R;

import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    List<Image> images;
    LayoutInflater mLayoutInflater;

    public CustomPagerAdapter(Context context, List<Image> images) {
        mContext = context;
        this.images = images;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast expects the pager_item root to be a LinearLayout, the same type destroyItem
        // removes.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        // A load that throws is only printed, so the page is still added to the container and
        // returned.
        try {
            Glide.with(mContext).load(images.get(position).image).into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
