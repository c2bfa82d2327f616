/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, opening at the tapped
 * index with "current/total" in the title bar. onCreate reads the extras. Only when the list is
 * non-empty does it attach the page listener, build the adapter through setupPager, jump to the
 * start index and make the bar's left area act as back. Back sets result code 2, and finish plays
 * a slide-out animation.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.calvivik.m.widget.HackyViewPager;
import com.calvivik.m.widget.TitleHeaderBar;
import com.sunglink.jdzyj.R;

import app.brand.widget.ImagePagerAdapter;

import java.util.ArrayList;

public class ActImgViewer extends FragmentActivity {

  public HackyViewPager viewPager;
  public ImagePagerAdapter adapter;
  public Context context;
  public TitleHeaderBar titleBar;
  public ArrayList<String> images;

  @Override public void finish() {
    super.finish();
    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
  }

  @Override public void onBackPressed() {
    // The result has to be set before finish() for the caller to receive it.
    setResult(2);

    finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because the platform only accepts window features before
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    context = this;
    setContentView(R.layout.act_img_viewer);
    titleBar = findViewById(R.id.lib_common_bar);
    //获取点击的图片索引值
    int imageIndex = getIntent().getIntExtra("image_index", 0);
    //获取图片Url数据源
    images = (ArrayList<String>)getIntent().getSerializableExtra("data");

    if (images != null && images.size() != 0) {
      // 初始化HackyViewPager
      viewPager = findViewById(R.id.pager);
      viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
          // Positions start at zero, so page 0 of 5 images shows "1/5".
          titleBar.setTitle((position + 1) + "/" + images.size());
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
      });
      if (images == null) {
        images = new ArrayList<String>();
      }

      //设置Adapter
      setupPager();
      viewPager.setCurrentItem(imageIndex);

      titleBar.getLeftViewContainer().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          onBackPressed();
        }
      });
    }
  }

  public final void setupPager() {
    // 初始化Adapter，将images作为构造方法参数传递进去
    adapter = new ImagePagerAdapter(context, images);
    viewPager.setAdapter(adapter);
    // The title first assumes the first page; the listener registered earlier rewrites it when
    // another page is selected.
    titleBar.setTitle((1) + "/" + images.size());
  }
}
