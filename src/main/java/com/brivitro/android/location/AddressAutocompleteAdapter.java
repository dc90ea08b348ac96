/*
 * Feeds the location search list with place predictions. The Filter runs predictionsForQuery on
 * its worker thread and publishes the resulting list. The base adapter binds the rows and resolves
 * a tapped position through locationForPrediction, and onAcceptSuggestion does the same for the
 * first prediction of submitted text. Lookup failures from both paths end in onError, which passes
 * a resolvable Play services error to the registered listener and logs everything else.
 */
package com.brivitro.android.location;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.brivitro.android.misc.Utils;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Address predictions for the typed text (through LocationManager's places lookup); a tapped
 * prediction, or the first one when the typed text is submitted, is resolved to a UserLocation
 * and handed to the location selected listener.
 */
public class AddressAutocompleteAdapter extends LocationSuggestionsAdapter<AddressAutocompleteAdapter.ViewHolder>
        implements Filterable, LocationSearchView.OnAcceptSuggestionListener {
    private final LocationManager locationManager;
    /**
     * Replaced as a whole by publishResults; starts empty, so getItemCount is 0 before the first
     * query.
     */
    private List<AutocompletePrediction> predictions = Collections.emptyList();
    /**
     * Optional; while it is null, resolvable errors are only logged.
     */
    private ResolvablePlayServicesErrorListener resolvablePlayServicesErrorListener;

    public AddressAutocompleteAdapter(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public void setResolvablePlayServicesErrorListener(ResolvablePlayServicesErrorListener listener) {
        this.resolvablePlayServicesErrorListener = listener;
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected Single<UserLocation> getUserLocationForPosition(int position) {
        // Indexes the list as last published; resolving the prediction to a location is left to
        // LocationManager.
        return locationManager.locationForPrediction(predictions.get(position));
    }

    @Override
    protected boolean setAddressLines(ViewHolder holder, int position) {
        // Only the prediction's primary text is shown; the null argument asks getPrimaryText for
        // no highlight styling.
        holder.setAddress(predictions.get(position).getPrimaryText(null).toString());
        return true;
    }

    /**
     * Submitting the typed text selects its first prediction.
     */
    @Override
    public void onAcceptSuggestion(String suggestion) {
        //noinspection ResultOfMethodCallIgnored
        locationManager.predictionsForQuery(suggestion)
                .firstOrError()
                .flatMap(locationManager::locationForPrediction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> {
                    // If the query has no predictions, firstOrError fails with
                    // NoSuchElementException, which goes to onError instead of here. The inherited
                    // listener field may be null, in which case the location is dropped.
                    if (locationSelectedListener != null) locationSelectedListener.onLocationSelected(location);
                }, this::onError);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so the lookup may block here.
                List<AutocompletePrediction> result = Collections.emptyList();
                // Null or empty text skips the lookup and publishes an empty list, which clears
                // the rows.
                if (constraint != null && constraint.length() > 0) {
                    try {
                        // blockingGet waits for the whole stream and collects every prediction
                        // into one list; a failure surfaces as a RuntimeException.
                        result = locationManager.predictionsForQuery(constraint.toString()).toList().blockingGet();
                    } catch (RuntimeException e) {
                        // The error is reported on the main thread while the filter still
                        // publishes the empty list, so a failed lookup also clears the rows.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> onError(e));
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                predictions = (List<AutocompletePrediction>) results.values;
                // Any part of the list may have changed, so every row is rebound.
                notifyDataSetChanged();
            }
        };
    }

    private void onError(Throwable e) {
        // blockingGet wraps checked exceptions.
        Throwable cause = e instanceof RuntimeException && e.getCause() != null ? e.getCause() : e;
        // Only the listener can act on a resolution. If it throws SendIntentException, the error
        // falls through to the log below.
        if (cause instanceof ResolvableApiException && resolvablePlayServicesErrorListener != null) {
            try {
                resolvablePlayServicesErrorListener.onResolvablePlayServicesError(((ResolvableApiException) cause).getResolution());
                return;
            } catch (IntentSender.SendIntentException sendException) {
                Timber.d(sendException, "Failed to resolve play services error");
            }
        }
        // Logs the original throwable, not the unwrapped cause.
        Utils.logThrowable(e, "Failed to fetch address predictions");
    }

    /**
     * Declares SendIntentException so an implementer that sends the resolution can leave that
     * failure to onError, which logs it at debug level.
     */
    public interface ResolvablePlayServicesErrorListener {
        void onResolvablePlayServicesError(PendingIntent resolution) throws IntentSender.SendIntentException;
    }

    /**
     * Has no members of its own; it only fixes the holder type that the base adapter works with.
     */
    static class ViewHolder extends LocationSuggestionsAdapter.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
