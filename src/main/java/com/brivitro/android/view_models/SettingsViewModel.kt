/*
 * Stores a user's daily auto-push limit in local settings, then sends it to the server off the
 * main thread, and puts the old limit back if the call fails. A nested factory always hands out
 * the one instance it was built with.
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

class SettingsViewModel(val cimService: CimService, val userUuid:String , val settings: Settings) : ViewModel() {


    @SuppressLint("CheckResult")
    fun updateDailyAutoPushLimit(limit: String, oldLimit: String , onError: (String) -> Unit){
        // Written before the network call so the new value is in place at once; only the error
        // branch undoes it.
        settings.setString("PREFERRED_DAILY_AUTO_PUSH_LIMIT" , limit )
        cimService.updateDailyAutoPushLimit(userUuid , mutableListOf(limit))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("Notification daily limit %s save successfully", limit)
            },{
                Timber.d("Notification daily limit %s fails to save", limit)
                settings.setString("PREFERRED_DAILY_AUTO_PUSH_LIMIT" , oldLimit )
                // Passing oldLimit lets the caller show the value that was just restored.
                onError.invoke(oldLimit)
            })
    }

    class ViewModelFactory( val settingsViewModel: SettingsViewModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class other than SettingsViewModel throws, so this factory can never build
            // another type.
            if (modelClass != SettingsViewModel::class.java)
                throw IllegalStateException("Unknown entity")

            @Suppress("UNCHECKED_CAST")
            return settingsViewModel as T
        }
    }

}
