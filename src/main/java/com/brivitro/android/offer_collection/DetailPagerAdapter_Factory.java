/*
 * Supplies DetailPagerAdapter instances for Dagger; create hands out one shared factory, and every
 * get builds a new adapter that needs no dependencies.
 */
package com.brivitro.android.offer_collection;

import dagger.internal.Factory;

public final class DetailPagerAdapter_Factory implements Factory<DetailPagerAdapter> {
  @Override
  public DetailPagerAdapter get() {
    return newInstance();
  }

  public static DetailPagerAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DetailPagerAdapter newInstance() {
    return new DetailPagerAdapter();
  }

  /**
   * The nested class is loaded only on the first read of INSTANCE, so the shared factory is
   * created lazily and safely across threads by class initialization.
   */
  private static final class InstanceHolder {
    private static final DetailPagerAdapter_Factory INSTANCE = new DetailPagerAdapter_Factory();
  }
}
