/* Stand-in for the MoPub SDK (not served): the one failure its stand-ins report, no fill. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
