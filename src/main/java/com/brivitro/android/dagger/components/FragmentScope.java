/*
 * Scope for fragment injectors: one instance per fragment subcomponent or PerFragmentComponent.
 */
package com.brivitro.android.dagger.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
