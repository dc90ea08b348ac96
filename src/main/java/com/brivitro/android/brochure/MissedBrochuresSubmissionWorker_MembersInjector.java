/*
 * Writes the missedBrochures field of a MissedBrochuresSubmissionWorker. injectMembers asks the
 * provider for a value on each call and hands it to the static injectMissedBrochures, which sets
 * the package-visible field directly.
 */
package com.brivitro.android.brochure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissedBrochuresSubmissionWorker_MembersInjector implements MembersInjector<MissedBrochuresSubmissionWorker> {
  private final Provider<MissedBrochures> missedBrochuresProvider;

  public MissedBrochuresSubmissionWorker_MembersInjector(
      Provider<MissedBrochures> missedBrochuresProvider) {
    this.missedBrochuresProvider = missedBrochuresProvider;
  }

  public static MembersInjector<MissedBrochuresSubmissionWorker> create(
      Provider<MissedBrochures> missedBrochuresProvider) {
    return new MissedBrochuresSubmissionWorker_MembersInjector(missedBrochuresProvider);
  }

  @Override
  public void injectMembers(MissedBrochuresSubmissionWorker instance) {
    injectMissedBrochures(instance, missedBrochuresProvider.get());
  }

  /**
   * It needs no injector instance, and it can write the field only because both classes share a
   * package and the field has no access modifier.
   */
  public static void injectMissedBrochures(MissedBrochuresSubmissionWorker instance,
      MissedBrochures missedBrochures) {
    instance.missedBrochures = missedBrochures;
  }
}
