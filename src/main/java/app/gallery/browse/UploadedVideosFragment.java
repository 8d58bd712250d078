/*
 * Shows the videos stored in the cloud in a grid and lets the user select, delete and download
 * them. loadVideos fetches the list through CloudVideoUploader, and menu actions open confirm
 * dialogs whose listener classes call deleteSelected, downloadToCache or downloadToStorage, each
 * of which starts one request per selected position. Selection state is static and shared with the
 * adapter and listeners: selectedPositions holds grid positions and checkBoxes the inflated boxes.
 * GalleryState.processing blocks the menu until refreshGrid clears it, resets the selection and
 * installs a new adapter.
 */
package app.gallery.browse;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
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

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sync.CloudVideoUploader;
import my.app.user.mygallery.Classes.FileUrlHelper;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

public class UploadedVideosFragment extends Fragment {
    private GridView gridView;
    ProgressBar progressBar;
    InterstitialAd interstitialAd;
    /**
     * While true, getView hides every box it binds, and the delete button shows the boxes instead
     * of asking to delete.
     */
    boolean checkboxesHidden = true;
    private boolean keepChecked = false;
    /**
     * Static and reassigned by each onCreateView; savedAdCount is read from it.
     */
    static SharedPreferences prefs;
    static SharedPreferences adPrefs;
    /**
     * Reset to 0 when deleteSelected starts its requests.
     */
    int finishedCount = 0;
    int savedAdCount;
    /**
     * Indexes into videos, in the order they were ticked; a position is stored once, as a second
     * click on its box removes it.
     */
    static ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * The boxes of the current adapter's cells: getView adds each one once, when it inflates the
     * cell, and each new adapter empties the list.
     */
    static ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Emptied by loadVideos before each fetch; grid positions and selectedPositions index into it.
     */
    static List<VideoItem> videos = new ArrayList<>();
    private static ArrayList<Double> fileSizes = new ArrayList<>();
    static ArrayList<String> videoIds = new ArrayList<>();
    private static double lastSize = 0;
    public static double totalSize = 0;
    /**
     * Set together with GalleryState.processing by deleteSelected and downloadToCache; the menu
     * handler tests GalleryState.processing, not this field.
     */
    public static boolean processing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Context getContext(){
        return super.getContext();
    }

    /**
     * Starts one delete per selected position. Each callback gets the selection size captured
     * before the loop, so all of them share the same total.
     */
    final void deleteSelected(){

        // Offline, only a toast appears and the selection is kept.
        if(NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            final int size = selectedPositions.size();
            // Busy flags are set before any delete starts. The menu handler refuses every action
            // while GalleryState.processing is set.
            GalleryState.active = true;
            GalleryState.processing = true;
            processing = true;
            finishedCount = 0;
            progressBar.setVisibility(View.VISIBLE);
            // A selection of [4, 1] starts deletes for videos 4 and 1, each callback built with
            // size 2.
            for (int x = 0; x < selectedPositions.size(); x++) {

                int position = selectedPositions.get(x);

                CloudVideoUploader cloudUploader = new CloudVideoUploader();
                // Id and name come from videos at the stored position, so videos must still match
                // the grid the selection was made on.
                cloudUploader.deleteVideo(getActivity(), videos.get(position).getId(), videos.get(position).getName(), new DeleteCallback(this, size));

            }
        }else{
            Toast.makeText(getActivity(),R.string.no_connection,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Saves each selected video at the root of external storage under its cloud name, e.g. a video
     * named clip.mp4 goes to the external root plus /clip.mp4.
     */
    final void downloadToStorage(){
        // An empty selection returns before the network check, so no toast, busy flag or progress
        // bar appears.
        if (selectedPositions.size() == 0) return;

        if (NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            String folder = Environment.getExternalStorageDirectory().toString();
            String path;
            int size = selectedPositions.size();
            // Here only GalleryState.processing is set; GalleryState.active and the fragment's
            // processing flag stay as they were.
            GalleryState.processing = true;
            progressBar.setVisibility(View.VISIBLE);
            for (int a = 0; a < selectedPositions.size(); a++) {
                path = folder + "/" + videos.get(selectedPositions.get(a)).getName();

                CloudVideoUploader cloudUploader = new CloudVideoUploader();
                // Every request gets a callback built with the same total, captured before the
                // loop.
                cloudUploader.downloadVideo(getActivity(), videos.get(selectedPositions.get(a)).getName(), path, new DownloadCountCallback(this, size));


            }
        }else{
            Toast.makeText(getActivity(),R.string.network_connection,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Downloads each selected video into the app's private .media directory, deriving a txt path
     * and a jpg path from its cloud name and passing both to the request and its callback.
     */
    final void downloadToCache(){
        if (selectedPositions.size() == 0) return;

        if(NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            ContextWrapper contextWrapper = new ContextWrapper(getActivity());
            // getDir returns the directory inside the app's data folder, creating it when absent.
            File directory = contextWrapper.getDir(".media", Context.MODE_PRIVATE);
            String parentPath = directory.getPath();
            String path;
            String hiddenPath, extension;
            final int size = selectedPositions.size();
            GalleryState.active = true;
            GalleryState.processing = true;
            processing = true;
            progressBar.setVisibility(View.VISIBLE);
            for (int a = 0; a < selectedPositions.size(); a++) {
                path = parentPath + "/" + videos.get(selectedPositions.get(a)).getName();
                // For parentPath/clip.mp4 the extension is mp4, giving hiddenPath
                // parentPath/clip.txt and path parentPath/clip.jpg.
                extension = path.substring(path.lastIndexOf(".") + 1);
                hiddenPath = path.replaceAll(extension, "txt");
                path = path.replaceAll(extension, "jpg");
                if (!directory.exists()) {
                    directory.mkdirs();
                }


                CloudVideoUploader cloudUploader = new CloudVideoUploader();
                // The callback receives the loop index a, not the grid position, plus both paths
                // and the total captured before the loop.
                cloudUploader.downloadVideoAsText(getActivity(), videos.get(selectedPositions.get(a)).getName(),
                        hiddenPath, path, new DownloadFileCallback(this, a, hiddenPath, path, size));


            }
        }else{
            Toast.makeText(getActivity(),R.string.network_connection,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Ends a busy phase: clears GalleryState.processing and the selection, then sets a new adapter
     * whose constructor empties checkBoxes, so only boxes that adapter inflates are tracked.
     */
    final void refreshGrid(){
        GalleryState.processing = false;
        clearSelection();
        gridView.setAdapter(new GridAdapter());

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();

        // While a process runs, every menu item is refused with a toast.
        if (!GalleryState.processing) {

            if (itemId == R.id.delete_btn) {

                // Three cases: boxes hidden with nothing selected shows the boxes; any selection
                // opens the confirm dialog; boxes shown with nothing selected hides and unchecks
                // them and resets the selection.
                if (checkboxesHidden || selectedPositions.size() > 0) {

                    if (selectedPositions.size() == 0) {
                        for (int a = 0; a < checkBoxes.size(); a++) {
                            checkBoxes.get(a).setVisibility(View.VISIBLE);
                        }
                        checkboxesHidden = false;
                    } else {

                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle(R.string.alert);
                        // The count picks singular or plural text: 1 gives "1 " plus the singular
                        // string, 3 gives "3 " plus the plural one.
                        if (selectedPositions.size() == 1) {
                            alertDialog.setMessage(selectedPositions.size() + " " + getActivity().getString(R.string.delete_selected_video));
                        } else {
                            alertDialog.setMessage(selectedPositions.size() + " " + getActivity().getString(R.string.delete_selected_videos));
                        }
                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, getActivity().getString(R.string.ok), new DeleteConfirmListener(this));
                        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new DeleteCancelListener(this));
                        alertDialog.show();
                    }

                } else {

                    for (int a = 0; a < checkBoxes.size(); a++) {
                        checkBoxes.get(a).setVisibility(View.GONE);
                        checkBoxes.get(a).setChecked(false);
                    }
                    clearSelection();
                }

                return true;
            }
            // The download branches do not return here. Flow continues through the remaining
            // checks and ends at super.onOptionsItemSelected(item).
            if (itemId == R.id.download_btn) {
                // Without the permission, checkStoragePermission has already sent the request and
                // a note, so no dialog opens until a later tap finds the permission held.
                if (checkStoragePermission()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(R.string.alert);
                    // The count is read when the dialog opens; with zero selected, the confirmed
                    // download returns at once.
                    alertDialog.setMessage("Download " + selectedPositions.size() + " Files");
                    alertDialog.setButton(Dialog.BUTTON_POSITIVE, getActivity().getString(R.string.ok), new DownloadConfirmListener(this));
                    alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new DownloadCancelListener(this));
                    alertDialog.show();
                }

            }
            if (itemId == R.id.download_to_gallery_btn) {
                if (checkStoragePermission()) {

                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(R.string.alert);
                    alertDialog.setMessage("Download " + selectedPositions.size() + " Files");
                    alertDialog.setButton(Dialog.BUTTON_POSITIVE, getActivity().getString(R.string.ok), new GalleryDownloadListener(this));
                    alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new GalleryDownloadCancelListener(this));
                    alertDialog.show();
                }
            }
            // Online, the list is fetched again; offline, only the grid and selection are reset.
            if (itemId == R.id.refresh) {
                if (NetworkUtils.isConnected(getActivity().getApplicationContext())) {
                    loadVideos();
                } else {
                    // Rebuilding the grid here also clears GalleryState.processing and any
                    // leftover selection.
                    refreshGrid();
                    Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
                }
                return true;
            }
        }else{

            Toast.makeText(getActivity(),getString(R.string.wait_until_process_ends),Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is held right now. Otherwise it starts a request
     * with code 2 and returns false at once, without waiting for the answer.
     */
    private boolean checkStoragePermission() {

        boolean permitted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("CREATION", "Permission is granted");
                permitted = true;
            } else {

                Log.v("CREATION", "Permission is revoked");
                permitted = false;
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                Toast.makeText(getActivity().getApplicationContext(), R.string.permission_note, Toast.LENGTH_LONG).show();
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("CREATION", "Permission is granted");
            permitted = true;
        }
        return permitted;

    }

    /**
     * Both lists are emptied before the fetch; offline nothing is cleared and only a toast
     * appears.
     */
    final void loadVideos(){
        if(NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            progressBar.setVisibility(View.VISIBLE);
            videos.clear();
            videoIds.clear();
            CloudVideoUploader cloudUploader = new CloudVideoUploader();
            cloudUploader.loadVideos(new LoadCallback(this));
        }else{
            Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates the grid layout, starts the first video load, prepares the interstitial ad and
     * wires item clicks and long presses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_uploaded_videos, container, false);

        setHasOptionsMenu(true);

        prefs = getActivity().getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE);
        adPrefs = getActivity().getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE);
        // showingAds counts the ads shown so far; at 2 or more no ad listener is set and no ad is
        // loaded.
        savedAdCount = prefs.getInt("showingAds", 0);

        gridView = view.findViewById(R.id.gridview_gallery);
        progressBar = view.findViewById(R.id.progress_bar_uploaded_video);
        progressBar.setVisibility(View.GONE);
        loadVideos();

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_full_screen));
        if (savedAdCount < 2) {
            interstitialAd.setAdListener(new AdCloseListener(this));
            loadAd();
        }

        gridView.setOnItemClickListener(new VideoItemClickListener(this));
        gridView.setOnItemLongClickListener(new UploadLongClickListener(this));

        return view;
    }

    /**
     * Loads a fresh interstitial; in onCreateView it runs only while fewer than two ads have been
     * shown.
     */
    final void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Resets selection state only; the box views keep their visibility and check marks until
     * getView rebinds them or the delete branch hides them.
     */
    private void clearSelection() {

        if(selectedPositions!=null) {
            selectedPositions.clear();
        }
        checkboxesHidden = true;
        keepChecked = false;
        lastSize = 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.upload_gallery, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Caches one cell's views, stored as the cell's tag so a recycled cell skips findViewById.
     */
    private class GridViewHolder {
        CheckBox checkBox;
        ImageView gridImage;
        ImageView cloudIcon;
    }

    /**
     * Binds the static videos list to grid cells, setting each cell's box from the static
     * selection.
     */
    class GridAdapter extends BaseAdapter {

        // Owning fragment, used by the check box listener
        final UploadedVideosFragment fragment = UploadedVideosFragment.this;

        private GridAdapter() {
            // The list holds this adapter's cells only.
            checkBoxes.clear();
        }

        @Override
        public int getCount() {

            if (videos != null) {
                return videos.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GridViewHolder holder;

            // Only a freshly inflated cell adds its box to checkBoxes, so a recycled cell is not
            // added twice.
            if (convertView == null) {
                holder = new GridViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.single_grid, parent, false);
                holder.gridImage = convertView.findViewById(R.id.grid_image_view);
                holder.cloudIcon = convertView.findViewById(R.id.cloud_image);
                holder.checkBox = convertView.findViewById(R.id.image_checkbox);

                convertView.setTag(holder);
                checkBoxes.add(holder.checkBox);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            // This branch only hides boxes and never makes one visible. A recycled cell keeps its
            // previous visibility while checkboxesHidden is false.
            if (checkboxesHidden) {
                holder.checkBox.setVisibility(View.GONE);
            }
            if (keepChecked) {
                holder.checkBox.setChecked(true);
            }
            keepChecked = false;

            // The check mark always follows selectedPositions: with 3 selected, the cell at
            // position 3 shows checked even on a view recycled from another position.
            if (selectedPositions.contains(position)) {
                holder.checkBox.setChecked(true);
            } else holder.checkBox.setChecked(false);

            // FileUrlHelper turns the stored path into a URL; Glide first loads a thumbnail at 0.2
            // of the size, scales to 100 by 100, shows the refresh icon while loading and the app
            // logo on failure.
            String url = new FileUrlHelper().toUrl(videos.get(position).getPath());
            Glide
                    .with(getActivity())
                    .load(url)
                    .thumbnail(0.2f)
                    .placeholder(R.drawable.ic_action_refresh)
                    .override(100, 100)
                    .error(R.drawable.app_logo)
                    .into(holder.gridImage);

            if (videos != null) {
                holder.gridImage.setScaleType(ImageView.ScaleType.FIT_XY);

                // A new listener on every bind makes a recycled box toggle its current position,
                // not the one it was inflated for.
                holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position));
            }

            return convertView;
        }

    }
}
