/*
 * Builds a country-choosing dialog in code, without a layout file. The Builder collects the
 * options and build() copies them into the picker; showDialog then reads every ISO code from
 * Locale, keeps the full list in `all`, and keeps two parallel lists, `shown` and `names`, that
 * the search box rebuilds together. The ArrayAdapter displays `names`, and a tap at a given
 * position reads the same index in `shown`, so the two lists must always hold the same countries
 * in the same order.
 */
package com.quabevio.androidgpmusic.country;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quabevio.androidgpmusic.country.listeners.OnCountryPickerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A dialog listing every ISO country, optionally with a search box that filters by name or code.
 * Tapping a country tells the listener and closes the dialog.
 */
public class CountryPicker {
    /**
     * sortBy value that orders by country name; any other value keeps ISO code order.
     */
    public static final int SORT_BY_NAME = 1;

    private Context context;
    private OnCountryPickerListener listener;
    private boolean canSearch;
    private int sortBy;

    private CountryPicker(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        canSearch = builder.canSearch;
        sortBy = builder.sortBy;
    }

    /**
     * Each name comes from a Locale built with only the country part, shown in the device's
     * default language. The result stays in the order Locale.getISOCountries returns unless sortBy
     * is SORT_BY_NAME.
     */
    private List<Country> getCountries() {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code, new Locale("", code).getDisplayCountry()));
        }
        if (sortBy == SORT_BY_NAME) {
            // The comparison ignores case, so "bahamas" and "Bahamas" sort side by side.
            Collections.sort(countries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        }
        return countries;
    }

    /**
     * Builds and shows the picker; the caller may add a dismiss listener to the returned dialog.
     */
    public Dialog showDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        final List<Country> all = getCountries();
        // A copy, so clearing it while filtering never empties `all`, which every new search
        // starts from.
        final List<Country> shown = new ArrayList<>(all);
        // Index i of names is always the name of shown.get(i); the click handler depends on this.
        final List<String> names = new ArrayList<>();
        for (Country c : shown) names.add(c.getName());
        // The adapter shows this very `names` list, so refilling it and calling
        // notifyDataSetChanged updates the rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (canSearch) {
            EditText search = new EditText(activity);
            search.setHint(android.R.string.search_go);
            search.setSingleLine(true);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The query is trimmed and lower-cased. An empty query matches every name,
                    // because contains("") is true, which brings the full list back. Example: "de"
                    // keeps every name that contains "de", plus the country whose code is exactly
                    // DE.
                    String q = s.toString().trim().toLowerCase(Locale.ROOT);
                    // Both lists are cleared and refilled in the same loop so that they stay
                    // parallel.
                    shown.clear();
                    names.clear();
                    for (Country c : all) {
                        // A name matches on any part of it, while a code matches only the whole
                        // code, in any case.
                        if (c.getName().toLowerCase(Locale.ROOT).contains(q) || c.getCode().equalsIgnoreCase(q)) {
                            shown.add(c);
                            names.add(c.getName());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // position refers to the filtered `shown` list, not to the full list.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // With no listener, a tap only closes the dialog.
            if (listener != null) {
                listener.onSelectCountry(shown.get(position));
            }
            dialog.dismiss();
        });
        // A height of 0 with weight 1 lets the list take all the room left under the search box.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    /**
     * Defaults if a setter is never called: no listener, no search box, and sortBy 0, which keeps
     * code order.
     */
    public static class Builder {
        private Context context;
        private OnCountryPickerListener listener;
        private boolean canSearch;
        private int sortBy;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder canSearch(boolean canSearch) {
            this.canSearch = canSearch;
            return this;
        }

        public Builder sortBy(int sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
