/*
 * Keeps one shared playback queue of MusicBean items, created lazily in a single instance. Adding
 * a single item or a whole list posts a DataChange event on the default EventBus so that
 * subscribers can refresh. Deleting an item does not post an event. Index lookups return null when
 * the index is out of range.
 */
package com.quabevio.androidgpmusic.player;

import com.quabevio.androidgpmusic.bus.DataChange;
import com.quabevio.androidgpmusic.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QueueLab {
    private ArrayList<MusicBean> mQueues;
    private static QueueLab sQueueLab = null;

    private QueueLab() {
        mQueues = new ArrayList<>();

    }

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static QueueLab getQueueLab() {
        if(sQueueLab == null)
            sQueueLab = new QueueLab();
        return sQueueLab ;
    }

    /**
     * Returns the live list, so changes made through it post no DataChange event.
     */
    public ArrayList<MusicBean> getQueues() {
        return mQueues;
    }

    public void clearQueues() {
        mQueues.clear();
    }

    public void addMusicToQueue(MusicBean music) {

        // Duplicates are detected with equals and skipped, but the event below is posted even when
        // nothing was added.
        if (!mQueues.contains(music)) {
            mQueues.add(music);
        }
        //当add的时候，发送DataChange事件。
        EventBus.getDefault().post(new DataChange(false,0));
    }

    public void addMusicListToQueue(List<MusicBean> beans, MusicBean cur) {

       // The queue is kept only when it already holds this list, with cur at the same index.
       int queueIndex = getIndexByMusic(cur);
       int listIndex = beans.indexOf(cur);
       // Example: if cur is in neither list, both indices are -1, so equal lists still return
       // early; any difference in content or order clears the queue and refills it from beans.
       if(queueIndex == listIndex && mQueues.equals(beans)) {
          return;
       }
       mQueues.clear();
       mQueues.addAll(beans);
       // The event is posted with true here, unlike the single-item add, which posts it with
       // false.
       EventBus.getDefault().post(new DataChange(true,0));
    }

    public void delete(MusicBean music) {
        // Only the first equal element is removed, and no event is posted.
        mQueues.remove(music);
    }

    /**
     * Any exception from get is turned into null, so index 5 on a queue of 3 returns null instead
     * of throwing.
     */
    public MusicBean getMusicByIndex(int index) {
       try {
           return mQueues.get(index);
       }  catch (Exception e) {
           return null;
       }
    }

   public int getIndexByMusic(MusicBean music) {
       return mQueues.indexOf(music);
   }

    public int getSize() {
        return mQueues.size();
    }

}
