/*
 * Saves the daily auto-push limit locally, sends it to the server on an IO thread, and on failure
 * restores the previous limit and asks the caller to show an error. The factory returns the
 * instance it was constructed with.
 */
package com.brivitro.android.view_models

import android.annotation.SuppressLint

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brivitro.android.misc.Settings
import com.brivitro.android.rest.CimService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class StoreListFragmentViewModel(val cimService: CimService, val userUuid:String , val settings: Settings) : ViewModel() {
    @SuppressLint("CheckResult")
    fun updateDailyAutoPushLimit(limit: String, oldLimit: String , showErrorMessage: () -> Unit){
        // Set before the request, so a failed save leaves the new limit in settings until the
        // error callback overwrites it with oldLimit.
        settings.setString("PREFERRED_DAILY_AUTO_PUSH_LIMIT" , limit )
        cimService.updateDailyAutoPushLimit(userUuid , mutableListOf(limit))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("Notification daily limit %s save successfully", limit)
            },{
                Timber.d("Notification daily limit %s fails to save", limit)
                settings.setString("PREFERRED_DAILY_AUTO_PUSH_LIMIT" , oldLimit )
                // Unlike the settings screen's version, this callback gets no value, only the
                // signal that saving failed.
                showErrorMessage.invoke()
            })
    }

    class ViewModelFactory( val storeListFragmentViewModel: StoreListFragmentViewModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only StoreListFragmentViewModel is accepted; any other requested class throws.
            if (modelClass != StoreListFragmentViewModel::class.java)
                throw IllegalStateException("Unknown entity")

            @Suppress("UNCHECKED_CAST")
            return storeListFragmentViewModel as T
        }
    }

}
