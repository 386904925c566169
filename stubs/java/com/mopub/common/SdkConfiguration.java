/* Stand-in for the MoPub SDK (not served): a configuration carries nothing, since no ad ever
   loads. */
package com.mopub.common;

public class SdkConfiguration {
    private SdkConfiguration() {}

    public static class Builder {
        public Builder(String adUnitId) {}

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
