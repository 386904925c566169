/* Stand-in for the MoPub SDK (not served): called once initializeSdk has (not) set anything up. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
