/*
 * A support fragment whose lifecycle transformer ends bound streams when the fragment detaches, so
 * callers can tie subscriptions to it through LifeCycleBindable.
 */
package com.calvivik.m.commons.widgets;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import d.g.a.res.list.LifeCycleBindable;

public class BaseRxFragment extends RxFragment implements LifeCycleBindable {
	@Override
	public <T> LifecycleTransformer<T> getLifeTransformer() {
		return this.<T>bindUntilEvent(FragmentEvent.DETACH);
	}
}
