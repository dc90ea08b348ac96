/*
 * Connects TabView's tabs field to the TabLayout with id R.id.tabs and clears it again on unbind.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;

public class TabView_ViewBinding implements Unbinder {
	private TabView target;

	public TabView_ViewBinding(TabView target) {
		// Uses the view itself as the root for the lookup.
		this(target, target);
	}

	public TabView_ViewBinding(TabView target, View source) {
		this.target = target;

		// Fails with an exception instead of binding null if no view with R.id.tabs exists or it
		// is not a TabLayout.
		target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
	}

	@Override
	public void unbind() {
		TabView target = this.target;
		// A second unbind throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tabs = null;
	}
}
