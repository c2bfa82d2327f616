/*
 * Base for dialogs built from a layout id. onCreate inflates contentViewResource(), sets it as the
 * content, binds annotated fields with ButterKnife, stores the window's android.R.id.content view
 * and then calls onCreateView for subclass setup. find works only after onCreate has run and
 * throws before then; getDialogView returns null until then.
 */
package com.calvivik.m.proposal_v2.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.sunglink.jdzyj.R;

public abstract class CompatDialog extends Dialog {
	public Context mContext;
	private View contentView;
	private View dialogView;
	public CompatDialog(Context context) {
		// Every subclass uses the sweet_dialog style.
		super(context, R.style.sweet_dialog);
		mContext = context;
	}

	public abstract int contentViewResource();

	/**
	 * Searches only inside the inflated content view; before onCreate, checkContentView throws
	 * instead of returning null.
	 */
	public View find(int resId){
		checkContentView();
		return contentView.findViewById(resId);
	}


	public View getDialogView() {
		return dialogView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ViewUtils.inflate(mContext, contentViewResource());
		setContentView(contentView);
		// Binding comes after setContentView and before onCreateView, so fields annotated with
		// BindView are already set when subclass setup runs.
		ButterKnife.bind(this, contentView);
		// The content frame of the decor view is looked up here rather than in the constructor,
		// because it exists only after setContentView.
		dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
		onCreateView();
	}

	public abstract void onCreateView();


	/**
	 * Shows the dialog when it is hidden and dismisses it when it is showing.
	 */
	public void toggle() {
		if (isShowing()) {
			dismiss();
		} else {
			show();
		}
	}

	private void checkContentView() {
		if (null == contentView) {
			throw new NullPointerException("contentView has not init, please call contentViewResource to return valid layout");
		}
	}
}
