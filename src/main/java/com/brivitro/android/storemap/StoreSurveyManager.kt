package com.brivitro.android.storemap

import com.brivitro.android.misc.TalsanoManager

/**
 * Handles store screen survey logic
 */
class StoreSurveyManager(
    var isStoreScreenVisible: Boolean = false,
) {

    /**
     * The visibility flag makes enter and leave idempotent, so repeated state callbacks send at
     * most one enter per leave to TalsanoManager.
     */
    fun enterStoreScreen() {
        if (!isStoreScreenVisible) {
            isStoreScreenVisible = true
            TalsanoManager.enterScreen("storeScreen")
        }
    }
    
    fun leaveStoreScreen() {
        if (isStoreScreenVisible) {
            isStoreScreenVisible = false
            TalsanoManager.leaveScreen("storeScreen")
        }
    }

    /**
     * Should be triggered when window changes state
     */
    fun onStoreScreenStateChanged(state: Int) {
        if (isStoreScreenState(state)) {
            enterStoreScreen()
        } else {
            leaveStoreScreen()
        }
    }

    /**
     * Should be triggered on store screen pause
     */
    fun onStoreScreenPause(state: Int) {
        // Pause only leaves when the window is in a displayed state; otherwise the screen was
        // already left by the state change.
        if (isStoreScreenState(state)) {
            leaveStoreScreen()
        }
    }

    /**
     * Should be triggered on store screen resume
     */
    fun onStoreScreenResume(state: Int) {
        if (isStoreScreenState(state)) {
            enterStoreScreen()
        }
    }

    /**
     * Checks if the store screen is in the state where it is displayed
     */
    // states 3 and 4 are the window states in which the store screen is shown
    fun isStoreScreenState(state: Int) =
        state == 3 || state == 4
}
