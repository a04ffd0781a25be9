/*
 * Shows the picture paths or URLs from the extra urls full screen, one per page of a ViewPager on
 * black, starting at the page given by extra index. Each page is a fresh ImageView loaded by Glide
 * and is removed from the pager when the pager drops it. Tapping any picture closes the activity.
 */
package com.zenvolio.core.image.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.activity.SuperActivity;

/**
 * Shows pictures full screen, one a page, from extra {@code urls} (local paths or URLs), opening at
 * {@code index}; a tap closes it.
 */
public class ImagePreviewActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] urls = getIntent().getStringArrayExtra("urls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With no urls extra the pager has no pages, so instantiateItem is never asked for
                // an index.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the ImageView returned by instantiateItem, so a view matches
                // only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setOnClickListener(v -> finish());
                // Glide.with(activity) ties the load to the activity's lifecycle, so a load still
                // running stops when the activity is destroyed.
                Glide.with(ImagePreviewActivity.this).load(urls[position]).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is called after setAdapter, so the page count is already known; without the extra
        // it opens on the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
        setContentView(pager);
    }
}
