/*
 * Dagger factory with nothing to inject; each get() builds a new NextProductAdapter, and create()
 * returns one shared factory.
 */
package com.brivitro.android.offer_collection.detail;

import dagger.internal.Factory;

public final class NextProductAdapter_Factory implements Factory<NextProductAdapter> {
  @Override
  public NextProductAdapter get() {
    return newInstance();
  }

  public static NextProductAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NextProductAdapter newInstance() {
    return new NextProductAdapter();
  }

  /**
   * Nested holder creates that shared factory on first use.
   */
  private static final class InstanceHolder {
    private static final NextProductAdapter_Factory INSTANCE = new NextProductAdapter_Factory();
  }
}
