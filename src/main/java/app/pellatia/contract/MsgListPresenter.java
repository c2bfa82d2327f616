/*
 * Presenter contract for the message list, adding nothing to Presenter.
 */
package app.pellatia.contract;

import app.mvp.base.Presenter;

public interface MsgListPresenter extends Presenter {

}
