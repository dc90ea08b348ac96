/*
 * Pairs a FragmentScope subcomponent with the AndroidInjector.Factory type: create(Object) yields
 * an injector for that object, and inject(Object) fills in its dependencies.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_StorefilterFragment {
    private ActivityModule_StorefilterFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StorefilterFragmentSubcomponent.Factory builder);

    @FragmentScope
    public interface StorefilterFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Raw AndroidInjector.Factory, so create accepts any Object rather than a specific type.
         */
        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
