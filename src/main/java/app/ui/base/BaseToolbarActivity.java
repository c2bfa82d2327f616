package app.ui.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.common.BaseActivity;
import app.util.KeyboardWatcher;

import com.sunglink.jdzyj.R;

/**
 * Base activity with a toolbar on top of a content frame (id R.id.content until a layout is set). Subclasses call
 * setContentView(layout) as usual: the layout goes into the frame under the toolbar. The toolbar is the
 * support action bar and shows the activity title; its navigation icon goes back. closeView (hidden until a
 * subclass shows it) closes the screen.
 */
public class BaseToolbarActivity extends BaseActivity implements KeyboardWatcher.KeyboardCallback {

    public Toolbar toolbar;
    public View closeView;
    private FrameLayout baseContentFrame;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(buildFrame());
        try {
            setSupportActionBar(toolbar);
        } catch (IllegalStateException e) {
            // the theme already supplies a window action bar: keep ours and hide that one
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            // the up arrow arrives as android.R.id.home in onOptionsItemSelected
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbar.setTitle(getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private View buildFrame() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        TypedValue tv = new TypedValue();
        int barHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            barHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        if (getTheme().resolveAttribute(R.attr.colorPrimary, tv, true)) {
            toolbar.setBackgroundColor(tv.data);
        }
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        ImageView close = new ImageView(this);
        close.setId(R.id.ic_close);
        close.setImageResource(R.drawable.abc_ic_clear_material);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        close.setPadding(pad, 0, pad, 0);
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.addView(close, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        closeView = close;

        baseContentFrame = new FrameLayout(this);
        baseContentFrame.setId(R.id.content);
        root.addView(baseContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (baseContentFrame == null) {
            super.setContentView(layoutResID);
            return;
        }
        releaseContentId();
        baseContentFrame.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, baseContentFrame, true);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        if (baseContentFrame == null) {
            super.setContentView(view);
            return;
        }
        releaseContentId();
        baseContentFrame.removeAllViews();
        baseContentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (baseContentFrame == null) {
            super.setContentView(view, params);
            return;
        }
        releaseContentId();
        baseContentFrame.removeAllViews();
        baseContentFrame.addView(view, params);
        onContentChanged();
    }

    /**
     * The frame carries R.id.content only for subclasses that never set a layout (they put fragments into
     * R.id.content); once a layout is set, ids inside it (e.g. its own R.id.content) must be found first.
     */
    private void releaseContentId() {
        if (baseContentFrame.getId() == R.id.content) {
            baseContentFrame.setId(View.NO_ID);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /** The title now shown. */
    public String getBaseTitle() {
        CharSequence title = getTitle();
        return title == null ? "" : title.toString();
    }

    /** Title set by a web page. */
    public void setTitle4Js(String title) {
        setTitle(title == null ? "" : title);
    }

    public void setNaviIcon(@DrawableRes int resId) {
        toolbar.setNavigationIcon(resId);
    }

    @Override
    public void onKeyboardChanged(boolean isShowed, int currHeight) {
        onKeyboardVisibilityChanged(isShowed, currHeight);
    }

    /** Hook: the soft keyboard opened or closed (reported by a KeyboardWatcher). */
    public void onKeyboardVisibilityChanged(boolean isOpen, int keyboardHeight) {
    }
}
