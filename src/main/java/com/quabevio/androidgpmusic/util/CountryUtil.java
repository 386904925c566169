package com.quabevio.androidgpmusic.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Country codes for the YouTube music charts and country names for display.
 */
public class CountryUtil {

    /**
     * Lower-case ISO codes of the countries that have their own weekly chart; all others use the
     * global chart.
     */
    private static final Set<String> CHART_COUNTRIES = new HashSet<>(Arrays.asList(
            "ae", "ar", "at", "au", "be", "bo", "br", "ca", "ch", "cl", "co", "cr", "cz", "de",
            "dk", "do", "ec", "ee", "eg", "es", "fi", "fr", "gb", "gt", "hn", "hu", "id", "il",
            "in", "is", "it", "jp", "ke", "kr", "lu", "mx", "ni", "ng", "nl", "no", "nz", "pa",
            "pe", "pl", "pt", "py", "ro", "rs", "ru", "sa", "se", "sv", "tr", "tz", "ua", "ug",
            "us", "uy", "za", "zw"));

    private CountryUtil() {
    }

    /**
     * Returns the lower-case code when the charts carry that country, e.g. "US" gives "us", and
     * "GLOBAL" for any other, empty or null code.
     */
    public static String getCountryCode(String code) {
        if (code == null) {
            return "GLOBAL";
        }
        // Trim plus ROOT lower-casing turn " GB " into "gb" on any device language. "" is not in
        // the set and gives GLOBAL.
        String lower = code.trim().toLowerCase(Locale.ROOT);
        return CHART_COUNTRIES.contains(lower) ? lower : "GLOBAL";
    }

    /**
     * The country's name in the device language, e.g. "de" gives "Germany" on an English device.
     * Case is ignored. Anything that is not an ISO country code ("GLOBAL", "", null) gives "", so
     * callers can fall back to the raw code.
     */
    public static String getCountryNameByCode(String code) {
        // Blank input such as "  " passes this check but fails the ISO check below.
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String upper = code.trim().toUpperCase(Locale.ROOT);
        // For a code without a known name, getDisplayCountry falls back to the code itself. This
        // check keeps "GLOBAL" from coming back as a name.
        if (!Arrays.asList(Locale.getISOCountries()).contains(upper)) {
            return "";
        }
        return new Locale("", upper).getDisplayCountry();
    }
}
