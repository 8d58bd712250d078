/*
 * Holds one image's fields and, once given a Context, reads and writes the hidden-image table
 * through a new HiddenImageDao opened on each call. The constructors fill different subsets: the
 * table row adds its id as text, the cloud record adds id, url and size, and the three-argument
 * one leaves all three null. Callers take the hidden file from getPath or getNewPath and the
 * restore target from getDestinationPath.
 */
package my.app.user.mygallery.Classes;

import android.content.Context;

import java.util.ArrayList;

import app.database.HiddenImageDao;

/**
 * One image: a hidden one (a row of tbl_hidden_image, read and written through HiddenImageDao) or
 * a backed-up one (a record of the user's "Images" node in the cloud). The database calls need
 * setContext or loadImages first.
 */
public class ImageItem {
    /**
     * Set by setContext or loadImages; every DAO call is built on it.
     */
    private Context context;
    /**
     * Filled only by loadImages and null before it.
     */
    private ArrayList<ImageItem> images;
    /**
     * Kept as text for both sources. deleteById parses it back with Integer.parseInt, so only a
     * table row's id can be passed there.
     */
    private String id;
    /**
     * The hidden file's path with the picture's own extension, e.g. .media/cat.png; only the part
     * after the last "/" for a cloud record.
     */
    private String name;
    /**
     * Where the picture came from and goes back to in the gallery (the path column).
     */
    private String path;
    /**
     * The hidden copy that the vault shows, e.g. .media/cat.txt (the newPath column).
     */
    private String newPath;
    /**
     * Set only by the cloud-record constructor; null for table rows.
     */
    private String url;
    /**
     * Size in MB as FileSizeFormatter.formatSize writes it.
     */
    private String size;

    public ImageItem() {
    }

    /**
     * A picture about to be hidden as newPath, coming from path.
     */
    public ImageItem(String name, String path, String newPath) {
        this.name = name;
        this.path = path;
        this.newPath = newPath;
    }

    /**
     * A row of tbl_hidden_image, in the order of its columns.
     */
    public ImageItem(int id, String name, String path, String newPath) {
        this(name, path, newPath);
        this.id = String.valueOf(id);
    }

    /**
     * A cloud record, in the order ImageListLoadListener reads its fields.
     */
    public ImageItem(String imageId, String imageName, String newPath, String path, String imageUrl,
                     String imageSize) {
        this(imageName, path, newPath);
        this.id = imageId;
        this.url = imageUrl;
        this.size = imageSize;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private HiddenImageDao dao() {
        return new HiddenImageDao(context).open();
    }

    /**
     * Reads every hidden image, newest first, for getImages.
     */
    public void loadImages(Context context) {
        setContext(context);
        images = dao().getAllImages();
    }

    /**
     * The images of the last loadImages, or null when none is hidden.
     */
    public ArrayList<ImageItem> getImages() {
        return images;
    }

    /**
     * True when a picture from this original path is already hidden.
     */
    public boolean isSaved(String path) {
        return dao().isImageHidden(path);
    }

    /**
     * isSaved under the name the download code uses.
     */
    public boolean exists(String path) {
        return isSaved(path);
    }

    /**
     * Records this image in tbl_hidden_image.
     */
    public boolean writeInfo() {
        // addImage returns -1 when the insert did not happen, and that becomes false here.
        return dao().addImage(name, path, newPath) != -1;
    }

    /**
     * Records an image downloaded back into the vault, as writeInfo does.
     */
    public boolean restore() {
        return writeInfo();
    }

    /**
     * Removes the record whose id getId gave.
     */
    public boolean deleteById(String id) {
        // An id that is not an integer, such as a cloud key, makes Integer.parseInt throw
        // NumberFormatException before the database is touched.
        return dao().deleteImage(Integer.parseInt(id));
    }

    /**
     * The record's key: the row's _id, or the cloud record's imageId.
     */
    public String getId() {
        return id;
    }

    /**
     * The cloud record's key, which FirebaseSyncManager.deleteImage takes first.
     */
    public String getImageId() {
        return id;
    }

    /**
     * The stored object's name, which FirebaseSyncManager.deleteImage takes second.
     */
    public String getImageName() {
        return name;
    }

    public String getName() {
        return name;
    }

    /**
     * The file the vault holds: the hidden copy.
     */
    public String getPath() {
        // Unlike the field named path, this returns newPath, so viewers and uploads work on the
        // hidden copy and not on the original location.
        return newPath;
    }

    public String getNewPath() {
        return newPath;
    }

    /**
     * Where a restored picture goes.
     */
    public String getDestinationPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }
}
