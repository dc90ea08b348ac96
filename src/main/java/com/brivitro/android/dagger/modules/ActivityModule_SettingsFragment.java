/*
 * Declares a fragment-scoped subcomponent whose factory builds an AndroidInjector for one
 * instance, and offers that factory under the general AndroidInjector.Factory type.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_SettingsFragment {
    /**
     * Private constructor, so the class cannot be instantiated from outside; it only declares
     * bindings.
     */
    private ActivityModule_SettingsFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Factory builder);

    @FragmentScope
    public interface SettingsFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
