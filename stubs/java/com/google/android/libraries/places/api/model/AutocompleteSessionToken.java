// Stand-in for the Places SDK's AutocompleteSessionToken: groups autocomplete queries with the place fetch that
// ends them; the data-file client (api.Places) bills nothing, so a token is only an identity.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
