/* Stand-in for Cloud Firestore (not served): the database is a folder tree under the data folder
 * (system property firebase.data.dir, default stubs/data): collection = folder, document =
 * <id>.json, sub-collections under <id>/. */
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** Read at every query, so a changed setting takes effect at once. */
    static File dataDir() {
        return new File(System.getProperty("firebase.data.dir", "stubs/data"));
    }

    public CollectionReference collection(String collectionPath) {
        // Unlike Firestore, no path validation here.
        return new CollectionReference(collectionPath);
    }
}
