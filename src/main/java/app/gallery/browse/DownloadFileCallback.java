package app.gallery.browse;

import android.os.Environment;
import android.widget.Toast;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * There is one instance per selected video. All instances count on the shared fragment.finishedCount,
 * across a batch of videosCount files.
 */
class DownloadFileCallback implements GalleryLoadCallback {
    final UploadedVideosFragment fragment;
    final String fileSize;
    final String urlSize;
    final int id;
    final int videosCount;

    DownloadFileCallback(UploadedVideosFragment fragment, int id, String fileSize, String urlSize, int videosCount)
    {
        super();
        this.fragment = fragment;
        this.id = id;
        this.fileSize = fileSize;
        this.urlSize = urlSize;
        this.videosCount = videosCount;
    }

    public void onImagesLoaded(List<ImageItem> items, List<String> keys)
    {

    }

    /**
     * Failures count toward the same total, so a batch that has some failures still finishes and
     * resets the counter.
     */
    public void onLoadFailed()
    {
       fragment.finishedCount++;

        if(fragment.finishedCount == videosCount)
        {
            fragment.finishedCount = 0;
            fragment.progressBar.setVisibility(8);
            Toast.makeText(fragment.getActivity(), "Couldn't download this file try again", 1).show();
            fragment.refreshGrid();
        }
    }

    public void onDeleted()
    {

    }

    public void onDownloaded()
    {
        String videoDir = Environment.getExternalStorageDirectory().toString();
        // id indexes selectedPositions, and that entry indexes the static videos list. Both lists
        // must still match the batch that was started. The file goes to the root of external
        // storage, under the video's name.
        String filePath =  videoDir + "/" + UploadedVideosFragment.videos.get(UploadedVideosFragment.selectedPositions.get(id)).getName();
        VideoItem videoItem = new VideoItem(fileSize, UploadedVideosFragment.videos.get(UploadedVideosFragment.selectedPositions.get(id)).getName(), filePath, urlSize);

        videoItem.init(fragment.getActivity());
        // When saveTo fails, the item is removed.
        if(!videoItem.saveTo(filePath)){
            videoItem.remove();
        }

        // The count goes up after the save attempt whether or not it worked, so the final message
        // comes after the last file is handled.
        fragment.finishedCount++;

        if(fragment.finishedCount == videosCount)
        {
            fragment.finishedCount = 0;
            fragment.progressBar.setVisibility(8);
            Toast.makeText(fragment.getActivity(), "The videos have been downloaded", 1).show();
            fragment.refreshGrid();
        }
    }

    public void onUploaded()
    {

    }

    public void onVideosLoaded(List<VideoItem> items, List<String> keys)
    {

    }
}
