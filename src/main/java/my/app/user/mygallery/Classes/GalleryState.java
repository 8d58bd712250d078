package my.app.user.mygallery.Classes;

/**
 * Flags shared by the gallery screens.
 */
public class GalleryState {

    /**
     * Set while an upload, download or delete batch runs; menus and navigation wait until it is
     * cleared again when the batch's list reload or grid reset comes in.
     */
    public static boolean processing = false;

    /**
     * Set when a batch that changes the vault or the cloud starts on the backup screen.
     */
    public static boolean active = false;
}
