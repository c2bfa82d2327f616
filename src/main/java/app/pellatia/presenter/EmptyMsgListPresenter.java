/*
 * Message-list presenter with no behavior of its own: it passes context and view to its base
 * class, and its start does nothing.
 */
package app.pellatia.presenter;

import android.content.Context;

import app.mvp.base.BasePresenter2;
import app.pellatia.contract.MsgListPresenter;
import app.pellatia.contract.MsgListView;

public class EmptyMsgListPresenter extends BasePresenter2<MsgListView, Object>
    implements MsgListPresenter {

  public EmptyMsgListPresenter(Context context, MsgListView view) {
    super(context, view);
  }

  @Override
  public void start() {
  }
}
