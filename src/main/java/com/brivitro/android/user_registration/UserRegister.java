/*
 * Registers the device user with the backend once and hands out its UUID as a Single. A
 * BehaviorSubject caches the UUID for later callers, and an AtomicBoolean marks a registration in
 * progress. When the stored USER_IS_REGISTERED flag is set, the network call is skipped and the
 * locally stored UUID is published. Otherwise a User is posted on the io scheduler and the reply
 * is handled on the Android main thread. That handler publishes the returned UUID, sets the flag
 * and clears the in-progress marker.
 */
package com.brivitro.android.user_registration;

import android.annotation.SuppressLint;

import com.brivitro.android.entity.User;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.UserService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UserRegister {
    private final Settings settings;
    private final UserService userService;
    private final AtomicBoolean registering = new AtomicBoolean(false);
    /**
     * Kept volatile because the error handler swaps in a new subject on the main thread, and
     * callers on other threads must see the replacement. A caller still holding the old subject's
     * Single gets that subject's error.
     */
    private volatile BehaviorSubject<String> uuid = BehaviorSubject.create();

    public UserRegister(Settings settings, UserService userService) {
        this.settings = Preconditions.checkNotNull(settings);
        this.userService = Preconditions.checkNotNull(userService);
    }

    @SuppressLint("CheckResult")
    public Single<String> ensureRegistered() {
        // A cached UUID or a request in flight share the subject. If registration failed, the
        // waiting callers get that error and a later call starts a new registration.
        if (uuid.hasValue() || registering.get()) {
            return uuid.firstOrError();
        }

        // Only the caller that flips the flag from false to true starts the work. A caller that
        // loses this race falls through to the return and waits on the same subject.
        if (registering.compareAndSet(false, true)) {
            if (settings.getBoolean("USER_IS_REGISTERED")) {
                uuid.onNext(settings.getUserUuidInRFCFormat());
            } else {
                final Long id = settings.getUserId();

                // A stored user id of 0 is passed to User as null.
                final User user = new User(settings.getUserUuidInRFCFormat(), id == 0 ? null : id);
                userService.postUser(user)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user1 -> {
                            uuid.onNext(user1.getUuid());
                            settings.setBoolean("USER_IS_REGISTERED", true);
                            // On error the flag is also reset and the subject replaced, so a
                            // later call retries.
                            registering.set(false);
                        }, error -> {
                            final BehaviorSubject<String> failed = uuid;
                            uuid = BehaviorSubject.create();
                            registering.set(false);
                            failed.onError(error);
                        });
            }
        }
        return uuid.firstOrError();
    }
}
