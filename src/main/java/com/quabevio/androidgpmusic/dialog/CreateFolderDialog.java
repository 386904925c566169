/*
 * Builds, but does not show, a dialog with one text field for a new playlist name. On confirm, the
 * trimmed name goes either to LocalDBHelper or into a new user Folder for DBHelper, and then the
 * listener hears OnPositiveClick. Cancel, and a confirm with an empty name, both end in
 * OnNegativeClick.
 */
package com.quabevio.androidgpmusic.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalDBHelper;

/**
 * Asks for a playlist name and creates the playlist: a "My music" user folder, or with isLocal a
 * local-music playlist. An empty name creates nothing.
 */
public class CreateFolderDialog {

    /**
     * The caller must call show() on the returned dialog; the listener must not be null.
     */
    public static AlertDialog createAddDialog(Activity activity, final IDialogInterface listener, final boolean isLocal) {
        final EditText editText = new EditText(activity);
        // A fixed view id lets the platform save and restore the typed text across recreation.
        editText.setId(R.id.et_folder_name);
        editText.setHint(R.string.mymusic_playlist_name);
        editText.setSingleLine();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.create_playlist)
                .setView(editText)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Whitespace alone counts as empty after trim, so "   " creates nothing.
                        String name = editText.getText().toString().trim();
                        if (name.isEmpty()) {
                            listener.OnNegativeClick();
                            return;
                        }
                        if (isLocal) {
                            LocalDBHelper.createLocalFolder(name);
                        } else {
                            Folder folder = new Folder();
                            folder.setFolder_type("FOLDER_TYPE_USER");
                            folder.setFolder_name(name);
                            // If a user folder with this name already exists, DBHelper returns it
                            // instead of adding a second one.
                            DBHelper.createUserFolder(folder);
                        }
                        // Reached only after the folder or playlist has been created.
                        listener.OnPositiveClick();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnNegativeClick();
                    }
                })
                .create();
    }
}
