/*
 * A list row that shows a brand name and a search link. What a tap on the link does depends on a
 * flag that arrives over EventBus. Each `EventHasOpenInsurance` event overwrites
 * `hasOpenInsurance`. A later tap then either posts `EventOpenPolicyUrl` or shows a toast. The
 * view registers with EventBus in its constructor, registers again on attach only if it is not
 * registered, and unregisters on detach.
 */
package app.policy.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.policy.bean.EventHasOpenInsurance;
import com.calvivik.m.policy.bean.EventOpenPolicyUrl;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.log.LogUtils;
import app.attach.ToastMessages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CorpBrandTitleView extends ListItemView {

    public CorpBrandTitleView(Context context) {
        this(context,null);
    }

    public CorpBrandTitleView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CorpBrandTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LinearLayout.inflate(context, R.layout.layout_title_corp_brand, this);
        corpBrandView = view.findViewById(R.id.tvCorpBrand);
        searchPolicyView = view.findViewById(R.id.tvSearchPolicy);

        TextView noLogin = view.findViewById(R.id.tvNoLogin);
        searchPolicyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so the most recent event decides the outcome, not
                // the state when the row was bound.
                if(hasOpenInsurance){
                    EventBus.getDefault().post(new EventOpenPolicyUrl());
                }else{
                    ToastMessages.showToast("尚未对接直投品牌，无投保单可查询");
                }
            }
        });

        // Registering already in the constructor lets events posted before the view is attached
        // still set the flag.
        EventBus.getDefault().register(this);
    }

    public TextView corpBrandView;

    public TextView searchPolicyView;


    @Subscribe
    public void onEvent(EventHasOpenInsurance event) {
        LogUtils.logError("接收EventHasOpenInsurance=" + event.hasOpenInsurance);
        hasOpenInsurance = event.hasOpenInsurance;
    }

    /**
     * Starts as false, so until an event arrives every tap shows the toast.
     */
    public boolean hasOpenInsurance;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The `isRegistered` check is needed because the constructor has usually registered
        // already. EventBus rejects a second registration of the same subscriber. After a detach
        // and reattach it registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Object... params) {
        // `params[0]` must be a String (or null) and becomes the brand text.
        corpBrandView.setText((String) params[0]);

    }

}
