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

/**
 * Registers the user with the backend at most once and publishes the UUID to all callers through a
 * BehaviorSubject.
 */
public final class UserRegister {
    private final Settings settings;
    private final UserService userService;
    private final AtomicBoolean registering = new AtomicBoolean(false);
    private final BehaviorSubject<String> uuid = BehaviorSubject.create();

    public UserRegister(Settings settings, UserService userService) {
        this.settings = Preconditions.checkNotNull(settings);
        this.userService = Preconditions.checkNotNull(userService);
    }

    @SuppressLint("CheckResult")
    public Single<String> ensureRegistered() {
        // A cached UUID, an error, or a request in flight all share the subject. If registration
        // failed, firstOrError replays that error to every later caller.
        if (uuid.hasValue() || registering.get()) {
            return uuid.firstOrError();
        }

        // Only the first caller to flip the flag starts a registration.
        if (registering.compareAndSet(false, true)) {
            if (settings.getBoolean("USER_IS_REGISTERED")) {
                uuid.onNext(settings.getUserUuidInRFCFormat());
            } else {
                final Long id = settings.getUserId();

                // A stored user id of 0 is sent as null.
                final User user = new User(settings.getUserUuidInRFCFormat(), id == 0 ? null : id);
                userService.postUser(user)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user1 -> {
                            uuid.onNext(user1.getUuid());
                            settings.setBoolean("USER_IS_REGISTERED", true);
                            // The flag is reset only on success. On error it stays true and the
                            // subject stays in error, so nothing retries within this instance.
                            registering.set(false);
                        }, error -> {
                            uuid.onError(error);
                        });
            }
        }
        return uuid.firstOrError();
    }
}
