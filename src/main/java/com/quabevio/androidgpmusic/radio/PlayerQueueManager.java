/*
 * Single shared record of the radio player's current track, its play flags, four time values, and
 * a list of MusicBean. setCurrentMusic decides whether a requested track is the one already
 * current by comparing video ids. A different track resets the time values and flags through
 * resetCurrent before it is stored. onDestroy uses the same reset. The list methods work like a
 * small queue: adds skip duplicates, and index lookups return null when out of range.
 */
package com.quabevio.androidgpmusic.radio;

import com.quabevio.androidgpmusic.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerQueueManager {

    private static PlayerQueueManager sPlayerQueueManager;
    private MusicBean mCurrentMusic;
    private List<MusicBean> musicBeanList;

    /**
     * 30 * 30 * 2000 = 1,800,000, which is 30 minutes when read as milliseconds, as the comment
     * says.
     */
    private long mCurrentTotalTime  = 30 * 30 * 2000; // = 30mins

    private long mCurrentStartTime  = 0;

    private long mCurrentPauseTime  = 0 ;

    private long mCurrentResumeTime = 0;

    /**
     * Restores every time value and flag to its starting value and clears the current track; the
     * list is left untouched.
     */
    public void resetCurrent() {

        mCurrentTotalTime  = 30 * 30 * 2000; // = 30mins

        mCurrentStartTime  = 0;

        mCurrentPauseTime  = 0 ;

        mCurrentResumeTime = 0;

        isPlaying = false;

        isSameMusic = false;

        mCurrentMusic = null;
    }

    public static PlayerQueueManager getPlayerQueueManager() {

        if (sPlayerQueueManager == null) {
            sPlayerQueueManager = new PlayerQueueManager();
        }
        return sPlayerQueueManager;
    }

    /**
     * These flags are initialised at construction like the fields above, even though they are
     * declared after the methods that use them.
     */
    private boolean isPlaying =  false;

    private boolean isSameMusic =  false;

    private PlayerQueueManager(){
        // No initialiser sets musicBeanList, so this check is always true in the constructor and a
        // fresh list is created.
        if (musicBeanList == null) {
            musicBeanList = new ArrayList<>();
        }
    }

    public MusicBean getCurrentMusic() {
        return mCurrentMusic;
    }

    /**
     * set a music in playQueue  will return whether it has been set.
     */
    public boolean setCurrentMusic(MusicBean currentMusic) {

        //当前是否有音乐在播放是否是该音乐
        if (mCurrentMusic == null) {
            // With no current track, the argument is stored as it is, even when it is null, and it
            // counts as a new track.
            mCurrentMusic = currentMusic;
            isSameMusic = false;
        } else {
            try {
                // Tracks are compared by video id, not by object identity; a different id resets
                // time values and flags, so isPlaying becomes false before the new track is
                // stored.
                if (!mCurrentMusic.getVideoId().equals(currentMusic.getVideoId())) {
                    resetCurrent();
                    mCurrentMusic = currentMusic;
                    isSameMusic = false;
                } else {
                    isSameMusic = true;
                }
            } catch (Exception e) {
                // A null argument or a null video id on the current track throws above, and that
                // case is reported as the same track, leaving mCurrentMusic unchanged.
                isSameMusic = true;
            }
        }
        // Returns true only when the requested track matched the current one.
        return isSameMusic;
    }

    public void setCurrentStartTime(long currentStartTime) {
        this.mCurrentStartTime = currentStartTime;
    }


    public void setCurrentPauseTime(long currentPauseTime) {
        this.mCurrentPauseTime = currentPauseTime;
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isSameMusic() {
        return isSameMusic;
    }

    public void onDestroy() {
        resetCurrent();
    }

    public void setCurrentResumeTime(long currentResumeTime) {
        mCurrentResumeTime = currentResumeTime;
    }


    public void setMusicBeanList(List<MusicBean> beanList) {
        // The caller's list itself is stored, so later adds and clears change that list, and a
        // null list makes those later calls throw.
        this.musicBeanList = beanList;
    }

    public void updateMusicBeanList(MusicBean bean) {
        // Duplicates are detected with equals and are not added.
        if(!musicBeanList.contains(bean))
            musicBeanList.add(bean);
    }

    public void clearMusicBeanList() {
        musicBeanList.clear();
    }

    public MusicBean getBeanByIndex(int index) {
        // An out-of-range index, such as 3 on a list of 3, returns null instead of throwing.
        try {
            return musicBeanList.get(index);
        }  catch (Exception e) {
            return null;
        }
    }

    public int getIndexByBean(MusicBean bean) {
        return musicBeanList.indexOf(bean);
    }

    public int getSize() {
        return musicBeanList.size();
    }

}
