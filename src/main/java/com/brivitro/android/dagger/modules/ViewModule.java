/*
 * Provides an Activity for a View by casting the View's Context, which therefore must itself be an
 * Activity.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;
import android.view.View;

import dagger.Module;
import dagger.Provides;

@Module
abstract class ViewModule {
  @Provides
  static Activity activity(View view) {
    // If the Context is not an Activity, such as a ContextWrapper, this cast throws
    // ClassCastException.
    return (Activity) view.getContext();
  }
}
