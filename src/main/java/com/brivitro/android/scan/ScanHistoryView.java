/*
 * Lists scan history entries in a RecyclerView. Entries are fetched from the database in pages of
 * PAGE_SIZE on an io thread and appended to the adapter on the main thread. Binding drives the
 * paging: when the last row is bound, the next page is requested. The loading and hasMore flags
 * allow only one fetch at a time and stop paging after a short page. A tap on a row or on its
 * delete button goes to open or delete, which launch a screen or remove the entry from the
 * database and then from the adapter. All fetches and deletes share one CompositeDisposable, which
 * is cleared on reload and when the view is detached.
 */
package com.brivitro.android.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.cim.ScanHistoryItem;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.storage.ScanHistory;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The scanned products and QR codes kept by ScanHistory, newest first, read page by page. A tap
 * opens the product summary (or the scanned URL), the delete button removes the entry.
 */
public class ScanHistoryView extends FrameLayout {
    private static final int PAGE_SIZE = 20;
    /**
     * Side of the square box passed to Image.getDimensions, whose result is written into a
     * thumbnail's URL.
     */
    private static final int THUMBNAIL_SIZE = 200;

    @Inject DatabaseHelper databaseHelper;
    @Inject ActivityLauncher activityLauncher;

    private final View emptyHint;
    private final Adapter adapter = new Adapter();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays false until the first reload, so binding rows cannot start a fetch before then. After
     * that it is set from the size of each page.
     */
    private boolean hasMore = false;
    /**
     * True while a page fetch is in flight, so repeated binds of the last row do not fetch the
     * same offset twice.
     */
    private boolean loading = false;

    public ScanHistoryView(Context context) {
        super(context);
        ComponentProvider.injectView(context, this);

        inflate(context, R.layout.scan_history_view, this);
        emptyHint = findViewById(R.id.scan_history_empty);
        RecyclerView list = findViewById(R.id.scan_history_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    /**
     * Reads the history again from its first page, e.g. when the screen is shown again after a
     * new scan.
     */
    public void reload() {
        // Disposing the pending fetch keeps an old page from being appended to the new list.
        // loading must be reset as well, because the dropped fetch will never clear it.
        disposables.clear();
        loading = false;
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        hasMore = true;
        loadNextPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        super.onDetachedFromWindow();
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // The offset is the number of rows already held. After two full pages it is 40, so the
        // third fetch asks for entries 40 to 59.
        final int offset = adapter.items.size();
        // A failed fetch only clears loading and leaves hasMore true, so the next bind of the last
        // row tries the same offset again.
        disposables.add(Single.fromCallable(() -> ScanHistory.fetch(databaseHelper, offset, PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // With 45 entries the pages hold 20, 20 and 5, and the 5 ends paging. With
                    // exactly 40 entries a third fetch returns an empty page, and that ends it.
                    loading = false;
                    // A short page is the last one.
                    hasMore = page.size() == PAGE_SIZE;
                    adapter.items.addAll(page);
                    adapter.notifyDataSetChanged();
                    // Checked after every page, so an empty first page shows the hint and any page
                    // with entries hides it.
                    emptyHint.setVisibility(adapter.items.isEmpty() ? VISIBLE : GONE);
                }, e -> loading = false));
    }

    private void open(ScanHistoryItem item) {
        if (item.type == ScanHistoryItem.TYPE_QR_CODE) {
            // A QR code entry keeps its URL in pi.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.pi)));
        } else {
            // Every entry that is not a QR code opens the product summary built from its pi, pins
            // and country.
            activityLauncher.productSummaryActivity(item.pi, item.pins, item.country).start();
        }
    }

    private void delete(ScanHistoryItem item) {
        // The row is removed only after the database delete completes on the io thread. A failed
        // delete is ignored and the row stays.
        disposables.add(Completable.fromAction(() -> ScanHistory.delete(databaseHelper, item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // ArrayList.remove(Object) drops the first entry equal to item, and the hint
                    // is rechecked in case that was the last row.
                    adapter.items.remove(item);
                    adapter.notifyDataSetChanged();
                    emptyHint.setVisibility(adapter.items.isEmpty() ? VISIBLE : GONE);
                }, e -> { }));
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        final List<ScanHistoryItem> items = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(items.get(position));
            // Binding the last entry asks for the next page.
            if (position == items.size() - 1) {
                // loadNextPage returns at once while a fetch runs or after the last page, so
                // calling it on every bind of the last row costs little.
                loadNextPage();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView image;
        private final TextView title;
        private final TextView date;
        private final TextView priceRange;
        private final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.scan_history_item_image);
            title = itemView.findViewById(R.id.scan_history_item_title);
            date = itemView.findViewById(R.id.scan_history_item_date);
            priceRange = itemView.findViewById(R.id.scan_history_item_price_range);
            delete = itemView.findViewById(R.id.scan_history_item_delete);
        }

        void bind(ScanHistoryItem item) {
            title.setText(item.title);
            // Setting null when there is no date clears text left over from the entry a recycled
            // row showed before.
            date.setText(item.date != null ? item.getDate(itemView.getResources()) : null);
            priceRange.setText(item.priceRange);
            // A null or empty price range hides the view instead of leaving a blank line.
            priceRange.setVisibility(TextUtils.isEmpty(item.priceRange) ? GONE : VISIBLE);
            image.setImageURI(getThumbnailUrl(item));
            // Both listeners are set again on every bind because holders are recycled, so each
            // click reaches the entry the row shows now.
            itemView.setOnClickListener(Debounce.debounce(v -> open(item)));
            delete.setOnClickListener(Debounce.debounce(v -> delete(item)));
        }

        /**
         * Images with known dimensions are stored with width and height placeholders.
         */
        private String getThumbnailUrl(ScanHistoryItem item) {
            // Without a URL, or without either dimension, the stored URL is returned unchanged.
            if (item.imageUrl == null || item.imageWidth == null || item.imageHeight == null) {
                return item.imageUrl;
            }
            Point size = Image.getDimensions(THUMBNAIL_SIZE, THUMBNAIL_SIZE, item.imageWidth, item.imageHeight);
            // The URL is a format string filled with the width, then the height. If getDimensions
            // gave 200 by 150, "…/%d/%d" would become "…/200/150". Locale.ENGLISH keeps the digits
            // ASCII.
            return String.format(Locale.ENGLISH, item.imageUrl, size.x, size.y);
        }
    }
}
