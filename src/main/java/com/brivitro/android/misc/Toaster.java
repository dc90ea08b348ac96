/*
 * Shows messages through one Toast that is created lazily and then reused, so a new message
 * replaces the previous text instead of stacking. informUserOfRequestError maps a failure to a
 * message. HTTP 404, 500 and 504 get their own texts. Other HTTP codes, and errors that are not
 * socket timeouts, get a generic text. A socket timeout gets the timeout text.
 */
package com.brivitro.android.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.brivitro.android.R;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class Toaster {
    private final Context context;
    private Toast toast;

    public Toaster(Context context) {
        this.context = Utils.getLocalizedContext(context);
    }

    public void informUserOfRequestError() {
        informUserOfRequestError(null);
    }

    public void informUserOfRequestError(Throwable t) {
        // The timeout text is kept only for HTTP 504, or when the search for a
        // SocketTimeoutException in t returns non-null.
        int textRes = R.string.request_error_timeout;
        HttpException e = Utils.findHttpError(t);

        if (e != null) {
            if (e.code() == 404) {
                textRes = R.string.request_error_not_found;
            } else if (e.code() == 500) {
                textRes = R.string.request_error_servererror;
            } else if (e.code() == 504) {
                textRes = R.string.request_error_timeout;
            } else {
                textRes = R.string.request_error_other;
            }
        } else if (Utils.findExceptionCauseOfType(SocketTimeoutException.class, t) == null) {
            textRes = R.string.request_error_other;
        }

        showLong(textRes);
    }

    public void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public void showLong(@StringRes int textRes) {
        show(textRes, Toast.LENGTH_LONG);
    }

    public void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void showShort(@StringRes int textRes) {
        show(textRes, Toast.LENGTH_SHORT);
    }

    public void show(CharSequence text, int duration) {
        toast().setText(text);
        toast().setDuration(duration);

        toast().show();
    }

    public void show(@StringRes int textRes, int duration) {
        toast().setText(textRes);
        toast().setDuration(duration);

        toast().show();
    }

    public void cancel() {
        toast().cancel();
    }

    @SuppressLint("ShowToast")
    private synchronized Toast toast() {
        if (toast == null) {
            // Created with null text, because every show method sets the text before displaying
            // the toast.
            toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        }

        return toast;
    }
}
