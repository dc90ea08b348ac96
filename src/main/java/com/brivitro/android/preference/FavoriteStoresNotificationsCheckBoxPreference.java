/*
 * Checkbox preference that forwards each user toggle to a FavoriteStoresMessagingPresenter, which
 * can flip the box back when syncing fails; the presenter registers itself through setPresenter
 * when it attaches this view.
 */
package com.brivitro.android.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import com.brivitro.android.misc.Settings;
import com.brivitro.android.presenter.FavoriteStoresMessagingPresenter;

public final class FavoriteStoresNotificationsCheckBoxPreference extends CheckBoxPreference
        implements FavoriteStoresMessagingPresenter.View {
    private FavoriteStoresMessagingPresenter presenter;

    public FavoriteStoresNotificationsCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKey("de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED");
        setDefaultValue(Settings.DEFAULTS.get("de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED"));
    }

    @Override
    protected void onClick() {
        // super.onClick toggles the checked state first, so isChecked already reports the new
        // value sent to the presenter; setPresenter must have run before any click.
        super.onClick();
        presenter.onPreferenceChanged(isChecked());
    }

    @Override
    public void reset() {
        // Flips rather than setting a fixed value, so when called after a toggle it restores the
        // state held before the click.
        setChecked(!isChecked());
    }

    @Override
    public void setPresenter(FavoriteStoresMessagingPresenter presenter) {
        this.presenter = presenter;
    }
}
