package com.parse;

import android.content.Context;

/**
 * Stand-in for the Parse Android SDK (a hosted backend service that no registry serves): keeps the
 * configuration it is given and makes no network call.
 */
public class Parse {
    private static Configuration configuration;

    public static void initialize(Configuration config) {
        if (config.applicationId == null || config.applicationId.isEmpty()) {
            throw new IllegalArgumentException("applicationId may not be empty");
        }
        configuration = config;
    }

    public static boolean isInitialized() {
        return configuration != null;
    }

    static Configuration getConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException("Parse.initialize() has not been called");
        }
        return configuration;
    }

    public static class Configuration {
        final Context context;
        final String applicationId;
        final String clientKey;
        final String server;

        private Configuration(Builder builder) {
            context = builder.context;
            applicationId = builder.applicationId;
            clientKey = builder.clientKey;
            server = builder.server;
        }

        public static class Builder {
            private final Context context;
            private String applicationId;
            private String clientKey;
            private String server;

            public Builder(Context context) {
                this.context = context;
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder clientKey(String clientKey) {
                this.clientKey = clientKey;
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
