/*
 * Shows a product summary screen with a header and two paged tabs, prices and infos. The data
 * comes from a loader built from three intent extras. Each load result is pushed into a shared
 * subject and used to create header and tab presenters bound to their views. A loader reset
 * detaches them, and reload restarts the loader with the same extras. The activity presenter
 * drives the loading and display states and the tab selection through the View methods. User tab
 * taps are reported back to it, while programmatic selections are suppressed by a flag. Permission
 * and activity results are relayed to the prices tab presenter.
 */
package com.brivitro.android.product_summary;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.brivitro.android.R;
import com.brivitro.android.activity.SimpleActivity;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.LocationPermissionsPresenter;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.StaticPagerAdapter;

import dagger.android.AndroidInjection;

import io.reactivex.subjects.BehaviorSubject;

public class ProductSummaryActivity extends SimpleActivity
    implements ActivityPresenter.View, TabLayout.OnTabSelectedListener, LocationPermissionsPresenter.PermissionRequestListener {
  public static final String ARG_PI = "PI";
  public static final String ARG_PINS = "PINS";
  public static final String ARG_COUNTRY = "COUNTRY";
  /**
   * Request code for resolving a Play services error; the result comes back through
   * onActivityResult.
   */
  public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 901;

  /**
   * These indexes must match both the order of views given to StaticPagerAdapter and the tab order
   * in the layout.
   */
  private static final int PRICES_TAB_INDEX = 0;
  private static final int INFOS_TAB_INDEX = 1;

  /**
   * The same id is used for the start and the restart, so reload replaces the running loader
   * instead of adding a second one.
   */
  private static final int LOADER_ID = 2;

  /**
   * Replays the latest summary to late subscribers. The activity presenter gets the subject in
   * onCreate, before any load has finished.
   */
  private final BehaviorSubject<ProductSummary> product = BehaviorSubject.create();

  @BindView(R.id.product_header) Header header;
  @BindView(R.id.tab_layout) TabLayout tabs;
  @BindView(R.id.tab_pager) ViewPager tabPager;
  @BindView(R.id.loading_screen) View loadingScreen;

  private PricesTab pricesTab;
  private InfosTab infosTab;

  private Tab pricesTabButton;
  private Tab infosTabButton;

  /**
   * None of these are assigned in this class. They must be set before onCreate and the loader
   * callbacks use them.
   */
  ActivityPresenterFactory presenterFactory;
  private ActivityPresenter presenter;
  HeaderPresenterFactory headerPresenterFactory;
  private HeaderPresenter headerPresenter;
  PricesTabPresenterFactory pricesTabPresenterFactory;
  private PricesTabPresenter pricesTabPresenter;
  InfosTabPresenterFactory infosTabPresenterFactory;
  private InfosTabPresenter infosTabPresenter;

  ProductSummaryLoaderFactory loaderFactory;

  Tracker tracker;
  RuntimeToggles runtimeToggles;
  Toggles toggles;

  /**
   * Set just before a programmatic select so onTabSelected swallows exactly that callback and does
   * not report it as a user choice.
   */
  private boolean suppressUserTabEvent = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AndroidInjection.inject(this);

    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    String pi = Preconditions.checkNotNull(intent.getStringExtra(ProductSummaryActivity.ARG_PI));
    String pins = Preconditions.checkNotNull(intent.getStringExtra(ProductSummaryActivity.ARG_PINS));
    String country = Preconditions.checkNotNull(intent.getStringExtra(ProductSummaryActivity.ARG_COUNTRY));

    setContentView(R.layout.activity_product_summary);
    // Must follow setContentView so the bound fields find their views.
    ButterKnife.bind(this);

    if (!intent.hasExtra(ARG_PI)) {
      throw new RuntimeException("No PI in intent extras!");
    } else if (!intent.hasExtra(ARG_PINS)) {
      throw new RuntimeException("No PINS in intent extras!");
    } else if (!intent.hasExtra(ARG_COUNTRY)) {
      throw new RuntimeException("No country in intent extras!");
    }

    pricesTab = new PricesTab(this);
    infosTab = new InfosTab(this);

    // The Tab objects are kept so onTabSelected can match the selected tab by identity.
    pricesTabButton = tabs.getTabAt(PRICES_TAB_INDEX);
    infosTabButton = tabs.getTabAt(INFOS_TAB_INDEX);

    tabPager.setAdapter(new StaticPagerAdapter(new View[] {pricesTab, infosTab}));
    tabs.addOnTabSelectedListener(this);

    // Starts on infos without animation. If infos was not selected, the suppress flag keeps this
    // from reaching the presenter.
    switchToInfosTab(false);

    // onLoadFinished builds the per-summary presenters, and onLoaderReset tears them down.
    LoaderUtil.startLoader(
        this,
        LOADER_ID,
        () -> loaderFactory.create(pi, pins, country),
        this::onLoadFinished,
        this::onLoaderReset);

    // The presenter receives the subject rather than a summary because the data arrives later.
    presenter = presenterFactory.create(product, pi, pins, country);
    presenter.attachView(this);
    header.setPriceRangeClickListener(presenter::onPriceRangeClicked);
    pricesTab.setOfferImpressionListener(tracker::offerImpression);
  }

  @Override
  protected void onDestroy() {
    // Unhooked before super so the presenter stops referring to views of a destroyed activity.
    header.setPriceRangeClickListener(null);
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    if (toggles.hasScanner()) {
      inflater.inflate(R.menu.scan, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The tab presenters exist only once a load has finished, so they can still be null here.
    if (pricesTabPresenter != null) {
      pricesTabPresenter.onResume();
    }
    if (infosTabPresenter != null) {
      infosTabPresenter.onResume();
    }

    presenter.onResume();
  }

  @Override
  protected void onPause() {
    presenter.onPause();

    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The prices tab presenter registered this activity as its permission listener, so it gets the
    // outcome of the requests it triggered.
    pricesTabPresenter.onRequestPermissionResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    pricesTabPresenter.onActivityForResult(requestCode, resultCode);
  }

  // LocationPermissionsPresenter.PermissionRequestListener
  @Override
  public void onRequestLocationPermission(int requestCode) {
    LocationManager.requestLocationPermission(this, requestCode);
  }

  // LocationPermissionsPresenter.PermissionRequestListener
  @Override
  public void onEnableLocationProviders(PendingIntent resolutionPendingIntent, int requestCode)
      throws IntentSender.SendIntentException {
    // The caller's request code is passed through so the result returns via onActivityResult to
    // the prices tab presenter.
    startIntentSenderForResult(
        resolutionPendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
  }

  // LocationPermissionsPresenter.PermissionRequestListener
  @Override
  public void onResolvePlayServicesError(PendingIntent resolutionPendingIntent)
      throws IntentSender.SendIntentException {
    startIntentSenderForResult(
        resolutionPendingIntent.getIntentSender(), PLAY_SERVICES_RESOLUTION_REQUEST, null, 0, 0, 0);
  }

  // TabLayout.OnTabSelectedListener
  @Override
  public void onTabSelected(Tab tab) {
    // The flag is reset on the first callback. Example: with infos selected, switchToPricesTab
    // sets the flag, select() fires this once, the flag clears and the presenter is not called.
    if (suppressUserTabEvent) {
      suppressUserTabEvent = false;
      return;
    }
    if (tab == pricesTabButton) {
      presenter.onPricesTabSelected();
    } else if (tab == infosTabButton) {
      presenter.onInfosTabSelected();
    }
  }

  @Override
  public void onTabUnselected(Tab tab) {}

  @Override
  public void onTabReselected(Tab tab) {}

  // ActivityPresenter.View
  @Override
  public void switchToLoadingState() {
    // Loading and display states show complementary sets of views.
    loadingScreen.setVisibility(View.VISIBLE);
    header.setVisibility(View.GONE);
    tabs.setVisibility(View.GONE);
    tabPager.setVisibility(View.GONE);
  }

  // ActivityPresenter.View
  @Override
  public void switchToDisplayState() {
    loadingScreen.setVisibility(View.GONE);
    header.setVisibility(View.VISIBLE);
    tabs.setVisibility(View.VISIBLE);
    tabPager.setVisibility(View.VISIBLE);
  }

  // ActivityPresenter.View
  @Override
  public void setPricesTabTitleToOffers() {
    pricesTabButton.setText(R.string.offers);
  }

  // ActivityPresenter.View
  @Override
  public void setPricesTabTitleToPrices() {
    pricesTabButton.setText(R.string.prices);
  }

  // ActivityPresenter.View
  @Override
  public void switchToPricesTab() {
    switchToPricesTab(true);
  }

  // ActivityPresenter.View
  @Override
  public void switchToPricesTabImmediately() {
    switchToPricesTab(false);
  }

  // ActivityPresenter.View
  @Override
  public void switchToInfosTab() {
    switchToInfosTab(true);
  }

  /**
   * The summary is published before the presenters are built. Each tab presenter gets this
   * activity's reload as its reload listener.
   */
  private void onLoadFinished(ProductSummary productSummary) {
    product.onNext(productSummary);

    headerPresenter = headerPresenterFactory.create(productSummary);
    headerPresenter.attachView(header);

    pricesTabPresenter = pricesTabPresenterFactory.create(productSummary);
    pricesTabPresenter.setPermissionRequestListener(this);
    pricesTabPresenter.setReloadListener(this::reload);
    pricesTabPresenter.attachView(pricesTab);

    infosTabPresenter = infosTabPresenterFactory.create(productSummary);
    infosTabPresenter.setReloadListener(this::reload);
    infosTabPresenter.attachView(infosTab);
  }

  /**
   * Clearing the listeners stops the released presenters from calling back into the activity.
   */
  private void onLoaderReset() {
    if (headerPresenter != null) {
      headerPresenter.detachView();
      headerPresenter = null;
    }

    if (pricesTabPresenter != null) {
      pricesTabPresenter.setPermissionRequestListener(null);
      pricesTabPresenter.setReloadListener(null);
      pricesTabPresenter.detachView();
      pricesTabPresenter = null;
    }

    if (infosTabPresenter != null) {
      infosTabPresenter.setReloadListener(null);
      infosTabPresenter.detachView();
    }
  }

  private void switchToPricesTab(boolean animated) {
    // The flag is set only when select() will change the selection. An already selected tab fires
    // onTabReselected instead, which would leave the flag set and swallow the user's next tap.
    if (!pricesTabButton.isSelected()) {
      suppressUserTabEvent = true;
      pricesTabButton.select();
    }
    // The shown code does not link the tabs and the pager, so the pager is moved explicitly.
    tabPager.setCurrentItem(PRICES_TAB_INDEX, animated);
  }

  private void switchToInfosTab(boolean animated) {
    if (!infosTabButton.isSelected()) {
      suppressUserTabEvent = true;
      infosTabButton.select();
    }
    tabPager.setCurrentItem(INFOS_TAB_INDEX, animated);
  }

  /**
   * The extras are reread, so the restarted loader receives the same three arguments as the first
   * one.
   */
  private void reload() {
    Intent intent = getIntent();
    String pi = intent.getStringExtra(ARG_PI);
    String pins = intent.getStringExtra(ARG_PINS);
    String country = intent.getStringExtra(ARG_COUNTRY);

    LoaderUtil.restartLoader(
        this,
        LOADER_ID,
        () -> loaderFactory.create(pi, pins, country),
        this::onLoadFinished,
        this::onLoaderReset);
  }

  /**
   * Single-method callback with no arguments and no result.
   */
  public interface OnReloadListener {
    void onReload();
  }
}
