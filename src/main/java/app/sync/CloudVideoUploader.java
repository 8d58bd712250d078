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
 * under the value of auth.getEmail() followed by "/videos/".
 */
public class CloudVideoUploader{

    /**
     * This field is static, so each new instance replaces the storage reference that all instances
     * share.
     */
    private static StorageReference storage;
    private DatabaseReference dbRef;
    private FirebaseDatabase database;
    private FirebaseUser auth;
    boolean ready;
    List<VideoItem>videos = new ArrayList<>();

    /**
     * The current user is read once, here. A later sign-in change is not seen by this instance. If
     * no user is signed in, getCurrentUser() returns null and the auth.getUid() call below throws.
     */
    public CloudVideoUploader(){

           database = FirebaseDatabase.getInstance();
           auth = FirebaseAuth.getInstance().getCurrentUser();
           storage = FirebaseStorage.getInstance().getReference();
           dbRef = database.getReference(auth.getUid());
           ready = true;

    }
    /**
     * Uploads the local file at path as the object called name. Success and failure each go to
     * their own listener, and both listeners get the callback.
     */
    public void uploadFile(final Context context, String name, String path, final GalleryLoadCallback galleryLoadCallback){

        StorageReference ref = FirebaseStorage.getInstance().getReference().child(auth.getEmail()+"/videos/"+ name);
        File file = new File(path);
        StorageTask uploadTask = ref.getFile(file);
        uploadTask.addOnSuccessListener(new VideoDownloadListener(this, file, context,path, galleryLoadCallback));
        uploadTask.addOnFailureListener(new VideoUploadRetryListener(this, galleryLoadCallback, context));

    }
    public void uploadVideo(Context context, final String videoSize, final String videoPath,  final GalleryLoadCallback uploadFileCallback) {
         StorageReference storageRef = FirebaseStorage.getInstance().getReference()
                .child(auth.getEmail()+"/videos/"+ videoPath);
         // Takes the text after the last dot, so "clip.mp4" gives "mp4". If there is no dot,
         // lastIndexOf returns -1 and the whole path is taken.
         String fileType = videoPath.substring(videoPath.lastIndexOf(".") + 1);
         String thumbnail = videoPath.replaceAll(fileType, "jpg");
         dbRef.child("Videos").child(videoSize).addListenerForSingleValueEvent(new VideoSyncListener(this, uploadFileCallback));
         storageRef.delete().addOnCompleteListener(new VideoUrlListener(this, uploadFileCallback, context));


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
                .child(auth.getEmail()+"/videos/"+ fileName);


        StorageTask uploadTask = storageRef.putFile(fileUri);
        uploadTask.addOnSuccessListener(new VideoUploadTaskListener(this, storageRef, file, videoItems, i, uploadFileCallback));
        uploadTask.addOnFailureListener(new VideoUploadFailureListener(this, context, uploadFileCallback));
        uploadTask.addOnProgressListener(new VideoUploadProgressListener(this));
    }
    /**
     * Writes one record under a new child key of the user's "Videos" node, and also stores that
     * key as "videoId". Each field is written by a separate call.
     */
    void saveVideoRecord(List<VideoItem> videoItems, int i, String url, String thumboUrl, String videoId) {
        FileUrlHelper urlToStorageHelper = new FileUrlHelper();
        String videoUrl = urlToStorageHelper.toStorageUrl(url);
        String thumbnail = urlToStorageHelper.toStorageUrl(thumboUrl);
        DatabaseReference ref;
        if(auth != null) {
            ref  = database.getReference(auth.getUid()).child("Videos").push();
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
        ref.child("videoSize").setValue(videoId);

    }
    /**
     * The storage object is named by videoSize, not by the file name inside videoPath.
     */
    public void uploadVideoWithThumbnail(final Context context, final String videoSize, final String videoPath, final String videoThumbPath, final GalleryLoadCallback deleteFileCallback) {
        String fileType = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        String thumbnail = videoSize.replaceAll(fileType, "jpg");
        StorageReference storageRef = FirebaseStorage.getInstance().getReference()
                .child(auth.getEmail()+"/videos/"+ videoSize);
        File file = new File(videoPath);
        StorageTask uploadTask = storageRef.getFile(file);
        uploadTask.addOnSuccessListener(new VideoDeleteListener(this, deleteFileCallback));
        uploadTask.addOnFailureListener(new VideoDownloadFailureListener(this, context, deleteFileCallback));

    }





}
