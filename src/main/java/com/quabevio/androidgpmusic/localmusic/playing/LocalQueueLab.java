/*
 * Process-wide singleton that holds the local playback queue, its current song and the play mode,
 * along with values reported by the playing service: elapsed time and audio session id. The
 * service reads getCurrentSong when it starts and calls getNextSong or getPreviousSong to move
 * through the queue. Play mode 2 shuffles the list, and mode 3 makes both moves return the current
 * song.
 */
package com.quabevio.androidgpmusic.localmusic.playing;

import com.quabevio.androidgpmusic.localmusic.local.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalQueueLab {
    /**
     * Created lazily by getQueueLab and kept for the life of the process.
     */
    private static LocalQueueLab sLocalQueueLab;
    private ArrayList<Song> mQueues;
    private Song mCurrentSong;
    private int timeCurrent = 0;
    private int timeTotal = 0;
    private int sessionID = 0;
    private int playMode;

    private LocalQueueLab() {
        mQueues = new ArrayList<>();
    }
    public void setPlayMode(int playmode) {
        playMode = playmode;
        // mode 2 shuffles the queue
        if (playMode == 2) {
            Collections.shuffle(mQueues);
        }
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public int getTimeCurrent() {
        return timeCurrent;
    }

    public void setTimeCurrent(int timeCurrent) {
        this.timeCurrent = timeCurrent;
    }

    public int getTimeTotal() {
        // Reads the current song's duration, so a current song must be set first.
        return mCurrentSong.duration;
    }

    public static LocalQueueLab getQueueLab() {
        if (sLocalQueueLab == null) {
            sLocalQueueLab = new LocalQueueLab();
        }
        return sLocalQueueLab;
    }

    /**
     * Returns the live list, so changes callers make to it alter the queue itself.
     */
    public ArrayList<Song> getQueues() {
        return mQueues;
    }

    public void clearQueues() {
        mQueues.clear();
    }

    public void addMusicListToQueue(List<Song> songs) {
        // Replaces the queue rather than appending to it; in shuffle mode the new list is shuffled
        // at once.
        mQueues.clear();
        mQueues.addAll(songs);
        if(playMode == 2)
        Collections.shuffle(mQueues);
    }

    public Song getCurrentSong() {
        return mCurrentSong;
    }

    public Song getNextSong() {
        // mode 3 repeats the current song
        if (playMode == 3) {
            return mCurrentSong;
        } else if (mQueues.size() == 0) {
            return null;
        } else {
            // The position is found by equality. A current song not in the queue gives indexOf -1,
            // so the first song is chosen. From the last of three songs, 2 + 1 = 3 wraps to 0.
            int nextPosition = mQueues.indexOf(mCurrentSong) + 1;
            if (nextPosition >= mQueues.size()) {
                nextPosition = 0;
            }
            mCurrentSong = mQueues.get(nextPosition);
        }
        return mCurrentSong;
    }

    public Song getPreviousSong() {
        if (playMode == 3) {
            return mCurrentSong;
        } else if (mQueues.size() == 0) {
            return null;
        } else {
            // Does not wrap: from index 0, -1 is clamped to 0 and the first song plays again. A
            // song missing from the queue also lands on index 0.
            int previousPosition = mQueues.indexOf(mCurrentSong) - 1;
            if (previousPosition < 0) {
                previousPosition = 0;
            }
            mCurrentSong = mQueues.get(previousPosition);
        }
        return mCurrentSong;
    }

    public void setCurrentSong(Song currentSong) {
        mCurrentSong = currentSong;
    }

    public void delete(Song song) {
        // Removes only the first equal entry; mCurrentSong stays set even if it was the removed
        // song.
        mQueues.remove(song);
    }
}
