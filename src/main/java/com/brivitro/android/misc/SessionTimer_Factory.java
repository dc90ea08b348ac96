/*
 * Dagger factory for SessionTimer with no dependencies; create returns one shared factory held
 * lazily in InstanceHolder, while each get builds a new SessionTimer.
 */
package com.brivitro.android.misc;

import dagger.internal.Factory;

public final class SessionTimer_Factory implements Factory<SessionTimer> {
  @Override
  public SessionTimer get() {
    return newInstance();
  }

  public static SessionTimer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionTimer newInstance() {
    return new SessionTimer();
  }

  private static final class InstanceHolder {
    private static final SessionTimer_Factory INSTANCE = new SessionTimer_Factory();
  }
}
