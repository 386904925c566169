package com.quabevio.androidgpmusic.country.listeners;

import com.quabevio.androidgpmusic.country.Country;

/**
 * The country always comes from the list on screen, so it is never null.
 */
public interface OnCountryPickerListener {
    /**
     * Called with the country the user tapped; the picker closes right after.
     */
    void onSelectCountry(Country country);
}
