package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for Cloud Storage for Firebase's FileDownloadTask: copies the object from the local
 * bucket folder (FirebaseStorage) into the destination file and succeeds, or fails when the
 * folder setting is unset, the object is absent or the copy fails.
 */
public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    public class TaskSnapshot {
        private TaskSnapshot() {
        }
    }

    FileDownloadTask(String path, File destinationFile) {
        String root = System.getProperty(FirebaseStorage.ROOT_PROPERTY);
        try {
            if (root == null || root.isEmpty()) {
                throw new IOException("No storage bucket: the system property " + FirebaseStorage.ROOT_PROPERTY + " is unset");
            }
            File object = new File(root, path);
            if (!object.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            Files.copy(object.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Fails with the IOException itself; the SDK fails with a StorageException.
            complete(null, e);
            return;
        }
        complete(new TaskSnapshot(), null);
    }
}
