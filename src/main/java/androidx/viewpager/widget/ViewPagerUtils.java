/*
 * Finds the child view that shows a ViewPager's current page by scanning its children for the one
 * whose layout params hold the current item's position. It returns null when no child matches, for
 * example before layout.
 */
package androidx.viewpager.widget;

import android.view.View;

/**
 * Lives in ViewPager's package because the page position of a child is a package-private field of
 * ViewPager.LayoutParams.
 */
public final class ViewPagerUtils {
    private ViewPagerUtils() {
    }

    /**
     * @return the page view of the current item, or null while it is not laid out.
     */
    public static View getCurrentView(ViewPager viewPager) {
        final int currentItem = viewPager.getCurrentItem();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            final View child = viewPager.getChildAt(i);
            final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
            // Decor children are not pages, so they are skipped even if their position field
            // matches.
            if (!layoutParams.isDecor && layoutParams.position == currentItem) {
                return child;
            }
        }
        return null;
    }
}
