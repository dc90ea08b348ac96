/*
 * Drives a bottom navigation bar plus a separate "more" panel of extra entries, and switches
 * screens by starting activities when an entry is tapped. The constructor gets its dependencies
 * injected, then builds the bar from getMenuEntries (up to four entries plus a trailing More item)
 * and fills the panel's top and bottom sections from getMoreMenuTopEntries and
 * getMoreMenuBottomEntries. Taps on bar items and on panel rows all go through
 * onNavigationItemSelected, which either toggles the panel or starts the target activity,
 * rebuilding the back stack for main items but not for panel items. Shared state decides which
 * launches go ahead, which item is re-selected and which screen is tracked: the current main item,
 * whether offers are accessible, and the panel's visibility.
 */
package com.brivitro.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleableRes;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.primitives.Ints;
import com.brivitro.android.R;
import com.brivitro.android.activity.AboutActivity;
import com.brivitro.android.activity.FavoriteStoreActivity;
import com.brivitro.android.activity.FavoriteStoreListActivity;
import com.brivitro.android.activity.SettingsActivity;
import com.brivitro.android.activity.startscreen.StartScreenActivity;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.industry.IndustriesActivity;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.notifications.NotificationsActivity;
import com.brivitro.android.product_stack.ProductStackActivity;
import com.brivitro.android.product_stack.ProductStackManager;
import com.brivitro.android.shoppinglist.ShoppingListActivity;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storemap.StoremapActivity;
import com.brivitro.android.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BaseBottomNavigation {
    private final BottomNavigationView navigationView;
    private final View moreMenu;
    private final Activity activity;
    /**
     * Notified only from setMoreMenuVisible, in registration order; duplicates are not filtered,
     * so a listener added twice is called twice.
     */
    private final List<OnMoreMenuVisibilityChangedListener> moreMenuVisibilityChangedListeners = new ArrayList<>();
    /**
     * Indicator variants of the icons, built once in the constructor and reused whenever a badge
     * must show; the plain variants are set by resource id instead.
     */
    private final Drawable notificationIconWithIndicator;
    private final Drawable moreIconWithIndicator;
    private final Drawable productStackIconWithIndicator;

    @Inject Toggles toggles;
    @Inject Tracker tracker;
    @Inject RuntimeToggles runtimeToggles;
    @Inject ActivityLauncher activityLauncher;
    @Inject LocationManager locationManager;
    @Inject ProductStackManager productStackManager;

    /**
     * Bottom-bar menu resources chosen by buildMenu; getMoreMenuTopEntries reads this field, so it
     * must be assigned before that call.
     */
    private int[] menuEntries;
    private static final int MAX_MENU_ENTRIES = 4;

    /**
     * When false, every launch flagged as needing active offers is ignored by startMainItem and
     * startMoreItem.
     */
    private boolean offersAccessible = true;
    /**
     * Item the bar should show as selected; hideMoreMenu restores it after a tap on More has moved
     * the selection.
     */
    private int currentMainItem = R.id.action_offers;
    protected int locationTargetActivity;
    /**
     * Tracker referrer captured when the panel opens and reported again as a screen view when it
     * closes.
     */
    private String previousScreenId;

    public BaseBottomNavigation(
            Activity activity,
            BottomNavigationView navigationView,
            View moreMenu) {
        this.activity = activity;
        this.navigationView = navigationView;
        this.moreMenu = moreMenu;

        // Each cast needs the resource to be a layer-list drawable; any other drawable type throws
        // ClassCastException.
        LayerDrawable notificationIcon = (LayerDrawable)
                ContextCompat.getDrawable(activity, R.drawable.ic_notification_with_indicator_24dp);
        notificationIconWithIndicator = new SelectiveTintLayerDrawable(notificationIcon);

        LayerDrawable moreIcon = (LayerDrawable)
                ContextCompat.getDrawable(activity, R.drawable.ic_more_with_indicator_24dp);
        moreIconWithIndicator = new SelectiveTintLayerDrawable(moreIcon);

        LayerDrawable productStackIcon = (LayerDrawable)
                ContextCompat.getDrawable(activity, R.drawable.ic_product_stack_with_indicator_24dp);
        productStackIconWithIndicator = new SelectiveTintLayerDrawable(productStackIcon);

        final ComponentProvider componentProvider = ComponentProvider.getInstance(activity);
        // Injection has to happen before buildMenu, because getMenuEntries reads runtimeToggles
        // and toggles, which are null until this call.
        componentProvider.getCimBackendComponent().perActivityComponent().activity(activity).build().inject(this);

        // Bar taps are routed into onNavigationItemSelected; setCurrentItem detaches and
        // reattaches this same listener.
        navigationView.setOnNavigationItemSelectedListener(BaseBottomNavigation.this::onNavigationItemSelected);

        buildMenu();

        navigationView.setItemIconSize(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The badge observer is only registered when there is a location and the product stack
        // feature is on; in that case the activity must implement LifecycleOwner, or the cast
        // throws.
        if (locationManager.hasLocation() && runtimeToggles.hasProductStack()) {
            productStackManager.getHasNewProduct().observe((LifecycleOwner) activity, hasNewProductStackProduct -> {
                final MenuItem actionProductStack = navigationView.getMenu().findItem(R.id.action_product_stack);
                // The product stack item is absent when getMenuEntries did not put it in the bar,
                // so a null lookup is skipped.
                if (actionProductStack != null) {
                    if (hasNewProductStackProduct) {
                        actionProductStack.setIcon(productStackIconWithIndicator);
                    } else {
                        actionProductStack.setIcon(R.drawable.ic_product_stack);
                    }
                }
            });
        }
    }

    public void addMoreMenuVisibilityChangedListener(OnMoreMenuVisibilityChangedListener listener) {
        moreMenuVisibilityChangedListeners.add(listener);
    }

    public interface OnMoreMenuVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setVisible(boolean visible) {
        navigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is stored as well as applied to the views, so startMainItem and startMoreItem still
     * refuse these launches if such an item is tapped; offers, notifications, settings, location,
     * about and More are left enabled.
     */
    public void setOffersAccessible(boolean offersAccessible) {
        this.offersAccessible = offersAccessible;
        setItemEnabled(R.id.action_favorites, offersAccessible);
        setItemEnabled(R.id.action_map, offersAccessible);
        setItemEnabled(R.id.action_industries, offersAccessible);
        setItemEnabled(R.id.action_shopping_list, offersAccessible);
        setItemEnabled(R.id.action_product_stack, offersAccessible);
    }

    public void setUnreadNotificationsCount(int unreadNotificationsCount) {
        MenuItem notificationItem = navigationView.getMenu().findItem(R.id.action_notifications);
        // When notifications is not in the bar it lives in the panel, so the badge moves to the
        // More icon and to the panel row instead.
        if (notificationItem == null) {
            updateMoreMenuIcon(unreadNotificationsCount);
            return;
        }

        // Any nonzero count, negative values included, shows the indicator: 3 and -1 both badge
        // the icon, and only 0 clears it.
        if (unreadNotificationsCount == 0) {
            notificationItem.setIcon(R.drawable.ic_notification_24dp);
        } else {
            notificationItem.setIcon(notificationIconWithIndicator);
        }
    }

    private void updateMoreMenuIcon(int unreadNotificationsCount) {
        MenuItem moreItem = navigationView.getMenu().findItem(R.id.action_more);
        View notificationsItem = moreMenu.findViewById(R.id.top_menu)
                .findViewById(R.id.action_notifications);
        // Either view may be missing, for example when the panel has no notifications row; nothing
        // is updated then.
        if (moreItem == null || notificationsItem == null) {
            return;
        }
        ImageView itemIcon = notificationsItem.findViewById(R.id.icon);
        if (itemIcon == null) {
            return;
        }

        if (unreadNotificationsCount == 0) {
            moreItem.setIcon(R.drawable.ic_more_24dp);
            itemIcon.setImageDrawable(
                    ContextCompat.getDrawable(activity, R.drawable.ic_notification_24dp));
        } else {
            moreItem.setIcon(moreIconWithIndicator);
            itemIcon.setImageDrawable(notificationIconWithIndicator);
        }
    }

    public int getCurrentItem() {
        return currentMainItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentMainItem = currentItem;
        // Detaching the listener keeps setSelectedItemId from calling onNavigationItemSelected,
        // which would otherwise relaunch the screen or close the panel.
        navigationView.setOnNavigationItemSelectedListener(null);
        navigationView.setSelectedItemId(currentItem);
        navigationView.setOnNavigationItemSelectedListener(BaseBottomNavigation.this::onNavigationItemSelected);
        // target screen to open after the location has been changed
        switch (currentItem) {
            // These codes are what startLocationActivity passes on; ids not listed here, such as
            // action_product_stack or action_more, keep the previous value.
            case R.id.action_offers:
                locationTargetActivity = 0;
                break;
            case R.id.action_favorites:
                locationTargetActivity = 2;
                break;
            case R.id.action_industries:
                locationTargetActivity = 3;
                break;
            case R.id.action_shopping_list:
                locationTargetActivity = 4;
                break;
            case R.id.action_map:
                locationTargetActivity = 5;
                break;
            case R.id.action_notifications:
                locationTargetActivity = 6;
                break;
        }
    }

    public void hideMoreMenu() {
        // Hides the panel directly instead of through setMoreMenuVisible, so no listener callbacks
        // or screen-view tracking happen here; the current main item is then re-selected because
        // the tap on More moved the bar selection.
        moreMenu.setVisibility(View.GONE);
        setCurrentItem(currentMainItem);
    }

    /**
     * Overwrite with custom menu entries.
     *
     * @return Static array of menu resources.
     */
    @MenuRes
    @StyleableRes
    protected int[] getMenuEntries() {
        // The array always has four slots, and the toggles only rewrite indexes 2 and 3. For
        // example, with product stack on and the storefilter start screen off, it goes offers,
        // map, industries, notifications, then offers, map, product_stack, notifications, then
        // offers, map, product_stack, favorites.
        final int[] menuEntries = {
                R.menu.action_offers,
                R.menu.action_map,
                R.menu.action_industries,
                R.menu.action_notifications,
        };

        if (runtimeToggles.hasProductStack()) {
            menuEntries[2] = R.menu.action_product_stack;
        }

        if (!toggles.hasStorefilterStartscreen() || runtimeToggles.isTabBarNotRequired()) {
            if (runtimeToggles.hasProductStack()) {
                menuEntries[3] = R.menu.action_favorites;
            } else {
                // Without product stack, favorites takes the industries slot, giving offers, map,
                // favorites, notifications.
                menuEntries[2] = R.menu.action_favorites;
            }
        }

        return menuEntries;
    }

    @StyleableRes
    @SuppressWarnings("WeakerAccess")
    protected int[] getMoreMenuTopEntries() {
        // Entries already in the bar are left out of the panel, and shopping list is always added
        // last. For example, the bar offers, map, product_stack, favorites gives industries,
        // notifications, shopping_list, while the default bar gives only shopping_list.
        final List<Integer> list = Ints.asList(menuEntries);
        final ArrayList<Integer> items = new ArrayList<>(3);

        {
            Integer industriesItem = R.menu.action_industries;
            if (!list.contains(industriesItem)) {
                items.add(industriesItem);
            }
        }

        {
            Integer notificationsItem = R.menu.action_notifications;
            if (!list.contains(notificationsItem)) {
                items.add(notificationsItem);
            }
        }

        items.add(R.menu.action_shopping_list);

        return Utils.convertIntegers(items);
    }

    @StyleableRes
    @SuppressWarnings("WeakerAccess")
    protected int[] getMoreMenuBottomEntries() {
        return new int[]{
                R.menu.action_settings,
                R.menu.action_location,
                R.menu.action_about,
        };
    }

    /**
     * Handles taps from both the bar and panel rows. Returning true lets the bar mark the item
     * selected; unknown ids return false and leave the selection as it was.
     */
    protected boolean onNavigationItemSelected(MenuItem item) {
        // Tapping the item that is already the current main item only closes the panel and starts
        // nothing.
        if (handleHidingMoreMenu(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_offers:
                startMainItem(StartScreenActivity.class, false);
                return true;
            case R.id.action_map:
                startMainItem(StoremapActivity.class, true);
                return true;
            case R.id.action_favorites:
                // Without a tab bar a single favorite store screen opens; otherwise the store list
                // opens.
                if (runtimeToggles.isTabBarNotRequired()) {
                    startMainItem(FavoriteStoreActivity.class, true);
                } else {
                    startMainItem(FavoriteStoreListActivity.class, true);
                }
                return true;
            case R.id.action_shopping_list:
                startMoreItem(ShoppingListActivity.class, true);
                return true;
            case R.id.action_product_stack:
                productStackManager.addUserEventTrack("startscreen.productstack.click");
                startMainItem(ProductStackActivity.class, true);
                return true;
            case R.id.action_notifications:
                // Where the entry sits decides the launch: a panel row opens on top of the current
                // screen, while a bar item replaces it.
                if (isContainByMoreMenu(moreMenu, R.id.action_notifications)){
                    startMoreItem(NotificationsActivity.class, false);
                } else {
                    startMainItem(NotificationsActivity.class, false);
                }
                return true;
            case R.id.action_industries:
                if (isContainByMoreMenu(moreMenu, R.id.action_industries)){
                    startMoreItem(IndustriesActivity.class, true);
                } else {
                    startMainItem(IndustriesActivity.class, true);
                }
                return true;
            case R.id.action_more:
                setMoreMenuVisible(true);
                return true;
            case R.id.action_settings:
                startMoreItem(SettingsActivity.class, false);
                return true;
            case R.id.action_location:
                startLocationActivity();
                return true;
            case R.id.action_about:
                startMoreItem(AboutActivity.class, false);
                return true;
            default:
                return false;
        }
    }

    /**
     * Looks only in the panel's top section, so ids from the bottom section are never found here.
     */
    private boolean isContainByMoreMenu(View moreMenu, int actionId) {
        return moreMenu.findViewById(R.id.top_menu)
                .findViewById(actionId) != null;
    }

    @SuppressWarnings("WeakerAccess")
    protected boolean handleHidingMoreMenu(MenuItem item) {
        if (currentMainItem == item.getItemId()) {
            setMoreMenuVisible(false);
            return true;
        }
        return false;
    }

    protected void startMainItem(Class<? extends Activity> targetActivity, boolean needsActiveOffers) {
        startMainItem(targetActivity, needsActiveOffers, false);
    }

    /**
     * Unless offers are needed and inaccessible, a fresh back stack is built from the target's
     * parent stack, optionally with StartScreenActivity at its root. If the check fails, the tap
     * is ignored without any feedback.
     */
    protected void startMainItem(Class<? extends Activity> targetActivity, boolean needsActiveOffers, boolean useBaseActivity) {
        if (!needsActiveOffers || offersAccessible) {
            final Intent intent = new Intent(activity, targetActivity);
            final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(activity);
            if (useBaseActivity) {
                taskStackBuilder.addNextIntent(new Intent(activity, StartScreenActivity.class));
            }
            taskStackBuilder.addNextIntentWithParentStack(intent)
                    .startActivities();
            // Finishing after startActivities leaves only the new stack in place; the transition
            // is replaced by no enter animation and a fade-out exit.
            activity.finish();
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    /**
     * For submenu items. In this case the back stack is not rebuilt.
     */
    protected void startMoreItem(Class<? extends Activity> targetActivity, boolean needsActiveOffers) {
        if (!needsActiveOffers || offersAccessible) {
            final Intent intent = new Intent(activity, targetActivity);
            // Marks the launch with show_menu set to false; the current activity is not finished,
            // so back returns to it.
            intent.putExtra("show_menu", false);
            activity.startActivity(intent);
        }
    }

    private void startLocationActivity() {
        // Uses the code last stored by setCurrentItem, or 0 if setCurrentItem was never called.
        activityLauncher.locationActivity(locationTargetActivity).start();
    }

    private void buildMenu() {
        this.menuEntries = getMenuEntries();

        // Four entries plus the More item inflated below make five bar items, the most a
        // BottomNavigationView accepts.
        if (menuEntries.length > MAX_MENU_ENTRIES)
            throw new IllegalArgumentException("Cannot have more than " + MAX_MENU_ENTRIES + " menu entries!");

        for (int entry : menuEntries) {
            navigationView.inflateMenu(entry);
        }

        navigationView.inflateMenu(R.menu.action_more);

        // Runs after menuEntries is assigned, since getMoreMenuTopEntries reads that field.
        buildMoreMenu(moreMenu.findViewById(R.id.top_menu), getMoreMenuTopEntries());
        buildMoreMenu(moreMenu.findViewById(R.id.bottom_menu), getMoreMenuBottomEntries());
    }

    private void buildMoreMenu(ViewGroup menu, @StyleableRes int[] menuEntries) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        Menu items = parseMenuEntries(menuEntries);

        for (int i = 0; i < items.size(); i++) {
            final MenuItem menuItem = items.getItem(i);
            // Resource names have the form package:type/name, so index 1 after splitting on the
            // slash is the entry name; only action_about gets a title with the app name filled in.
            if (activity.getResources().getResourceName(menuItem.getItemId()).split("\\/")[1].equals("action_about")) {
                menuItem.setTitle(activity.getResources().getString(R.string.about_app, Utils.appName(activity)));
            }

            final int id = menuItem.getItemId();
            final CharSequence title = menuItem.getTitle();
            final Drawable icon = menuItem.getIcon();

            View menuTab = layoutInflater.inflate(R.layout.item_more_menu, menu, false);

            ImageView menuIcon = menuTab.findViewById(R.id.icon);
            TextView menuLabel = menuTab.findViewById(R.id.label);

            // Giving the row the menu item's id is what lets setItemEnabled, isContainByMoreMenu
            // and updateMoreMenuIcon find it with findViewById.
            menuTab.setId(id);
            menuIcon.setImageDrawable(icon);
            menuLabel.setText(title);

            // Row taps go through the same handler as bar taps, wrapped in Debounce so that
            // repeated clicks are held back.
            menuTab.setOnClickListener(Debounce.debounce(v -> onNavigationItemSelected(menuItem)));

            menu.addView(menuTab);
        }
    }

    private Menu parseMenuEntries(@NonNull @StyleableRes int[] menuEntries) {
        MenuInflater menuInflater = activity.getMenuInflater();
        // The PopupMenu is used only to obtain an empty Menu to inflate into; it is never shown.
        Menu menu = new PopupMenu(activity, null).getMenu();

        for (@MenuRes final int menuEntry : menuEntries) {
            menuInflater.inflate(menuEntry, menu);
        }

        return menu;
    }

    private void setItemEnabled(@IdRes int id, boolean enabled) {
        MenuItem menuItem = navigationView.getMenu().findItem(id);
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
        }

        // The same id may also exist as a panel row; its icon and label children are toggled too,
        // so their state-dependent appearance follows.
        View moreMenuItem = moreMenu.findViewById(id);
        if (moreMenuItem != null) {
            moreMenuItem.setEnabled(enabled);
            ImageView icon = moreMenuItem.findViewById(R.id.icon);
            icon.setEnabled(enabled);
            TextView label = moreMenuItem.findViewById(R.id.label);
            label.setEnabled(enabled);
        }
    }

    public boolean isMoreMenuVisible() {
        return moreMenu.getVisibility() == View.VISIBLE;
    }

    public String getMoreTrackerScreenViewId() {
        return "more";
    }

    private void setMoreMenuVisible(boolean visible) {
        // A call that asks for the current state returns early, so listeners and the tracker fire
        // only on real changes.
        if ((moreMenu.getVisibility() == View.VISIBLE) == visible) {
            return;
        }

        moreMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
        for (OnMoreMenuVisibilityChangedListener listener : moreMenuVisibilityChangedListeners) {
            listener.onVisibilityChanged(visible);
        }

        if (visible) {
            // Remembers the screen shown before the panel so that closing the panel reports it
            // again; if no referrer was recorded, closing reports nothing.
            previousScreenId = tracker.getCurrentReferrer();
            tracker.screenView("more");
        } else if (previousScreenId != null) {
            tracker.screenView(previousScreenId);
        }
    }
}
