/*
 * Connects a FeedbackActivity to the views of its layout. The constructor looks up ten required
 * views by id and stores each one in the matching activity field. It also hands clicks on the
 * submit and retry views to the activity's onClick. The unbinder keeps the target and those two
 * clickable views so that unbind can later null every field and detach both listeners. unbind may
 * run only once.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All binding happens in the unbinder's constructor, so the returned object is both the result
    // of binding and the handle for undoing it.
    return new FeedbackViewUnbinder<>(target, finder, source);
  }

  public static class FeedbackViewUnbinder<T extends FeedbackActivity> implements Unbinder {
    public T target;

    public View actionSubmitView;

    public View loadTypeFailView;

    public FeedbackViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.etDescription = finder.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      // This view is both a field and a click source. It is fetched untyped once, cast for the
      // field, and kept in actionSubmitView so unbind can detach its listener.
      View view = finder.findRequiredView(source, R.id.action_submit, "field 'actionSubmit' and method 'onClick'");
      target.actionSubmit = finder.castView(view, R.id.action_submit, "field 'actionSubmit'");
      actionSubmitView = view;
      // The debouncing listener drops a click that arrives right after another, so a quick double
      // tap does not fire two submissions.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", EBTProgress.class);
      target.successContainer = finder.findRequiredViewAsType(source, R.id.success_container, "field 'successContainer'", LinearLayout.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", ScrollView.class);
      target.typeProgress = finder.findRequiredViewAsType(source, R.id.type_progress, "field 'typeProgress'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.load_type_fail, "field 'loadTypeFail' and method 'onClick'");
      target.loadTypeFail = finder.castView(view, R.id.load_type_fail, "field 'loadTypeFail'");
      loadTypeFailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
      target.tableLayout = finder.findRequiredViewAsType(source, R.id.table_layout, "field 'tableLayout'", TableLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etDescription = null;
      target.etPhone = null;
      target.actionSubmit = null;
      target.progressBar = null;
      target.successContainer = null;
      target.content = null;
      target.typeProgress = null;
      target.loadTypeFail = null;
      target.desc = null;
      target.tableLayout = null;

      actionSubmitView.setOnClickListener(null);
      actionSubmitView = null;
      loadTypeFailView.setOnClickListener(null);
      loadTypeFailView = null;

      this.target = null;
    }
  }
}
