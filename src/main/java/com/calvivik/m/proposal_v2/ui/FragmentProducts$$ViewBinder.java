/*
 * Binds the views of a FragmentProducts layout into the fragment's public fields and wires its two
 * retry views to onRefreshClicked. bind creates an InnerUnbinder, and its constructor does every
 * lookup at once, so a missing required view fails at bind time rather than at first use. The
 * unbinder keeps the two clickable views so that unbind can detach their listeners and null every
 * field it set. unbind may be called only once.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

public class FragmentProducts$$ViewBinder<T extends FragmentProducts> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}
	
	/**
	 * Holds the bound target and the two clicked views until unbind. A null target marks the
	 * bindings as already cleared.
	 */
	public static class InnerUnbinder<T extends FragmentProducts> implements Unbinder {
		
		public T target;
		
		private View loadRefreshView;
		
		private View loadRefreshNetView;
		
		public InnerUnbinder(T target, Finder finder, Object source) {
			this.target = target;
			// Each description string only names the field in the error the finder raises when the
			// id is absent or has the wrong type.
			target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
			target.mEmptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
			target.mEmptyContent = finder.findRequiredViewAsType(source, R.id.product_empty_content
					, "field 'mEmptyContent'", TextView.class);
			target.mProgress = finder.findRequiredViewAsType(source, R.id.progress
					, "field 'mProgress'", EBTProgress.class);
			target.mEmptyContentContainer = finder.findRequiredViewAsType(source, R.id.empty_container,
					"field 'mEmptyContentContainer'", LinearLayout.class);
			target.noNetContainer = finder.findRequiredViewAsType(source, R.id.no_net_container,
					"field 'noNetContainer'", RelativeLayout.class);
			target.netSlowContainer = finder.findRequiredViewAsType(source, R.id.net_slow_container,
					"field 'netSlowContainer'", RelativeLayout.class);
			View refresh;
			// Looked up as a plain View first, so the same instance can be cast into the field and
			// also kept for removing its listener later.
			refresh = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onRefreshClicked'");
			target.loadRefresh = finder.castView(refresh, R.id.load_refresh, "field 'loadRefresh'");
			loadRefreshView = refresh;
			// The debouncing listener suppresses rapid repeat clicks, so a quick double tap
			// triggers one refresh instead of two.
			refresh.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onRefreshClicked(clicked);
				}
			});
			View refreshNet;
			refreshNet = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onRefreshClicked'");
			target.loadRefreshNet = finder.castView(refreshNet, R.id.load_refresh_net, "field 'loadRefreshNet'");
			loadRefreshNetView = refreshNet;
			refreshNet.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onRefreshClicked(clicked);
				}
			});
		}
		
		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind finds target null and throws instead of silently doing nothing.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			target.mRecyclerView = null;
			target.mEmptyView = null;
			target.mEmptyContent = null;
			target.mProgress = null;
			target.mEmptyContentContainer = null;
			target.noNetContainer = null;
			target.netSlowContainer = null;
			target.loadRefresh = null;
			target.loadRefreshNet = null;
			
			loadRefreshView.setOnClickListener(null);
			loadRefreshView = null;
			loadRefreshNetView.setOnClickListener(null);
			loadRefreshNetView = null;
			this.target = null;
		}
	}
}
