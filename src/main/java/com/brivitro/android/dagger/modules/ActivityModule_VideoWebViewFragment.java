/*
 * Declares a FragmentScope injector subcomponent with a Factory that creates it per instance, and
 * binds that Factory as an AndroidInjector.Factory.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_VideoWebViewFragment {
    private ActivityModule_VideoWebViewFragment() {}

    /**
     * Bodyless binding: the parameter's type is what gets offered as AndroidInjector.Factory<?>.
     */
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VideoWebViewFragmentSubcomponent.Factory builder);

    @FragmentScope
    public interface VideoWebViewFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
