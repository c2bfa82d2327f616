/*
 * Dialog fragment that shows an explanatory HTML snippet loaded from a URL, under a title.
 * newInstance stores the title and URL as arguments, and onCreateView inflates the layout, binds
 * the views and calls initDatas, which sets the title and starts getData. getData downloads the
 * text on OkHttp's background thread, cuts out the wrapped JSON, parses it into ExplainData and
 * posts back to the WebView. There the optional reference image is loaded and the snippet is
 * placed inside a fixed page with stylesheets. The header's close icon dismisses the dialog.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.data.bean.ExplainData;
import com.calvivik.m.widget.SubTitleView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sunglink.jdzyj.R;

import app.log.LogUtils;
import app.util.ValidateUtils;
import app.log.ToastUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

public class ExplainWindow extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";
    @BindView(R.id.webview)
    public WebView webview;
    @BindView(R.id.loading)
    public EBTProgress loading;
    @BindView(R.id.message)
    public View message;
    @BindView(R.id.title1)
    public SubTitleView title1;
    @BindView(R.id.dialog_header_right)
    public ImageView dialogHeaderRight;
    @BindView(R.id.ref_img)
    public ImageView refImg;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * A null URL returns without a request, leaving the web view empty. Each call builds its own
     * OkHttpClient.
     */
    private void getData(String url) {
        LogUtils.e("url = " + url);
        if (url == null) return;
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        LogUtils.e("jsonStr = " + json);
                        // Keeps the text between the first "(" and the final character, so
                        // "cb({...})" becomes "{...}". With no "(", indexOf gives -1, the start
                        // becomes 0, and only the last character is dropped.
                        json = json.substring(json.indexOf("(") + 1, json.length() - 1);
                        final ExplainData explainData = new GsonBuilder().disableHtmlEscaping().create().fromJson(json, new TypeToken<ExplainData>() {
                        }.getType());
                        // explainData.explain is inserted into the body as-is, so its markup is
                        // rendered rather than shown as text.
                        final String html = "<!DOCTYPE html>\n" +
                                "<html lang=\"en\">\n" +
                                "<head>\n" +
                                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                                "    <title>Title</title>\n" +
                                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"http://assets.example/css/wiki.css?v=11106120\">\n" +
                                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"http://assets.example/wiki/css/term/tiaokuan.css\">\n" +
                                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"http://assets.example/wiki/css/term/autoexplain.css\">\n" +
                                "</head>\n" +
                                "<body>" +
                                explainData.explain +
                                "</body>\n" +
                                "</html>";
                        webview.post(new Runnable() {
                            @Override
                            public void run() {
                                // The reference image view is made visible and loaded only when
                                // refImg is non-empty. Otherwise it keeps its layout visibility.
                                if (!ValidateUtils.isEmpty(explainData.refImg)) {
                                    refImg.setVisibility(View.VISIBLE);
                                    ImageLoader imageLoader = ImageLoader.getInstance();
                                    AppContext appContext = AppContext.getInstance();
                                    ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                                    optionsBuilder.url(explainData.refImg);
                                    optionsBuilder.imageView(refImg);
                                    imageLoader.load(appContext, optionsBuilder.build());
                                }
                                webview.loadData(html, "text/html; charset=UTF-8", null);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(getContext(), e.getMessage());
                    }
                } else {
                    // On a non-success status the body is closed and the HTTP code and message are
                    // shown.
                    response.body().close();
                    ToastUtils.show(getContext(), response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {


                e.printStackTrace();
                ToastUtils.show(getContext(), e.getMessage());
            }
        });

    }

    /**
     * The title and URL travel in the arguments Bundle, so they are still available when the
     * system recreates the fragment.
     */
    public static ExplainWindow newInstance(String title, String url) {
        //使用Bundle传递数据
        ExplainWindow fragment = new ExplainWindow();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Depends on ButterKnife.bind having run (title1 is used) and on arguments set by newInstance.
     */
    public void initDatas() {

        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        String url = args.getString(ARG_URL);

        title1.setmTitleString(title);
        getData(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the content view is inflated and attached to
        // the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.view_web_window, container, false);
        ButterKnife.bind(this, view);

        initDatas();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置Dialog占屏幕宽高
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(windowParams);
    }


    @OnClick(R.id.dialog_header_right)
    public void onViewClicked() {
        dismiss();
    }
}
