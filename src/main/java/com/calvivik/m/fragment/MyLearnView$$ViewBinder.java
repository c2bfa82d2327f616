/*
 * Binds the views of a MyLearnView to its annotated fields through ButterKnife's Finder and routes
 * clicks on five area rows to target.onClick. bind only builds a Binding, whose constructor does
 * every lookup and listener hookup at once, and unbind undoes them. Binding keeps its own
 * reference to each clicked view because unbind nulls the target's fields before it detaches the
 * listeners. A Binding can be unbound once; it then drops its target, so a second unbind throws.
 */
package com.calvivik.m.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class MyLearnView$$ViewBinder<T extends com.calvivik.m.fragment.MyLearnView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a fresh Binding, so the views are looked up again every time bind runs.
    return new MyLearnView$$ViewBinder.Binding<>(target, finder, source);
  }

  public static class Binding<T extends com.calvivik.m.fragment.MyLearnView> implements Unbinder {
    public T target;

    /**
     * The five viewArea fields hold the views that got click listeners, one per area row, so
     * unbind can still reach them after the target's fields are cleared.
     */
    public View viewAreaLeiji;

    public View viewAreaLianxuxuexi;

    public View viewAreaLishijilu;

    public View viewAreaWodeshoucang;

    public View viewAreaHuancun;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // One scratch variable is reused for each clickable view; its value is copied into the
      // matching viewArea field before the next lookup overwrites it.
      View view;
      target.performanceTitle1 = finder.findRequiredViewAsType(source, R.id.performance_title_1, "field 'performanceTitle1'", TextView.class);
      target.txtLeijiNum = finder.findRequiredViewAsType(source, R.id.txt_leiji_num, "field 'txtLeijiNum'", TextView.class);
      // findRequiredView throws if the id is missing from source; the description naming both the
      // field and the onClick method goes into that error message.
      view = finder.findRequiredView(source, R.id.area_leiji, "field 'areaLeiji' and method 'onClick'");
      // castView casts the found view to the field's declared type, which is RelativeLayout in
      // MyLearnView.
      target.areaLeiji = finder.castView(view, R.id.area_leiji, "field 'areaLeiji'");
      viewAreaLeiji = view;
      // The debouncing listener passes the clicked view to onClick, which tells the rows apart by
      // id; rapid repeat taps are dropped rather than delivered twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.image11 = finder.findRequiredViewAsType(source, R.id.image11, "field 'image11'", ImageView.class);
      target.txtLianxuNum = finder.findRequiredViewAsType(source, R.id.txt_lianxu_num, "field 'txtLianxuNum'", TextView.class);
      target.txtBaokuan = finder.findRequiredViewAsType(source, R.id.txt_baokuan, "field 'txtBaokuan'", TextView.class);
      view = finder.findRequiredView(source, R.id.area_lianxuxuexi, "field 'areaLianxuxuexi' and method 'onClick'");
      target.areaLianxuxuexi = finder.castView(view, R.id.area_lianxuxuexi, "field 'areaLianxuxuexi'");
      viewAreaLianxuxuexi = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.txtLishijilu = finder.findRequiredViewAsType(source, R.id.txt_lishijilu, "field 'txtLishijilu'", TextView.class);
      view = finder.findRequiredView(source, R.id.area_lishijilu, "field 'areaLishijilu' and method 'onClick'");
      target.areaLishijilu = finder.castView(view, R.id.area_lishijilu, "field 'areaLishijilu'");
      viewAreaLishijilu = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.txtWodeshoucang = finder.findRequiredViewAsType(source, R.id.txt_wodeshoucang, "field 'txtWodeshoucang'", TextView.class);
      view = finder.findRequiredView(source, R.id.area_wodeshoucang, "field 'areaWodeshoucang' and method 'onClick'");
      target.areaWodeshoucang = finder.castView(view, R.id.area_wodeshoucang, "field 'areaWodeshoucang'");
      viewAreaWodeshoucang = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.txtWodehuancun = finder.findRequiredViewAsType(source, R.id.txt_wodehuancun, "field 'txtWodehuancun'", TextView.class);
      view = finder.findRequiredView(source, R.id.area_huancun, "field 'areaHuancun' and method 'onClick'");
      target.areaHuancun = finder.castView(view, R.id.area_huancun, "field 'areaHuancun'");
      viewAreaHuancun = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // content is a plain lookup with no listener, so unbind only has to null it.
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, and clearing twice is treated as a programming
      // error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.performanceTitle1 = null;
      target.txtLeijiNum = null;
      target.areaLeiji = null;
      target.image11 = null;
      target.txtLianxuNum = null;
      target.txtBaokuan = null;
      target.areaLianxuxuexi = null;
      target.txtLishijilu = null;
      target.areaLishijilu = null;
      target.txtWodeshoucang = null;
      target.areaWodeshoucang = null;
      target.txtWodehuancun = null;
      target.areaHuancun = null;
      target.content = null;

      // Listeners are removed through the Binding's own references, so the views stop calling into
      // the target even if the view tree outlives it.
      viewAreaLeiji.setOnClickListener(null);
      viewAreaLeiji = null;
      viewAreaLianxuxuexi.setOnClickListener(null);
      viewAreaLianxuxuexi = null;
      viewAreaLishijilu.setOnClickListener(null);
      viewAreaLishijilu = null;
      viewAreaWodeshoucang.setOnClickListener(null);
      viewAreaWodeshoucang = null;
      viewAreaHuancun.setOnClickListener(null);
      viewAreaHuancun = null;

      // Nulling target last is what makes a later unbind fail the check above.
      this.target = null;
    }
  }
}
