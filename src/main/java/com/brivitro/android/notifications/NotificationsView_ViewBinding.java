package com.brivitro.android.notifications;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

/**
 * Binds the view fields by id; unbind clears them and may be called only once.
 */
public class NotificationsView_ViewBinding implements Unbinder {
  private NotificationsView target;

  public NotificationsView_ViewBinding(NotificationsView target) {
    this(target, target);
  }

  public NotificationsView_ViewBinding(NotificationsView target, View source) {
    this.target = target;

    // Throws if the id is missing from the source or has the wrong type.
    target.notifications = Utils.findRequiredViewAsType(source, R.id.notifications, "field 'notifications'", RecyclerView.class);
    target.noNotifications = Utils.findRequiredView(source, R.id.no_notifications, "field 'noNotifications'");
  }

  @Override
  public void unbind() {
    NotificationsView target = this.target;
    // A second unbind call is rejected instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifications = null;
    target.noNotifications = null;
  }
}
