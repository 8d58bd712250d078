// Stand-in for Firebase Storage's StorageReference: the path of one object in the FirebaseStorage stand-in's folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    /** Copies the file behind a file:// Uri into this object. */
    public UploadTask putFile(Uri uri) {
        try {
            // Firebase Storage also uploads content Uris; here any scheme but file fails with an
            // IOException.
            if (!"file".equals(uri.getScheme())) {
                throw new IOException("Only file Uris can be uploaded: " + uri);
            }
            long bytes = copy(new File(uri.getPath()), object());
            return new UploadTask(new UploadTask.TaskSnapshot(this, bytes, bytes), null);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }

    /** Copies this object into the file. */
    public FileDownloadTask getFile(File file) {
        try {
            copy(existing(), file);
            return new FileDownloadTask(new FileDownloadTask.TaskSnapshot(), null);
        } catch (IOException e) {
            return new FileDownloadTask(null, e);
        }
    }

    public Task<Void> delete() {
        try {
            if (!existing().delete()) {
                throw new IOException("Could not delete " + path);
            }
            return new Task<>(null, null);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
    }

    /** A file:// Uri of the stored object, which the image loaders can open. */
    public Task<Uri> getDownloadUrl() {
        try {
            return new Task<>(Uri.fromFile(existing()), null);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
    }

    private File object() {
        return new File(FirebaseStorage.folder(), path);
    }

    private File existing() throws FileNotFoundException {
        // A missing object fails here with FileNotFoundException, where Firebase Storage fails
        // with a StorageException whose code is ERROR_OBJECT_NOT_FOUND.
        if (!object().isFile()) {
            throw new FileNotFoundException("Object does not exist at location " + path);
        }
        return object();
    }

    /** Copies from into to, making to's folder first, and returns the bytes copied. */
    private static long copy(File from, File to) throws IOException {
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to.length();
    }
}
