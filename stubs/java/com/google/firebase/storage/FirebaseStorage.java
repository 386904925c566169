/* Stand-in for Firebase Storage (not served): the bucket is the data folder (system property
 * firebase.data.dir, default stubs/data); an object path is a file path under it. */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {}

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** Read at every download, so a changed setting takes effect at once. */
    static File dataDir() {
        return new File(System.getProperty("firebase.data.dir", "stubs/data"));
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
