package com.quabevio.androidgpmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.fragment.SearchResult;

/**
 * A search box in the toolbar and the results of the last submitted query below it.
 */
public class SearchActivity extends BaseActivity {

    private static final String ARG_QUERY = "query";

    private SearchView mSearchView;

    /**
     * Opens the search with the box pre-filled and the results of query shown; an empty query only
     * opens the box.
     */
    public static void actionStart(Context context, String query) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(ARG_QUERY, query);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        String query = getIntent().getStringExtra(ARG_QUERY);
        mSearchView = findViewById(R.id.search_view);
        // Not iconified means the box starts expanded, ready for typing.
        mSearchView.setIconified(false);
        mSearchView.setQueryHint(getString(R.string.search_hint));
        // false only fills the box without submitting. The first search runs below, and only on a
        // fresh start.
        mSearchView.setQuery(query, false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                search(text);
                // true tells SearchView the submit is handled, so it does not run its own search.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // false leaves typing to SearchView. Results change only on submit.
                return false;
            }
        });
        // After a recreate the fragment manager restores the shown results.
        if (savedInstanceState == null) {
            search(query);
        }
    }

    /**
     * Shows the results of query in place of the previous ones; a blank query does nothing.
     */
    private void search(String query) {
        // Example: null, "" and "   " are ignored, while " rock " searches for "rock".
        if (TextUtils.isEmpty(query) || query.trim().isEmpty()) {
            return;
        }
        // Dropping focus from the box lets the results take the screen.
        mSearchView.clearFocus();
        // replace keeps a single results fragment. Nothing is added to the back stack, so back
        // leaves the screen instead of returning to the previous query.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SearchResult.newInstance(query.trim()))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
