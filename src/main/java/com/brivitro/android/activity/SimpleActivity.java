/*
 * Base activity with a fixed layout whose content container receives each subclass's view,
 * fragment or layout, plus an optional searchbar that can replace the toolbar. Every content-view
 * overload targets that container. showSearchbar swaps the toolbar once and shifts the content
 * below it. Back presses and speech recognition results go to the searchbar when one exists.
 */
package com.brivitro.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.brivitro.android.R;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.widget.Searchbar;
import com.brivitro.android.widget.SearchbarFactory;

import java.util.Locale;

public abstract class SimpleActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise speech-input results.
     */
    private static final int SEARCH_SPEECH_INPUT_REQUEST = 7000;
    private Searchbar searchbar;
    RuntimeToggles runtimeToggles;
    SearchbarFactory searchbarFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the base implementation directly because this class's overrides insert into
        // R.id.content, which exists only once this layout is set.
        super.setContentView(R.layout.activity_simple);
        setupToolbar();
    }

    @Override
    public void setContentView(final int layoutResId) {
        final ViewGroup content = findViewById(R.id.content);

        // Inflates into the container without clearing it, so repeated calls stack layouts; the
        // View overload clears first.
        getLayoutInflater().inflate(layoutResId, content);
    }

    @Override
    public void setContentView(View view) {
        ViewGroup parent = findViewById(R.id.content);
        parent.removeAllViews();
        parent.addView(view);
    }

    public void setContentView(Fragment fragment) {
        // Committing a transaction after state is saved throws IllegalStateException, so in that
        // state, or while the activity is closing, the fragment is dropped instead.
        if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            return;
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode; only a second press reaches the normal back handling.
        if (searchbar != null && searchbar.isInSearchMode()) {
            searchbar.closeSearchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (searchbar != null && requestCode == SEARCH_SPEECH_INPUT_REQUEST && resultCode == RESULT_OK && data != null) {
            // Searches with the first recognition result, tagged with the source "speech".
            searchbar.startSearch(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0), "speech");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the activity's toolbar with a searchbar whose own toolbar becomes the action bar.
     */
    public Searchbar showSearchbar() {
        // Repeat calls return the existing searchbar, so the toolbar swap happens only once.
        if (searchbar != null) {
            return searchbar;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewGroup toolbarParent = (ViewGroup) toolbar.getParent();
        // The toolbar's index is kept so the searchbar takes the same position among its siblings.
        int index = toolbarParent.indexOfChild(toolbar);

        searchbar = searchbarFactory.create(findViewById(R.id.content_dim));
        searchbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchbar.setSpeechInputClickListener(this::startSearchSpeechInput);
        searchbar.setBackListener(this::onBackPressed);
        toolbarParent.addView(searchbar, index);
        toolbarParent.removeView(toolbar);

        toolbar = searchbar.getToolbar();
        View container = findViewById(R.id.content);
        ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // Pushes the content down by the searchbar's minimum height so it starts below the bar.
        containerLayoutParams.topMargin = searchbar.getMinimumHeight();
        container.setLayoutParams(containerLayoutParams);

        setSupportActionBar(toolbar);

        return searchbar;
    }

    private void startSearchSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

        try {
            startActivityForResult(intent, SEARCH_SPEECH_INPUT_REQUEST);
        } catch (ActivityNotFoundException e) {
            toaster.showLong(R.string.speech_unavailable);
        }
    }
}
