/*
 * View contract for the message list, adding nothing to BaseView.
 */
package app.pellatia.contract;

import app.mvp.base.BaseView;

public interface MsgListView extends BaseView {

}
