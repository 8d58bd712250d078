/*
 * Opens an uploaded video for playback when a grid item is tapped outside selection mode, then may
 * show an interstitial ad. Each showing is counted in shared preferences, so ads stop after two.
 */
package app.gallery.browse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import my.app.user.mygallery.Activities.PlayingUploadedVideoActivity;
import my.app.user.mygallery.Classes.FileUrlHelper;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final UploadedVideosFragment fragment;

    VideoItemClickListener(UploadedVideosFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // In selection mode taps do nothing here, so picking cells never starts playback.
        if(fragment.checkboxesHidden)
        {
            // The item's path holds the stored video's address, kept in the record's form.
            String videoPath = (new FileUrlHelper()).toUrl(UploadedVideosFragment.videos.get(position).getPath());
            Intent intent = new Intent(fragment.getActivity(), PlayingUploadedVideoActivity.class);
            intent.putExtra("VideoPath", videoPath);
            fragment.getActivity().startActivity(intent);

            // The ad shows only if the ShowTheAds flag is true (true when unset), an ad is loaded
            // and fewer than two were shown; the raised count is saved under showingAds.
            if (UploadedVideosFragment.adPrefs.getBoolean("ShowTheAds", true) &&
                    fragment.interstitialAd.isLoaded() && fragment.savedAdCount < 2) {
                fragment.savedAdCount++;
                UploadedVideosFragment.prefs.edit().putInt("showingAds", fragment.savedAdCount).apply();
                fragment.interstitialAd.show();
            }

        }
    }
}
