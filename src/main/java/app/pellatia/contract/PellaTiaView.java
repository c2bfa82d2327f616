/*
 * View contract that declares no methods beyond those of BaseView.
 */
package app.pellatia.contract;

import app.mvp.base.BaseView;

public interface PellaTiaView extends BaseView {

}
