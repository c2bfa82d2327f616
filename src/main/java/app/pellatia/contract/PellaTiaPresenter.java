/*
 * Presenter contract that declares no methods beyond those of Presenter.
 */
package app.pellatia.contract;

import app.mvp.base.Presenter;

public interface PellaTiaPresenter extends Presenter {

}
