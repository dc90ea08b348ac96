/*
 * Requests one custom-format ad for the start screen and exposes the outcome as an RxJava Maybe:
 * success with a wrapped ad, empty on no fill, or an error for any other load failure. A new
 * request is built on each subscription and runs on the io scheduler. It uses the ad unit and
 * template ids from string resources and an https content URL built from the portal host resource.
 * The caller's click listener goes straight to the ad loader.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.brivitro.android.R;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.schedulers.Schedulers;

public
class AdService {
    private final Context context;

    public AdService(Context context) {
        // Holding the application context keeps the service from pinning an activity for as long
        // as it lives.
        this.context = context.getApplicationContext();
    }

    Maybe<Ad> getAd(NativeCustomFormatAd.OnCustomClickListener clickListener) {
        final String adUnitId = context.getString(R.string.start_screen_ad_unit_id);
        final String templateId = context.getString(R.string.start_screen_template_id);

        return Maybe.<Ad>create(emitter -> {
            final Listener adListener = new Listener(emitter);
            new AdLoader.Builder(context, adUnitId)
                    .forCustomFormatAd(templateId, adListener, clickListener)
                    .withAdListener(adListener)
                    .build()
                    .loadAd(new AdManagerAdRequest.Builder().setContentUrl("https://" + context.getString(R.string.portal_host) + "/").build());
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * One object serves as both the loaded-ad listener and the failure listener, so either outcome
     * ends the same emitter.
     */
    private static class Listener extends AdListener implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {
        private final MaybeEmitter<Ad> emitter;

        public Listener(MaybeEmitter<Ad> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
            emitter.onSuccess(new Ad(nativeCustomFormatAd));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            // No fill becomes an empty completion rather than an error, so the presenter does not
            // log it as a failure.
            if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                // No AD available, simply do nothing
                emitter.onComplete();
            } else {
                emitter.onError(new RuntimeException("Unable to load ad: code " + loadAdError));
            }
        }
    }
}
