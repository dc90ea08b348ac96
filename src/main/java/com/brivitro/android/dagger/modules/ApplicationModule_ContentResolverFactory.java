/*
 * Supplies a ContentResolver that ApplicationModule.contentResolver obtains from a Context. get()
 * pulls the Context from its provider and delegates to the static contentResolver method, which
 * callers can also use directly with a Context they already hold.
 */
package com.brivitro.android.dagger.modules;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ContentResolverFactory implements Factory<ContentResolver> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ContentResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return contentResolver(contextProvider.get());
  }

  public static ApplicationModule_ContentResolverFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ContentResolverFactory(contextProvider);
  }

  public static ContentResolver contentResolver(Context context) {
    // A null result from the module method ends in a NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.contentResolver(context));
  }
}
