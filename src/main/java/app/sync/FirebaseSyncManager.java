/*
 * Syncs gallery images with Firebase: files go to Storage under the signed-in user's email plus
 * "/images/", and records live in the Realtime Database under the user's uid in an "Images" node.
 * Each public method starts one asynchronous task and attaches listener objects from this package;
 * those listeners finish the work and report through the GalleryLoadCallback, so no method returns
 * a result. The user, database and references are static and are reassigned by every constructor
 * call. Listeners in this package read currentUser, database and images directly.
 */
package app.sync;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.FileSizeFormatter;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

public class FirebaseSyncManager {

    static FirebaseUser currentUser;
    static FirebaseDatabase database;
    private static FirebaseAuth auth;

    private static DatabaseReference userRef;
    private static StorageReference storageRef;
    /**
     * Shared list that ImageListLoadListener refills on each snapshot; this same object is what
     * onImagesLoaded receives.
     */
    static List<ImageItem> images = new ArrayList<>();
    public static List<VideoItem> videos = new ArrayList<>();
    /**
     * An instance field, unlike the static state, so each manager gates only the first snapshot of
     * its own loadImages call.
     */
    boolean initialLoad;

    public FirebaseSyncManager() {
        database = FirebaseDatabase.getInstance();
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        storageRef = FirebaseStorage.getInstance().getReference();
        initialLoad = true;
        // userRef is assigned only when getUid() is not empty. loadImages and deleteImage both read
        // it.
        if (!currentUser.getUid().equals("")) {
            // userRef names the node keyed by the uid, the root that the "Images" child hangs
            // from.
            userRef = database.getReference(currentUser.getUid());
        }
    }

    /**
     * Fetches <getEmail()>/images/<name> into folderName + "/" + name, e.g. "/x/Pics" and "a.jpg" give
     * "/x/Pics/a.jpg".
     */
    public void downloadImage(Context context, String folderName, List<ImageItem> list, int i, GalleryLoadCallback galleryLoadCallback) {
        StorageReference reference = FirebaseStorage.getInstance().getReference();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(folderName);
        stringBuilder.append("/");
        stringBuilder.append(list.get(i).getName());
        folderName = stringBuilder.toString();
        // The storage key uses the item name exactly as given, e.g. <email>/images/a.jpg. getFile
        // writes into the local path built above, and the outcome reaches the caller only through
        // the listeners.
        StorageTask task = reference.child(currentUser.getEmail() + "/images/" + list.get(i).getName()).getFile(new File(folderName));
        task.addOnSuccessListener(new ImageDownloadListener(this, folderName, context, galleryLoadCallback));
        task.addOnFailureListener(new ImageDownloadFailureListener(this, context, galleryLoadCallback));
    }


    /**
     * imageName is the file name under <getEmail()>/images/ in storage, and imageId is the child removed under
     * Images.
     */
    public void deleteImage(Context context, String imageId, String imageName, GalleryLoadCallback galleryLoadCallback) {
        StorageReference reference = FirebaseStorage.getInstance().getReference().child(currentUser.getEmail() + "/images/" + imageName);
        // The record lookup and the storage delete start independently; either listener may fire
        // first, and a failure in one does not cancel the other.
        userRef.child("Images").child(imageId).addListenerForSingleValueEvent(new ImageRecordDeleteListener(this, galleryLoadCallback));

        reference.delete().addOnCompleteListener(new ImageStorageDeleteListener(this, galleryLoadCallback, context));
    }

    public void uploadImage(Context context, float selectedCount, int i, List<ImageItem> list, GalleryLoadCallback galleryLoadCallback) {
        File file = new File(list.get(i).getNewPath());
        Uri uri = Uri.fromFile(file);
        String size = FileSizeFormatter.formatSize(file.length());
        String fileName = list.get(i).getName();
        // Only the text after the last "/" is kept, e.g. "Pics/a.jpg" becomes "a.jpg", so items
        // with the same final name map to the same storage path.
        if (fileName.contains("/")) {
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        }
        StorageReference imageRef = storageRef.child(currentUser.getEmail() + "/images/" + fileName);
        StorageTask task = imageRef.putFile(uri);
        task.addOnSuccessListener(new ImageUploadTaskListener(this, imageRef, list, i, size, galleryLoadCallback));
        task.addOnFailureListener(new ImageUploadFailureListener(this, galleryLoadCallback, context));
        // All three listeners attach to the same task; the success listener goes on to request the
        // download URL, and the database record is written from that.
        task.addOnProgressListener(new ImageUploadProgressListener(this));
    }

    public void downloadAsText(Context context, String folderName, List<ImageItem> list, int i, GalleryLoadCallback galleryLoadCallback) {
        StorageReference reference = FirebaseStorage.getInstance().getReference();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(folderName);
        stringBuilder.append("/");
        stringBuilder.append(list.get(i).getName());
        folderName = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        // Swaps the extension for txt: "/x/Pics" and "a.jpg" give "/x/Pics/a.jpg", whose extension
        // "jpg" has 3 characters, so 3 are cut and textPath becomes "/x/Pics/a.txt".
        stringBuilder.append(folderName.substring(folderName.lastIndexOf(".") + 1));
        stringBuilder.append("");
        // With no dot in the path, lastIndexOf gives -1, the whole path counts as the extension,
        // and textPath becomes just "txt".
        String textPath = folderName.substring(0, folderName.length() - stringBuilder.length()) + "txt";
        StorageTask task = reference.child(currentUser.getEmail() + "/images/" + list.get(i).getName()).getFile(new File(textPath));
        // folderName, now the full image path, and textPath, where the downloaded bytes land, both
        // go to ImageDownloadFileListener.
        task.addOnSuccessListener(new ImageDownloadFileListener(this, list, i, folderName, textPath, context, galleryLoadCallback));
        task.addOnFailureListener(new ImageDownloadFileFailureListener(this, galleryLoadCallback, context));
    }

    public void loadImages(GalleryLoadCallback galleryLoadCallback) {
        // Set before the listener is registered so that the first snapshot reaches onImagesLoaded.
        this.initialLoad = true;
        // addValueEventListener stays registered, so the listener also receives snapshots for
        // later changes to Images.
        this.userRef.child("Images").addValueEventListener(new ImageListLoadListener(this, galleryLoadCallback));
        if (!this.initialLoad)
            galleryLoadCallback.onLoadFailed();
    }

}
