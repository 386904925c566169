/*
 * Shows the downloaded files with their names and sizes. The adapter reads the shared `files` list
 * directly, and loadFiles refills that list from both download folders on every onResume, sorts
 * it, and then updates the list and the empty-state view.
 */
package com.quabevio.androidgpmusic.download.custom;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the files in the video and audio download folders, newest first.
 */
public class DownloadActivity extends BaseActivity {

    /**
     * The same list is filled by loadFiles and read by the adapter, so it is always changed before
     * notifyDataSetChanged is called.
     */
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.download_task);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No state of its own: every count and row comes straight from `files`.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_download, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File file = files.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(file.getName());
                ((TextView) holder.itemView.findViewById(R.id.tv_size))
                        .setText(Formatter.formatFileSize(DownloadActivity.this, file.length()));
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFiles();
    }

    /**
     * Both settings may name the same folder; it is then read once.
     */
    private void loadFiles() {
        files.clear();
        // A LinkedHashSet drops a duplicate path but keeps the video folder first.
        Set<String> folders = new LinkedHashSet<>();
        folders.add(DownloadSetting.getVideoPath(this));
        folders.add(DownloadSetting.getAudioPath(this));
        for (String folder : folders) {
            // Only plain files are taken, not subfolders. listFiles returns null for a missing or
            // unreadable folder, which is then skipped.
            File[] list = new File(folder).listFiles(File::isFile);
            if (list != null) Collections.addAll(files, list);
        }
        // Newest first: a file modified at time 200 comes before one modified at 100.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ((RecyclerView) findViewById(R.id.recycler_view)).getAdapter().notifyDataSetChanged();
        // The empty-state view is shown only when neither folder held any file.
        findViewById(R.id.tv_empty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
