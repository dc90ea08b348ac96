/*
 * Declares a FragmentScope subcomponent for injecting one instance and exposes its factory as an
 * AndroidInjector.Factory.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_StoreListTab {
    private ActivityModule_StoreListTab() {}

    /**
     * Abstract with no body: it only ties the StoreListTabSubcomponent factory to the
     * AndroidInjector.Factory<?> type.
     */
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StoreListTabSubcomponent.Factory builder);

    @FragmentScope
    public interface StoreListTabSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
