/*
 * Exercises the My Music screens under Robolectric against the app's local folder database:
 * favourites, history, user and saved folders, the manage screen and the more menu. Each test
 * checks both what the screens show and what DBHelper returns afterwards. Helpers build songs and
 * folders, idle the main looper, and lay a RecyclerView out at 1080×1920 so its rows are bound
 * before findViewHolderForAdapterPosition is used. Started activities are read back through
 * getNextStartedActivity and then built separately. Clicks.enable runs before each test and again
 * before a repeated tap on the same screen, because ButterKnife's debouncing flag is static and
 * shared by all tests.
 */
package com.quabevio.androidgpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;


import com.quabevio.androidgpmusic.activity.FolderActivity;
import com.quabevio.androidgpmusic.activity.ManageListActivity;
import com.quabevio.androidgpmusic.activity.MyMusicActivity;
import com.quabevio.androidgpmusic.activity.NewArtistListActivity;
import com.quabevio.androidgpmusic.activity.TopListActivity;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.dialog.CreateFolderDialog;
import com.quabevio.androidgpmusic.dialog.IDialogInterface;
import com.quabevio.androidgpmusic.download.custom.DownloadActivity;
import com.quabevio.androidgpmusic.localmusic.LocalMusicActivity;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalDBHelper;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.youtube.YouTubeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

    /**
     * ButterKnife's debouncer re-enables clicks through a static flag reset by a posted runnable; a
     * test that ends right after a click leaves it off for the tests run after it.
     */
    @Before
    public void enableClicks() {
        Clicks.enable();
    }

    /**
     * Title and channel are built from the id, so a row reading "Song a" identifies which song it
     * shows.
     */
    private static MusicBean song(String id) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        bean.setTitle("Song " + id);
        bean.setChannelTitle("Channel " + id);
        return bean;
    }

    /**
     * Builds an unsaved Folder from the four fields these tests vary. createUserFolder stores it
     * and returns the stored folder, whose getId the tests compare.
     */
    private static Folder folder(String type, String name, String uniqueId, String dbType) {
        Folder folder = new Folder();
        folder.setFolder_type(type);
        folder.setFolder_name(name);
        folder.setUnique_id(uniqueId);
        folder.setDb_type(dbType);
        return folder;
    }

    /**
     * Runs everything posted to the main looper, including the post that switches ButterKnife
     * clicks back on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The RecyclerView is measured and laid out by hand at 1080×1920, so its rows are bound and
     * findViewHolderForAdapterPosition can return them. The looper is idled first, so adapter
     * changes already posted are in place.
     */
    private static RecyclerView list(View root, int id) {
        idle();
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static List<String> names(List<Folder> folders) {
        List<String> names = new ArrayList<>();
        for (Folder f : folders) names.add(f.getFolder_name());
        return names;
    }

    private static FolderActivity openFolder(Folder folder) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FolderActivity.class);
        intent.putExtra("ARG_FOLDER", folder);
        return Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
    }

    /**
     * An id of 0 clicks the row itself, any other id clicks the child with that id. idle follows,
     * so the click's posted effects have run before the caller checks anything.
     */
    private static View clickRow(RecyclerView rv, int position, int id) {
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
        return row;
    }

    @Test
    public void favouriteShowsInFavouritesAndUnlovingRemovesIt() {
        // The favourite is written straight through DBHelper before any screen exists, so the
        // folder screen must load it from the database.
        DBHelper.saveToFavorite(song("a"));
        MyMusicActivity my = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        my.findViewById(R.id.rl_my_favorite).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());

        FolderActivity favorites = Robolectric.buildActivity(FolderActivity.class, next).setup().get();
        RecyclerView rv = list(favorites.getWindow().getDecorView(), R.id.rv_content);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Song a", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        CheckBox heart = row.findViewById(R.id.iv_favorite);
        assertTrue(heart.isChecked());
        // Unchecking the heart removes the song from favourites in the database at once, as
        // isFavoriteVideo confirms.
        heart.performClick();
        assertFalse(DBHelper.isFavoriteVideo(song("a")));

        // A new folder screen on the same intent, now with no favourites, has no adapter at all
        // rather than an empty one.
        FolderActivity again = Robolectric.buildActivity(FolderActivity.class, next).setup().get();
        assertNull(list(again.getWindow().getDecorView(), R.id.rv_content).getAdapter());

        // History is a second special folder, opened from rl_recently. Its title and its one row
        // come from the song saved just before.
        DBHelper.saveToHistory(song("h"));
        my.findViewById(R.id.rl_recently).performClick();
        FolderActivity history = Robolectric.buildActivity(FolderActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        assertEquals("Recently played", history.getSupportActionBar().getTitle().toString());
        rv = list(history.getWindow().getDecorView(), R.id.rv_content);
        assertEquals("Song h", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Answers the storage prompt as Robolectric's permission screen does: its grants, then its result. */
    private static void answerPrompt(Activity activity, boolean grant) {
        // Robolectric records the permission request as a started activity; its names extra lists
        // the permissions asked for.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // On a grant the application also holds the permissions, so later permission checks see
        // them, not only the result array.
        if (grant) {
            shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(names);
        }
        // Delivers the prompt's result to the activity with the names and one result per
        // permission, as a real permission screen would return.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    @Test
    public void storagePromptOpensLocalMusicAndDownloadsOnGrantOnly() {
        Context app = ApplicationProvider.getApplicationContext();
        app.getSharedPreferences("super_sp", Context.MODE_PRIVATE).edit().putBoolean("download_enable", true).commit();
        MyMusicActivity my = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        // A denied prompt must start nothing. Clicks are switched on again before the next tap on
        // the same row, since the first tap left the debounce flag off.
        my.findViewById(R.id.rl_local_music).performClick();
        answerPrompt(my, false);
        assertNull(shadowOf(my).getNextStartedActivity());

        Clicks.enable();
        my.findViewById(R.id.rl_local_music).performClick();
        answerPrompt(my, true);
        assertEquals(LocalMusicActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        // With storage revoked, the download row must prompt again and open DownloadActivity only
        // after the grant.
        shadowOf((Application) app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Clicks.enable();
        my.findViewById(R.id.rl_download_task).performClick();
        answerPrompt(my, true);
        assertEquals(DownloadActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createFolderListsItAndEmptyNameCreatesNone() {
        Context app = ApplicationProvider.getApplicationContext();
        app.getSharedPreferences("super_sp", Context.MODE_PRIVATE).edit().putBoolean("download_enable", true).commit();
        MyMusicActivity my = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        // The download row is visible only because download_enable was set above.
        assertEquals(View.VISIBLE, my.findViewById(R.id.rl_download_task).getVisibility());

        // A blank name is tried first. It must create nothing, so only "Road trip" is listed and
        // stored.
        String[] typed = {"  ", "Road trip"};
        for (String name : typed) {
            my.findViewById(R.id.rl_create_folder).performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_folder_name)).setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        RecyclerView rv = list(my.getWindow().getDecorView(), R.id.rv_playlist);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Road trip", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, DBHelper.getFoldersToManage().size());

        // with true the same dialog makes a local-music playlist instead
        AlertDialog local = CreateFolderDialog.createAddDialog(my, new IDialogInterface() {
            @Override
            public void OnPositiveClick() {
            }

            @Override
            public void OnNegativeClick() {
            }
        }, true);
        // AlertDialog builds its content view when it is shown, so show comes before findViewById
        // and getButton.
        local.show();
        ((EditText) local.findViewById(R.id.et_folder_name)).setText("Local mix");
        local.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The local folder is kept by LocalDBHelper, apart from DBHelper's folders, which still
        // hold only "Road trip".
        assertEquals("Local mix", LocalDBHelper.getAllLocalFolder().get(0).getFolder_name());
        assertEquals(1, DBHelper.getFoldersToManage().size());
    }

    @Test
    public void folderRowsOpenByType() {
        // Three folder types in this order; row i must open expected[i]: user folders
        // FolderActivity, YouTube folders NewArtistListActivity, database folders TopListActivity.
        // Rows are therefore expected in insertion order.
        Folder user = DBHelper.createUserFolder(folder("FOLDER_TYPE_USER", "Mine", null, null));
        DBHelper.createUserFolder(folder("FOLDER_TYPE_YOUTUBE", "An artist", "UC1", "artist"));
        DBHelper.createUserFolder(folder("FOLDER_TYPE_DATABASE", "Jazz", "g1", "genres"));
        MyMusicActivity my = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        RecyclerView rv = list(my.getWindow().getDecorView(), R.id.rv_playlist);
        Class<?>[] expected = {FolderActivity.class, NewArtistListActivity.class, TopListActivity.class};
        for (int i = 0; i < expected.length; i++) {
            clickRow(rv, i, 0);
            Intent next = shadowOf(my).getNextStartedActivity();
            assertEquals(expected[i].getName(), next.getComponent().getClassName());
            // Only the user folder is checked to pass itself as ARG_FOLDER, matched by database
            // id.
            if (i == 0) assertEquals(user.getId(), ((Folder) next.getParcelableExtra("ARG_FOLDER")).getId());
        }
    }

    @Test
    public void savingAPlaylistTwiceKeepsOneFolder() {
        PlaylistBean bean = new PlaylistBean();
        bean.setId("genre-jazz");
        bean.setTitle("Jazz");
        bean.setType("genres");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TopListActivity.class);
        intent.putExtra("ARG_HOME_PLAYLIST", bean);
        TopListActivity top = Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
        // Saving twice must leave one folder, stored as a database folder with the playlist id as
        // its unique id.
        shadowOf(top).clickMenuItem(R.id.menu_save);
        shadowOf(top).clickMenuItem(R.id.menu_save);
        idle();
        List<Folder> saved = DBHelper.getFoldersToManage();
        assertEquals("[Jazz]", names(saved).toString());
        assertEquals("FOLDER_TYPE_DATABASE", saved.get(0).getFolder_type());
        assertEquals("genre-jazz", saved.get(0).getUnique_id());
    }

    @Test
    public void manageDeletesOnlyTickedFolders() {
        // Three user folders plus one favourite. Favourites stay out of the manage list, so it
        // shows 3 rows.
        for (String name : new String[]{"One", "Two", "Three"}) {
            DBHelper.createUserFolder(folder("FOLDER_TYPE_USER", name, null, null));
        }
        DBHelper.saveToFavorite(song("f"));
        ManageListActivity manage = Robolectric.buildActivity(ManageListActivity.class).setup().get();
        RecyclerView rv = list(manage.getWindow().getDecorView(), R.id.rv_playlist);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Ticking rows 0 and 2, "One" and "Three", then deleting leaves "Two". The screen closes,
        // and the favourite survives.
        clickRow(rv, 0, R.id.ll_item);
        clickRow(rv, 2, R.id.ll_item);
        manage.findViewById(R.id.ll_delete).performClick();
        assertEquals("[Two]", names(DBHelper.getFoldersToManage()).toString());
        assertTrue(manage.isFinishing());
        assertTrue(DBHelper.isFavoriteVideo(song("f")));
    }

    @Test
    public void moreMenuAddsToFolderAndDeletesFromFolderScreen() {
        Folder mine = DBHelper.createUserFolder(folder("FOLDER_TYPE_USER", "Mine", null, null));
        DBHelper.saveToFavorite(song("b"));
        // In the favourites folder the more menu's add-to-playlist picker lists the user folder
        // first, then favourites.
        FolderActivity favorites = openFolder(DBHelper.getFavoriteFolder());
        clickRow(list(favorites.getWindow().getDecorView(), R.id.rv_content), 0, R.id.iv_more);
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_add_playlist).performClick();
        // The picker is a RecyclerView inside the more dialog, reached through the dialog's
        // content view.
        RecyclerView folders = list(more.findViewById(android.R.id.content), R.id.rv_playlist);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) folders.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals("[Mine, Favorites ♥]", shown.toString());
        // Tapping the first entry, "Mine", copies the song into that folder.
        clickRow(folders, 0, R.id.ll_item);
        assertEquals("b", DBHelper.getOneMusicFromFolder(mine).getVideoId());

        FolderActivity screen = openFolder(mine);
        RecyclerView rv = list(screen.getWindow().getDecorView(), R.id.rv_content);
        clickRow(rv, 0, R.id.iv_more);
        more = ShadowDialog.getLatestDialog();
        View delete = more.findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // After two taps on delete, the folder must be empty, its list must show zero rows, and
        // the same song must still be a favourite.
        delete.performClick();
        delete.performClick();
        idle();
        assertNull(DBHelper.getOneMusicFromFolder(mine));
        assertEquals(0, list(screen.getWindow().getDecorView(), R.id.rv_content).getAdapter().getItemCount());
        assertTrue(DBHelper.isFavoriteVideo(song("b")));
    }

    @Test
    public void deleteAfterShufflePlayRemovesTheRowTapped() {
        Folder mine = DBHelper.createUserFolder(folder("FOLDER_TYPE_USER", "Mine", null, null));
        // Songs a, b and c go in, and rows records their titles as listed before any shuffle.
        for (String id : new String[]{"a", "b", "c"}) DBHelper.addMusicToFolder(mine, song(id));
        FolderActivity screen = openFolder(mine);
        List<String> rows = FirebaseData.texts(list(screen.getWindow().getDecorView(), R.id.rv_content), R.id.tv_title);
        // Shuffle picks its first song at random. The loop repeats until the playing song is not
        // the first row's, so the tapped row differs from the one playing. Deleting row 0 must
        // then leave rows 1 and 2 unchanged.
        do {
            shadowOf(screen).clickMenuItem(R.id.menu_shuffle);
        } while (rows.get(0).equals("Song " + YouTubeData.played().getVideoId())); // until another song plays first
        clickRow(list(screen.getWindow().getDecorView(), R.id.rv_content), 0, R.id.iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        assertEquals(rows.subList(1, 3), FirebaseData.texts(list(screen.getWindow().getDecorView(), R.id.rv_content), R.id.tv_title));
    }

    @Test
    public void foldersAreStoredOnceAndSpecialFoldersStayOutOfManage() {
        Folder artist = folder("FOLDER_TYPE_YOUTUBE", "Artist", "UC1", "artist");
        long id = DBHelper.createUserFolder(artist).getId();
        // saved again under another name: still the same folder, matched by unique id
        assertEquals(id, DBHelper.createUserFolder(folder("FOLDER_TYPE_YOUTUBE", "Renamed", "UC1", "artist")).getId());
        // A user folder with the same name as the YouTube folder is a separate folder, and saving
        // it again returns the same id.
        long user = DBHelper.createUserFolder(folder("FOLDER_TYPE_USER", "Artist", null, null)).getId();
        assertEquals(user, DBHelper.createUserFolder(folder("FOLDER_TYPE_USER", "Artist", null, null)).getId());
        assertTrue(user != id);

        // History and favourites are not counted by getFoldersToManage, which lists only the two
        // "Artist" folders.
        DBHelper.saveToHistory(song("h"));
        DBHelper.saveToFavorite(song("f"));
        assertEquals("[Artist, Artist]", names(DBHelper.getFoldersToManage()).toString());
        assertEquals("h", DBHelper.getOneMusicFromFolder(DBHelper.getHistoryFolder()).getVideoId());

        // Index 1 is the user folder, created after the YouTube one, and it starts empty.
        Folder f = DBHelper.getFoldersToManage().get(1);
        assertNull(DBHelper.getOneMusicFromFolder(f));
        DBHelper.addMusicToFolder(f, song("x"));
        DBHelper.addMusicToFolder(f, song("y"));
        // Adding x a second time makes no duplicate: two songs remain and x still comes first.
        DBHelper.addMusicToFolder(f, song("x"));
        assertEquals("x", DBHelper.getMusicsFromFolder(f).get(0).getVideoId());
        assertEquals(2, DBHelper.getMusicsFromFolder(f).size());
        // Deleting the folder also removes its songs and leaves one managed folder.
        DBHelper.deleteFolder(f);
        assertEquals(0, DBHelper.getMusicsFromFolder(f).size());
        assertEquals(1, DBHelper.getFoldersToManage().size());
    }
}
