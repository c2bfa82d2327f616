/*
 * Builds a policy settings form inside a scroll container. The form holds an option view for each
 * controller node, coverage and premium input views, and, when enabled, a collapse bar. Each edit
 * writes into the shared InsuranceObj, and refreshView then reloads both coverage and premium from
 * it and notifies the listener, so a change the object makes to the other value shows up. A
 * generate method must run before checkEnable or refreshView, because both read mInsuranceObj and
 * the input views it creates. setFromWikiView has to be called before generating for the collapse
 * bar to appear.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.datatype.EBoolean;
import com.calvivik.m.data.middle.datatype.EController;

import app.util.NumberUtils2;
import app.log.ToastUtils;
import app.wiki.view.WikiCollapseView;
import app.wiki.view.WikiInputView;
import app.wiki.view.WikiOptionView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AutoViewsFactory {
    private Context mContext;
    /**
     * Set by generateViews or generateViewsNew and shared by every listener they install; option,
     * coverage and premium edits all write into it.
     */
    private InsuranceObj mInsuranceObj;
    private ViewGroup mScrollContainer;
    /**
     * Read at click time, so it can be set before or after the form is generated. Messages 2, 3
     * and 4 are sent for the collapse click, the left button and the right button.
     */
    private Handler mCollapseHandler;
    private WikiInputView coverageView;
    private WikiInputView premiumView;
    private OnSettingChangedListener mListener;
    /**
     * generateViews and checkEnable reassign it to the object's controller nodes; its order is the
     * order of the option views in the container.
     */
    public List<PolicyNodeMeta> list = new ArrayList<>();

    /**
     * Decides whether a generate call appends the collapse bar; it is read only during generation.
     */
    private boolean mFromWikiView = false;

    public AutoViewsFactory(Context context, ViewGroup scrollContainer) {
        this.mContext = context;
        this.mScrollContainer = scrollContainer;
    }

    /**
     * Requires a prior generate call, since mInsuranceObj is read here. It assumes child i of the
     * container is the option view for list entry i, which generateViews guarantees. Children that
     * are not option views are skipped, but the index still advances.
     */
    public void checkEnable() {
        list = mInsuranceObj.getControllerNode();
        int i = 0;
        for (PolicyNodeMeta meta : list) {
            int[] enable;
            int selected;
            // Each node's value is cast to EController, so a node of any other type throws here.
            EController eController = (EController) meta.getEBTValue();
            enable = eController.getEnabled();
            selected = eController.getSelectedIndex();
            if (mScrollContainer.getChildAt(i) instanceof WikiOptionView) {
                WikiOptionView optionView = (WikiOptionView) mScrollContainer.getChildAt(i);
                optionView.populate(eController.getDisplayName(), eController.getItemDisPlay(), enable, selected, 0);
            }
            i++;
        }
    }

    public void generateViews(InsuranceObj obj) {
        boolean mode;
        this.mInsuranceObj = obj;
        // Clearing first makes child i the option view for controller node i, which is the
        // alignment checkEnable relies on.
        mScrollContainer.removeAllViews();
        //设置可以主动控制的选框
        list = obj.getControllerNode();
        for (final PolicyNodeMeta meta : list) {
            int[] enable;
            int selected;
            EController eController = (EController) meta.getEBTValue();
            enable = eController.getEnabled();
            selected = eController.getSelectedIndex();
            WikiOptionView optionView = getOptionView(mContext);
            optionView.setFieldName(meta.getFieldName());
            optionView.setOnCheckedListener(new WikiOptionView.CheckedListener() {
                @Override
                public void OnChecked(WikiOptionView optionView) {
                    // The selection is stored by field name. checkEnable then repopulates every
                    // option with the object's updated enabled items and selected indexes, and
                    // refreshView picks up coverage and premium.
                    mInsuranceObj.setControllerSelectedIndexByFieldName(optionView.getFieldName(),
                            optionView.getSelectedIndex());
                    checkEnable();
                    refreshView();
                }
            });
            mScrollContainer.addView(optionView);
            optionView.populate(eController.getDisplayName(), eController.getItemDisPlay(), enable, selected, 0);
        }

        //查看当前返回的模式，是按保额计算（true）还是按保费计算（false）
        EBoolean modeNode = (EBoolean) obj.getNodeValue("CPCalculateMode");
        mode = modeNode.getValue();
        double[] coverages = obj.getInitCoverage();
        double[] premiums = obj.getInitPreminum();
        coverageView = getInputView(mContext);
        // The coverage view is still set up and filled when it is not added, so refreshView and
        // setValue can use it without a null check.
        if (mInsuranceObj.isDisCoverage() && !mInsuranceObj.isCoverageHide())
            mScrollContainer.addView(coverageView);//当保额的时候需要显示保额

        // Array entries are passed in the order 0, 2, 1, 3. The coverage view gets mode and the
        // premium view gets its negation, so exactly one of the two receives true.
        coverageView.setup("保额", coverages[0], coverages[2], coverages[1],
                coverages[3], mode, mInsuranceObj.getCoverageDIF(), mInsuranceObj.getCPUnitStr()[0]);
        coverageView.setKeyboardAllowed(obj.getCKeyboardAllowed());
        coverageView.setOnValueChangedListener(new WikiInputView.ValueChangedListener() {
            public void onInputInvalid() {
                ToastUtils.show(mContext, "保额输入值不合法", true);
            }

            @Override
            public void onValueChanged(double value) {
                // refreshView dereferences premiumView, so updates wait until it exists; it is
                // assigned just after this listener, in the same call. The value is rounded to two
                // decimals before it is stored, and refreshValueText runs after the refresh.
                if (premiumView != null) {
                    mInsuranceObj.setCoverage(NumberUtils2.roundToTwoDecimals(value));
                    refreshView();
                    coverageView.refreshValueText();
                }
            }
        });

        premiumView = getInputView(mContext);
        mScrollContainer.addView(premiumView);
        String replaceName = mInsuranceObj.getPremiumReplaceName();
        // Only an empty name falls back to the default label. A null name stays null, because
        // equalsIgnoreCase returns false for null.
        replaceName = "".equalsIgnoreCase(replaceName) ? "保费" : replaceName;
        premiumView.setup(replaceName, premiums[0], premiums[2], premiums[1], premiums[3], !mode, mInsuranceObj.getPremiumDIF(), mInsuranceObj.getCPUnitStr()[1]);
        premiumView.setKeyboardAllowed(obj.getPKeyboardAllowed());
        premiumView.setOnValueChangedListener(new WikiInputView.ValueChangedListener() {
			public void onInputInvalid() {
				ToastUtils.show(mContext, "保费输入值不合法", true);
			}
			
			@Override
            public void onValueChanged(double value) {
                if (premiumView != null) {
                    mInsuranceObj.setPremium(NumberUtils2.roundToTwoDecimals(value));
                    refreshView();
                    premiumView.refreshValueText();
                }
            }
        });

        // The starting values come from the object itself, not from the init arrays.
        coverageView.setValue(mInsuranceObj.getCoverage());
        premiumView.setValue(mInsuranceObj.getPremium());
        // The collapse bar is appended last, after the input views.
        if (mFromWikiView) {
            WikiCollapseView collapseView = getCollapseView(mContext);
            collapseView.setAllCollapseOnClickListener(new WikiCollapseView.CollapseClickListener() {
                @Override
                public void OnCollapseClick() {
                    if (mCollapseHandler != null)
                        mCollapseHandler.sendEmptyMessage(2);
                }

                @Override
                public void OnLeftButtonClick() {
                    if (mCollapseHandler != null)
                        mCollapseHandler.sendEmptyMessage(3);
                }

                @Override
                public void OnRightButtonClick() {
                    if (mCollapseHandler != null)
                        mCollapseHandler.sendEmptyMessage(4);
                }
            });
            mScrollContainer.addView(collapseView);
        }
    }

    // generateViews的简化版：不清空容器，也不生成选项视图
    public void generateViewsNew(InsuranceObj obj) {
        // Calling this again appends another set of input views instead of replacing them. The
        // coverage view is added whenever isDisCoverage holds, because isCoverageHide is not
        // checked here.
        this.mInsuranceObj = obj;
        //查看当前返回的模式，是按保额计算（true）还是按保费计算（false）
        EBoolean modeNode = (EBoolean) obj.getNodeValue("CPCalculateMode");
        boolean mode = modeNode.getValue();
        double[] coverages = obj.getInitCoverage();
        double[] premiums = obj.getInitPreminum();


/*---------------------------UI默认添加开始-------------------------*/
        coverageView = getInputView(mContext);
        if (mInsuranceObj.isDisCoverage()) mScrollContainer.addView(coverageView);//当保额的时候需要显示保额
        coverageView.setup("保额", coverages[0], coverages[2], coverages[1], coverages[3], mode, mInsuranceObj.getCoverageDIF(), mInsuranceObj.getCPUnitStr()[0]);
        coverageView.setKeyboardAllowed(obj.getCKeyboardAllowed());
        coverageView.setOnValueChangedListener(new WikiInputView.ValueChangedListener() {
            public void onInputInvalid() {
                ToastUtils.show(mContext, "保额输入值不合法", true);
            }

            @Override
            public void onValueChanged(double value) {
                if (premiumView != null) {
                    mInsuranceObj.setCoverage(NumberUtils2.roundToTwoDecimals(value));
                    refreshView();
                    coverageView.refreshValueText();
                }
            }
        });

        premiumView = getInputView(mContext);
        mScrollContainer.addView(premiumView);
        String replaceName = mInsuranceObj.getPremiumReplaceName();
        replaceName = "".equalsIgnoreCase(replaceName) ? "保费" : replaceName;
        premiumView.setup(replaceName, premiums[0], premiums[2], premiums[1], premiums[3], !mode, mInsuranceObj.getPremiumDIF(), mInsuranceObj.getCPUnitStr()[1]);
        premiumView.setKeyboardAllowed(obj.getPKeyboardAllowed());

        premiumView.setOnValueChangedListener(new WikiInputView.ValueChangedListener() {
            public void onInputInvalid() {
                ToastUtils.show(mContext, "保费输入值不合法", true);
            }

            @Override
            public void onValueChanged(double value) {
                if (premiumView != null) {
                    mInsuranceObj.setPremium(NumberUtils2.roundToTwoDecimals(value));
                    refreshView();
                    premiumView.refreshValueText();
                }
            }
        });

        coverageView.setValue(mInsuranceObj.getCoverage());
        premiumView.setValue(mInsuranceObj.getPremium());

        if (mFromWikiView) {
            WikiCollapseView collapseView = getCollapseView(mContext);
            collapseView.setAllCollapseOnClickListener(new WikiCollapseView.CollapseClickListener() {
                @Override
                public void OnCollapseClick() {
                    if (mCollapseHandler != null)
                        mCollapseHandler.sendEmptyMessage(2);
                }

                @Override
                public void OnLeftButtonClick() {
                    if (mCollapseHandler != null)
                        mCollapseHandler.sendEmptyMessage(3);
                }

                @Override
                public void OnRightButtonClick() {
                    if (mCollapseHandler != null)
                        mCollapseHandler.sendEmptyMessage(4);
                }
            });
            mScrollContainer.addView(collapseView);
        }
    }

    /**
     * Each getter builds a new view on every call; because they are public and not final, a
     * subclass can supply other view types.
     */
    public WikiCollapseView getCollapseView(Context context) {
        return new WikiCollapseView(context);
    }

    public WikiInputView getInputView(Context context) {
        return new WikiInputView(context);
    }

    public WikiOptionView getOptionView(Context context) {
        return new WikiOptionView(context);
    }

    /**
     * Both input views are overwritten from the object before the listener runs, so the listener
     * sees the updated form.
     */
    public void refreshView() {
        coverageView.setValue(mInsuranceObj.getCoverage());
        premiumView.setValue(mInsuranceObj.getPremium());
        if (mListener != null) {
            mListener.onSettingChanged();
        }
    }

    public void setCollapseHandler(Handler handler) {
        this.mCollapseHandler = handler;
    }

    public void setCollapseHandlerWeak(WeakReference<Handler> handlerRef) {
        // The reference is read once and stored strongly. If it has already been cleared, the
        // previous handler stays in place.
        Handler handler = handlerRef.get();
        if (handler != null) {
            this.mCollapseHandler = handler;
        }
    }

    public void setFromWikiView(boolean fromWikiView) {
        this.mFromWikiView = fromWikiView;
    }

    /**
     * Called after every option or value change, once refreshView has updated the inputs.
     */
    public interface OnSettingChangedListener {
        void onSettingChanged();
    }

    public void setOnSettingChangedListener(OnSettingChangedListener onSettingChangedListener) {
        this.mListener = onSettingChangedListener;
    }
}
