/*
 * Preference row that shows a choice of daily automatic push limits as radio buttons. Each button
 * sits in one child container of the layout, and the container's tag identifies its limit. The
 * caller sets currentLimit before binding to pick the checked button and registers a listener to
 * hear about a new choice. A tap on a container unchecks every button, checks the tapped one and
 * reports the container's tag. reset lets the caller re-check a given value later.
 */
package com.brivitro.android.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

import java.util.ArrayList;
import java.util.List;

public class DailyAutoPushLimitPreference extends Preference {

    private List<RadioButton> dailyAutoPushLimitRadiobuttons;
    /**
     * Tag value whose button is checked on bind; reset does not change it, so a later rebind goes
     * back to this value.
     */
    private String currentLimit;

    public void setDailyAutoPushLimitSelectedListener(DailyAutoPushLimitSelectedListener dailyAutoPushLimitSelectedListener) {
        this.dailyAutoPushLimitSelectedListener = dailyAutoPushLimitSelectedListener;
    }

    private DailyAutoPushLimitSelectedListener dailyAutoPushLimitSelectedListener;

    public void setCurrentLimit(String limit) {
        currentLimit = limit;
    }

    public DailyAutoPushLimitPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.notification_limit_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        ViewGroup radioGroup = (ViewGroup) holder.itemView;
        // The list is rebuilt on every bind, so it holds only the buttons of the most recently
        // bound view.
        dailyAutoPushLimitRadiobuttons = new ArrayList<>(radioGroup.getChildCount());

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            final ViewGroup radioContainer = (ViewGroup) radioGroup.getChildAt(i);
            final String limit = (String) radioContainer.getTag();
            RadioButton radioButton = radioContainer.findViewById(R.id.button);
            // Buttons ignore touches, so the whole container takes the tap and onClick manages the
            // checked state by hand.
            radioButton.setClickable(false);
            dailyAutoPushLimitRadiobuttons.add(radioButton);

            radioContainer.setOnClickListener(Debounce.debounce(view -> onClick(radioButton, limit)));
            // Only the matching button is checked; with no match, e.g. while currentLimit is still
            // null, no button is checked here.
            if(limit.equals(currentLimit)) {
                radioButton.setChecked(true);
            }
        }

    }

    private void onClick(RadioButton button, String limit) {
        // A tap on the option that is already checked does nothing, so the listener only hears
        // real changes.
        if(button.isChecked()) {
            return;
        }
        for(RadioButton others : dailyAutoPushLimitRadiobuttons) {
            others.setChecked(false);
        }
        button.setChecked(true);
        if(this.dailyAutoPushLimitSelectedListener != null) {
            this.dailyAutoPushLimitSelectedListener.onDailyAutoPushLimitSelected(limit);
        }
    }

    /**
     * Does nothing before the first bind, while the list is still null. Otherwise it compares each
     * button's own tag with the value, checks the equal one and unchecks the rest.
     */
    public void reset(String dailyAutoLimit) {
        if(this.dailyAutoPushLimitRadiobuttons != null) {
            for (RadioButton button : this.dailyAutoPushLimitRadiobuttons) {
                if(button.getTag().equals(dailyAutoLimit)) {
                    button.setChecked(true);
                    continue;
                }
                button.setChecked(false);
            }
        }
    }

    public interface DailyAutoPushLimitSelectedListener {
        void onDailyAutoPushLimitSelected(String limit);
    }

}
