/*
 * Tracks whether the app is in a running session and hands out a session id that persists in
 * shared preferences. resumeSession and pauseSession swap an atomic flag and act only on a real
 * transition. Opening a session reuses the stored id unless it has expired or the device has
 * rebooted, while closing only stamps the time. New ids go to newSessionIds, and each opened
 * session's id goes to allSessionIds.
 */
package com.brivitro.android.tracking;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.brivitro.android.misc.Settings;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class SessionManager {

	private static final int PAUSED = 0;
	private static final int RUNNING = 1;
	private static final String STORE_KEY_SESSION = "com.mirinix.cimTracker.STORE_KEY_SESSION";
	private static final String STORE_KEY_TIMESTAMP = "com.mirinix.cimTracker.STORE_KEY_TIMESTAMP";

	public static final int SESSION_EXPIRATION_SECONDS = 20 * 60;
	/**
	 * The value is 20 * 60 * 1000 = 1,200,000 ms. The int product is widened to long after
	 * multiplying, which fits because it is far below the int limit.
	 */
	private static final long SESSION_EXPIRATION_MS = SESSION_EXPIRATION_SECONDS * 1000;

	private final SharedPreferences sharedPreferences;
	private final AtomicInteger sessionStatus = new AtomicInteger(PAUSED);
	private final Subject<String> allSessionIds = BehaviorSubject.<String>create().toSerialized();
	private final Subject<String> newSessionIds = PublishSubject.<String>create().toSerialized();

	public SessionManager(Settings settings) {
		sharedPreferences = settings.getSharedPreferences();
	}

	public void pauseSession() {
		if (sessionStatus.getAndSet(PAUSED) == RUNNING) closeSession();
	}

	public void resumeSession() {
		if (sessionStatus.getAndSet(RUNNING) == PAUSED) openSession();
	}

	public boolean isSessionOpened() {
		return sessionStatus.get() == RUNNING;
	}

	public String getId() {
		// Returns an empty string while paused, even when an id is stored.
		if (!isSessionOpened()) return "";
		String sessionId = loadSessionIdOrNull();
		return sessionId != null ? sessionId : "";
	}

	public Observable<String> getAllIds() {
		return allSessionIds.distinct();
	}

	public Observable<String> getNewIds() {
		return newSessionIds;
	}

	private void openSession() {
		// On the very first open a timestamp is written first, so ensureSessionIdIsGenerated does
		// not return early and the first id gets created.
		if (sharedPreferences.getLong(STORE_KEY_TIMESTAMP, -1) == -1) updateSessionTimestamp();

		ensureSessionIdIsGenerated();
		updateSessionTimestamp();
	}

	private void closeSession() {
		updateSessionTimestamp();
	}

	private void ensureSessionIdIsGenerated() {
		long storedTimeStamp = sharedPreferences.getLong(STORE_KEY_TIMESTAMP, -1);
		if (storedTimeStamp == -1) return;

		long currentTimeStamp = SystemClock.elapsedRealtime();

		String uuid = null;
		// elapsedRealtime restarts from zero at boot, so a stored stamp above the current clock
		// means the device rebooted since the last stamp.
		if (currentTimeStamp < storedTimeStamp) {
			uuid = createAndStoreNewSessionId();
			Timber.d("Created new session id due to reboot");
		} else if (SESSION_EXPIRATION_MS < (currentTimeStamp - storedTimeStamp)) {
			// Example: with a stamp of 1,000,000 ms and a current clock of 2,300,000 ms, the
			// 1,300,000 ms gap exceeds 1,200,000, so a new id replaces the old one.
			uuid = createAndStoreNewSessionId();
			Timber.d("Created new session id due to expiration");
		}

		if (uuid == null) uuid = loadSessionIdOrNull();
		if (uuid == null) {
			Timber.d("Created first session id");
			uuid = createAndStoreNewSessionId();
		}
		allSessionIds.onNext(uuid);
	}

	private String createAndStoreNewSessionId() {
		String sessionId = UUID.randomUUID().toString();
		sharedPreferences.edit().putString(STORE_KEY_SESSION, sessionId).apply();
		newSessionIds.onNext(sessionId);
		return sessionId;
	}

	private String loadSessionIdOrNull() {
		return sharedPreferences.getString(STORE_KEY_SESSION, null);
	}

	private void updateSessionTimestamp() {
		sharedPreferences.edit().putLong(STORE_KEY_TIMESTAMP, SystemClock.elapsedRealtime()).apply();
	}
}
