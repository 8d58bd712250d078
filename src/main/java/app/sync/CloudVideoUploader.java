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
import my.app.user.mygallery.Classes.FileUrlHelper;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Cloud storage and database access for the signed-in user's videos. Every storage object lives
 * under the value of user.getEmail() followed by "/videos/".
 */
public class CloudVideoUploader{

    /**
     * This field is static, so each new instance replaces the storage reference that all instances
     * share.
     */
    private static StorageReference storage;
    private DatabaseReference dbRef;
    private FirebaseDatabase database;
    private FirebaseUser user;
    boolean ready;
    List<VideoItem>videos = new ArrayList<>();

    /**
     * The current user is read once, here. A later sign-in change is not seen by this instance. If
     * no user is signed in, getCurrentUser() returns null and the user.getUid() call below throws.
     */
    public CloudVideoUploader(){

           database = FirebaseDatabase.getInstance();
           user = FirebaseAuth.getInstance().getCurrentUser();
           storage = FirebaseStorage.getInstance().getReference();
           dbRef = database.getReference(user.getUid());
           ready = true;

    }
    /**
     * Downloads the object called name into the local file at path. Success and failure each go to
     * their own listener, and both listeners get the callback.
     */
    public void downloadVideo(final Context context, String name, String path, final GalleryLoadCallback galleryLoadCallback){

        StorageReference ref = FirebaseStorage.getInstance().getReference().child(user.getEmail()+"/videos/"+ name);
        File file = new File(path);
        StorageTask downloadTask = ref.getFile(file);
        downloadTask.addOnSuccessListener(new VideoDownloadListener(this, file, context,path, galleryLoadCallback));
        downloadTask.addOnFailureListener(new VideoDownloadFailureListener(this, galleryLoadCallback, context));

    }
    public void deleteVideo(Context context, final String videoId, final String videoName,  final GalleryLoadCallback deleteCallback) {
         StorageReference storageRef = FirebaseStorage.getInstance().getReference()
                .child(user.getEmail()+"/videos/"+ videoName);
         // Takes the text after the last dot, so "clip.mp4" gives "mp4". If there is no dot,
         // lastIndexOf returns -1 and the whole name is taken.
         String fileType = videoName.substring(videoName.lastIndexOf(".") + 1);
         String thumbnail = videoName.replaceAll(fileType, "jpg");
         dbRef.child("Videos").child(videoId).addListenerForSingleValueEvent(new VideoRecordDeleteListener(this, deleteCallback));
         storageRef.delete().addOnCompleteListener(new VideoStorageDeleteListener(this, deleteCallback, context));


    }

    public void loadVideos(final GalleryLoadCallback galleryLoadCallback){
        ready = true;
        dbRef.child("Videos").addValueEventListener(new VideoListLoadListener(this, galleryLoadCallback));
        if(!ready) {
            galleryLoadCallback.onLoadFailed();
        }
    }
    /**
     * Uploads one video. i must be a valid index into videoItems. The item's name picks the
     * storage object and its file path picks the local file.
     */
    public void uploadVideo(Context context, final int i, final List<VideoItem> videoItems,  final GalleryLoadCallback uploadFileCallback) {
        String filePath = videoItems.get(i).getFilePath();
        final File file = new File(filePath);
        Uri fileUri = Uri.fromFile(file);
        String fileName = videoItems.get(i).getName();


        StorageReference storageRef = storage
                .child(user.getEmail()+"/videos/"+ fileName);


        StorageTask uploadTask = storageRef.putFile(fileUri);
        uploadTask.addOnSuccessListener(new VideoUploadTaskListener(this, storageRef, file, videoItems, i, uploadFileCallback));
        uploadTask.addOnFailureListener(new VideoUploadFailureListener(this, context, uploadFileCallback));
        uploadTask.addOnProgressListener(new VideoUploadProgressListener(this));
    }
    /**
     * Writes one record under a new child key of the user's "Videos" node, and also stores that
     * key as "videoId". Each field is written by a separate call.
     */
    void saveVideoRecord(List<VideoItem> videoItems, int i, String url, String thumbnailUrl, String videoSize) {
        FileUrlHelper urlHelper = new FileUrlHelper();
        String videoUrl = urlHelper.toStorageUrl(url);
        String thumbnail = urlHelper.toStorageUrl(thumbnailUrl);
        DatabaseReference ref;
        if(user != null) {
            ref  = database.getReference(user.getUid()).child("Videos").push();
        }else{
            ref  = null;
        }
        String id = ref.getKey();
        ref.child("videoId").setValue(id);
        ref.child("videoName").setValue(videoItems.get(i).getName());
        ref.child("path").setValue(videoItems.get(i).getPath());
        ref.child("newVideoPath").setValue(videoItems.get(i).getFilePath());
        ref.child("videoUrl").setValue(videoUrl);
        ref.child("thumbnailUrl").setValue(thumbnail);
        ref.child("videoSize").setValue(videoSize);

    }
    /**
     * The storage object is named by videoName, not by the file name inside textPath.
     */
    public void downloadVideoAsText(final Context context, final String videoName, final String textPath, final String thumbnailPath, final GalleryLoadCallback downloadCallback) {
        String fileType = textPath.substring(textPath.lastIndexOf(".") + 1);
        String thumbnail = videoName.replaceAll(fileType, "jpg");
        StorageReference storageRef = FirebaseStorage.getInstance().getReference()
                .child(user.getEmail()+"/videos/"+ videoName);
        File file = new File(textPath);
        StorageTask downloadTask = storageRef.getFile(file);
        downloadTask.addOnSuccessListener(new VideoDownloadFileListener(this, downloadCallback));
        downloadTask.addOnFailureListener(new VideoDownloadFileFailureListener(this, context, downloadCallback));

    }





}
