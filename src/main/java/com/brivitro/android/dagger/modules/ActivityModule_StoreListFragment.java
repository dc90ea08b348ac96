/*
 * Declares a subcomponent scoped with FragmentScope, whose nested Factory turns an instance into
 * an AndroidInjector that then injects it, and binds that Factory as a plain
 * AndroidInjector.Factory; raw types leave the instance typed as Object.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_StoreListFragment {
    private ActivityModule_StoreListFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StoreListFragmentSubcomponent.Factory builder);

    @FragmentScope
    public interface StoreListFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
