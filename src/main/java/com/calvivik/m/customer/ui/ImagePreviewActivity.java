/*
 * Previews attachment images from the launching intent in a pager, with a page counter and
 * optional deletion. onCreate runs initViews and then initData. initData reads the "data",
 * "position" and "from" extras and hides the delete button when from is 0. It then builds one page
 * per attachment whose option is not −1 and attaches the adapter. pageViews and visibleAttachments
 * stay index-aligned with pager positions, so position indexes both. Deleting goes through a
 * ConfirmDialog, posts OnAttachDeleteEvent with the updated list, and closes the activity once no
 * pages remain.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.event.OnAttachDeleteEvent;
import com.calvivik.m.view.PointerIndexViewPager;
import com.sunglink.jdzyj.R;

import app.util.image.ImageLoader;
import app.customer.adapter.ViewPagerAdapter;
import app.attach.AttachmentListUtils;
import app.customer.item.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView deleteButton;
    private TextView pageNumberView;
    private PointerIndexViewPager viewPager;

    private List<Attachment> attachments;
    private List<View> pageViews = new ArrayList<>();
    private ViewPagerAdapter adapter;
    /**
     * position is the current pager page and indexes pageViews and visibleAttachments. When from
     * is 0, deletion is not offered.
     */
    private int position, from;
    private ConfirmDialog dialog;

    /**
     * Parallel to pageViews: entry i is the attachment shown on page i.
     */
    private List<Attachment> visibleAttachments = new ArrayList<>();

    private void loadImage(String path, PhotoView view) {
        ImageLoader.with(this).load(path).into(view);
    }

    /**
     * Counts attachments that are non-null with option above −1. For example, options [0, −1, 2]
     * give 2.
     */
    public int countVisibleAttachments() {
        if (attachments == null) return 0;

        int count = 0;

        for (Attachment attachment : attachments) {
            if (attachment != null && attachment.option > -1)
                count++;
        }

        return count;
    }

    /**
     * A local path wins over the url. If both are empty, the page is inflated without loading an
     * image.
     */
    private View createPageView(String url, String path) {
        View view = getLayoutInflater().inflate(R.layout.view_photo, null);
        PhotoView photoView = view.findViewById(R.id.photoView);

        if (TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(url)) {
                loadImage(url, photoView);
            }
        } else {
            loadImage(path, photoView);
        }

        return view;
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            attachments = (List<Attachment>) bundle.getSerializable("data");

            position = bundle.getInt("position");
            from = bundle.getInt("from");
        }

        // from stays 0 when there are no extras, so the delete button is then hidden as well.
        if (from == 0) {
            deleteButton.setVisibility(View.GONE);
        }

        // The counter depends only on attachments and position, so it can be set before the pages
        // exist. For example, position 2 of 5 visible shows "3/5".
        updatePageNumber();
        buildPages();
        setupAdapter();

        viewPager.setCurrentItem(position, true);
    }

    private void buildPages() {
        if (attachments != null) {
            for (int i = 0, count = attachments.size(); i < count; i++) {
                if (attachments.get(i).option != -1) {
                    pageViews.add(createPageView(attachments.get(i).getUrl(), attachments.get(i).getPath()));
                    visibleAttachments.add(attachments.get(i));
                }
            }
        }
    }

    private void setupAdapter() {
        adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview_top_back:
                ImagePreviewActivity.this.finish();
                break;
            case R.id.preview_top_del:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_preview);
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) dialog.dismiss();
    }

    private void updatePageNumber() {
        int total = countVisibleAttachments();

        // An out-of-range position, including any position when there are no visible attachments,
        // leaves the counter text unchanged.
        if (position < 0 || position >= total) return;

        pageNumberView.setText(position + 1 + "/" + total);
    }

    private void initViews() {
        backButton = findViewById(R.id.preview_top_back);
        pageNumberView = findViewById(R.id.preview_top_no);
        deleteButton = findViewById(R.id.preview_top_del);
        viewPager = findViewById(R.id.preview_viewpager);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, hence the qualified assignment.
                ImagePreviewActivity.this.position = position;
                updatePageNumber();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The dialog is created once and reused, and its message and submit handler are set again on
     * every show.
     */
    private void showDeleteDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog(ImagePreviewActivity.this);
        }

        dialog.setMessage("确定删除该附件吗？");
        dialog.setSubmit("删除", new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      dialog.dismiss();
                      // Removes the attachment on the current page from the full list. The static
                      // attachmentChanged flag then reports whether anything was removed.
                      List<Attachment> attachmentList = AttachmentListUtils.removeAttachment(attachments, visibleAttachments.get(position));

                      if (AttachmentListUtils.attachmentChanged) {
                          // Both lists drop the same index to stay aligned. position is reset to 0
                          // before the counter is updated, and a new adapter is set over the
                          // shortened pageViews.
                          pageViews.remove(position);
                          visibleAttachments.remove(position);
                          position = 0;
                          updatePageNumber();
                          setupAdapter();
                          viewPager.setCurrentItem(0);
                          EventBus.getDefault().post(new OnAttachDeleteEvent(attachmentList));

                          // The event is posted before finishing, so the last deletion is still
                          // reported.
                          if (pageViews.size() == 0) {
                              finish();
                          }
                      }
                  }
              });
        dialog.show();
    }
}
