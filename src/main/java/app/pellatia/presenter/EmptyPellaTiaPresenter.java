/*
 * Presenter for PellaTiaView that hands context and view to its base class and does nothing when
 * started.
 */
package app.pellatia.presenter;

import android.content.Context;

import app.mvp.base.BasePresenter2;
import app.pellatia.contract.PellaTiaPresenter;
import app.pellatia.contract.PellaTiaView;

public class EmptyPellaTiaPresenter extends BasePresenter2<PellaTiaView, Object>
    implements PellaTiaPresenter {

  public EmptyPellaTiaPresenter(Context context, PellaTiaView view) {
    super(context, view);
  }

  @Override
  public void start() {}
}
