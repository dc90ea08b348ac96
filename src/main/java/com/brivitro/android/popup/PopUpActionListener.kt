/*
 * Callback that reports a popup has been shown, identified by its name.
 */
package com.brivitro.android.popup

interface PopUpActionListener {
    fun onPopUpShown(popUpName: String)
}
