/*
 * Shows bookmarked brochures and bookmarked products in two ViewPager tabs. Each tab is backed by
 * its own ShoppingListTabAdapter, which is subscribed to a list stream from ShoppingListManager.
 * Edit mode, the selection in both adapters and the options menu move together: selection changes
 * and new lists invalidate the menu, which then shows edit, select-all and delete according to the
 * mode and the counts. Deleting hands the selected items of both tabs to the manager, and the rows
 * change only when the manager emits new lists. Edit mode and both selections survive recreation
 * through the saved instance state.
 */
package com.brivitro.android.shoppinglist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.activity.NavigationMenuActivity;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.BottomNavigation;
import com.brivitro.android.widget.StaticPagerAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The shopping list: bookmarked brochure pages in one tab, bookmarked products and offer
 * collection items in the other, each grouped by brochure or company. In edit mode items can be
 * selected (also all at once) and deleted.
 */
public class ShoppingListActivity extends NavigationMenuActivity {
    /**
     * Bundle keys for edit mode and for each tab's selection array, written in onSaveInstanceState
     * and read in onCreate.
     */
    private static final String STATE_EDIT_MODE = "edit_mode";
    private static final String STATE_SELECTED_BROCHURES = "selected_brochures";
    private static final String STATE_SELECTED_PRODUCTS = "selected_products";

    @Inject Tracker tracker;
    @Inject ShoppingListManager manager;
    @Inject ActivityLauncher activityLauncher;
    @Inject Toaster toaster;

    private final ShoppingListTabAdapter brochuresAdapter = new ShoppingListTabAdapter();
    private final ShoppingListTabAdapter productsAdapter = new ShoppingListTabAdapter();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ViewPager pager;
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping_list);
        setTitle(R.string.favorite_offers);

        // Both tabs inflate the same layout, so show looks up each tab's views inside its own
        // page, not in the activity.
        View brochuresPage = getLayoutInflater().inflate(R.layout.shopping_list_tab, null);
        View productsPage = getLayoutInflater().inflate(R.layout.shopping_list_tab, null);
        pager = findViewById(R.id.pager);
        // Page order decides which adapter select-all uses: position 0 is brochures and position 1
        // is products.
        pager.setAdapter(new StaticPagerAdapter(new View[]{brochuresPage, productsPage},
                new String[]{getString(R.string.brochures), getString(R.string.products)}));
        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(pager);

        if (savedInstanceState != null) {
            // Must be read before show, because show passes the current mode to each adapter.
            editMode = savedInstanceState.getBoolean(STATE_EDIT_MODE);
        }
        show(brochuresPage, brochuresAdapter, manager.getBrochures(),
                savedInstanceState != null ? savedInstanceState.getBooleanArray(STATE_SELECTED_BROCHURES) : null);
        show(productsPage, productsAdapter, manager.getProducts(),
                savedInstanceState != null ? savedInstanceState.getBooleanArray(STATE_SELECTED_PRODUCTS) : null);
    }

    /**
     * Every new list from the manager (e.g. after a delete) replaces the tab's groups; saved
     * selections are restored into the first list only.
     */
    private void show(View page, ShoppingListTabAdapter adapter, Observable<List<ShoppingListManager.Collection>> collections, boolean[] savedSelections) {
        RecyclerView list = page.findViewById(R.id.shopping_list_groups);
        TextView emptyHint = page.findViewById(R.id.shopping_list_empty);
        View progress = page.findViewById(R.id.progress_bar);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setEditMode(editMode);
        // Every selection change rebuilds the menu, so the delete item's enabled state follows the
        // selection.
        adapter.setItemSelectionChangedListener((item, selected) -> invalidateOptionsMenu());

        // A one-element array lets the subscriber lambda clear the saved selection after using it.
        // Only the first list it receives gets the restored selection, and later lists, such as
        // those after a delete, do not.
        final boolean[][] restore = {savedSelections};
        disposables.add(collections
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    progress.setVisibility(View.GONE);
                    adapter.setItems(items);
                    if (restore[0] != null) {
                        adapter.restoreSelectedItems(restore[0]);
                        restore[0] = null;
                    }
                    emptyHint.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    // A new list can change whether either tab has rows, which decides whether the
                    // edit action is shown.
                    invalidateOptionsMenu();
                }, e -> {
                    progress.setVisibility(View.GONE);
                    toaster.informUserOfRequestError(e);
                }));
    }

    @Override
    protected void setActiveNavigationMenuItem(BottomNavigation bottomNavigation) {
        bottomNavigation.setCurrentItem(R.id.action_shopping_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.screenView("bookmarklist");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_EDIT_MODE, editMode);
        outState.putBooleanArray(STATE_SELECTED_BROCHURES, brochuresAdapter.saveSelectedItems());
        outState.putBooleanArray(STATE_SELECTED_PRODUCTS, productsAdapter.saveSelectedItems());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Disposing ends both list subscriptions and any delete still pending, so their callbacks
        // no longer run after destruction.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first.
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shopping_list, menu);
        // If neither tab has rows, the edit action is hidden even outside edit mode.
        boolean hasItems = brochuresAdapter.getItemCount() > 0 || productsAdapter.getItemCount() > 0;
        menu.findItem(R.id.action_shopping_list_edit).setVisible(!editMode && hasItems);
        menu.findItem(R.id.action_shopping_list_select_all).setVisible(editMode);
        MenuItem delete = menu.findItem(R.id.action_shopping_list_delete);
        delete.setVisible(editMode);
        // Delete stays visible in edit mode but is disabled until something is selected. For
        // example, 2 selected brochure rows and 0 product rows enable it.
        delete.setEnabled(brochuresAdapter.getSelectedItemsCount() + productsAdapter.getSelectedItemsCount() > 0);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_shopping_list_edit) {
            setEditMode(true);
            return true;
        } else if (item.getItemId() == R.id.action_shopping_list_select_all) {
            (pager.getCurrentItem() == 0 ? brochuresAdapter : productsAdapter).toggleSelectAll();
            invalidateOptionsMenu();
            return true;
        } else if (item.getItemId() == R.id.action_shopping_list_delete) {
            deleteSelectedItems();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        brochuresAdapter.setEditMode(editMode);
        // Both adapters change mode, including the tab not on screen, so switching tabs shows the
        // same mode.
        productsAdapter.setEditMode(editMode);
        invalidateOptionsMenu();
    }

    private void deleteSelectedItems() {
        // Collects the selections of both tabs into one list. Edit mode is left only when the
        // delete completes; a failure shows the request error and keeps edit mode.
        List<ShoppingListManager.Item> selected = new ArrayList<>(brochuresAdapter.getSelectedItems());
        selected.addAll(productsAdapter.getSelectedItems());
        // The tracked count covers both tabs, e.g. 3 brochures and 2 products give 5.
        tracker.userAppEvent("bookmarklist.delete.click", "count", selected.size());
        // The manager publishes the shortened lists, which replace the groups shown.
        disposables.add(manager.delete(selected)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> setEditMode(false), toaster::informUserOfRequestError));
    }
}
