/*
 * Shows the change notes for one version. onCreate reads the ResVersionLogList passed under
 * "VERSION_ITEM" and titles the screen with the app name, the entry's version id and a fixed
 * suffix. It then requests that entry's log from the API on the IO scheduler and delivers the
 * result to showVersionLog on the main thread. The subscription is disposed in onDestroy.
 */
package com.calvivik.m.version;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.entity.ResVersionLog;
import com.calvivik.m.data.entity.ResVersionLogList;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.ui.base.BaseToolbarActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ActVersionItem extends BaseToolbarActivity{

    @BindView(R.id.tvItem)
    public TextView tvItem;

    private Disposable versionLogDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_version_item);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // This extra is required; without it the next line fails with a NullPointerException.
        ResVersionLogList versionLogList = (ResVersionLogList)intent.getSerializableExtra("VERSION_ITEM");
        StringBuilder title = new StringBuilder().append(getResources().getString(R.string.app_name)).append(versionLogList.getVersionId());
        title.append("主要更新");
        setTitle(title.toString());
        // The request is keyed by the entry's id, not by its version id.
        versionLogDisposable = ApiClient.getInstance().getVersionLog(versionLogList.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result->showVersionLog(result),e->e.printStackTrace());
    }

    /**
     * Appends each description followed by a newline, so "Fix A" and "Add B" become "Fix A\nAdd
     * B\n"; a null or empty list leaves the text untouched.
     */
    private void showVersionLog(BaseDataResult result){
        StringBuffer buffer = new StringBuffer();
        List<ResVersionLog> list = (List<ResVersionLog>)result.getData();
        if(null==list || list.size()<1) return;
        for(int i=0;i<list.size();i++){
            ResVersionLog log = list.get(i);
            buffer.append(log.getVersionDescription()).append("\n");
        }
        if(buffer.length()>0){
            tvItem.setText(buffer.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Disposing keeps a late response from writing into a destroyed screen.
        if (versionLogDisposable != null) {
            versionLogDisposable.dispose();
        }
        super.onDestroy();
    }
}
