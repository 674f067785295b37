/*
 * Stand-in for Google Mobile Ads' AdRequest, which Maven Central does not serve: ad services are
 * not rebuilt here. Nothing is requested, so the request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the device, unlike the real Builder.
         */
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
