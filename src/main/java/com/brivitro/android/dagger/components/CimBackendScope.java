/*
 * Scope annotation: bindings marked with it exist once per CimBackendComponent instance.
 */
package com.brivitro.android.dagger.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CimBackendScope {
}
