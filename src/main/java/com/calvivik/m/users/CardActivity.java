/*
 * Shows the user's business card as a CardDataContent list and handles actions on it. onCreate
 * sets up the toolbar, binds cardView and registers with the default EventBus, and onDestroy
 * unregisters. Each onResume posts a reload of the card. CardEvent posts and the edit and share
 * menu items both supply a CardData, which leads to editing, sharing a link, showing the QR code
 * or dialing the phone.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.users.bean.CardEvent;
import com.calvivik.m.widget.statusbar.bar.StateAppBar;
import com.sunglink.jdzyj.R;

import d.g.a.share.ShareDialog;
import app.util.AppConstants;
import app.util.EventTracker;
import app.ui.base.BaseToolbarActivity;
import app.log.LogUtils;
import app.log.ToastUtils;
import app.attach.DialUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人名片
 */

public class CardActivity extends BaseToolbarActivity {

    @BindView(R.id.card_view)
    public CardDataContent cardView;

    /**图片浏览器*/
    public ImageViewerDialog imageViewerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata);
        StateAppBar.setStatusBarLightMode(this, ContextCompat.getColor(this,R.color.white));
        // Shows only the title and the up arrow, and replaces the up icon with a black one.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.icon_fanhui_black);
        setTitle("我的名片");
        ButterKnife.bind(this);
        // Pairs with unregister in onDestroy; onEvent receives CardEvent posts only between the
        // two.
        EventBus.getDefault().register(this);
    }

    private void refreshCard() {
        cardView.update();
    }

    /**编辑名片*/
    public final void editCard(CardData cardData) {
        EventTracker.onEvent("edit_card");
        Intent intent = new Intent(getContext(),com.calvivik.m.users.CardEditActivity.class);
        Bundle bundle = new Bundle();
        // The editor gets the card as a serializable extra under the key carddata.
        bundle.putSerializable("carddata",cardData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**分享名片*/
    public final void shareCard(CardData cardData){
        // A null card or one without a user name stops here with a toast, and no share event is
        // tracked.
        if(cardData==null||TextUtils.isEmpty(cardData.getUserName())){
            Toast.makeText(getContext(),"名片数据缺失",Toast.LENGTH_SHORT).show();
        }else {
            String url = cardData.getShareUrl();
            // With no share URL no dialog opens, but share_card is still tracked below.
            if(url!=null&&url.length()>0){
                List<String> platforms = new ArrayList<>();
                // Copy link is the only platform offered in the share dialog.
                platforms.add("COPY_LINK");
                ShareDialog.ShareDialogBuilder shareDialogBuilder = new ShareDialog.ShareDialogBuilder(getContext());
                shareDialogBuilder.setTitle(cardData.getUserName()+"的个人名片");
                shareDialogBuilder.setSummary("您好，我是保险顾问"+cardData.getUserName()+"，愿竭诚为您服务！");
                shareDialogBuilder.setTargetUrl(url);
                shareDialogBuilder.setPlatforms(platforms);
                // Points at card.png in the image cache directory; nothing in this class writes
                // that file.
                shareDialogBuilder.setImageUrl(AppConstants.IMAGE_CACHE+File.separator+"card.png");
                shareDialogBuilder.setListener(null);
                shareDialogBuilder.enableDialogBinding();
                shareDialogBuilder.build().show();
            }
            EventTracker.onEvent("share_card");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting runs the reload from cardView's message queue once the view is attached, and it
        // repeats on every resume, including the return from the editor.
        cardView.post(()->refreshCard());//页面刷新了
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 动态分享标签等事件接受----利用eventbus
     */
    @Subscribe
    public void onEvent(CardEvent cardEvent) {
        // Events with no view id or no card data are dropped, since every case below reads
        // cardData.
        if(cardEvent == null||cardEvent.viewId==0||cardEvent.cardData==null) return;

        switch (cardEvent.viewId) {
            case R.id.add_my_wechat:
                LogUtils.logError("您还未上传微信二维码");
                // With no QR URL the user is asked to upload one and no dialog opens.
                if(TextUtils.isEmpty(cardEvent.cardData.getQrUrl())){
                    ToastUtils.showToast(getContext(),"您还未上传微信二维码");
                    return;
                }
                // The dialog is built with the current QR URL on every event.
                imageViewerDialog = ImageViewerDialog.newInstance(cardEvent.cardData.getQrUrl());
                imageViewerDialog.show(getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.send_to_friend:
                shareCard(cardEvent.cardData);
                break;
            case R.id.dill_phone:
                //拨打电话
                DialUtils.dialNumber(CardActivity.this,cardEvent.cardData.getPhone());//cardEvent.cardData是CardData类的对象
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Until the list has created its presenter no card can be read, so the item goes straight
        // to the base handling.
        if(cardView.getCardDataPresenter()==null){
            return super.onOptionsItemSelected(item);
        }
        //接口名片数据（返回了调用接口）
        CardData cardData = cardView.getCardDataPresenter().getCardData();
        // While the card data has not loaded, this returns false and the base class never sees the
        // item.
        if(cardData==null){
            return false;
        }
        switch (item.getItemId()){
            case R.id.action_edit:
                editCard(cardData);
                break;
            case R.id.action_share:
                shareCard(cardData);
                break;
        }
        // Edit and share still reach the base handler after acting.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the activity itself for the Intent, Toast and dialog calls above.
     */
    public final Context getContext() {
        return this;
    }
}
