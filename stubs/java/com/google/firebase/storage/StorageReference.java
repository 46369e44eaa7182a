package com.google.firebase.storage;

/**
 * Stand-in for Cloud Storage for Firebase's StorageReference: a path in the bucket, e.g.
 * "jsons/sale.json".
 */
public class StorageReference {
    private final String mPath;

    StorageReference(String path) {
        mPath = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(mPath.isEmpty() ? pathString : mPath + "/" + pathString);
    }

    /** Copies the object at this path into destinationFile; see FileDownloadTask. */
    public FileDownloadTask getFile(java.io.File destinationFile) {
        return new FileDownloadTask(mPath, destinationFile);
    }
}
