/*
 * Three-argument callback whose accept may throw any checked Exception.
 */
package com.brivitro.android.misc;

@FunctionalInterface
public interface Consumer3<T1, T2, T3> {
  void accept(T1 t1, T2 t2, T3 t3) throws Exception;
}
