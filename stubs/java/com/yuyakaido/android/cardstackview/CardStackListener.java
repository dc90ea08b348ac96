// Replacement for com.yuyakaido.android.cardstackview (not served): what a card stack reports to
// its host. Written from its implementer (product_stack/ProductStackActivity).
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {
    /** The top card is being dragged; ratio grows from 0 to 1 with its distance from its place. */
    void onCardDragging(Direction direction, float ratio);

    /** The top card left the stack; topPosition already names the next card. */
    void onCardSwiped(Direction direction);

    void onCardRewound();

    /** A drag ended without a swipe and the card went back. */
    void onCardCanceled();

    /** The card at position became the top card. */
    void onCardAppeared(View view, int position);

    /** The top card at position starts leaving. */
    void onCardDisappeared(View view, int position);
}
