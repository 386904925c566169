package com.quabevio.androidgpmusic.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchUtil {

    /**
     * The suggestion query returns JSONP: a JSON array wrapped in a callback's parentheses.
     * The second element of that array holds the suggestions, each as an array whose first item is the text.
     * At most 10 suggestions are returned.
     */
    public static List<String> getSearchResultList(String jsonp) {
        List<String> results = new ArrayList<>();
        if (TextUtils.isEmpty(jsonp)) {
            return results;
        }
        try {
            // Everything between the first "(" and the last ")" is taken as the JSON. If there is
            // no "(", start + 1 becomes 0. If there is no ")", substring throws, and the catch
            // returns an empty list.
            int start = jsonp.indexOf("(");
            int end = jsonp.lastIndexOf(")");
            String json = jsonp.substring(start + 1, end);
            JSONArray jsonArray = new JSONArray(json).getJSONArray(1);
            int limitNum = Math.min(10, jsonArray.length());
            for (int i = 0; i < limitNum; i++) {
                results.add(jsonArray.getJSONArray(i).get(0).toString());
            }
        } catch (Exception e) {
            // Any parse failure returns the suggestions collected so far, which may be empty or
            // partial, instead of failing.
            e.printStackTrace();
        }
        return results;
    }

}
