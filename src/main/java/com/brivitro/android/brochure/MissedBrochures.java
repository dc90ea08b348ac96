/*
 * Records ids of brochures that are new and stay valid for more than two days, and keeps the set
 * as a JSON list in settings under a single key. The set is loaded once in the constructor and
 * rewritten after every change. sendMissedBrochures filters out ids found in the visit history,
 * posts the rest to the service and clears the whole set once that call completes.
 */
package com.brivitro.android.brochure;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.ArraySet;

import com.bluelinelabs.logansquare.LoganSquare;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.storage.BrochureHistory;
import com.brivitro.android.storage.DatabaseHelper;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Stores ids of new brochures and sends those that were never visited to the server.
 */
public class MissedBrochures {
    // Brochures expiring within this time are not recorded.
    static private final long VALIDITY_THRESHOLD = 1000 * 60 * 60 * 24 * 2;

    private final Settings settings;
    private final DatabaseHelper databaseHelper;
    private final CimService cimService;

    /**
     * In-memory copy of the persisted ids; every change is followed by save.
     */
    private final Set<Long> items;

    public MissedBrochures(Settings settings, DatabaseHelper databaseHelper, CimService cimService) {
        this.settings = settings;
        this.databaseHelper = databaseHelper;
        this.cimService = cimService;

        // A parse failure is logged and leaves an empty set.
        this.items = deserialize();
    }

    @SuppressLint("CheckResult")
    public void record(final Brochure brochure) {
        // Example: a brochure whose validTo lies within the next 172,800,000 ms, two days, is
        // skipped; one with no validTo is still checked.
        if (expiresSoon(brochure)) return;

        // The check is asynchronous, so the id is added on the main thread some time after record
        // returns, and only when it reports true.
        brochure.isNew(databaseHelper).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    items.add(brochure.getId());
                    save();
                }
            }
        });
    }

    /**
     * Sends all recorded brochures that have not been visited and clears the record on success.
     */
    @SuppressLint("CheckResult")
    public Completable sendMissedBrochures() {
        List<Long> missedBrochures = new ArrayList<>();
        for (Long id : items) {
            // Each id is checked against the visit history synchronously in the calling thread.
            if (!BrochureHistory.isVisited(databaseHelper, id)) {
                missedBrochures.add(id);
            }
        }

        // Without unvisited ids no request is made and the result completes at once.
        if (missedBrochures.isEmpty()) return Completable.complete();

        // On completion all recorded ids are cleared, visited ones included; on error the set is
        // left as it was.
        return cimService.saveMissedBrochures(missedBrochures).doOnComplete(() -> {
            items.clear();
            save();
        });
    }

    private Set<Long> deserialize() {
        Set<Long> items = new ArraySet<>();
        try {
            String itemsString = settings.getString("MISSED_BROCHURES");
            if (!TextUtils.isEmpty(itemsString)) {
                items.addAll(LoganSquare.parseList(itemsString, Long.class));
            }

        } catch (IOException e) {
            Utils.logThrowable(e, "Failed to deserialize missed brochure ids!");
        }

        return items;
    }

    private void save() {
        try {
            // The set is copied into a list so it is stored as a JSON array of numbers.
            settings.setString("MISSED_BROCHURES", LoganSquare.serialize(new ArrayList<>(items)));
        } catch (IOException e) {
            Utils.logThrowable(e, "Failed to store  missed brochure ids!");
        }
    }

    private static boolean expiresSoon(Brochure brochure) {
        return brochure.getValidTo() != null && brochure.getValidTo().before(getValidityMinimum());
    }

    private static Date getValidityMinimum() {
        final Date date = new Date();
        // The cutoff is the current time plus the threshold, recomputed on every check.
        date.setTime(date.getTime() + VALIDITY_THRESHOLD);
        return date;
    }
}
