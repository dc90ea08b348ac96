/*
 * Holds the notification list and keeps the selection as a set of ids, so a selection survives
 * list refreshes as long as the same ids remain. Binding paints each row from its notification and
 * the selection state and reports each id's first bind to the impression listener. A tap either
 * toggles selection or goes to the click listener. Selection changes are announced through
 * SelectionChangeListener after the affected rows are refreshed.
 */
package com.brivitro.android.notifications;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.entity.Notification;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the notification centre: unread ones in bold with a marker. In selection mode a tap
 * toggles the row's check box instead of opening it. The listeners get the row position (as text)
 * as the tracking fallback.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    /**
     * Used for both clicks and impressions; the second argument is the adapter position as a
     * decimal string.
     */
    public interface Listener {
        void on(Notification notification, String position);
    }

    /**
     * Called after every selection change made through selectAll, unselectAll or a tap in
     * selection mode.
     */
    public interface SelectionChangeListener {
        void onSelectionChange();
    }

    private final List<Notification> notifications = new ArrayList<>();
    /**
     * Stores ids rather than positions, so the selection follows items when the list is replaced;
     * getSelected still returns list order.
     */
    private final Set<Long> selectedIds = new LinkedHashSet<>();
    /**
     * Ids already reported as impressions. It is never cleared, not even by setNotifications, so
     * each id is reported at most once per adapter.
     */
    private final Set<Long> impressedIds = new HashSet<>();
    private Listener clickListener;
    private Listener impressionListener;
    private SelectionChangeListener selectionChangeListener;
    /**
     * Switching the mode does not clear selectedIds, so a selection made earlier is still there
     * when the mode comes back on.
     */
    private boolean selectionMode;

    public void setNotifications(List<Notification> notifications) {
        this.notifications.clear();
        // The given list is copied, so the caller's later changes to it do not reach the adapter.
        this.notifications.addAll(notifications);
        Set<Long> ids = new HashSet<>();
        for (Notification notification : notifications) {
            ids.add(notification.getId());
        }
        // Drops selections whose notification is gone. Example: selected {1, 2, 3} with new ids
        // {2, 3, 4} leaves {2, 3}. No selection change is announced here.
        selectedIds.retainAll(ids);
        notifyDataSetChanged();
    }

    public void updateNotification(Notification notification) {
        for (int i = 0; i < notifications.size(); i++) {
            // Every row with a matching id is replaced and rebound; an id not in the list changes
            // nothing.
            if (notifications.get(i).getId() == notification.getId()) {
                notifications.set(i, notification);
                notifyItemChanged(i);
            }
        }
    }

    public void setClickListener(Listener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImpressionListener(Listener impressionListener) {
        this.impressionListener = impressionListener;
    }

    public void setSelectionChangeListener(SelectionChangeListener selectionChangeListener) {
        this.selectionChangeListener = selectionChangeListener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Every row is rebound so that the check boxes appear or hide.
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (Notification notification : notifications) {
            // Because selectedIds is a set, calling selectAll again adds nothing twice.
            selectedIds.add(notification.getId());
        }
        notifyDataSetChanged();
        notifySelectionChange();
    }

    public void unselectAll() {
        selectedIds.clear();
        notifyDataSetChanged();
        notifySelectionChange();
    }

    /** The presenter updates the title (the selection count) and the delete button on each change. */
    private void notifySelectionChange() {
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChange();
        }
    }

    public boolean hasAllSelected() {
        // An empty list never counts as all selected; setNotifications keeps selectedIds within
        // the listed ids.
        return !notifications.isEmpty() && selectedIds.size() == notifications.size();
    }

    public int getSelectionCount() {
        return selectedIds.size();
    }

    /**
     * Follows the list order, not the order in which rows were selected.
     */
    public List<Notification> getSelected() {
        List<Notification> selected = new ArrayList<>();
        for (Notification notification : notifications) {
            if (selectedIds.contains(notification.getId())) {
                selected.add(notification);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        holder.text.setText(notification.getText());
        holder.text.setTypeface(null, notification.isUnread() ? Typeface.BOLD : Typeface.NORMAL);
        holder.description.setText(notification.getDescription());
        holder.description.setVisibility(TextUtils.isEmpty(notification.getDescription()) ? View.GONE : View.VISIBLE);
        // The date is shown as relative time; a null date clears the field.
        holder.date.setText(notification.getDate() != null ? DateUtils.getRelativeTimeSpanString(notification.getDate().getTime()) : null);
        holder.unread.setVisibility(notification.isUnread() ? View.VISIBLE : View.INVISIBLE);
        holder.image.setImageURI(notification.getImageUrl());
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // Set on every bind even while the box is hidden, so a recycled row never shows another
        // row's check state.
        holder.checkBox.setChecked(selectedIds.contains(notification.getId()));
        // Reads the holder's position at tap time, because the position it was bound at may be
        // stale by then.
        holder.itemView.setOnClickListener(v -> onClick(holder.getAdapterPosition()));

        // impressedIds.add returns false for ids already seen, so rebinding or scrolling back
        // reports nothing. While no listener is set nothing is recorded, so those ids can still be
        // reported later.
        if (impressionListener != null && impressedIds.add(notification.getId())) {
            impressionListener.on(notification, String.valueOf(position));
        }
    }

    private void onClick(int position) {
        // A row that has no adapter position at tap time is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Notification notification = notifications.get(position);
        if (selectionMode) {
            // remove returns false when the id was not selected, and the id is then added; this
            // makes the tap a toggle.
            if (!selectedIds.remove(notification.getId())) {
                selectedIds.add(notification.getId());
            }
            // Only this row is rebound to update its check box before the listener hears of the
            // change.
            notifyItemChanged(position);
            if (selectionChangeListener != null) {
                selectionChangeListener.onSelectionChange();
            }
        } else if (clickListener != null) {
            // Outside selection mode the tap goes to the click listener, if one is set, with the
            // position as text.
            clickListener.on(notification, String.valueOf(position));
        }
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does not search for them
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView description;
        final TextView date;
        final View unread;
        final SimpleDraweeView image;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.notification_text);
            description = itemView.findViewById(R.id.notification_description);
            date = itemView.findViewById(R.id.notification_date);
            unread = itemView.findViewById(R.id.notification_unread);
            image = itemView.findViewById(R.id.notification_image);
            checkBox = itemView.findViewById(R.id.notification_checkbox);
        }
    }
}
