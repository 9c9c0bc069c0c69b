// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.common.api;

/**
 * Names a Play services API for GoogleApiClient.Builder.addApi.
 */
public final class Api<O extends Api.ApiOptions> {

    public Api() {
    }

    public interface ApiOptions {

        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }
}
