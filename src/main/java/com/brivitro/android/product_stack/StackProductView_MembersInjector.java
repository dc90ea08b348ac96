/*
 * Sets the four @Inject fields of a StackProductView from Dagger providers. create builds an
 * injector from the providers. injectMembers calls get once on each provider, in the order
 * settings, activity launcher, stack manager, tracker, and writes each result through the matching
 * static inject method. Those static methods can also be called on their own to set a single
 * field. They assign the package-private fields directly, which is why this class has to be in the
 * same package as the view.
 */
package com.brivitro.android.product_stack;

import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class StackProductView_MembersInjector implements MembersInjector<StackProductView> {
  /**
   * One provider per injected field; a fresh get is made for every injectMembers call.
   */
  private final Provider<Settings> settingsProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<ProductStackManager> productStackManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public StackProductView_MembersInjector(Provider<Settings> settingsProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<ProductStackManager> productStackManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.settingsProvider = settingsProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.productStackManagerProvider = productStackManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<StackProductView> create(Provider<Settings> settingsProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<ProductStackManager> productStackManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new StackProductView_MembersInjector(settingsProvider, activityLauncherProvider, productStackManagerProvider, trackerProvider);
  }

  /**
   * Each get happens in this call, so injecting twice asks the providers twice and overwrites the
   * fields.
   */
  @Override
  public void injectMembers(StackProductView instance) {
    injectSettings(instance, settingsProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectProductStackManager(instance, productStackManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Writes the given value straight into the field without checking it.
   */
  public static void injectSettings(StackProductView instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectActivityLauncher(StackProductView instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectProductStackManager(StackProductView instance,
      ProductStackManager productStackManager) {
    instance.productStackManager = productStackManager;
  }

  public static void injectTracker(StackProductView instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
