/*
 * Declares no members; all behavior comes from DisposableManager and the IModel contract.
 */
package com.calvivik.m.pellatia.model;

import com.calvivik.m.commons.mvp.model.IModel;

import app.mvp.base.DisposableManager;

public class TypeMsgModel extends DisposableManager implements IModel {
}
