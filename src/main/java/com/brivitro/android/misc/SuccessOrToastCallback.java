/*
 * Base callback that works as both a Retrofit Callback and an RxJava single observer. It sends
 * success to the subclass's onSuccess and every failure to a single long network-failure toast.
 * For Retrofit, a response with a non-2xx status counts as a failure even though it arrived.
 */
package com.brivitro.android.misc;

import static com.brivitro.android.misc.Preconditions.checkNotNull;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.brivitro.android.R;

import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SuccessOrToastCallback<T> extends DisposableSingleObserver<T> implements Callback<T> {
    private final Toaster mToast;
    private final Resources mResources;

    public SuccessOrToastCallback(Toaster toast, Resources resources) {
        mToast = checkNotNull(toast);
        mResources = checkNotNull(resources);
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (response.isSuccessful()) {
            // Retrofit's body() can be null for a successful response, and it is passed to
            // onSuccess unchanged.
            onSuccess(response.body());
        } else {
            onError();
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        onError();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        onError();
    }

    /**
     * Error details are discarded, so the user only sees the generic string.
     */
    private void onError() {
        mToast.showLong(mResources.getString(R.string.notification_network_failure));
    }

    @Override
    public abstract void onSuccess(final T t);
}
