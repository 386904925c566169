/*
 * Lists saved folders with a display name and a cover, and reports taps to IFolderListener. Each
 * holder records its bound position, and bindData and onClick both look up the Folder in the
 * shared list by that position. Country folders show the name looked up from their code. Covers
 * come from Firebase Storage for charts, from app assets for curated playlists, or otherwise from
 * an http thumbnail.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.util.CountryUtil;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    private RecyclerView mRecyclerView;
    private Context mContext;
    private IFolderListener mListener;
    private List<Folder> mFolders;

    /**
     * The root storage reference is created once per adapter, and per-folder child paths are built
     * from it at bind time.
     */
    FirebaseStorage mFirebaseStorage = FirebaseStorage.getInstance();
    StorageReference mStorageReference = mFirebaseStorage.getReference();

    public FolderAdapter(Context context, List<Folder> folders, RecyclerView recyclerView, IFolderListener listener) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mListener = listener;
        this.mFolders = folders;
    }


    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.new_my_muisc_item, parent, false);
        return new FolderHolder(inflate);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    public class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Folder mFolder;

        ImageView mCover;
        TextView mName;
        TextView mCount;
        int mPosition;

        public FolderHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.iv_cover);
            mName = itemView.findViewById(R.id.tv_name);
            mCount= itemView.findViewById(R.id.tv_count);

            itemView.setOnClickListener(this);
        }

        public void bindData(int position){

            this.mPosition = position;

            mFolder = mFolders.get(mPosition);

            // The count line is hidden for every folder.
            mCount.setVisibility(View.GONE);

            String nameStr= mFolder.getFolder_name();

            String db_type = mFolder.getDb_type();

            if ("country".equals(db_type)){

                 // No fallback to the raw code here; whatever the lookup returns is shown.
                 nameStr = CountryUtil.getCountryNameByCode(mFolder.getFolder_name());
            }

            mName.setText(nameStr);

            String thumbnail = mFolder.getThumbnail();

            // Cleared first, so folders without a cover to load do not keep the recycled view's.
            mCover.setImageDrawable(null);
            // Every cover needs a non-null thumbnail, even charts, whose path is built from
            // unique_id instead, e.g. abc gives music/image/charts/abc.webp.
            if (thumbnail!=null){

                                if ("charts".equals(mFolder.getDb_type())){

                                    String fileName = mFolder.getUnique_id()+".webp";
                                    StorageReference child = mStorageReference.child("music/image/charts/" + fileName);

                                    ImageUtil.loadImage(mContext,child,mCover);
                                }else {

                                    if ("curated_playlist".equals(mFolder.getDb_type())){

                                        // Curated playlists swap ".png" for ".webp" and load from
                                        // app assets, so pop.png loads pop.webp.
                                        String fileName = thumbnail.replace(".png",".webp");
                                        ImageUtil.loadImageFromAsset(mContext,fileName,mCover);
                                    }else {
                                           if (thumbnail.contains("http")){
                                               ImageUtil.loadImage(mContext,thumbnail,mCover);
                                           }
                                    }
                                }
            }
        }

        @Override
        public void onClick(View v) {

            // Looks the folder up again by the bound position rather than using mFolder, so it
            // reads whatever the list holds at that index now.
            Folder folder = mFolders.get(mPosition);
            mListener.onFolderItemClick(folder);
        }
    }

    public interface IFolderListener {
        public void onFolderItemClick(Folder folder);
    }
}
