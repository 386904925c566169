/* Stand-in for Firebase Storage's StorageReference (not served): a file under the data folder.
 * A missing file, or one larger than the given maximum, fails the download task. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String p = (path + "/" + pathString).replaceAll("/+", "/");
        return new StorageReference(p.startsWith("/") ? p.substring(1) : p);
    }

    /** The object's full path, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File f = new File(FirebaseStorage.dataDir(), path);
        if (!f.isFile()) return Tasks.forException(new FileNotFoundException("no object at " + getPath()));
        if (f.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new IOException(getPath() + " is larger than " + maxDownloadSizeBytes + " bytes"));
        }
        try {
            return Tasks.forResult(Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
