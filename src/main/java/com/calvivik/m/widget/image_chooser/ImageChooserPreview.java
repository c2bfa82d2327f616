/*
 * Full-screen pager over a list of image paths, passed as "data" and opened at "image_index",
 * default 0. setupPager hands the paths to StringPagerAdapter, and a page listener keeps the
 * indicator text as position plus one over the total.
 */
package com.calvivik.m.widget.image_chooser;

import com.calvivik.m.widget.HackyViewPager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.h0.imagechooser.StringPagerAdapter;

import java.util.ArrayList;

public class ImageChooserPreview extends FragmentActivity {


    public ArrayList<String> imagePaths;

    public int startIndex;

    public StringPagerAdapter pagerAdapter;
    public HackyViewPager viewPager;
    public TextView indicator;

    public final void setupPager() {

        // Needs imagePaths and viewPager set first, which onCreate does before calling it.
        pagerAdapter = new StringPagerAdapter(getSupportFragmentManager(), imagePaths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex, true);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition is applied on every close.
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.img_chooser_preview);
        indicator = findViewById(R.id.indicator);
        final ImageView checkImg = findViewById(R.id.mImageCheck);
        startIndex = getIntent().getIntExtra("image_index",0);
        imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("data");

        viewPager = findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: page index 2 of 5 paths reads "3/5".
                indicator.setText((position+1)+"/"+imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // A missing extra becomes an empty list, the same field the adapter and the page listener
        // read.
        if (imagePaths == null)
            imagePaths = new ArrayList<String>();

        setupPager();

        // The starting label is set directly rather than left to a page change.
        indicator.setText((startIndex+1)+"/"+imagePaths.size());

    }


}
