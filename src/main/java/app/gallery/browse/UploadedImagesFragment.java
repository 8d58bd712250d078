/*
 * Shows the user's cloud images in a grid and lets the user tick some, then delete them, save them
 * to external storage or fetch them into a private app directory. loadFiles asks
 * FirebaseSyncManager for the list through ImageListCallback. Each batch action starts one request
 * per selected position and hands every callback this fragment and the batch size. Grid positions,
 * selectedPositions entries and indexes into onlineUrls and cloudImages all name the same image,
 * so these lists must stay in step. GalleryState.processing locks the menu while a batch runs, and
 * interstitial ads load until the saved showing count reaches maxAds.
 */
package app.gallery.browse;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sync.FirebaseSyncManager;
import my.app.user.mygallery.Classes.FileUrlHelper;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.ImageViewClass;
import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.R;

public class UploadedImagesFragment extends Fragment{

       public static boolean processing;
       private GridView gridView;
       private ArrayList<ImageItem>cachedItems = new ArrayList();
       /**
        * Image records behind the grid. deleteSelected reads ids and names from it, and both
        * download paths pass the whole list with a position.
        */
       List<ImageItem>cloudImages = new ArrayList<>();
       /**
        * Checked grid positions in the order the user ticked them; each entry indexes onlineUrls
        * for the cell and cloudImages for the action.
        */
       ArrayList<Integer> selectedPositions = new ArrayList<>();
       /**
        * Checkbox views of the cells the current adapter has made, so the delete item can show or
        * hide them all without redrawing the grid.
        */
       ArrayList<CheckBox> checkBoxes = new ArrayList<>();
       ProgressBar progressBar;
       private View rootView;
       private File mediaDir;
       ViewPager pager;
       /**
        * Interstitials already shown, read from the showingAds preference so the limit holds
        * across launches.
        */
       int showAdsCount;
       /**
        * Stored image paths, one per grid cell and pager page; FileUrlHelper turns each into a
        * loadable address.
        */
       ArrayList<String> onlineUrls = new ArrayList<>();
       private ArrayList<Double>fileSizes = new ArrayList<>();
       /**
        * True outside selection mode; clearSelection sets it back and a checkbox tap clears it.
        */
       boolean checkboxesHidden = true;
       private boolean keepChecked = false;
       private double progress = 0;
       private ContextWrapper contextWrapper;
       final int maxAds = 2;
       public double adRatio = 0;
       SharedPreferences preferences;
       InterstitialAd interstitialAd;
       /**
        * Tally for the running batch; deleteSelected sets it to zero before sending requests.
        */
       int finishedCount = 0;

    public UploadedImagesFragment() {
        // Required empty public constructor
    }

    /**
     * Returns true when writing to external storage is allowed now. Otherwise it starts the system
     * request with code 2 and returns false, so the menu action is dropped and the user has to
     * choose it again after granting.
     */
    private boolean checkStoragePermission(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                Log.v("CREATION","Permission is granted");
                return true;
            } else {

                Log.v("CREATION","Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                Toast.makeText(getActivity().getApplicationContext(), R.string.permission_note, Toast.LENGTH_LONG).show();
                return  false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            Log.v("CREATION","Permission is granted");
            return true;
        }
    }


    /**
     * Both lists are cleared before the load so the results do not append to old entries, and the
     * grid and selection are reset with them. With no network, nothing is cleared and the current
     * grid stays.
     */
    final void loadFiles(){
        if(NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())){
            progressBar.setVisibility(View.VISIBLE);
            onlineUrls.clear();
            cloudImages.clear();
            // resetGrid installs a new GridAdapter whose count comes from onlineUrls, which was
            // just emptied, so the grid stays blank until the load result fills the lists.
            resetGrid();
            FirebaseSyncManager syncManager = new FirebaseSyncManager();
            syncManager.loadImages(new ImageListCallback(this));
        }else{
            Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Installing a new adapter, rather than notifying the old one, also empties checkBoxes through
     * GridAdapter's constructor, so the old cells' views are no longer shown or hidden. Clearing
     * GalleryState.processing here unlocks the menu.
     */
    final void resetGrid(){
        GalleryState.processing = false;
        clearSelection();
        gridView.setAdapter(new GridAdapter());
    }
     /**
      * Sends one delete request per selected image, all carrying the same batch size. The three
      * flags go up first so the menu refuses other actions while the requests are out. With no
      * network nothing is sent and a message is shown.
      */
     final void deleteSelected(){
         if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
             finishedCount = 0;
             // Captured before the loop: with 3 images selected, each of the 3 callbacks is told
             // the batch is 3.
             int fileCount = selectedPositions.size();
         UploadedImagesFragment.processing = true;
         GalleryState.processing = true;
         GalleryState.active = true;
         progressBar.setVisibility(View.VISIBLE);
         for (int i = 0; i < selectedPositions.size(); i++) {
             FirebaseSyncManager syncManager = new FirebaseSyncManager();
             // Selected positions index cloudImages, so that list must still match the grid the
             // user chose from.
             int position = selectedPositions.get(i);
             String imageId = cloudImages.get(position).getImageId();
             String imageName = cloudImages.get(position).getImageName();
             syncManager.deleteImage(getActivity(), imageId, imageName, new DeleteProgressCallback(this, fileCount));
         }
     }
         else{
             Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
         }
     }
    /**
     * Saves each selected image to the root of external storage. The empty check comes before
     * GalleryState.processing is set, so confirming with nothing selected leaves the menu
     * unlocked.
     */
    final void downloadToGallery(){
        if (selectedPositions.size() == 0) return;
        if(NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())){
            String storageRoot = Environment.getExternalStorageDirectory().toString();
            GalleryState.processing = true;
            progressBar.setVisibility(View.VISIBLE);
            int fileCount = selectedPositions.size();

            for(int i = 0; i< selectedPositions.size(); i++) {
                FirebaseSyncManager downloadTask = new FirebaseSyncManager();
                int position = selectedPositions.get(i);
                downloadTask.downloadImage(getActivity(), storageRoot, cloudImages, position, new DownloadResultCallback(this, fileCount));

            }
        }else{
            Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches each selected image into the app-private .media directory through downloadAsText,
     * with one DownloadProgressCallback per file, all sharing the batch size. It raises the same
     * three flags as deleteSelected.
     */
    final void downloadToCache(){
        if (selectedPositions.size() == 0) return;
        if(NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            contextWrapper = new ContextWrapper(getActivity());
            mediaDir = contextWrapper.getDir(".media", Context.MODE_PRIVATE);
            String mediaPath = mediaDir.getPath();
            GalleryState.processing = true;
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
            int fileCount =  selectedPositions.size();
            UploadedImagesFragment.processing = true;
            GalleryState.active = true;
            progressBar.setVisibility(View.VISIBLE);
            for(int i = 0; i< selectedPositions.size(); i++) {

                FirebaseSyncManager downloadTask = new FirebaseSyncManager();
                int position = selectedPositions.get(i);
                downloadTask.downloadAsText(getActivity(), mediaPath, cloudImages, position, new DownloadProgressCallback(this, fileCount));
            }
        }else{
            Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uses a default request; the ad unit id must already be set, which onCreateView does before
     * the first call.
     */
    final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Resets selection state only; the checkbox views are hidden by the caller or replaced along
     * with the adapter.
     */
    private void clearSelection() {
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
        checkboxesHidden = true;
        keepChecked = false;
        progress = 0;

    }
    @Override
    public Context getContext() {
        return super.getContext();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // While a batch runs, every item only shows the wait message and is then passed to the
        // superclass.
        if(!GalleryState.processing) {

            if (id == R.id.refresh) {
                if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                    loadFiles();
                } else {
                    Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
                }
                return true;
            }
            // The delete item cycles selection mode. With checkboxes hidden and nothing selected,
            // it shows them. With a selection, it asks to confirm. With checkboxes shown but
            // nothing selected, it hides and unchecks them and leaves the mode.
            if (id == R.id.delete_btn) {
                if (checkboxesHidden || selectedPositions.size() > 0) {
                    if (selectedPositions.size() == 0) {
                        for (int i = 0; i < checkBoxes.size(); i++) {
                            checkBoxes.get(i).setVisibility(View.VISIBLE);
                        }
                        checkboxesHidden = false;
                    } else {
                        AlertDialog deleteDialog = new AlertDialog.Builder(getActivity()).create();
                        deleteDialog.setTitle(R.string.alert);
                        // One selected image gives the singular text, as 1 followed by
                        // delete_selected_image, while 3 gives 3 followed by
                        // delete_selected_images.
                        if (selectedPositions.size() == 1) {
                            deleteDialog.setMessage(selectedPositions.size() + " " +
                                    getActivity().getString(R.string.delete_selected_image));
                        } else {
                            deleteDialog.setMessage(selectedPositions.size() + " " +
                                    getActivity().getString(R.string.delete_selected_images));
                        }
                        deleteDialog.setButton(Dialog.BUTTON_POSITIVE, getActivity().getString(R.string.ok), new ConfirmClickListener(this));
                        deleteDialog.setButton(Dialog.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new DismissClickListener(this));
                        deleteDialog.show();
                    }

                } else {
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        checkBoxes.get(i).setVisibility(View.GONE);
                        checkBoxes.get(i).setChecked(false);

                    }
                    clearSelection();
                }
                return true;
            }
            if (id == R.id.download_to_gallery_btn) {
                // If permission is missing, the request was already started inside the check and
                // this tap does nothing more. The dialog appears even with nothing selected, and
                // downloadToGallery then returns at once.
                if(checkStoragePermission()) {
                AlertDialog downloadDialog = new AlertDialog.Builder(getActivity()).create();
                downloadDialog.setTitle(R.string.alert);
                downloadDialog.setMessage("Download " + selectedPositions.size() + " Files");
                downloadDialog.setButton(Dialog.BUTTON_POSITIVE, getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadToGallery();
                    }
                });
                downloadDialog.setButton(Dialog.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                downloadDialog.show();
            }
            }
            // Same flow as above, but confirmation goes to ImageDownloadConfirmListener.
            if (id == R.id.download_btn) {
                if(checkStoragePermission()) {
                    AlertDialog downloadDialog = new AlertDialog.Builder(getActivity()).create();
                    downloadDialog.setTitle(R.string.alert);
                    downloadDialog.setMessage("Download " + selectedPositions.size() + " Files");
                    downloadDialog.setButton(Dialog.BUTTON_POSITIVE, getActivity().getString(R.string.ok), new ImageDownloadConfirmListener(this));
                    downloadDialog.setButton(Dialog.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new CancelClickListener(this));
                    downloadDialog.show();
                }
            }
        }else{
            Toast.makeText(getActivity(), getString(R.string.wait_until_process_ends), Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // These items show only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.upload_gallery, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * progressBar and gridView must be found before loadFiles, which shows the bar and, through
     * resetGrid, sets the grid's adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_uploaded_images, container, false);

        preferences = getActivity()
                .getSharedPreferences("com.example.user.mygallery",
                        Context.MODE_PRIVATE);
        showAdsCount = preferences.getInt("showingAds", 0);
        setHasOptionsMenu(true);

        gridView = rootView
                .findViewById(R.id.gridview_gallery);

        progressBar =  rootView.findViewById(R.id.progress_bar_uploaded_images);
        progressBar.setVisibility(View.GONE);
        loadFiles();

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_full_screen));
        // Once showingAds reaches maxAds, here 2, no listener is set and no ad is requested.
        if(showAdsCount < maxAds) {
            interstitialAd.setAdListener(new AdDismissListener(this));
            loadInterstitialAd();
        }
        gridView.setOnItemClickListener(new ImageClickListener(this));
        gridView.setOnItemLongClickListener(new SelectModeListener(this));

        return rootView;
    }
    // Shrinks and fades pages as they move away from the centre.
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        /**
         * position is the page's offset from centre in page widths: 0 is centred and -1 and 1 are
         * one page to either side. Beyond that the page is fully transparent.
         */
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1)
            {
                // Scale falls with distance but stops at 0.85: position 0.1 gives 0.9, and
                // position 0.5 or more gives 0.85.
                float scaleFactor = Math.max(0.85F, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 -scaleFactor) / 2;
                float horizMargin = pageWidth * (1 -scaleFactor) / 2;
                // Pages left of centre move right and pages right of it move left, by the
                // horizontal margin less half the vertical one, pulling the shrunken page back
                // toward the centre.
                if (position < 0) {
                    view.setTranslationX(horizMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horizMargin + vertMargin / 2);
                }

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Alpha maps scale 0.85 to 1 linearly onto 0.5 to 1: scale 0.9 gives 0.5 + 0.05 /
                // 0.15 * 0.5, about 0.67.
                view.setAlpha(0.5F + (scaleFactor - 0.85F) / (1 - 0.85F) * (1 - 0.5F));

            } else {
                view.setAlpha(0);
            }
        }
    }
   /**
    * One page per entry in onlineUrls. Each page inflates a new layout, and destroyItem removes it
    * again.
    */
   class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private Context context;


        @Override
        public int getCount() {
            return onlineUrls.size();
        }

        ImagePagerAdapter(Context context) {
            super();
            this.context = context;
        }



        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The inflated layout is both added to the container and returned as the page key, which
         * is why isViewFromObject compares identity and destroyItem removes that same view. Zoom
         * on each image is capped at 4x.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View imageLayout = inflater.inflate(R.layout.show_online_files, container, false);
            FileUrlHelper urlHelper = new FileUrlHelper();
            String imageUrl = urlHelper.toUrl(onlineUrls.get(position));
            ImageViewClass photoView = imageLayout.findViewById(R.id.show_image);
            Glide.with(context).load(imageUrl).into(photoView);
            photoView.setMaxZoom(4f);
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Child views of one cell, stored in the cell's tag so a recycled cell skips the lookups.
     */
    private class GridViewHolder
    {
        ImageView thumbnail;
        CheckBox checkBox;
        ImageView cloudIcon;

        private GridViewHolder() {
        }

    }
    /**
     * GridView reuses cells for other positions, so getView resets each position-dependent state
     * on every bind.
     */
    class GridAdapter extends BaseAdapter{

        private GridAdapter() {
            // The list holds this adapter's cells only.
            checkBoxes.clear();
        }

        @Override
        public int getCount() {
            if(onlineUrls!= null){
                return onlineUrls.size();
            }else{
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return onlineUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;

            if (convertView == null) {
                holder = new GridViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.single_grid, parent, false);
                holder.thumbnail = convertView.findViewById(R.id.grid_image_view);
                holder.cloudIcon = convertView.findViewById(R.id.cloud_image);
                holder.checkBox = convertView.findViewById(R.id.image_checkbox);
                convertView.setTag(holder);
                // Added once, when the cell is made.
                checkBoxes.add(holder.checkBox);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            // This line only hides. In selection mode it leaves visibility as found, since the
            // delete item sets it on the cells in checkBoxes.
            if (checkboxesHidden) {
                holder.checkBox.setVisibility(View.GONE);
            }
            if (keepChecked) {
                holder.checkBox.setChecked(true);
            }
            keepChecked = false;

            // A recycled cell may still carry another position's tick, so the checked state is set
            // from selectedPositions every time.
            if (!selectedPositions.contains(position)) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }
            String imageUrl = (new FileUrlHelper()).toUrl(onlineUrls.get(position));
            // Thumbnails decode at 100 by 100 pixels, show the refresh icon while loading and the
            // app logo on error.
            Glide.with(getActivity()).load(imageUrl).placeholder(R.drawable.ic_action_refresh).override(100, 100).error(R.drawable.app_logo).into(holder.thumbnail);
            if (onlineUrls != null) {
                holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                // A new listener per bind captures this position, replacing the one set for the
                // cell's previous position.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tick enters selection mode and toggles the position. Tapping cell 4
                        // twice adds 4 and then removes it; the Object cast makes remove match the
                        // value 4 rather than index 4.
                        checkboxesHidden = false;
                        if (!selectedPositions.contains(position)) {
                            selectedPositions.add(position);
                        } else {
                            selectedPositions.remove((Object) position);
                        }

                    }
                });
            }
            return convertView;

        }
    }

}
