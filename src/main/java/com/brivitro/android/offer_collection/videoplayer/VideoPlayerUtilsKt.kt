/*
 * Holds the shared log tag, compiled into a class named VideoPlayerUtilsKt.
 */
@file:JvmName("VideoPlayerUtilsKt")

package com.brivitro.android.offer_collection.videoplayer

const val TAG = "videoplayer-ui"
