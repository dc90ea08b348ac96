package com.brivitro.android.rest;

/**
 * Retrofit service on the main API that is injected but has no calls yet.
 */
public interface UrlService {
}
