/*
 * Binds the views of a MainProductActivity layout into the activity's public view fields, and
 * clears them again. bind creates an InnerUnbinder, and its constructor does every lookup against
 * the given source through the Finder. The returned Unbinder holds the target until unbind nulls
 * each field and then its own reference, so unbind can succeed only once per bind.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.proposal_v2.widget.common.TopBar;
import com.sunglink.jdzyj.R;

public class MainProductActivity$$ViewBinder<T extends MainProductActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends MainProductActivity> implements Unbinder {
    public T target;

    /**
     * Each lookup is required. The quoted description names the field in the error the Finder
     * raises when the id is missing from source, and the typed variant also checks the view's
     * class.
     */
    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTopBar = finder.findRequiredViewAsType(source, R.id.main_product_topBar, "field 'mTopBar'", TopBar.class);
      target.mTabProduct = finder.findRequiredViewAsType(source, R.id.main_product_tab_1, "field 'mTabProduct'", TextView.class);
      target.mTabBrand = finder.findRequiredViewAsType(source, R.id.main_product_tab_2, "field 'mTabBrand'", RelativeLayout.class);
      target.mTabBrandText = finder.findRequiredViewAsType(source, R.id.main_product_tab_2_content, "field 'mTabBrandText'", TextView.class);
      target.mTabBrandLogo = finder.findRequiredViewAsType(source, R.id.main_product_tab_2_logo, "field 'mTabBrandLogo'", ImageView.class);
      target.mContainer = finder.findRequiredViewAsType(source, R.id.main_product_container, "field 'mContainer'", FrameLayout.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.main_product_pager, "field 'mViewPager'", ViewPager.class);
      target.mIndicatorLayout = finder.findRequiredViewAsType(source, R.id.main_product_indicator_container, "field 'mIndicatorLayout'", LinearLayout.class);
      // The indicator is bound as a plain View, so its class is not checked.
      target.mIndicator = finder.findRequiredView(source, R.id.main_product_indicator, "field 'mIndicator'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTopBar = null;
      target.mTabProduct = null;
      target.mTabBrand = null;
      target.mTabBrandText = null;
      target.mTabBrandLogo = null;
      target.mContainer = null;
      target.mViewPager = null;
      target.mIndicatorLayout = null;
      target.mIndicator = null;

      this.target = null;
    }
  }
}
