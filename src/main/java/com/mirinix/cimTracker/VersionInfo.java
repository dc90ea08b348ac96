/*
 * Provides the library version as a fixed build-stamp string.
 */
package com.mirinix.cimTracker;

public final class VersionInfo {

    /**
     * A private constructor prevents instantiation.
     */
    private VersionInfo() {
        super();
    }

    public static String getLibraryVersion() {
        return "20221205085304";
    }
}
