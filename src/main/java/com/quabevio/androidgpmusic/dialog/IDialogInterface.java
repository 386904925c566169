package com.quabevio.androidgpmusic.dialog;

/**
 * Result of a confirm/cancel dialog.
 */
public interface IDialogInterface {
    void OnPositiveClick();

    /**
     * CreateFolderDialog also calls this when the typed name is empty.
     */
    void OnNegativeClick();
}
