/*
 * Shows Snackbars one at a time, in the order they were handed in. show displays a bar at once
 * when nothing is current and otherwise appends it to the queue. The single Callback is attached
 * to each bar as it is shown. On dismissal it detaches itself, clears current and starts the next
 * queued bar.
 */
package com.brivitro.android.widget;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.LinkedList;
import java.util.List;

public class SnackbarQueue {
    private final List<Snackbar> queue = new LinkedList<>();
    private final Callback callback = new Callback();
    private Snackbar current = null;


    public void show(Snackbar snackbar) {
        if (current == null) {
            showNow(snackbar);
        } else {
            queue.add(snackbar);
        }
    }


    private void showNext() {
        if (queue.isEmpty()) {
            return;
        }

        showNow(queue.remove(0));
    }


    private void showNow(Snackbar snackbar) {
        current = snackbar;
        current.addCallback(callback);
        current.show();
    }


    private class Callback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            // current is the dismissed bar here, because only one bar is ever shown at a time.
            current.removeCallback(this);
            current = null;
            showNext();
        }
    }
}
