/*
 * Shows radio stations read from the radiomap.json asset as a three-column grid of coloured tiles.
 * onCreateView binds the views, parses the JSON into one map per station with title and id, gives
 * every map a colour, sets up the grid, and sets up pull-to-refresh, in that order: colours need
 * the parsed list, and the grid and refresh need the bound views. Tapping a tile logs the click,
 * opens RadioListActivity with the station title, and sometimes shows an interstitial ad. Pulling
 * to refresh only recolours the tiles; it does not reload the JSON.
 */
package com.quabevio.androidgpmusic.radio;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.util.FirebaseUtil;
import com.quabevio.androidgpmusic.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioFragment extends Fragment {

    RecyclerView rcv;
    SwipeRefreshLayout swipeRefresh;
    RecycleViewAdapter recycleViewAdapter;
    /**
     * Each map holds "title" (String), "id" (int) and, after setColors, "color" (int).
     */
    List<Map<String, Object>> musicList;
    ProgressBar progressBar;
    Unbinder unbinder;
    Context mContext;

    RelativeLayout fragmentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_radio3, container, false);
        // Binding fills rcv, swipeRefresh, progressBar and fragmentContainer, which setRecycleView
        // and setRefresh use below.
        unbinder = ButterKnife.bind(this, rootView);
        mContext = getActivity();
        getLocalJson();
        setColors();
        setRecycleView();
        setRefresh();

        return rootView;
    }

    void getLocalJson() {

        String jsonStr = "";
        JSONArray jsonArray;

        musicList = new ArrayList<>();
        // If the asset cannot be read, jsonStr is empty, the JSONArray constructor throws, the
        // exception is caught, and musicList stays empty.
        jsonStr = LocalJsonResolutionUtils.getJson(mContext, "radiomap.json");
        try {
            jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                if (jsonObj != null) {
                    // Missing keys give an empty title and an id of 0 instead of throwing.
                    String title = jsonObj.optString("title");
                    int id = jsonObj.optInt("playlistId");
                    map.put("title", title);
                    map.put("id", id);
                }
                musicList.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setColors() {

        Random rand = new Random();
        // nextInt(9) gives 0 to 8, and % 8 turns 8 into 0, so c runs from 2 to 9 and 2 is twice as
        // likely; for example 8 gives 0 + 2 = 2.
        int c = rand.nextInt(9) % 8 + 2;

        // One color palette (mdcolor_<c>) for all items, a random shade per item
        for (int i = 0; i < musicList.size(); i++) {

            // Each call picks a new random entry from palette c, so tiles share a palette but not
            // a shade.
            int color = getMatColor(c +"");

            Map<String, Object> map = musicList.get(i);
            map.put("color", color);
            musicList.set(i, map);
        }
    }

    private int getMatColor(String type) {

        int returnColor = Color.BLACK;
        // The array is looked up by the name mdcolor_<type> in the package of the FacebookSdk
        // application context; if it is not found, the id is 0 and the tile stays black.
        int arrayId = getResources().getIdentifier("mdcolor_" + type, "array", FacebookSdk.getApplicationContext().getPackageName());

        if (arrayId != 0) {

            TypedArray colors =getResources().obtainTypedArray(arrayId);
            // Math.random() is below 1, so the truncated index runs from 0 to length minus 1.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.BLACK);
            // recycle releases the TypedArray after the colour is read.
            colors.recycle();
        }
        return returnColor;
    }

    public void setRecycleView() {

        // The data was loaded synchronously before this call, so the progress bar is hidden at
        // once.
        progressBar.setVisibility(View.GONE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rcv.setLayoutManager(gridLayoutManager);
        // The spacing decoration is given 3, matching the three-column grid, and a gap taken from
        // global_item_margin.
        rcv.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true));
        // The adapter shares musicList itself, so colours changed by setColors appear after
        // notifyDataSetChanged.
        recycleViewAdapter = new RecycleViewAdapter(musicList);
        rcv.setAdapter(recycleViewAdapter);
    }

    public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder>{
        private List<Map<String, Object>> mData;
        public RecycleViewAdapter(List<Map<String, Object>> data) {
            mData = data;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_music_menu, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Map<String, Object> obj = mData.get(position);
            String radioName = (String) obj.get("title");
            holder.mTv.setText(radioName);
            // Unboxing needs the "color" key, which setColors adds before the adapter is created;
            // an empty map would throw here.
            int colorAdapter = (int) obj.get("color");
            holder.ll.setBackgroundColor(colorAdapter);
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseUtil.clickRadio();
                    // Only the title is passed, under the extra "name"; the station id is not
                    // sent.
                    startActivity(new Intent(mContext,RadioListActivity.class).putExtra("name",radioName));

                    // The interstitial is shown only when AdUtil.getRandomBoolean(20) returns
                    // true, after the list activity has already been started.
                    if (AdUtil.getRandomBoolean(20)) {

                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null data list is treated as empty instead of throwing.
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTv;
            ViewGroup ll;

            public ViewHolder(View itemView) {
                super(itemView);
                mTv = itemView.findViewById(R.id.tv_main);
                // The tile layout must contain tv_main and ll_main; the colour and click handler
                // are set on ll_main.
                ll = itemView.findViewById(R.id.ll_main);

            }
        }
    }


    public void setRefresh() {
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_light);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A refresh draws a new palette and new shades for all tiles, redraws them, and stops the
        // spinner straight away.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                setColors();
                recycleViewAdapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
