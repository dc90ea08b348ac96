/*
 * Non-cancelable dialog explaining location use, with a foreground or background variant chosen by
 * the constructor flag. The constructor builds the dialog, looks up its views, then binds text and
 * listeners, and each step needs the result of the one before. showDialog only displays the
 * result. Either button dismisses the dialog before calling the matching PopUpCallback method.
 */
package com.brivitro.android.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivitro.android.R;
import com.brivitro.android.misc.Utils;

public class LocationUserInfoPopup {

    private Dialog dialog;
    private Button btn_ok;
    private Button btn_cancel;
    private TextView text_body;
    private TextView txt_title;
    private Context activity;
    private boolean isForground;

    public LocationUserInfoPopup(Context activity, PopUpCallback popUpCallback, boolean isForground) {
        this.activity = activity;
        this.isForground = isForground;
        // Order matters: findViews reads from the dialog's content view, and setData writes into
        // the views it found.
        createDialog();
        findViews();
        setData(popUpCallback);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void createDialog() {
        dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, because Android rejects a
        // feature request once content is set.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close the dialog; only the two buttons do.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.location_user_info_popup);
    }

    private void findViews() {
        text_body = dialog.findViewById(R.id.txt_body);
        txt_title = dialog.findViewById(R.id.txt_title);
        btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
    }

    private void setData(PopUpCallback popUpCallback) {
        String bodyText;
        // Uses the app's label from its package info, capitalized, as the app name.
        String app_name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        // Only the foreground case sets a title; the background case keeps the layout's title and
        // passes the app name twice as format arguments.
        if (isForground) {
            bodyText = activity.getString(R.string.foreground_location_prominent_disclosure_popup_description, Utils.capitalize(app_name));
            txt_title.setText(R.string.foreground_location_prominent_disclosure_popup_title);
        } else {
            bodyText = activity.getString(R.string.background_location_prominent_disclosure_popup_description, Utils.capitalize(app_name), Utils.capitalize(app_name));
        }
        text_body.setText(bodyText);
        btn_ok.setOnClickListener(view -> {
            dismiss();
            popUpCallback.okClicked();
        });
        btn_cancel.setOnClickListener(view -> {
            dismiss();
            popUpCallback.cancelClicked();
        });
    }

    public interface PopUpCallback {
        void okClicked();
        void cancelClicked();
    }
}
