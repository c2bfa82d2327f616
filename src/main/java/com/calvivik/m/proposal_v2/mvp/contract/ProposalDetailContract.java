/*
 * Contract for a proposal-detail screen with a voice note ("tap") attached to the proposal. The
 * presenter fetches, downloads, uploads, deletes and sends that note. It also sends the proposal
 * and builds share and multipart-upload payloads. The view switches between detail and preview
 * display, shows the note's length or that there is none, and drives progress, toasts and the
 * share sheet.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import android.support.v4.app.FragmentManager;

import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.AudioTap;
import com.calvivik.m.proposal_v2.bean.ShareBody;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import com.trello.rxlifecycle2.LifecycleTransformer;

import okhttp3.MultipartBody;

public interface ProposalDetailContract {

    interface Presenter extends IPresenter {

        void performVoice();

        void performSendProposal();

        void downloadProposalTap(String url);

        void getProposalTap(String proposalId);

        void deleteTap(String tapId, String proposalId);

        void sendProposal();

        /**
         * 发送方案附言
         *
         * @param audioTap
         * @param pickNum
         * @param flag
         */
        void sendPropsalTap(AudioTap audioTap, String pickNum, int flag);

        /**
         * 上传附言
         *
         * @param audioTap
         * @param proposalId
         */
        void uploadTap(AudioTap audioTap, String proposalId);

        /**
         * Builds the share payload around the given share text.
         */
        ShareBody generateShareBody(String shareContent);

        /***
         * 生产body
         *
         * @param name
         * @param fileName
         * @param filePath
         * @return
         */
        MultipartBody.Part generateMultipartBody(String name, String fileName, String filePath);
    }

    interface View extends IView {

        /**
         * Shows an existing voice note of the given length. setNoAudio covers the case where no
         * note exists.
         */
        void setAudio(long duration);

        void setBottomBarShown(boolean needShow);

        FragmentManager getFrgManager();

        /**
         * 检查并显示预览地址
         */
        void checkPreviewUrl();

        /**
         * Returns an ArgProposalDetail, the same type that
         * ProposalMakeContract.View.gotoProposalDetail takes, so the two screens share one
         * argument type.
         */
        ArgProposalDetail getArgument();

        /***
         * 初始化详情显示
         */
        void initViewByDetailMode();

        /***
         * 初始化预览显示
         */
        void initViewByPreviewMode();

        /****
         * 不存在方案附言
         */
        void setNoAudio();

        void cancelProgress();

        void initBarView();

        void initWebView();

        void initAudioResource();

        void showToast(String msg);

        void showProgress(String msg);

        /**
         * Takes the ShareBody type that the presenter's generateShareBody returns.
         */
        void openShare(ShareBody shareBody);

        /**
         * Redeclared from IView so that upload, download and send streams can be bound to this
         * view's lifecycle.
         */
        @Override
        public <T> LifecycleTransformer<T> getLifeTransformer();
    }
}
