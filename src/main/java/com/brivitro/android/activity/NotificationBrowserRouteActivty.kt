/*
 * Forwards a tapped notification: once injected, it hands the launching intent to the
 * notifications manager, reopens the intent's URI through an ACTION_VIEW intent in a new task, and
 * finishes, showing only a transparent layout meanwhile.
 */
package com.brivitro.android.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brivitro.android.R
import com.brivitro.android.notifications.SystemNotificationsManager
import dagger.android.AndroidInjection

class NotificationBrowserRouteActivty( ) : AppCompatActivity() {
    lateinit var manager: SystemNotificationsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_transparent)

        // inject "this" activity
        AndroidInjection.inject(this)

        if (intent.data != null) {
            manager.onClick(intent)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = intent.data
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
        // Runs even when there is no URI, so the activity never stays open.
        finish()
    }
}
