/*
 * Plays a YouTube or Vimeo video in a full-size black WebView. A shared link is rewritten into an
 * autoplaying embed URL, stored in the fragment arguments and loaded once the view exists. Both
 * isVideoUrl and makeInstance go through buildEmbedUrl, so a link counts as a video only if its
 * host is listed and a video id can be found in it. The WebView client acts on every finished page
 * load, and the view is paused and destroyed when the fragment drops it.
 */
package com.brivitro.android.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitro.android.tracking.Tracker;

import dagger.android.support.AndroidSupportInjection;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class VideoWebViewFragment extends Fragment {
    private static final String YOUTUBE_EMBED_URL =
            "https://www.youtube.com/embed/%s?autoplay=1&controls=0&fs=0&modestbranding=1&rel=0&showinfo=0&loop=1";
    private static final String VIMEO_EMBED_URL =
            "https://player.vimeo.com/video/%s?autoplay=1&title=0&byline=0&portrait=0&controls=1&playsinline=1&loop=1";

    private static final String ARG_URL = "url";

    private static final List<String> VIDEO_HOSTS = Arrays.asList("youtube.com", "www.youtube.com", "youtu.be", "vimeo.com");

    private static final Pattern YOUTUBE_VIDEO_ID = Pattern.compile("(?<=v=|youtu.be/)[^?&]+");
    private static final Pattern VIMEO_VIDEO_ID = Pattern.compile("(?<=vimeo.com/)\\d+");

    @Inject Tracker tracker;

    public static WebView createWebView(Context context) {
        @SuppressLint("SetJavaScriptEnabled")
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setBackgroundColor(Color.BLACK);
        webView.setWebViewClient(new Client());
        return webView;
    }

    /**
     * A URL that isVideoUrl would reject is stored as a null argument, which makes onViewCreated
     * throw.
     */
    public static VideoWebViewFragment makeInstance(String url) {
        VideoWebViewFragment fragment = new VideoWebViewFragment();

        Bundle args = new Bundle();
        args.putString(ARG_URL, buildEmbedUrl(url));
        fragment.setArguments(args);

        return fragment;
    }

    public static boolean isVideoUrl(String url) {
        return buildEmbedUrl(url) != null;
    }

    @Nullable
    private static String buildEmbedUrl(@NonNull String url) {
        // A URL with no host gives a null host, which the list does not contain, so it returns
        // null here.
        if (!VIDEO_HOSTS.contains(Uri.parse(url).getHost())) {
            return null;
        }

        // The YouTube pattern is tried first and its first match wins; Vimeo is only tried when it
        // finds nothing.
        Matcher matcher = YOUTUBE_VIDEO_ID.matcher(url);
        if (matcher.find()) {
            return String.format(Locale.ENGLISH, YOUTUBE_EMBED_URL, matcher.group());
        }

        matcher = VIMEO_VIDEO_ID.matcher(url);
        if (matcher.find()) {
            return String.format(Locale.ENGLISH, VIMEO_EMBED_URL, matcher.group());
        }

        return null;
    }

    public VideoWebViewFragment() {
        // The instance survives configuration changes, but its view is still rebuilt, so
        // onCreateView makes a new WebView and the embed URL is loaded again.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        // Injecting before super.onAttach makes sure tracker is set before onResume uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createWebView(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This cast holds because onCreateView always returns a WebView.
        final WebView webView = (WebView) view;

        String url = getArguments().getString(ARG_URL);
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Missing url argument!");
        }

        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen logs another view.
        tracker.screenView("brochurevideoclickout");
    }

    @Override
    public void onDestroyView() {
        WebView webView = (WebView) getView();
        if (webView != null) {
            // Pausing first stops playback before the WebView is released.
            webView.onPause();
            webView.destroy();
        }
        super.onDestroyView();
    }

    private static class Client extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, String url) {
            long eventTime = SystemClock.uptimeMillis();
            // Centre in parent coordinates, e.g. left 0 and width 1080 gives x = 540.
            float x = view.getLeft() + view.getWidth() / 2.0f;
            float y = view.getTop() + view.getHeight() / 2.0f;
            // The down event covers eventTime to eventTime + 100 and the up event starts at
            // eventTime + 101, giving a press of about 100 ms.
            final MotionEvent downEvent = MotionEvent.obtain(eventTime, eventTime + 100, MotionEvent.ACTION_DOWN, x, y, 0);
            final MotionEvent upEvent = MotionEvent.obtain(eventTime + 101, eventTime + 200, MotionEvent.ACTION_UP, x, y, 0);

            // Simulate a delayed tap in the center of the view
            view.postDelayed(() -> {
                // The down event is sent 100 ms after the load finishes and the up event 100 ms
                // after that.
                view.dispatchTouchEvent(downEvent);
                view.postDelayed(() -> view.dispatchTouchEvent(upEvent), 100);
            }, 100);
        }
    }
}
