package com.brivitro.android.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.entity.Notification;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.uri_matching.AppUriMatcher;

import java.util.List;

/**
 * Has no XML constructor, so it must be created in code with a listener factory.
 */
@SuppressLint("ViewConstructor")
public class NotificationsView extends FrameLayout implements NotificationsPresenter.View {
    @BindView(R.id.notifications) RecyclerView notifications;
    @BindView(R.id.no_notifications) View noNotifications;

    private final NotificationsAdapter adapter;
    private final ViewUriFallbackAppUriListenerFactory listenerFactory;
    private ImageView deleteButton;
    private OnDeleteButtonClickListener deleteButtonClickListener;

    public NotificationsView(Context context, ViewUriFallbackAppUriListenerFactory listenerFactory) {
        super(context);
        this.listenerFactory = listenerFactory;

        // Inflation and binding must come before the RecyclerView is configured, because
        // ButterKnife sets the notifications field.
        inflate(context, R.layout.notifications_view, this);
        ButterKnife.bind(this);

        notifications.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new NotificationsAdapter();
        notifications.setAdapter(adapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The floating action button is looked up only once the view is attached, because it lives
        // outside this view. If none is found, delete is simply unavailable.
        deleteButton = Utils.findFAB(this);

        if (deleteButton != null) {
            deleteButton.setImageResource(R.drawable.ic_delete_white_32dp);
            // Reads deleteButtonClickListener at click time, so a presenter set later or cleared
            // with null still applies; the click is debounced against repeated taps.
            deleteButton.setOnClickListener(Debounce.debounce(view -> {
                if (deleteButtonClickListener != null) {
                    deleteButtonClickListener.onDeleteButtonClick();
                }
            }));
        }
    }

    @Override
    public void setPresenter(NotificationsPresenter presenter) {
        // Passing null detaches all adapter and delete callbacks so the presenter is no longer
        // referenced.
        if (presenter != null) {
            adapter.setClickListener((notification, position) -> presenter.onClick(notification, position));
            adapter.setImpressionListener((notification, position) -> presenter.onImpression(notification, position));
            adapter.setSelectionChangeListener(() -> presenter.onSelectionChange());
            deleteButtonClickListener = () -> presenter.onDeleteButtonClick();
        } else {
            adapter.setClickListener(null);
            adapter.setImpressionListener(null);
            adapter.setSelectionChangeListener(null);
            deleteButtonClickListener = null;
        }
    }

    @Override
    public void set(List<Notification> notifications) {
        // An empty list shows the placeholder in place of the list; a null list would throw here.
        if (notifications.isEmpty()) {
            this.notifications.setVisibility(GONE);
            this.noNotifications.setVisibility(VISIBLE);
        } else {
            this.notifications.setVisibility(VISIBLE);
            this.noNotifications.setVisibility(GONE);
        }

        adapter.setNotifications(notifications);
    }

    @Override
    public void update(Notification notification) {
        adapter.updateNotification(notification);
    }

    @Override
    public AppUriMatcher.Callback getListener() {
        // Passing true as closeOnError; invalid URIs fall back to a view-URI launch.
        return listenerFactory.create(getContext(), true);
    }

    @Override
    public void setSelectionMode(boolean enabled) {
        adapter.setSelectionMode(enabled);
    }

    @Override
    public boolean hasAllSelected() {
        return adapter.hasAllSelected();
    }

    @Override
    public void selectAll() {
        adapter.selectAll();
    }

    @Override
    public void unselectAll() {
        adapter.unselectAll();
    }

    @Override
    public int getSelectionCount() {
        return adapter.getSelectionCount();
    }

    @Override
    public void setDeleteButtonVisibility(boolean visible) {
        // No-op when no floating action button was found on attach.
        if (deleteButton != null) {
            deleteButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public List<Notification> getSelected() {
        return adapter.getSelected();
    }

    private interface OnDeleteButtonClickListener {
        void onDeleteButtonClick();
    }
}
