/*
 * A tip bubble with a message, a close icon and a pointing arrow. The owner sets the text, moves
 * the arrow's right margin and supplies the close action.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.sunglink.jdzyj.R;

public class ProposalHelper extends CompatLinearLayout {
  @BindView(R.id.helper_content)
  public TextView mTvContent;
  @BindView(R.id.helper_delete)
  public ImageView mIvDelete;
  @BindView(R.id.helper_direct)
  public ImageView mIvDirect;

  private String mContentText;

  public ProposalHelper(Context context) {
    super(context);
  }

  public ProposalHelper(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public int setContentView() {
    return R.layout.view_help;
  }

  @Override
  public void onBindView() {

  }

  public void setMessage(String message) {
    mContentText = message;
    mTvContent.setText(message);
  }

  public void setDirectRightMargin(int rightMargin) {
    // The cast requires the arrow to sit in a LinearLayout. Setting the params again makes the new
    // margin take effect.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvDirect.getLayoutParams();
    lp.rightMargin = rightMargin;
    mIvDirect.setLayoutParams(lp);
  }

  public void onDeleteListener(View.OnClickListener listener) {
    // Replaces any earlier close listener. The helper does not hide itself on close, so the
    // listener has to do that.
    mIvDelete.setOnClickListener(listener);
  }
}
