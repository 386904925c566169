/*
 * Activity that, given a MusicBean passed in the launch intent, shows a spinner and looks up the
 * video's stream info on an IO thread through ExtractorHelper. On success it sorts the video
 * streams, picks a default resolution index and opens DownloadDialog with the video, audio and
 * subtitle streams. On any lookup error it shows a toast and finishes. It also finishes when the
 * home button is pressed, when onDismiss is called, or when a DownloadDiaogEvent arrives on the
 * bus.
 */
package com.quabevio.androidgpmusic.download.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.DownloadDiaogEvent;
import com.quabevio.androidgpmusic.dialog.ToastUtil;
import com.quabevio.androidgpmusic.download.util.ExtractorHelper;
import com.quabevio.androidgpmusic.download.util.ListHelper;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class PlayToDownload extends AppCompatActivity implements DialogInterface.OnDismissListener {

    @BindView(R.id.loading_view)
    ProgressBar loadingView;

    /**
     * Intent extra key shared by actionStart, which writes the MusicBean, and onCreate, which
     * reads it back.
     */
    private static String PARAM = "VIDEO_ID";
    private MusicBean mVideo;

    private StreamInfo currentInfo;
    private List<VideoStream> sortedVideoStreams;
    /**
     * Stays -1 until handleResult sets it from the sorted list; openDownloadDialog reads it after
     * that.
     */
    private int selectedVideoStreamIndex = -1;
    private Disposable mDisposable;

    public static void actionStart(Context context, MusicBean video) {
        Intent intent = new Intent(context, PlayToDownload.class);
        intent.putExtra(PARAM, video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_to_download);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy so the bus does not keep a destroyed activity; the
        // stream lookup is disposed there too.
        EventBus.getDefault().register(this);
        // If the extra is absent, mVideo stays null and loadData reports the error and finishes.
        if (getIntent() != null) {
            mVideo = getIntent().getParcelableExtra(PARAM);
            loadData();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeDialogCallback(DownloadDiaogEvent event) {
        finish();
    }

    /**
     * 根据vid获取下载链接
     *
     */
    @SuppressLint("CheckResult")
    private void loadData() {
        // The try block catches exceptions thrown while the chain is being built; errors during
        // the lookup itself go to the throwable consumer below.
        try {
            if (mVideo != null) {
                // The watch URL is Constants.youtubeHost() followed by "/watch?v=" and the video
                // id. The result is delivered on the main thread.
                mDisposable = ExtractorHelper.getStreamInfo(0, Constants.youtubeHost() + "/watch?v="+mVideo.getVideoId(), true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(streamInfo -> {
                            // The order matters: currentInfo and the sorted streams must be set
                            // before openDownloadDialog, because the dialog reads both.
                            currentInfo = streamInfo;
                            handleResult(streamInfo);
                            openDownloadDialog();
                        }, throwable -> {
                            ToastUtil.showMessage("error happens");
                            finish();
                        });
            } else {
                ToastUtil.showMessage("error happens");
                finish();
            }
        } catch (Exception e) {
            ToastUtil.showMessage("error happens");
            finish();
        }
    }

    public void openDownloadDialog() {
        // The spinner is hidden first so that it is not left showing if building the dialog fails
        // and the activity finishes.
        loadingView.setVisibility(View.GONE);
        try {
            DownloadDialog downloadDialog = DownloadDialog.newInstance(currentInfo);
            downloadDialog.setVideoStreams(sortedVideoStreams);
            downloadDialog.setAudioStreams(currentInfo.getAudioStreams());
            downloadDialog.setSelectedVideoStream(selectedVideoStreamIndex);
            downloadDialog.setSubtitleStreams(currentInfo.getSubtitles());
            downloadDialog.show(getSupportFragmentManager(), "downloadDialog");
        } catch (Exception e) {
            ToastUtil.showMessage("Error happens.");
            finish();
        }
    }

    private void handleResult(@NonNull final StreamInfo result) {
        // Video streams with audio and video-only streams are merged into one sorted list. The
        // selected index below refers to positions in that list.
        sortedVideoStreams = ListHelper.getSortedStreamVideosList(this, result.getVideoStreams(), result.getVideoOnlyStreams(), false);
        selectedVideoStreamIndex = ListHelper.getDefaultResolutionIndex(this, sortedVideoStreams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still passes the item to the superclass, which gets the
        // final say on the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        finish();
    }

}
