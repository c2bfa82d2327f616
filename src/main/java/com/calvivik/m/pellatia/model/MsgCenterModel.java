/*
 * Declares no members; all behavior comes from DisposableManager and the IModel contract.
 */
package com.calvivik.m.pellatia.model;

import com.calvivik.m.commons.mvp.model.IModel;

import app.mvp.base.DisposableManager;

public class MsgCenterModel extends DisposableManager implements IModel {
}
