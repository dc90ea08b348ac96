/*
 * Presenter for a dialog that switches the CIM backend base URL at runtime, together with
 * RecentEnteredUris, which keeps recently used endpoints in shared preferences as one
 * semicolon-joined string. When a view attaches, it receives the history list. Choosing an entry
 * and entering a new URI both go through overrideEndpointUri, which updates the ComponentProvider
 * and moves that URI to the top of the history. Only then is the dialog closed and a toast shown.
 * The presenter keeps no state across recreation, so its bundle is empty.
 */
package com.brivitro.android.presenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChangeBackendEndpointPresenter extends Presenter<ChangeBackendEndpointPresenter.View> {
    private final RecentEnteredUris recentEnteredUris;
    private final ComponentProvider componentProvider;

    public ChangeBackendEndpointPresenter(RecentEnteredUris recentEnteredUris,
                                          ComponentProvider componentProvider) {
        this.recentEnteredUris = recentEnteredUris;
        this.componentProvider = componentProvider;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        // super.attachView stores the view and calls parseState with null, so getView works here;
        // this first history read also loads and seeds the list.
        getView().updateHistoryList(recentEnteredUris.getRecentEndpointOverrides());
    }

    @Override
    public void parseState(Bundle state) {

    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    public void onSelectUriFromHistory(int position) {
        // position indexes the list given to updateHistoryList; a position outside it throws.
        final String url = recentEnteredUris.getRecentEndpointOverrides().get(position);
        overrideEndpointUri(url);
        getView().dismissDialog();
        getView().showSuccessfulUriChangeToast(url);
    }

    public void onEnteredUri(String s) {
        if (s == null) {
            return;
        }

        s = normalizeUri(s);

        overrideEndpointUri(s);
        getView().dismissDialog();
        getView().showSuccessfulUriChangeToast(s);
    }

    private void overrideEndpointUri(String s) {
        componentProvider.setCimBaseUrl(s);
        recentEnteredUris.addEndpointOverride(s);
    }

    private String normalizeUri(String uri) {
        // drop a single trailing slash
        if (uri.endsWith("/")) {
            return uri.substring(0, uri.length() - 1);
        } else {
            return uri;
        }
    }

    public interface View {
        void updateHistoryList(List<String> recentEndpointOverrides);

        void dismissDialog();

        void showSuccessfulUriChangeToast(String uri);
    }

    public static class RecentEnteredUris {
        private static final int MAX_ENDPOINT_OVERRIDES_COUNT = 5;
        private final SharedPreferences sharedPreferences;
        private List<String> uris;

        public RecentEnteredUris(Settings settings) {
            this.sharedPreferences = settings.getSharedPreferences();
        }

        /**
         * Loads lazily on first use, then puts the fixed default endpoint on top and saves; the
         * nested addEndpointOverride call finds uris already set, so it does not reload.
         */
        public List<String> getRecentEndpointOverrides() {
            if (uris == null) {
                uris = parse(sharedPreferences.getString("endpoint_overrides", null));

                addEndpointOverride("https://www.shop-backend.example");
            }

            return uris;
        }

        public void addEndpointOverride(String s) {
            if (s == null) {
                return;
            }

            getRecentEndpointOverrides();

            if (uris.size() == 0) {
                uris.add(s);
            } else if (uris.size() < MAX_ENDPOINT_OVERRIDES_COUNT) {
                // put new URI on top, avoiding duplicates
                uris.remove(s);
                uris.add(0, s);
            } else if (uris.size() == MAX_ENDPOINT_OVERRIDES_COUNT) {
                // put updated URIs on top, removing last element
                if (uris.remove(s)) {
                    uris.add(0, s);
                } else {
                    // For a full list and a new URI, the oldest entry at index 4 is dropped before
                    // inserting, keeping five entries. A stored list longer than five matches no
                    // branch and is saved unchanged.
                    uris.remove(MAX_ENDPOINT_OVERRIDES_COUNT - 1);
                    uris.add(0, s);
                }
            }

            saveEndpointOverrides(uris);
        }

        private List<String> parse(String value) {
            if (TextUtils.isEmpty(value)) {
                return new ArrayList<>();
            } else {
                return new ArrayList<>(Arrays.asList(value.split(";")));
            }
        }

        private void saveEndpointOverrides(List<String> endpointList) {
            String value = TextUtils.join(";", endpointList);
            sharedPreferences.edit().putString("endpoint_overrides", value).apply();
        }
    }
}
