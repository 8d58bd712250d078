package app.sync;

import android.net.Uri;

import com.google.firebase.database.DatabaseReference;

import c.e.b.a.e.g;

import my.app.user.mygallery.Classes.FileUrlHelper;
import my.app.user.mygallery.Classes.ImageItem;

/**
 * Takes the uploaded file's Uri and writes one new record under <q()>/Images.
 */
class ImageUploadRecordListener implements g<Uri> {
    final ImageUploadTaskListener uploadTask;

    ImageUploadRecordListener(ImageUploadTaskListener imageUploadTaskListener) {
        this.uploadTask = imageUploadTaskListener;
    }

    @Override
    public void a(Uri uri) {
        String uriString = uri.toString();
        String imageUrl = new FileUrlHelper().convertUrl(uriString);
        DatabaseReference record;
        if (FirebaseSyncManager.currentUser != null) {
            record = FirebaseSyncManager.database.a(FirebaseSyncManager.currentUser.q()).child("Images").e();
        } else {
            this.uploadTask.callback.onLoadFailed();
            return;
        }
        // imageId gets record.c(), the value that ImageListLoadListener later reads back as
        // imageId.
        String imageId = record.c();
        record.child("imageId").a((Object) imageId);
        DatabaseReference pathRef = record.child("path");
        ImageUploadTaskListener task = this.uploadTask;
        pathRef.a((Object) ((ImageItem) task.images.get(task.index)).getPath());
        DatabaseReference nameRef = record.child("imageName");
        String name = ((ImageItem) task.images.get(task.index)).getName();
        // Only the part after the last "/" is kept, so "dir/a.jpg" becomes "a.jpg". A name without
        // "/" stays whole (-1 + 1 = 0).
        nameRef.a((Object) name.substring(((ImageItem) task.images.get(task.index)).getName().lastIndexOf("/") + 1));
        DatabaseReference newPathRef = record.child("newPath");
        newPathRef.a((Object) ((ImageItem) task.images.get(task.index)).getNewPath());
        record.child("imageUrl").a((Object) imageUrl);
        // task.name holds the formatted file size from uploadImage, not a file name.
        record.child("imageSize").a((Object) task.name);
        task.callback.onLoadStarted();
    }
}
