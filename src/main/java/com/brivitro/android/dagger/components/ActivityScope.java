/*
 * Scope annotation: bindings marked with it exist once per PerActivityComponent instance.
 */
package com.brivitro.android.dagger.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
