/*
 * Declares a FragmentScope subcomponent that injects a given instance, plus a binding that exposes
 * its Factory as an AndroidInjector.Factory.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_WebViewFragment {
    private ActivityModule_WebViewFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WebViewFragmentSubcomponent.Factory builder);

    @FragmentScope
    public interface WebViewFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * create is given the instance to inject and returns the injector for it.
         */
        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
