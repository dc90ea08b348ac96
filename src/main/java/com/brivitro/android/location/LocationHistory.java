/*
 * Keeps a bounded list of locations in memory, most recent first, mirrors the persistent ones to a
 * binary file in the app's files directory, and announces changes through two streams. The
 * constructor loads the file and seeds changes with the first snapshot. Each add reorders and
 * trims the list and rewrites the whole file while holding the list lock. It then emits the new
 * snapshot to changes and the location to updates after the lock is released.
 */
package com.brivitro.android.location;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import timber.log.Timber;

/**
 * The user's recent locations, newest first, kept in a file so they survive restarts. Locations
 * that are not persistent (deep links) are only kept in memory.
 */
public class LocationHistory implements Consumer<UserLocation> {
    private static final String FILE_NAME = "location_history";
    /**
     * Limits both the in-memory list and the number of records load reads back.
     */
    private static final int MAX_SIZE = 5;

    private final File file;
    /**
     * Guarded by its own monitor; every read and write of the list synchronizes on it.
     */
    private final List<UserLocation> locations = new ArrayList<>();
    /**
     * PublishSubject, so a subscriber sees only adds made after it subscribed; serialized because
     * add may be called from several threads.
     */
    private final Subject<UserLocation> updates = PublishSubject.<UserLocation>create().toSerialized();
    /**
     * BehaviorSubject replays the latest snapshot to each new subscriber.
     */
    private final Subject<List<UserLocation>> changes = BehaviorSubject.<List<UserLocation>>create().toSerialized();

    public LocationHistory(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        load();
        // Seeds changes so a subscriber gets the loaded history at once, even when it is empty.
        changes.onNext(snapshot());
    }

    /**
     * Puts the location first; an equal location already in the history moves up instead of
     * appearing twice.
     */
    public void add(UserLocation location) {
        synchronized (locations) {
            // remove uses UserLocation.equals, so an equal entry is moved to the front instead of
            // being listed twice.
            locations.remove(location);
            locations.add(0, location);
            // Example: with 5 entries, adding a new one makes 6, and the oldest entry, at index 5,
            // is dropped.
            while (locations.size() > MAX_SIZE) {
                locations.remove(locations.size() - 1);
            }
            // The file is rewritten inside the lock, so two concurrent adds cannot interleave
            // their writes.
            save();
        }
        // Emitted outside the lock, so subscribers never run while holding it; two concurrent adds
        // may emit in either order.
        changes.onNext(snapshot());
        updates.onNext(location);
    }

    @Override
    public void accept(UserLocation location) {
        add(location);
    }

    public boolean isEmpty() {
        synchronized (locations) {
            return locations.isEmpty();
        }
    }

    /**
     * @return the newest location, or null when there is none.
     */
    public UserLocation getLast() {
        synchronized (locations) {
            return locations.isEmpty() ? null : locations.get(0);
        }
    }

    /**
     * The newest location at subscription time; fails with NoSuchElementException when empty.
     */
    public Single<UserLocation> latest() {
        return Single.defer(() -> {
            final UserLocation last = getLast();
            // Deferred, so the history is read at subscription time and not when latest() is
            // called.
            return last != null ? Single.just(last) : Single.error(new NoSuchElementException("No location in history"));
        });
    }

    /**
     * Each location added from now on.
     */
    public Observable<UserLocation> updates() {
        return updates;
    }

    /**
     * The whole history, newest first: now and after every change.
     */
    public Observable<List<UserLocation>> changes() {
        return changes;
    }

    private List<UserLocation> snapshot() {
        synchronized (locations) {
            return Collections.unmodifiableList(new ArrayList<>(locations));
        }
    }

    private void load() {
        if (!file.exists()) return;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The whole file is read in one go; its length is cast to int.
            final byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            final ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // Records come back in stored order, newest first, until the buffer is used up or
            // MAX_SIZE is reached.
            while (buffer.hasRemaining() && locations.size() < MAX_SIZE) {
                locations.add(UserLocation.read(buffer));
            }
        } catch (IOException | RuntimeException e) {
            // A truncated or unreadable file keeps whatever records were read before the failure.
            Timber.w(e, "Failed to read location history");
        }
    }

    private void save() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (UserLocation location : locations) {
                // Non-persistent locations stay in memory but are skipped here, so they are gone
                // after a restart.
                if (!location.isPersistent()) continue;
                // The buffer holds 32 bytes plus the byte length of the location's toString();
                // write has to fit within that.
                final ByteBuffer buffer = ByteBuffer.allocate(32 + location.toString().getBytes().length);
                location.write(buffer);
                // Only the bytes that write filled, up to the buffer position, go to the file.
                out.write(buffer.array(), 0, buffer.position());
            }
        } catch (IOException e) {
            Timber.w(e, "Failed to write location history");
        }
    }
}
