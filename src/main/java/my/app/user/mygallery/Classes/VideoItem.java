/*
 * Holds one video's fields and, given a Context, reads and writes the hidden-video table through a
 * new HiddenVideoDao opened on each call. The three constructors map each source onto the same
 * fields. path is the hidden file for a local video but the download url for a cloud one, while
 * filePath is always the hidden file. writeInfo makes sure a frame image exists before adding the
 * row, and remove deletes both files without touching the row.
 */
package my.app.user.mygallery.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.database.HiddenVideoDao;

/**
 * One video: a hidden one (a row of tbl_hidden_video, read and written through HiddenVideoDao) or
 * a backed-up one (a record of the user's "Videos" node in the cloud). The database calls need
 * setContext (or init) first.
 */
public class VideoItem {
    private Context context;
    /**
     * Text for every source. deleteById parses it with Integer.parseInt, so a cloud key cannot be
     * passed there.
     */
    private String id;
    private String name;
    /**
     * The video itself: the hidden file for a hidden video, the stored video's url for a cloud one.
     */
    private String path;
    /**
     * The hidden file (videoNewPath, newVideoPath in the cloud record).
     */
    private String filePath;
    /**
     * Where the video came from and goes back to in the gallery.
     */
    private String originalPath;
    /**
     * The frame image (frameImage), or the thumbnail's url for a cloud video.
     */
    private String thumbnailPath;
    /**
     * Set only for cloud records, as the text they carry.
     */
    private String size;
    /**
     * Set only by the first constructor or by setTitle; null for table rows and cloud records.
     */
    private String title;

    public VideoItem() {
    }

    /**
     * A video about to be hidden as filePath. Its frame image goes beside it, e.g. .media/clip.txt
     * gets .media/clip.jpg.
     */
    public VideoItem(String filePath, String name, String originalPath, String title) {
        this.path = filePath;
        this.filePath = filePath;
        this.name = name;
        this.originalPath = originalPath;
        this.title = title;
        int dot = filePath.lastIndexOf('.');
        // The dot must come after the last slash, so a dot in a folder name is ignored: /a.b/clip
        // gives /a.b/clip.jpg, not /a.jpg.
        this.thumbnailPath = (dot > filePath.lastIndexOf('/') ? filePath.substring(0, dot) : filePath) + ".jpg";
    }

    /**
     * A row of tbl_hidden_video, in the order of its columns.
     */
    public VideoItem(int id, String videoNewPath, String name, String path, String frameImage) {
        this.id = String.valueOf(id);
        this.path = videoNewPath;
        this.filePath = videoNewPath;
        this.name = name;
        this.originalPath = path;
        this.thumbnailPath = frameImage;
    }

    /**
     * A cloud record, in the order VideoListLoadListener reads its fields.
     */
    public VideoItem(String videoId, String videoName, String newVideoPath, String path, String videoUrl,
                     String thumbnailUrl, String videoSize) {
        this.id = videoId;
        this.name = videoName;
        this.filePath = newVideoPath;
        this.originalPath = path;
        this.path = videoUrl;
        this.thumbnailPath = thumbnailUrl;
        this.size = videoSize;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void init(Context context) {
        setContext(context);
    }

    private HiddenVideoDao dao() {
        return new HiddenVideoDao(context).open();
    }

    /**
     * Every hidden video, newest first, or null when none is hidden.
     */
    public ArrayList<VideoItem> getAllVideos() {
        return dao().getAllVideos();
    }

    /**
     * True when a video from this original path is already hidden.
     */
    public boolean isSaved(String originalPath) {
        return dao().isVideoHidden(originalPath);
    }

    /**
     * Records this video in tbl_hidden_video, first writing its frame image unless that file is
     * already there. The frame comes from the original file, or from the hidden one once the
     * original is gone.
     */
    public boolean writeInfo() {
        File frame = new File(thumbnailPath);
        if (!frame.exists()) {
            String source = new File(originalPath).exists() ? originalPath : filePath;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // If the source cannot be read as a video, the exception is caught and printed and
                // no frame is written. The row below is still added, with thumbnailPath set.
                retriever.setDataSource(source);
                Bitmap bitmap = retriever.getFrameAtTime();
                // A null bitmap, returned when no frame can be taken, also leaves the frame file
                // absent.
                if (bitmap != null) {
                    FileOutputStream out = new FileOutputStream(frame);
                    // JPEG at quality 90, written to thumbnailPath whatever extension the source
                    // has.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                }
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // addVideo returns -1 when the insert failed, and that becomes false here.
        return dao().addVideo(filePath, name, originalPath, thumbnailPath) != -1;
    }

    /**
     * Records the video with originalPath as the place it goes back to.
     */
    public boolean saveTo(String originalPath) {
        // Set before writeInfo, so both the frame-source check and the stored row use the new
        // original path.
        this.originalPath = originalPath;
        return writeInfo();
    }

    /**
     * Deletes the hidden file and its frame image, e.g. after a download that could not be recorded.
     */
    public void remove() {
        // File.delete returns false for a missing file, and both results are ignored; the table
        // row stays.
        new File(filePath).delete();
        new File(thumbnailPath).delete();
    }

    public boolean deleteById(String id) {
        return dao().deleteVideo(Integer.parseInt(id));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The hidden file for local videos and the download url for cloud ones; getFilePath gives the
     * hidden file whatever the source.
     */
    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
