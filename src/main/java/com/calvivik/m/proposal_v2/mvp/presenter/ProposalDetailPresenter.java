/*
 * Presenter for a proposal's detail screen. It manages the single voice tap bound to the proposal,
 * plus sharing and sending. Uploading goes uploadTap, then sendPropsalTap with flag 0, which saves
 * a one-entry tap list. Deleting goes deleteTap, then sendPropsalTap with flag 1, which saves an
 * empty list. Loading goes getProposalTap, which fills the tap from the first server entry, then
 * downloadProposalTap, which stores the local file before the view shows the audio.
 * mAudioTapBindingProposal is the state these flows share, and the view updates only after each
 * server step succeeds.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.event.ProposalListTabCheckedEvent;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.AudioTap;
import com.calvivik.m.proposal_v2.bean.ShareBody;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.RetroFileDownloader;
import com.calvivik.m.proposal_v2.dao.file.OnDownloadListener;
import com.calvivik.m.proposal_v2.dao.request.ParamProposalTap;
import com.calvivik.m.proposal_v2.dao.request.ParamSaveProposalTaps;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalTap;
import com.calvivik.m.proposal_v2.dao.response.ResponseSaveTaps;
import com.calvivik.m.proposal_v2.dao.response.ResponseSendProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapDelete;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalDetailContract;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.ProposalTapDialog;
import com.sunglink.jdzyj.R;

import app.util.AppConstants;
import app.log.LogUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProposalDetailPresenter extends BasePresenter<ProposalDetailContract.View> implements ProposalDetailContract.Presenter {

    /**
     * The tap shown on screen; null means there is none. fromServer is set once the tap is saved
     * or loaded. path is set only after a download finishes, or before an upload.
     */
    private AudioTap mAudioTapBindingProposal;

    public ProposalDetailPresenter(Context context, ProposalDetailContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
    }

    @Override
    public MultipartBody.Part generateMultipartBody(String mapName, String fileName, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(mapName, fileName, requestBody);
    }

    @Override
    public void performVoice() {
        // The dialog gets the current tap, which may be null. Each callback reads proposalId from
        // the view's argument at the moment of the action.
        new ProposalTapDialog().supportFragmentManager(mView.getFrgManager())
                .setData(mAudioTapBindingProposal)
                .setOnTapListener(new ProposalTapDialog.OnProposalTapListener() {
                    @Override
                    public void onTapDelete(AudioTap tap) {
                        deleteTap(tap.id, mView.getArgument().proposalId);
                    }

                    @Override
                    public void onTapUpload(AudioTap tap) {
                        uploadTap(tap, mView.getArgument().proposalId);
                    }
                })
                .show(mView.getFrgManager(), "performVoice");
    }

    @Override
    public void uploadTap(final AudioTap tap, final String proposalNum) {
        // The part is named "file" with file name "record.mp3". A missing local file ends the
        // upload silently, with no toast.
        MultipartBody.Part body = generateMultipartBody("file", "record.mp3", tap.path);
        if (body == null) {
            return;
        }
        ProposalApi.getInstance(mContext).updateProposalTap(body, new OnResponseListener<ResponseTapFile>() {
            @Override
            public void onSuccess(ResponseTapFile data, ResponsePage page) {
                if (data != null) {
                    if (data != null) {
                        // The server's file id is stored as a string, and the download URL becomes
                        // the tap's url. Both are then saved against the proposal, with
                        // proposalNum acting as pickNum.
                        tap.id = data.getId() + "";
                        tap.url = data.getDownLoadUrl();
                        sendPropsalTap(tap, proposalNum, 0);
                    } else {
                        mView.showToast("上传语音失败");
                    }
                } else {
                    mView.showToast("上传语音失败");
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                mView.showToast("上传语音失败");
            }
        }, mView);
    }

    @Override
    public void sendPropsalTap(final AudioTap tap, String pickNum, final int flag) {
        // An empty proposal number returns silently with no request.
        if (TextUtils.isEmpty(pickNum)) {
            return;
        }
        ParamSaveProposalTaps p = new ParamSaveProposalTaps();
        p.pickNum = pickNum;
        List<ParamProposalTap> list = new ArrayList<>();
        final ParamProposalTap proposalTap;
        // Flag 0 sends one entry of type 2 built from the uploaded tap. Any other flag sends an
        // empty message list; the delete path passes 1. In the else branch proposalTap is an empty
        // object so the final variable is always assigned for the callback.
        if (flag == 0) {
            proposalTap = new ParamProposalTap();
            // With flag 0 a null tap shows a toast and sends nothing.
            if (tap == null) {
                mView.showToast("您要上传的语音不存在");
                return;
            }
            proposalTap.fileId = tap.id;
            proposalTap.type = 2;
            proposalTap.content = tap.url;
            proposalTap.duration = tap.duration;
            list.add(proposalTap);
            p.message = list;
        } else {
            proposalTap = new ParamProposalTap();
            p.message = list;
        }
        ProposalApi.getInstance(mContext).saveProposalTaps(p, new OnResponseListener<ResponseSaveTaps>() {
            @Override
            public void onSuccess(ResponseSaveTaps data, ResponsePage page) {
                // Only flags 0 and 1 produce feedback. Any other flag still sends the empty list,
                // but its result shows nothing.
                if (flag == 0) {
                    mView.showToast("上传语音成功");
                    // The bound tap is replaced only after the server confirms the save, and it is
                    // marked as coming from the server.
                    mAudioTapBindingProposal = tap;
                    mAudioTapBindingProposal.fromServer = true;
                    mView.setAudio(proposalTap.duration);
                }
                if (flag == 1) {
                    mView.showToast("删除语音成功");
                    mAudioTapBindingProposal = null;
                    mView.setNoAudio();
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (flag == 0) {
                    mView.showToast("上传语音失败");
                }
                if (flag == 1) {
                    mView.showToast("删除语音失败");
                }
            }
        }, mView);

    }

    @Override
    public void deleteTap(String tapId, final String proposalNum) {
        // An empty tap id returns silently without contacting the server.
        if (TextUtils.isEmpty(tapId)) {
            return;
        }
        ProposalApi.getInstance(mContext).deleteProposalTap(tapId, new OnResponseListener<ResponseTapDelete>() {
            @Override
            public void onSuccess(ResponseTapDelete data, ResponsePage page) {
                // The empty-list save that detaches the tap runs only when the delete response has
                // data. A null response shows no message.
                if (data != null) {
                    sendPropsalTap(null, proposalNum, 1);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (error != null) {
                    mView.showToast("删除语音失败，" + error.message);
                } else {
                    mView.showToast("删除语音失败");
                }
            }
        }, mView);
    }

    @Override
    public void performSendProposal() {
        // Assumes user info is present. Without card info the user sees an alert instead of the
        // share sheet.
        UserInfo userInfo = AppContext.getUserInfo();
        CardInfo cardInfo = userInfo.getCardInfo();
        if (cardInfo == null) {
            mView.showToast(mContext.getString(R.string.alert_fill_info));
        } else {
            share(mView.getArgument().applicantName, cardInfo.getNickName());
        }
    }

    @Override
    public void sendProposal() {
        // On success the view switches to detail mode and an event is posted. Failures are
        // ignored, with no toast.
        ProposalApi.getInstance(mContext).sendProposal(mView.getArgument().proposalId, new OnResponseListener<ResponseSendProposal>() {
            @Override
            public void onSuccess(ResponseSendProposal data, ResponsePage page) {
                mView.initViewByDetailMode();
                sendEvent();
            }

            private void sendEvent() {
                ProposalListTabCheckedEvent event = new ProposalListTabCheckedEvent();
                // Position -1 is posted on the default EventBus; how it is handled is up to its
                // subscribers.
                event.position = -1;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(ResponseError error) {

            }
        }, mView);
    }

    private void share(String applicantName, String nickName) {
        mView.openShare(generateShareBody(ProposalUtils.getShareContent(applicantName, nickName)));
    }

    @Override
    public ShareBody generateShareBody(String shareContent) {
        ArgProposalDetail argument = mView.getArgument();
        ShareBody shareBody = new ShareBody();
        shareBody.title = argument.proposalName;
        shareBody.content = shareContent;
        shareBody.shareUrl = argument.shareUrl;
        shareBody.shareUrlWeXin = argument.shareUrlWeXin;
        // The share image is always the fixed file proposal.png in AppConstants.IMAGE_DIR, and its
        // existence is not checked here.
        shareBody.shareImagePath = AppConstants.IMAGE_DIR + File.separator + "proposal.png";
        return shareBody;
    }

    @Override
    public void getProposalTap(String proposalNum) {
        // Only the first returned entry is used. An existing tap object is reused and overwritten
        // rather than replaced, and type 2 matches the type used on upload.
        ProposalApi.getInstance(mContext).getProposalTapById(proposalNum, new OnResponseListener<List<ResponseProposalTap>>() {
            @Override
            public void onSuccess(List<ResponseProposalTap> data, ResponsePage page) {
                if (data != null) {
                    if (data != null && data.size() > 0) {
                        ResponseProposalTap proposalTap = data.get(0);
                        if (proposalTap != null) {
                            if (mAudioTapBindingProposal == null) {
                                mAudioTapBindingProposal = new AudioTap();
                            }
                            mAudioTapBindingProposal.id = proposalTap.fileId;
                            mAudioTapBindingProposal.url = proposalTap.content;
                            mAudioTapBindingProposal.duration = proposalTap.duration;
                            mAudioTapBindingProposal.type = 2;
                            mAudioTapBindingProposal.fromServer = true;
                            // The view is not told about audio yet; setAudio waits for the
                            // downloaded file.
                            downloadProposalTap(proposalTap.content);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {

            }
        }, mView);
    }

    @Override
    public void downloadProposalTap(String content) {
        // The file is saved to Constant.outputTap. A failed download drops the bound tap and shows
        // the view as having no audio.
        RetroFileDownloader.getDownloader().download(content, Constant.outputTap, new OnDownloadListener() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.logError("download tap failure, code: " + code + ", message: " + message);
                mAudioTapBindingProposal = null;
                mView.setNoAudio();
            }

            @Override
            public void onResponse(String url, String filePath) {

                File file = new File(filePath);
                // The path is attached only if a tap is still bound and the file exists and is
                // non-empty. If the tap was cleared while the download ran, the file is ignored.
                if (mAudioTapBindingProposal != null && file.exists() && file.length() > 0) {
                    mAudioTapBindingProposal.path = filePath;
                    mView.setAudio(mAudioTapBindingProposal.duration);
                }
            }
        });
    }

}
