/*
 * Retrofit declarations for user records, favourite stores and search agent migrations, each
 * returning an RxJava Single. The calls typed Single<Response<...>> emit even on error statuses so
 * callers can read the code; the others fail the Single on a non-2xx status.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.Favorite;
import com.brivitro.android.entity.FavoriteResult;
import com.brivitro.android.entity.Searchagentmigration;
import com.brivitro.android.entity.User;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so it resolves against the host root of the base URL and drops
 * any path in that base.
 */
public interface UserService {
    /**
     * Registers the user under its uuid; the answer carries the uuid the server keeps.
     */
    @POST("/users")
    Single<User> postUser(@Body User user);

    /**
     * One page of the user's favourite stores; the list's total tells whether more pages follow.
     */
    @GET("/users/{user_id}/favorites")
    Single<FavoriteResult> getUserFavorites(@Path("user_id") String userId, @Query("limit") String limit);

    /**
     * The body of the response is the stored favourite with its id.
     */
    @POST("/users/{user_id}/favorites")
    Single<Response<Favorite>> postUserFavorite(@Path("user_id") String userId, @Body Favorite favorite);

    /**
     * Callers read only the status code (204 deleted, 404 already gone).
     */
    @DELETE("/users/{user_id}/favorites/{id}")
    Single<Response<Void>> deleteUserFavorite(@Path("user_id") String userId, @Path("id") String id);

    /**
     * The server's answer is parsed into a Searchagentmigration.
     */
    @POST("/searchagentmigrations")
    Single<Searchagentmigration> postSearchagentmigration(@Body Searchagentmigration searchagentmigration);
}
