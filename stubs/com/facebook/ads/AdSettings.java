// Plain stand-in for the Audience Network SDK, which can't run here: it loads and shows nothing
// from outside and answers through the same listener calls the real SDK makes.
// Ads fill (with a plain test ad) only in test mode, which only a test turns on; otherwise every
// load answers "no fill".
package com.facebook.ads;

public class AdSettings {
    static boolean testMode;

    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }
}
