/*
 * Layer over the web view that shows either a progress indicator or an error panel with a reload
 * action and an optional open-in-browser action. The constructor inflates the layout into this
 * FrameLayout, binds the child views and the color through ButterKnife, then routes the two button
 * clicks to the listeners it was given. showLoading, showError and hide switch both the child
 * views and the layer's own visibility.
 */
package com.brivitro.android.webview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;

class WebViewOverlay extends FrameLayout {
    @BindView(R.id.progress_bar)
    View progress;
    @BindView(R.id.error)
    View error;
    @BindView(R.id.reload)
    View reload;
    @BindView(R.id.launch_browser)
    View launchBrowser;
    @BindColor(R.color.background_activity)
    int backgroundColor;

    public WebViewOverlay(Context context,
                          final OnReloadListener onReloadListener,
                          final OnLaunchBrowserListener onLaunchBrowserListener) {
        super(context);

        // Inflation must come before ButterKnife.bind, because bind finds the children by id; bind
        // in turn must run before setBackgroundColor, since it fills in backgroundColor.
        inflate(context, R.layout.webview_overlay_view, this);
        ButterKnife.bind(this);
        setBackgroundColor(backgroundColor);

        // The lambdas keep the listeners, so a null listener fails only when its button is
        // clicked.
        reload.setOnClickListener(view -> onReloadListener.onReload());
        launchBrowser.setOnClickListener(view -> onLaunchBrowserListener.onLaunchBrowser());
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showLoading() {
        error.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * The browser button shows only when fallback is true; the reload button's visibility is never
     * changed here.
     */
    public void showError(boolean fallback) {
        progress.setVisibility(GONE);
        launchBrowser.setVisibility(fallback ? VISIBLE : GONE);
        error.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * hide() leaves the error child VISIBLE, so the check on the layer's own visibility is what
     * makes this false after hiding.
     */
    public boolean isShowingError() {
        return getVisibility() == VISIBLE && error.getVisibility() == VISIBLE;
    }


    public interface OnReloadListener {
        void onReload();
    }

    public interface OnLaunchBrowserListener {
        void onLaunchBrowser();
    }
}
