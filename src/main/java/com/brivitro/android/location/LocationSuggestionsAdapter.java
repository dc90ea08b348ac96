/*
 * Base adapter for a list of address suggestions. It inflates the same row layout for every item,
 * lets a subclass create the holder and fill the address lines, and gives rows that have an
 * address a debounced click. That click resolves the row's location off the main thread and hands
 * it to the listener. Subclasses supply the data through the three abstract methods. The listener
 * is optional and is read only when a click fires, so it can be set or replaced at any time.
 */
package com.brivitro.android.location;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class LocationSuggestionsAdapter<V extends LocationSuggestionsAdapter.ViewHolder> extends RecyclerView.Adapter<V> {
    protected LocationSelectedListener locationSelectedListener;

    public void setLocationSelectedListener(final LocationSelectedListener listener) {
        this.locationSelectedListener = listener;
    }

    @Override
    public V onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.list_item_address, parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final V holder, final int position) {
        final boolean hasAddress = setAddressLines(holder, position);
        if (hasAddress) {
            // Only rows for which setAddressLines returns true get a click listener, and that
            // listener captures the position passed to this bind.
            holder.itemView.setOnClickListener(Debounce.debounce(l -> {
                if (locationSelectedListener == null) {
                    return;
                }
                // The lookup runs on the io scheduler and its result is delivered on the main
                // thread; a failure is only logged, so the listener hears nothing.
                getUserLocationForPosition(position)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(locationSelectedListener::onLocationSelected,
                                throwable -> Utils.logThrowable(throwable, "Failed to get address for location"));
            }));
        }
    }

    protected abstract V createViewHolder(View view);

    protected abstract Single<UserLocation> getUserLocationForPosition(int position);

    /**
     * Fills the holder's address lines for the row and returns whether it has an address; false
     * leaves the row without a new click listener.
     */
    protected abstract boolean setAddressLines(final V holder, @SuppressWarnings("SameParameterValue") final int position);

    public interface LocationSelectedListener {
        void onLocationSelected(UserLocation userLocation);
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.address_line_1)
        TextView addressLine1;

        @BindView(R.id.address_line_2)
        TextView addressLine2;

        @BindView(R.id.item_icon)
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setAddress(final String line1) {
            addressLine1.setText(Preconditions.checkNotNull(line1));
            addressLine2.setVisibility(View.GONE);
        }

        /**
         * An empty or null second line hides the second view, so a recycled row does not keep
         * showing its previous text.
         */
        public void setAddress(final String line1, final String line2) {
            addressLine1.setText(Preconditions.checkNotNull(line1));

            if (!TextUtils.isEmpty(line2)) {
                addressLine2.setText(line2);
                addressLine2.setVisibility(View.VISIBLE);
            } else {
                addressLine2.setVisibility(View.GONE);
            }
        }
    }
}
