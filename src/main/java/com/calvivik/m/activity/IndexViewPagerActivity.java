/*
 * Shows the first-start guide as a ViewPager of four full-screen images with a row of indicator
 * dots, plus a start button that leads to the login screen. The current page's dot is marked by
 * disabling it. Swiping is reported through onPageSelected and tapping a dot through onClick, and
 * both end in setCurrentIndicator, which keeps currentPage and the dots in step.
 */
package com.calvivik.m.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sunglink.jdzyj.R;

import app.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager for AppIndex
 *
 */

public class IndexViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener ,View.OnClickListener {

	public static final int[] guideImages = new int[]{
			R.drawable.index1, R.drawable.index2, R.drawable.index3, R.drawable.index4};
	public ViewPager viewPager;
	public ViewPagerAdapter pagerAdapter;
    public Button startButton;
	/** viewPagers array
     */
	public List<View> pageViews;
	/** 盛放小点点的控件
     */
	public ImageView[] indicators;
	/** 记录位置用于和小点点对应
     */
	public int currentPage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.index_main_yd);
        startButton = findViewById(R.id.button);
		pageViews = new ArrayList<View>();
		ImageView imageView;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < guideImages.length; i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setImageResource(guideImages[i]);
			// FIT_XY stretches each image to fill the page regardless of its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(imageView);
		}
		// Add viewPager
		viewPager = findViewById(R.id.viewpager);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
		initIndicators();
        startButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IndexViewPagerActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
	}

	/**
	 *  default target at first one
	 */
	public final void initIndicators() {
		LinearLayout indicatorLayout = findViewById(R.id.ll);
		indicators = new ImageView[guideImages.length];
		for (int i = 0; i < guideImages.length; i++) {
			// The indicator container must hold at least one ImageView child per guide image, in
			// page order. Each dot's tag is its page index, which onClick reads.
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			indicators[i].setTag(i);
		}
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
	}

	/**
	 * when we slide, current target is this index
	 *
	 * @param position
	 */
	public final void setCurrentIndicator(int position) {
		// Out-of-range or unchanged positions are ignored. For example, moving from page 0 to 2
		// disables dot 2, re-enables dot 0 and sets currentPage to 2.
		if (position < 0 || position > guideImages.length - 1
				|| currentPage == position) {
			return;
		}
		indicators[position].setEnabled(false);
		indicators[currentPage].setEnabled(true);
		currentPage = position;
	}

	public final void goToPage(int position) {
		if (position < 0 || position >= guideImages.length) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentIndicator(position);
        // The start button is shown only on the last page, index 3, and is hidden again when the
        // user swipes back.
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		goToPage(position);
		// If the pager has already reported the new page through onPageSelected, currentPage
		// already matches and this call returns early.
		setCurrentIndicator(position);
	}

	
}
