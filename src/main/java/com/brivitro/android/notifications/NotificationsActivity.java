/*
 * The activity side of the notification centre. It creates the view, hands it to a presenter built
 * by the injected factory with this activity as its callbacks, and detaches the view on destroy.
 * The presenter pushes state back through the callbacks. The two menu flags are stored, and
 * invalidateOptionsMenu makes onPrepareOptionsMenu apply them. Menu taps and Back are forwarded to
 * the presenter instead of being handled here.
 */
package com.brivitro.android.notifications;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.brivitro.android.R;
import com.brivitro.android.activity.NavigationMenuActivity;
import com.brivitro.android.widget.BottomNavigation;

import javax.inject.Inject;

/**
 * The notification centre: hosts NotificationsView, driven by NotificationsPresenter. The options
 * menu toggles the edit mode (shown while there are notifications) and, in edit mode, selects all;
 * the title shows the selection count. Extra "show_menu" (false) hides the bottom navigation.
 */
public class NotificationsActivity extends NavigationMenuActivity implements NotificationsPresenter.ActivityCallbacks {

    @Inject NotificationsPresenterFactory presenterFactory;
    @Inject ViewUriFallbackAppUriListenerFactory listenerFactory;

    private NotificationsPresenter presenter;
    /**
     * Set only by the presenter; the menu reads it the next time it is prepared.
     */
    private boolean editVisible;
    /**
     * Also set by the presenter; decides the edit item's title and whether select all is shown.
     */
    private boolean inEditState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationsView view = new NotificationsView(this, listenerFactory);
        setContentView(view);
        // The default title is set before the presenter attaches, and the presenter may later
        // replace it with a selection count.
        resetTitle();

        // The presenter is created before attachView so that it exists before it starts driving
        // the view.
        presenter = presenterFactory.create(this);
        presenter.attachView(view);
    }

    @Override
    protected void onDestroy() {
        // Paired with attachView in onCreate and done before the superclass tears the activity
        // down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, so returning to this screen counts as another screen view.
        tracker.screenView("notificationcenter");
    }

    @Override
    protected void setActiveNavigationMenuItem(BottomNavigation bottomNavigation) {
        bottomNavigation.setCurrentItem(R.id.action_notifications);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notifications, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem edit = menu.findItem(R.id.action_notifications_edit);
        // Hidden until the presenter calls setEditVisibility(true).
        edit.setVisible(editVisible);
        // The same item switches its title between the edit and done strings, so one tap both
        // enters and leaves edit mode.
        edit.setTitle(inEditState ? R.string.notifications_done : R.string.notifications_edit);
        // Select all appears only while the edit item is visible and edit mode is on.
        menu.findItem(R.id.action_notifications_select_all).setVisible(editVisible && inEditState);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications_edit) {
            // Returning true marks the item as handled, so the superclass never sees it.
            presenter.onToggleEditState();
            return true;
        }
        if (item.getItemId() == R.id.action_notifications_select_all) {
            presenter.onSelectAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaves the edit mode first; the presenter finishes the screen otherwise.
        presenter.onBackPressed();
    }

    @Override
    public void resetTitle() {
        setTitle(R.string.notifications_title);
    }

    @Override
    public void setSelectionCount(int count) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument. Example: a count of 3 picks the plural form and fills in 3.
        setTitle(getResources().getQuantityString(R.plurals.notifications_selected, count, count));
    }

    @Override
    public void setEditVisibility(boolean visible) {
        editVisible = visible;
        // Makes the system call onPrepareOptionsMenu again with the new flag.
        invalidateOptionsMenu();
    }

    @Override
    public void setEditState(boolean isInEditState) {
        inEditState = isInEditState;
        invalidateOptionsMenu();
    }
}
