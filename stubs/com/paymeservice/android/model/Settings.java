// Stand-in for the PayMe SDK's settings (not served).
package com.paymeservice.android.model;

public class Settings {
    public enum Environment { PRODUCTION }

    private final String sellerKey;
    private final Environment environment;

    public Settings(String sellerKey, Environment environment) {
        this.sellerKey = sellerKey;
        this.environment = environment;
    }
}
