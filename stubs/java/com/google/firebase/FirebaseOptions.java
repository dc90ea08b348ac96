// Stand-in for Firebase's FirebaseOptions: the project settings the app initialises Firebase with; no Firebase
// server is reached from this host, so none of them is kept.
package com.google.firebase;

public final class FirebaseOptions {
    private FirebaseOptions() {
    }

    public static final class Builder {
        /**
         * Each setter here ignores its argument; Firebase's builder keeps every value for the
         * built options.
         */
        public Builder setProjectId(String projectId) {
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setApiKey(String apiKey) {
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions();
        }
    }
}
