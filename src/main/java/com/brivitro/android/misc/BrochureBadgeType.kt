/*
 * Enumerates brochure badge kinds, each holding a string resource id except VOID, which holds -1.
 */
package com.brivitro.android.misc

import com.brivitro.android.R

enum class BrochureBadgeType(val value: Int) {
    NEW(R.string.badge_new),
    EXPIRING_SOON(R.string.brochure_expiring_soon),
    LAST_CHANCE(R.string.brochure_last_chance),
    SOON(R.string.badge_valid_from_soon),
    VOID(-1);
}
