package com.google.firebase.storage;

/**
 * Stand-in for Cloud Storage for Firebase. The bucket cannot be reached here, so this is a small
 * working replacement: the bucket is the local folder named by the system property
 * firebase.storage (read at each download), e.g. -Dfirebase.storage=/path/to/bucket.
 */
public class FirebaseStorage {
    public static final String ROOT_PROPERTY = "firebase.storage";

    private static final FirebaseStorage sInstance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return sInstance;
    }

    /** The bucket's root. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
