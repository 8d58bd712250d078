package app.gallery.browse;

import android.os.Environment;
import android.view.View;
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
    final String hiddenPath;
    final String thumbnailPath;
    final int index;
    final int videosCount;

    DownloadFileCallback(UploadedVideosFragment fragment, int index, String hiddenPath, String thumbnailPath, int videosCount)
    {
        super();
        this.fragment = fragment;
        this.index = index;
        this.hiddenPath = hiddenPath;
        this.thumbnailPath = thumbnailPath;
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
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "Couldn't download this file try again", Toast.LENGTH_LONG).show();
            fragment.refreshGrid();
        }
    }

    public void onDeleted()
    {

    }

    public void onDownloaded()
    {
        String storageRoot = Environment.getExternalStorageDirectory().toString();
        // index indexes selectedPositions, and that entry indexes the static videos list. Both lists
        // must still match the batch that was started. The file goes to the root of external
        // storage, under the video's name.
        String originalPath =  storageRoot + "/" + UploadedVideosFragment.videos.get(UploadedVideosFragment.selectedPositions.get(index)).getName();
        VideoItem videoItem = new VideoItem(hiddenPath, UploadedVideosFragment.videos.get(UploadedVideosFragment.selectedPositions.get(index)).getName(), originalPath, thumbnailPath);

        videoItem.init(fragment.getActivity());
        // When saveTo fails, the item is removed.
        if(!videoItem.saveTo(originalPath)){
            videoItem.remove();
        }

        // The count goes up after the save attempt whether or not it worked, so the final message
        // comes after the last file is handled.
        fragment.finishedCount++;

        if(fragment.finishedCount == videosCount)
        {
            fragment.finishedCount = 0;
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "The videos have been downloaded", Toast.LENGTH_LONG).show();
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
