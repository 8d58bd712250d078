package app.gallery.browse;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final UploadedVideosFragment fragment;

    AdCloseListener(UploadedVideosFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    /**
     * Each time onAdClosed runs, the next ad is requested through the fragment.
     */
    public void onAdClosed()
    {
      fragment.loadAd();
    }
}
