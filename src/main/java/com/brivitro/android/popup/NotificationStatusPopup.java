/*
 * Title-only dialog whose OK button, cancel button and close cross each dismiss it and report OK
 * or cancel to an OkCallback. The constructor runs setDialog, findViews and setData in that order.
 * setDialog and setData are public and can be overridden, and the getters expose the dialog,
 * buttons and callback so a subclass can rebind listeners.
 */
package com.brivitro.android.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitro.android.R;

public class NotificationStatusPopup {

    private final String title;
    private final OkCallback callback;

    private Context activity;
    private Dialog dialog;
    private Button btn_ok;
    private Button btn_cancel;
    private ImageView img_cross;
    private TextView tvTitle;

    public Button getBtn_ok() {
        return btn_ok;
    }

    public OkCallback getCallback() {
        return callback;
    }

    public Button getBtn_cancel() {
        return btn_cancel;
    }

    public ImageView getImg_cross() {
        return img_cross;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Because setDialog and setData are called from this constructor, a subclass's overrides run
     * before the subclass's own fields are assigned.
     */
    public NotificationStatusPopup(String title, Context activity, OkCallback callback) {
        this.activity = activity;
        this.title = title;
        this.callback = callback;
        setDialog();
        findViews();
        setData();
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setDialog() {
        dialog = new Dialog(activity);
        // No background or cancelable setting is changed here, so the Dialog keeps Android's
        // default of being cancelable by back press or outside tap.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_status_popup);
    }

    private void findViews() {
        tvTitle = dialog.findViewById(R.id.txt_title);
        btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        img_cross = dialog.findViewById(R.id.img_cross);
    }

    public void setData() {
        tvTitle.setText(title);
        btn_ok.setOnClickListener(view -> {
            dismiss();
            callback.onOkCall();
        });
        // The cross and the cancel button both report onCancelCall, and every listener dismisses
        // before calling back.
        img_cross.setOnClickListener(view -> {
            dismiss();
            callback.onCancelCall();
        });
        btn_cancel.setOnClickListener(view -> {
            dismiss();
            callback.onCancelCall();
        });
    }

    public interface OkCallback {
        void onOkCall();
        void onCancelCall();
    }
}
