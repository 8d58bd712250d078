package app.sync;

import android.net.Uri;

import com.google.firebase.database.DatabaseReference;

import com.google.android.gms.tasks.OnSuccessListener;

import my.app.user.mygallery.Classes.FileUrlHelper;

/**
 * Takes the uploaded file's Uri and writes one new record under <getUid()>/Images.
 */
class ImageUploadRecordListener implements OnSuccessListener<Uri> {
    final ImageUploadTaskListener task;

    ImageUploadRecordListener(ImageUploadTaskListener imageUploadTaskListener) {
        this.task = imageUploadTaskListener;
    }

    @Override
    public void onSuccess(Uri uri) {
        String uriString = uri.toString();
        String imageUrl = new FileUrlHelper().convertUrl(uriString);
        DatabaseReference record;
        if (FirebaseSyncManager.currentUser != null) {
            record = FirebaseSyncManager.database.getReference(FirebaseSyncManager.currentUser.getUid()).child("Images").push();
        } else {
            this.task.callback.onLoadFailed();
            return;
        }
        // imageId gets record.getKey(), the value that ImageListLoadListener later reads back as
        // imageId.
        String imageId = record.getKey();
        record.child("imageId").setValue(imageId);
        record.child("path").setValue(task.images.get(task.index).getPath());
        String name = task.images.get(task.index).getName();
        // Only the part after the last "/" is kept, so "dir/a.jpg" becomes "a.jpg". A name without
        // "/" stays whole (-1 + 1 = 0).
        record.child("imageName").setValue(name.substring(name.lastIndexOf("/") + 1));
        record.child("newPath").setValue(task.images.get(task.index).getNewPath());
        record.child("imageUrl").setValue(imageUrl);
        // task.size holds the formatted file size from uploadImage.
        record.child("imageSize").setValue(task.size);
        task.callback.onUploaded();
    }
}
