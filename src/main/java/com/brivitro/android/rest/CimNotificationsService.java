/*
 * Retrofit endpoint that fetches notifications by uuid; the path has no leading slash, so the uuid
 * is appended to the base URL's path, and each call sets its own Cache-Control header.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.Notification;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface CimNotificationsService {
    @GET("{uuid}")
    Single<List<Notification>> getNotifications(@Path("uuid") String uuid,
                                                @Header("Cache-Control") String cacheControl);
}
