package com.quabevio.androidgpmusic.country;

/**
 * A country the picker offers: its upper-case ISO code and its name in the device language.
 */
public class Country {
    /**
     * Both fields are final; the picker's search matches the code only case-insensitively and as a
     * whole.
     */
    private final String code;
    private final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
