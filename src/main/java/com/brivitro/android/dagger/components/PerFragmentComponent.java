/*
 * Fragment-level child of an activity graph; its builder must receive the Fragment before build.
 */
package com.brivitro.android.dagger.components;

import androidx.fragment.app.Fragment;

import dagger.BindsInstance;
import dagger.Subcomponent;

@FragmentScope
@Subcomponent
public interface PerFragmentComponent {
	@Subcomponent.Builder
	interface Builder {
		@BindsInstance
		Builder fragment(Fragment fragment);

		PerFragmentComponent build();
	}
}
