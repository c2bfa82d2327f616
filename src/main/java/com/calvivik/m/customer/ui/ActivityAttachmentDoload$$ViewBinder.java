/*
 * Binds the views of ActivityAttachmentDoload. bind creates a Binding, which looks up each
 * required view by resource id in source and assigns it to the activity's public fields. It also
 * attaches debounced click listeners that forward to the activity's four click handlers. The
 * Binding keeps its own references to the four clickable views, so that unbind can null the
 * activity fields, remove those listeners and mark itself cleared.
 */
package com.calvivik.m.customer.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;


public class ActivityAttachmentDoload$$ViewBinder<T extends com.calvivik.m.customer.ui.ActivityAttachmentDoload> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  public static class Binding<T extends com.calvivik.m.customer.ui.ActivityAttachmentDoload> implements Unbinder {
    /**
     * Stays non-null until unbind; unbind nulls it to mark the binding as cleared.
     */
    public T target;

    public View thumbView;

    public View imgCancelView;

    public View toDownloadView;

    public View toOpenView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string goes into the error that findRequiredView raises when the id is
      // missing. The same view is stored in the activity field and in thumbView so that unbind can
      // still reach it after the field is nulled.
      view = finder.findRequiredView(source, R.id.thumb, "field 'thumb' and method 'onThumbClicked'");
      target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
      thumbView = view;
      // Clicks pass through Butter Knife's debouncing listener, which drops a repeat tap that
      // arrives before the previous click has been handled, and then call the activity's handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onThumbClicked();
        }
      });
      // findRequiredViewAsType combines the lookup and the cast; these views get no listener, so
      // Binding keeps no extra reference to them.
      target.fileName = finder.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
      target.fileSize = finder.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
      target.previewOrNot = finder.findRequiredViewAsType(source, R.id.preview_or_not, "field 'previewOrNot'", TextView.class);
      target.progressTxt = finder.findRequiredViewAsType(source, R.id.progress_txt, "field 'progressTxt'", TextView.class);
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
      // downloadingArea is declared as a plain View, so it is assigned without a cast.
      target.downloadingArea = finder.findRequiredView(source, R.id.download_area, "field 'downloadingArea'");
      view = finder.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onImgCancelClicked'");
      target.imgCancel = finder.castView(view, R.id.img_cancel, "field 'imgCancel'");
      imgCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onImgCancelClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.to_download, "field 'toDownload' and method 'onToDownloadClicked'");
      target.toDownload = finder.castView(view, R.id.to_download, "field 'toDownload'");
      toDownloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onToDownloadClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.to_open, "field 'toOpen' and method 'onToOpenClicked'");
      target.toOpen = finder.castView(view, R.id.to_open, "field 'toOpen'");
      toOpenView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onToOpenClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of touching views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.thumb = null;
      target.fileName = null;
      target.fileSize = null;
      target.previewOrNot = null;
      target.progressTxt = null;
      target.progress = null;
      target.downloadingArea = null;
      target.imgCancel = null;
      target.toDownload = null;
      target.toOpen = null;

      // Each listener captures target, so it is removed from the view before the reference is
      // dropped.
      thumbView.setOnClickListener(null);
      thumbView = null;
      imgCancelView.setOnClickListener(null);
      imgCancelView = null;
      toDownloadView.setOnClickListener(null);
      toDownloadView = null;
      toOpenView.setOnClickListener(null);
      toOpenView = null;

      this.target = null;
    }
  }
}
