/*
 * Shows a dialog that lets the user choose one stream of a video, by type and quality, and a file
 * name, then downloads that stream into the configured folder. The caller builds it with
 * newInstance and must hand over the stream lists and the preselected video index before the view
 * is created, because onCreateView reads them only once. Choosing a type fills the quality spinner
 * from the matching list, and when downloading, the spinner position indexes that same list. The
 * download runs on an io thread after the dialog closes, and every dismissal posts
 * DownloadDiaogEvent.
 */
package com.quabevio.androidgpmusic.download.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.DownloadDiaogEvent;
import com.quabevio.androidgpmusic.dialog.ToastUtil;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.SubtitlesStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Lets the user pick a video, audio or subtitle stream of a video and a file name; the chosen
 * stream is saved into the folder from DownloadSetting. Closing it posts DownloadDiaogEvent.
 */
public class DownloadDialog extends DialogFragment {

    /**
     * Set only by newInstance; its name prefills the file name and is the fallback when the typed
     * name is empty.
     */
    private StreamInfo currentInfo;
    /**
     * The lists start empty, so a type whose setter is never called gets a disabled button.
     */
    private List<VideoStream> videoStreams = new ArrayList<>();
    private List<AudioStream> audioStreams = new ArrayList<>();
    private List<SubtitlesStream> subtitleStreams = new ArrayList<>();
    /**
     * Stays 0 unless set, and is used only when the video type ends up checked and the index lies
     * inside videoStreams.
     */
    private int selectedVideoIndex;

    private EditText nameEdit;
    private RadioGroup typeGroup;
    private Spinner qualitySpinner;

    public static DownloadDialog newInstance(StreamInfo info) {
        DownloadDialog dialog = new DownloadDialog();
        dialog.currentInfo = info;
        return dialog;
    }

    public void setVideoStreams(List<VideoStream> videoStreams) {
        this.videoStreams = videoStreams;
    }

    public void setAudioStreams(List<AudioStream> audioStreams) {
        this.audioStreams = audioStreams;
    }

    public void setSubtitleStreams(List<SubtitlesStream> subtitleStreams) {
        this.subtitleStreams = subtitleStreams;
    }

    public void setSelectedVideoStream(int selectedVideoIndex) {
        this.selectedVideoIndex = selectedVideoIndex;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_dialog, container, false);
        nameEdit = view.findViewById(R.id.file_name);
        typeGroup = view.findViewById(R.id.video_audio_group);
        qualitySpinner = view.findViewById(R.id.quality_spinner);
        Button download = view.findViewById(R.id.btn_download);

        nameEdit.setText(currentInfo.getName());
        view.findViewById(R.id.video_button).setEnabled(!videoStreams.isEmpty());
        view.findViewById(R.id.audio_button).setEnabled(!audioStreams.isEmpty());
        view.findViewById(R.id.subtitle_button).setEnabled(!subtitleStreams.isEmpty());
        // The listener is attached before check, so checking the first type fires it and fills the
        // spinner; in the other order the spinner would stay empty.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> showQualities());
        // Checks the first type that has streams, in the order video, audio, subtitles; if all
        // three are empty, the disabled subtitle button is checked and the spinner stays empty.
        typeGroup.check(!videoStreams.isEmpty() ? R.id.video_button
                : !audioStreams.isEmpty() ? R.id.audio_button : R.id.subtitle_button);
        if (selectedVideoIndex >= 0 && selectedVideoIndex < videoStreams.size()
                && typeGroup.getCheckedRadioButtonId() == R.id.video_button) {
            // Runs after check has filled the spinner, so the index refers to the adapter built
            // from videoStreams.
            qualitySpinner.setSelection(selectedVideoIndex);
        }
        download.setOnClickListener(v -> startDownload());
        return view;
    }

    private void showQualities() {
        List<String> labels = new ArrayList<>();
        // Labels are added in list order, so label i describes currentStreams().get(i), which
        // startDownload relies on.
        for (Stream stream : currentStreams()) {
            // A stream without a format gets no format text; otherwise a space and the format name
            // follow the resolution, bitrate or language.
            String format = stream.getFormat() == null ? "" : " " + stream.getFormat().getName();
            if (stream instanceof VideoStream) {
                // Video-only streams also get the no-sound text.
                labels.add(((VideoStream) stream).getResolution() + format
                        + (((VideoStream) stream).isVideoOnly() ? " " + getString(R.string.download_no_sound) : ""));
            } else if (stream instanceof AudioStream) {
                labels.add(((AudioStream) stream).getAverageBitrate() + "kbps" + format);
            } else {
                labels.add(((SubtitlesStream) stream).getLanguageTag() + format);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qualitySpinner.setAdapter(adapter);
    }

    private List<? extends Stream> currentStreams() {
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked == R.id.video_button) return videoStreams;
        if (checked == R.id.audio_button) return audioStreams;
        // Any other id, including -1 when nothing is checked, falls through to the subtitles.
        return subtitleStreams;
    }

    /**
     * Video files and subtitles go to the video folder, audio to the audio folder. Characters a
     * file name cannot hold become "_".
     */
    private void startDownload() {
        List<? extends Stream> streams = currentStreams();
        int position = qualitySpinner.getSelectedItemPosition();
        // A position of -1 (empty spinner) or one past the list downloads nothing and leaves the
        // dialog open.
        if (position < 0 || position >= streams.size()) return;
        Stream stream = streams.get(position);
        // The application context outlives the dialog, which is dismissed before the download
        // ends, so the later toasts still have a usable context.
        Context context = requireContext().getApplicationContext();
        // Only audio goes to the audio folder; video and subtitle streams share the video folder.
        String folder = stream instanceof AudioStream ? DownloadSetting.getAudioPath(context) : DownloadSetting.getVideoPath(context);
        // Each of \ / : * ? " < > | becomes "_" after trimming, so "Live: A/B?" becomes "Live_
        // A_B_".
        String name = nameEdit.getText().toString().trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        // If nothing is left, the video's name is cleaned the same way, without trimming.
        if (name.isEmpty()) name = currentInfo.getName().replaceAll("[\\\\/:*?\"<>|]", "_");
        // The extension is the stream format's suffix; FileOutputStream in save overwrites an
        // existing file of this name.
        final File file = new File(folder, name + "." + stream.getFormat().getSuffix());
        final String url = stream.getUrl();

        // save runs on an io thread and the result toast on the main thread; the subscription is
        // not kept, so dismissing does not stop the download.
        Completable.fromAction(() -> save(url, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> ToastUtil.showMessage(context.getString(R.string.download_finished, file.getName())),
                        throwable -> ToastUtil.showMessage(context.getString(R.string.download_failed, file.getName())));
        // Shown right away, because subscribe returns without waiting for the download.
        ToastUtil.showMessage(context.getString(R.string.download_started, file.getName()));
        dismiss();
    }

    private static void save(String url, File file) throws IOException {
        // A folder that cannot be made surfaces as an IOException when the FileOutputStream opens,
        // which the catch below handles.
        file.getParentFile().mkdirs();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A response outside 2xx becomes an IOException, so it takes the same cleanup and
            // error path as a broken transfer.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                // Copies in chunks of 8192 bytes until read returns -1 at the end of the body.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Removes the partly written file, then rethrows so that the Completable reports the
            // error and the failed toast shows.
            file.delete();
            throw e;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted after every dismissal, including the one made by startDownload, whether or not a
        // download started.
        EventBus.getDefault().post(new DownloadDiaogEvent());
    }
}
