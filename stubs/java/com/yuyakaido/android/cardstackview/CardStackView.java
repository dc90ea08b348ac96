// Replacement for com.yuyakaido.android.cardstackview.CardStackView (not served): a RecyclerView
// showing its items as a stack of cards laid out by CardStackLayoutManager, whose top card can be
// dragged off or swiped off and rewound by the program. Written from its callers
// (product_stack/ProductStackActivity).
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A fling ends the drag where it is; the layout manager then swipes the card off or puts
        // it back, as on a plain release.
        setOnFlingListener(new OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                stopScroll();
                return true;
            }
        });
    }

    /** Swipes the top card off, to the right where the stack allows it. */
    public void swipe() {
        // With any other layout manager this call does nothing here; the library's CardStackView
        // only accepts a CardStackLayoutManager and throws on any other.
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).swipe();
        }
    }

    /** Brings back the card swiped last. */
    public void rewind() {
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).rewind();
        }
    }
}
