/*
 * Supplies the API key and secret from string resources, looking each one up on every call instead
 * of keeping a copy.
 */
package com.brivitro.android.http;

import android.content.res.Resources;

import com.brivitro.android.R;
import com.brivitro.android.misc.Preconditions;

public final class ApiCredentials {

    private final Resources resources;

    public ApiCredentials(Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    public String getKey() {
        return resources.getString(R.string.api_key);
    }

    public String getSecret() {
        return resources.getString(R.string.api_secret);
    }

}
