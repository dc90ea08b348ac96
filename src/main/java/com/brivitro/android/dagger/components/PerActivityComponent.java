/*
 * Activity-level graph opened from the backend graph; the Activity must be passed to the builder
 * before build, and ActivityScope bindings from ActivityModule live as long as this component.
 */
package com.brivitro.android.dagger.components;

import android.app.Activity;

import com.brivitro.android.dagger.modules.ActivityModule;
import com.brivitro.android.widget.BaseBottomNavigation;

import dagger.BindsInstance;
import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {ActivityModule.class})
public interface PerActivityComponent {
	@Subcomponent.Builder
	interface Builder {
		@BindsInstance
		Builder activity(Activity activity);

		PerActivityComponent build();
	}

	PerFragmentComponent.Builder perFragmentComponent();

	// Fills the injected members of an existing bottom navigation using this activity's bindings.
	void inject(BaseBottomNavigation baseBottomNavigation);
}
