/*
 * Provides a fragment's host Activity through fragment.getActivity(), which returns null while the
 * fragment is detached.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class FragmentModule {
    @Provides
    static Activity activity(Fragment fragment) {
        return fragment.getActivity();
    }
}
