/*
 * Returns the android.webkit CookieManager obtained from ApplicationModule.webkitCookieManager.
 * The factory has no inputs, so one shared factory instance serves every caller of create().
 */
package com.brivitro.android.dagger.modules;

import android.webkit.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_WebkitCookieManagerFactory implements Factory<CookieManager> {
  @Override
  public CookieManager get() {
    return webkitCookieManager();
  }

  public static ApplicationModule_WebkitCookieManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CookieManager webkitCookieManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.webkitCookieManager());
  }

  // Holder class: INSTANCE is created on the first create() call, and JVM class initialization
  // makes that creation happen once even under concurrent calls.
  private static final class InstanceHolder {
    private static final ApplicationModule_WebkitCookieManagerFactory INSTANCE = new ApplicationModule_WebkitCookieManagerFactory();
  }
}
