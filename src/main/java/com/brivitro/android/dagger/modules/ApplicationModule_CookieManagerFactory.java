/*
 * Supplies a java.net CookieManager from ApplicationModule.cookieManager, which takes no inputs.
 * The factory therefore holds no state, and one shared factory instance serves every caller of
 * create().
 */
package com.brivitro.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

public final class ApplicationModule_CookieManagerFactory implements Factory<CookieManager> {
  @Override
  public CookieManager get() {
    return cookieManager();
  }

  public static ApplicationModule_CookieManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CookieManager cookieManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.cookieManager());
  }

  /**
   * This holder class is initialized on the first create() call, so INSTANCE is built exactly
   * once.
   */
  private static final class InstanceHolder {
    private static final ApplicationModule_CookieManagerFactory INSTANCE = new ApplicationModule_CookieManagerFactory();
  }
}
