/*
 * Settings dialog for changing the backend endpoint. The preference only configures the dialog
 * layout and buttons, and its nested fragment does the work as the view of
 * ChangeBackendEndpointPresenter. The fragment attaches to the presenter when the dialog view is
 * bound and detaches when the view is destroyed. In between, the presenter pushes recent URIs into
 * an EndpointsAdapter and can dismiss the dialog or show a toast. Taps on a history row, and the
 * typed text on OK, are forwarded to the presenter.
 */
package com.brivitro.android.preference;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.presenter.ChangeBackendEndpointPresenter;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import javax.inject.Inject;

public class ChangeBackendEndpointPreference extends DialogPreference {

    public ChangeBackendEndpointPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.change_backend_endpoint_preference);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);  // hides the default icon from the alert dialog
    }

    public static class ChangeBackendEndpointPreferenceFragment extends PreferenceDialogFragmentCompat implements ChangeBackendEndpointPresenter.View {

        @Inject
        ChangeBackendEndpointPresenter presenter;
        @Inject
        Toaster toaster;

        private EndpointsAdapter adapter;
        private String enteredUri;

        /**
         * Stores the preference key under ARG_KEY, which PreferenceDialogFragmentCompat reads to
         * find the preference this dialog belongs to.
         */
        public static ChangeBackendEndpointPreferenceFragment newInstance(Preference preference) {
            ChangeBackendEndpointPreferenceFragment fragment = new ChangeBackendEndpointPreferenceFragment();

            Bundle fragmentArguments = new Bundle(1);
            fragmentArguments.putString(PreferenceDialogFragmentCompat.ARG_KEY, preference.getKey());
            fragment.setArguments(fragmentArguments);

            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Injection runs before super.onCreate, so presenter and toaster are set before any
            // later lifecycle step uses them.
            AndroidSupportInjection.inject(this);

            super.onCreate(savedInstanceState);

            // Row taps pass only the adapter position; it indexes the list last sent through
            // updateHistoryList.
            adapter = new EndpointsAdapter(position -> presenter.onSelectUriFromHistory(position));
        }

        @Override
        public void onDestroyView() {
            // Pairs with attachView in onBindDialogView, so the presenter is released from a view
            // that is being destroyed.
            presenter.detachView();

            super.onDestroyView();
        }

        @Override
        protected void onBindDialogView(@NonNull View view) {
            super.onBindDialogView(view);

            RecyclerView recyclerView = view.findViewById(R.id.change_backend_options);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

            ((EditText) view.findViewById(R.id.edit_endpoint_url)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    enteredUri = s.toString();
                }
            });

            // Attached after the list and text watcher are set up, so calls from the presenter
            // find them in place.
            presenter.attachView(this);
        }

        @Override
        public void onDialogClosed(boolean positiveResult) {
            // Only OK forwards the text; enteredUri is still null if nothing was typed in this
            // fragment instance.
            if (positiveResult) {
                presenter.onEnteredUri(enteredUri);
            }
        }

        @Override
        public void dismissDialog() {
            // Guards against a dialog that is already gone or no longer showing.
            if (getDialog() != null && getDialog().isShowing()) {
                getDialog().dismiss();
            }
        }

        @Override
        public void updateHistoryList(List<String> recentUris) {
            adapter.setRecentEndpoints(recentUris);
        }

        @Override
        public void showSuccessfulUriChangeToast(String uri) {
            // A null URI is shown as a default marker in the toast.
            if (uri == null) uri = "<DEFAULT URI>";
            toaster.showShort("Server wurde gesetzt auf: " + uri);
        }
    }
}
