package com.calvivik.m.commons.widgets;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import d.g.a.res.list.LifeCycleBindable;

/**
 * Base of the app's dialog fragments: a support DialogFragment whose Rx streams can be bound to
 * its life cycle (like {@link BaseRxFragment}).
 */
public class BaseRxDialogFragment extends RxDialogFragment implements LifeCycleBindable {
	@Override
	public <T> LifecycleTransformer<T> getLifeTransformer() {
		// Streams composed with this transformer complete when the dialog fragment detaches.
		return this.<T>bindUntilEvent(FragmentEvent.DETACH);
	}
}
