/*
 * Shows the hidden videos in a grid and lets the user select them to delete, restore to the
 * gallery, or upload to cloud storage, and opens a picker to hide more. reloadVideos reloads the
 * list, clears the selection and installs a new VideoGridAdapter; each new adapter empties
 * checkBoxes and refills it as cells are made, and the menu handlers show and hide those boxes.
 * The selection lives in selectedPositions as indices into videos, so the list must stay unchanged
 * until a delete or restore finishes. Delete and restore run in FileOperationTask off the main
 * thread; uploads and cloud listing go through CloudVideoUploader with callbacks holding this
 * fragment.
 */
package app.gallery.browse;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.sync.CloudVideoUploader;
import my.app.user.mygallery.Activities.Main3Activity;
import my.app.user.mygallery.Activities.SelectVideoActivity;
import my.app.user.mygallery.Classes.DialogHelper;
import my.app.user.mygallery.Classes.MediaScanNotifier;
import my.app.user.mygallery.Classes.FileSizeFormatter;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

public class VideoGalleryFragment extends Fragment {
    private GridView gridView;
    ProgressBar progressBar;
    /**
     * Current local list; grid positions and selectedPositions are indices into it.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();
    List<VideoItem> cloudItems = new ArrayList<>();
    ArrayList<String> cloudPaths = new ArrayList<>();
    /**
     * Indices into videos of the checked cells; emptied by clearSelection.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Static, so shared by every instance; assigned in onCreateView, which must run before
     * refreshVideos or any menu action reads it.
     */
    static SharedPreferences preferences;
    /**
     * One box per cell created by the current adapter; emptied whenever a new adapter is built.
     */
    ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    InterstitialAd interstitialAd;
    /**
     * Interstitials shown so far, read from and saved to "showingAds"; at 2 no ad is loaded or
     * shown.
     */
    int adsShownCount;
    /**
     * Local paths whose cells get the backed-up cloud icon; cleared at the start of each cloud
     * refresh.
     */
    ArrayList<String> backedUpPaths = new ArrayList<>();
    /**
     * True outside selection mode, when boxes are hidden; the menu handlers combine it with
     * selectedPositions to choose between revealing boxes, confirming, or hiding them.
     */
    boolean selectionHidden = true;
    /**
     * Static so the static FileOperationTask can show it before the work and dismiss it
     * afterwards.
     */
    private static ProgressDialog progressDialog;
    private boolean allSelected = false;
    /**
     * Bytes of the selected files, summed by select-all and shown in MB in the upload dialog.
     */
    long selectedSize = 0;
    /**
     * Reset to 0 at each cloud refresh and subtracted from the account space when free room for an
     * upload is computed.
     */
    public static float uploadSpaceUsed = 0;
    /**
     * Used for the picker launches; onActivityResult reloads only for this code.
     */
    final int requestCode = 222;
    int finishedUploads = 0;

    public VideoGalleryFragment() {

    }

    /**
     * Background work for mode 1. For each selected index it calls deleteById with the item's id,
     * then removes the file and its media store row if the file is still on disk. It reads videos
     * by index, so the list must not be reloaded before it returns; onPostExecute reloads
     * afterwards.
     */
    private void deleteSelectedVideos() {

        VideoItem videoItem = new VideoItem();
        videoItem.setContext(getActivity());
        for (int k = 0; k < selectedPositions.size(); k++) {

            int position = selectedPositions.get(k);
            videoItem.deleteById(videos.get(position).getId());
            File file = new File(videos.get(position).getPath());
            if (file.exists()) {

                file.delete();
                // Deleting the file alone leaves its media store row in place, so the row is
                // removed as well.
                deleteMediaEntry(getActivity().getContentResolver(), file);
            }
        }
    }

    /**
     * Reads the list fresh, drops any selection and installs a new adapter, which also empties
     * checkBoxes; gridView must already be set, as onCreateView does before calling this.
     */
    final void reloadVideos() {

        VideoItem videoItem = new VideoItem();
        videoItem.setContext(getActivity());
        videos = videoItem.getAllVideos();
        clearSelection();
        gridView.setAdapter(new VideoGridAdapter());
    }

    /**
     * Returns true when reading external storage is allowed. Below Android 6.0 runtime permissions
     * do not apply, so it returns true at once. Otherwise, when the permission is missing, it
     * requests it with code 2, shows a note and returns false, so the caller skips its work and
     * the user must repeat the action after granting.
     */
    final boolean checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("CREATION", "Permission is granted");
                return true;
            } else {
                Log.v("CREATION", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                Toast.makeText(getActivity(), R.string.permission_note, Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Log.v("CREATION", "Permission is granted");
            return true;
        }
    }

    /**
     * With no network it only shows a toast and leaves the grid untouched. Without cloud access it
     * reloads the local list. With cloud access it resets the cloud lists and uploadSpaceUsed,
     * shows the progress bar and starts a cloud listing whose callback holds this fragment.
     */
    final void refreshVideos() {
        if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            if (!preferences.getBoolean("AccessToCloud", false)) {
                reloadVideos();
            } else {
                cloudItems.clear();
                backedUpPaths.clear();
                cloudPaths.clear();
                uploadSpaceUsed = 0;
                progressBar.setVisibility(View.VISIBLE);
                CloudVideoUploader cloudDownloader = new CloudVideoUploader();
                cloudDownloader.loadVideos(new VideoGalleryCloudListCallback(this));
            }
        } else {
            Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_videos_gallery, container, false);
        setHasOptionsMenu(true);

        // Assigned before anything reads the static field: adsShownCount, refreshVideos and the
        // menu handlers all use it.
        preferences = getActivity().getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE);
        adsShownCount = preferences.getInt("showingAds", 0);

        gridView = view.findViewById(R.id.videos_grid_view_gallery);

        // Found before refreshVideos runs, since a cloud refresh makes it visible.
        progressBar = view.findViewById(R.id.video_progress_bar);
        progressBar.setVisibility(View.GONE);


        // Checked here so an offline start skips the toast refreshVideos would show; the local
        // list is loaded below either way.
        if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            refreshVideos();
        }

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_full_screen));

        // After two shown ads the ad is never loaded, so isLoaded() stays false and every show
        // branch is skipped.
        if (adsShownCount < 2) {
            interstitialAd.setAdListener(new VideoGalleryAdCloseListener(this));
            loadInterstitialAd();
        }

        // Runs whether or not a cloud refresh was started above, so local videos fill the grid.
        reloadVideos();

        gridView.setOnItemClickListener(new VideoGalleryItemClickListener(this));


        gridView.setOnItemLongClickListener(new VideoGalleryLongClickListener(this));


        FloatingActionButton fab = view.findViewById(R.id.fab);

        fab.setOnClickListener(new SelectVideoClickListener(this));

        ((Main3Activity) getActivity()).setRefreshCallback(new RefreshCallback(this));

        return view;
    }

    /**
     * Starts an asynchronous load; callers show the ad only after isLoaded() returns true.
     */
    final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Resets selection state only; checkbox views keep their look, so callers that must hide boxes
     * use hideCheckBoxes or build a new adapter.
     */
    private void clearSelection() {

        if (selectedPositions != null) {
            selectedPositions.clear();
        }
        selectionHidden = true;
        allSelected = false;
        selectedSize = 0;
    }

    /**
     * Hides and unchecks every box of the current adapter, then clears the selection; used when a
     * menu action is pressed in selection mode with nothing selected, and after a restore.
     */
    private void hideCheckBoxes() {

        for (int i = 0; i < checkBoxes.size(); i++) {

            checkBoxes.get(i).setVisibility(View.GONE);
            checkBoxes.get(i).setChecked(false);
        }
        clearSelection();
    }

    /**
     * Background work for mode 2. Copies each selected file from its current path back to its
     * original path, leaving the source in place, then tells the media scanner about the restored
     * file. A copy that throws is logged, and the loop goes on with the next item.
     */
    private void restoreSelectedVideos() {

        File destFile, sourceFile;
        for (int i = 0; i < selectedPositions.size(); i++) {

            int position = selectedPositions.get(i);

            destFile = new File(videos.get(position).getOriginalPath());
            sourceFile = new File(videos.get(position).getPath());
            try {
                copyRecursively(sourceFile, destFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            new MediaScanNotifier().notifyAdded(getActivity(), videos.get(position).getOriginalPath(), destFile);
        }
    }

    /**
     * Sets GalleryState.processing first, which makes the menu and the image picker refuse new
     * work. Starts one CloudVideoUploader per selected index, each given the whole list, the index
     * and a callback holding this fragment; the uploads are not awaited here.
     */
    final void uploadSelectedVideos() {

        progressBar.setVisibility(View.VISIBLE);

        GalleryState.processing = true;

        for (int i = 0; i < selectedPositions.size(); i++) {

            int position = selectedPositions.get(i);
            CloudVideoUploader cloudUploader = new CloudVideoUploader();
            cloudUploader.uploadVideo(getActivity(), position, videos, new VideoGalleryUploadCountCallback(this));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // The parameter shadows the field, hence this.requestCode; results with other codes or
            // without RESULT_OK leave the grid as it is.
            if (requestCode == this.requestCode) {
                reloadVideos();
            }
        }
    }

    /**
     * Deletes the media store row whose DATA column equals the file's path. It tries the canonical
     * path first, or the absolute path if canonicalization throws. If no row matched and the two
     * paths differ, as when the path runs through a symbolic link, it retries with the absolute
     * path.
     */
    private static void deleteMediaEntry(ContentResolver resolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");// Gets the content:// URI

        // count is the number of rows removed; 0 means no row held that path.
        int count = resolver.delete(uri, MediaStore.Video.Media.DATA + "=?", new String[]{canonicalPath});

        if (count == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, MediaStore.Video.Media.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * While GalleryState.processing is true, every item only shows a wait toast and falls through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (!GalleryState.processing) {
            if (id == R.id.hide_videos) {
                Intent intent = new Intent(getActivity(), SelectVideoActivity.class);
                intent.putExtra("Activity", "VideoActivity");
                startActivityForResult(intent, requestCode);

                // Same two-ad cap as elsewhere: the count is raised and saved before show().
                if (preferences.getBoolean("ShowTheAds", true)) {
                    if (interstitialAd.isLoaded() && adsShownCount < 2) {
                        adsShownCount++;
                        preferences.edit().putInt("showingAds", adsShownCount).apply();
                        interstitialAd.show();
                    }
                }
                return true;

            } else if (id == R.id.selected_all_btn) {

                // selectedSize is recomputed from zero. Outside selection mode every index not yet
                // selected is added and every file's length summed, e.g. files of 3000000 and
                // 2000000 bytes give 5000000, then the grid is rebuilt; if all are already
                // selected nothing else changes. In selection mode this item clears everything
                // instead.
                selectedSize = 0;
                if (selectionHidden) {

                    if (videos != null) {
                        if (selectedPositions.size() != videos.size()) {
                            File videoFile;
                            for (int i = 0; i < videos.size(); i++) {

                                if (!selectedPositions.contains(i)) {
                                    selectedPositions.add(i);
                                }
                                videoFile = new File(videos.get(i).getPath());

                                selectedSize += videoFile.length();
                            }
                            selectionHidden = false;
                            allSelected = true;
                            // The new adapter redraws every cell, checking each box whose index is
                            // now in selectedPositions.
                            gridView.setAdapter(new VideoGridAdapter());
                        }
                    }
                } else {

                    for (int i = 0; i < checkBoxes.size(); i++) {

                        checkBoxes.get(i).setVisibility(View.GONE);
                        checkBoxes.get(i).setChecked(false);
                    }
                    clearSelection();
                }
                return true;
            } else if (id == R.id.restore_btn) {

                // Three cases: nothing selected outside selection mode reveals the boxes; a
                // selection opens the confirmation; selection mode with nothing selected hides the
                // boxes again. Delete and upload follow the same pattern.
                if (selectionHidden || selectedPositions.size() > 0) {

                    if (selectedPositions.size() == 0) {
                        for (int i = 0; i < checkBoxes.size(); i++) {

                            checkBoxes.get(i).setVisibility(View.VISIBLE);
                        }
                        selectionHidden = false;
                    } else {

                        AlertDialog restoreDialog = new AlertDialog.Builder(getActivity()).create();
                        restoreDialog.setTitle(R.string.alert);

                        if (selectedPositions.size() == 1) {

                            // java.util.Objects exists only from API 19 (KitKat), so older devices
                            // call getActivity() directly; the message is the same either way.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                restoreDialog.setMessage(selectedPositions.size()
                                        + " " + Objects.requireNonNull(getActivity()).getString(R.string.move_video_to_gallery));
                            } else {
                                restoreDialog.setMessage(selectedPositions.size()
                                        + " " + getActivity().getString(R.string.move_video_to_gallery));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                restoreDialog.setMessage(selectedPositions.size()
                                        + " " + Objects.requireNonNull(getActivity()).getString(R.string.move_videos_to_gallery));
                            } else {
                                restoreDialog.setMessage(selectedPositions.size()
                                        + " " + getActivity().getString(R.string.move_videos_to_gallery));
                            }
                        }

                        // OK runs the restore after the permission check; Cancel only dismisses.
                        restoreDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.ok), new RestoreConfirmListener(this));

                        restoreDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new CancelRestoreListener(this));
                        restoreDialog.show();
                    }
                } else {
                    hideCheckBoxes();
                }
                return true;

            } else if (id == R.id.delete_btn) {
                if (selectionHidden || selectedPositions.size() > 0) {

                    if (selectedPositions.size() == 0) {
                        for (int i = 0; i < checkBoxes.size(); i++) {

                            checkBoxes.get(i).setVisibility(View.VISIBLE);
                        }
                        selectionHidden = false;
                    } else {

                        AlertDialog deleteDialog = new AlertDialog.Builder(getActivity()).create();
                        deleteDialog.setTitle(R.string.alert);

                        // One video uses the singular string, any other count the plural one, both
                        // prefixed by the count.
                        if (selectedPositions.size() == 1) {
                            deleteDialog.setMessage(selectedPositions.size()
                                    + " " + getActivity().getString(R.string.delete_selected_video));
                        } else {

                            deleteDialog.setMessage(selectedPositions.size() + " "
                                    + getActivity().getString(R.string.delete_selected_videos));
                        }

                        deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.ok), new VideoGalleryDeleteConfirmListener(this));

                        deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new CancelDeleteListener(this));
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
            } else if (id == R.id.upload_videos) {

                if (selectionHidden || selectedPositions.size() > 0) {

                    if (selectedPositions.size() == 0) {
                        for (int i = 0; i < checkBoxes.size(); i++) {

                            checkBoxes.get(i).setVisibility(View.VISIBLE);
                        }
                        selectionHidden = false;
                    } else {

                        // Free cloud room in MB: stored account space (100 if none is stored)
                        // minus uploadSpaceUsed and GalleryFragment.usedSpace; e.g. 100 - 20.5 -
                        // 30 = 49.5.
                        float freeSpace = preferences.getFloat("userAvailableSpace",
                                100) - uploadSpaceUsed - GalleryFragment.usedSpace;

                        // Without cloud access the login dialog replaces the size check.
                        if (preferences.getBoolean("AccessToCloud", false)) {

                            float videosSize;
                            videosSize = FileSizeFormatter.toMegabytes(selectedSize);

                            AlertDialog uploadDialog = new AlertDialog.Builder(getActivity()).create();
                            uploadDialog.setTitle(R.string.alert);
                            uploadDialog.setMessage(getString(R.string.videos_size_is) + videosSize + " MB\n"
                                    + getString(R.string.available_space_on_cloud) + freeSpace + " MB");

                            // The free space and the selection size are both handed to the OK
                            // listener.
                            uploadDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.ok),
                                    new StorageConfirmListener(this, freeSpace, videosSize));

                            uploadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel),
                                    new VideoGalleryDismissListener(this));
                            uploadDialog.show();
                        } else {

                            DialogHelper dialogHelper = new DialogHelper(getActivity());
                            dialogHelper.showLoginDialog();
                        }
                    }
                } else {
                    hideCheckBoxes();
                }
                return true;
            } else if (id == R.id.refresh) {

                // Offline, the local list is still reloaded, unlike refreshVideos, which would
                // only show the toast.
                if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                    refreshVideos();
                } else {
                    reloadVideos();
                    Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
                }
                return true;
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.wait_until_process_ends),
                    Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.video_gallery, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies a file or a whole directory tree to dstFile, creating missing directories and
     * throwing IOException when one cannot be made. Example: a directory A with child b.mp4 copied
     * to D creates D, then copies A/b.mp4 to D/b.mp4. An existing destination file is overwritten.
     */
    private void copyRecursively(File srcFile, File dstFile) throws IOException {

        if (srcFile.isDirectory()) {
            if (dstFile.exists() || dstFile.mkdirs()) {
                String[] children = srcFile.list();
                for (String child : children) {
                    copyRecursively(new File(srcFile, child), new File(dstFile, child));
                }
            } else {
                throw new IOException("Cannot create dir " + dstFile.getAbsolutePath());
            }
        } else {

            File parentDir = dstFile.getParentFile();
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                throw new IOException("Cannot create dir " + parentDir.getAbsolutePath());
            }

            // The try closes both streams, also when opening, reading or writing throws.
            try (FileInputStream inStream = new FileInputStream(srcFile);
                 FileOutputStream outStream = new FileOutputStream(dstFile)) {

                // Copies in 1 KB chunks; read() returns -1 at end of file, which ends the loop.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }
            }
        }
    }

    /**
     * Holds a cell's views and is stored as the view's tag, so a recycled cell skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        ImageView thumbnail, cloudIcon;
        ImageView playIcon;
        CheckBox checkBox;
    }

    // Mode 1 deletes the selected videos, mode 2 restores them to the gallery
    static class FileOperationTask extends AsyncTask<Void, Void, Void> {

        /**
         * Weak, so a queued or running task does not keep a closed fragment alive; each step
         * returns early once it has been collected.
         */
        private WeakReference<VideoGalleryFragment> fragmentRef;
        private int mode;

        @Override
        protected Void doInBackground(Void... params) {

            VideoGalleryFragment fragment = fragmentRef.get();
            if (fragment == null) return null;

            if (mode == 1) {
                fragment.deleteSelectedVideos();
            }
            if (mode == 2) {
                fragment.restoreSelectedVideos();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            Fragment fragment = fragmentRef.get();
            if (fragment == null) return;

            // Shown on the main thread before the work starts and kept in the static field so
            // onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getString(R.string.please_wait));
        }

        FileOperationTask(VideoGalleryFragment fragment, int mode) {
            fragmentRef = new WeakReference<>(fragment);
            this.mode = mode;
        }

        @Override
        protected void onPostExecute(Void result) {

            VideoGalleryFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            // After a delete the list is reloaded, since entries are gone; after a restore the
            // source files stay, so only the boxes and the selection are reset.
            progressDialog.dismiss();

            if (mode == 1) {

                fragment.reloadVideos();
            }
            if (mode == 2) {
                fragment.hideCheckBoxes();
            }
        }

    }

    class VideoGridAdapter extends BaseAdapter {

        /**
         * Lets code holding the adapter reach the outer fragment; the checkbox listener below
         * receives the adapter, not the fragment.
         */
        final VideoGalleryFragment fragment = VideoGalleryFragment.this;

        private VideoGridAdapter() {
            // The list holds this adapter's cells only.
            checkBoxes.clear();
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty grid.
            if (videos != null) {
                return videos.size();
            } else {
                return 0;
            }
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view = convertView;

            // Only new cells inflate a layout and register their checkbox; recycled ones reuse the
            // holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                // Objects needs API 19, so older devices skip the null check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.video_single_grid, parent, false);
                } else {
                    view = getActivity().getLayoutInflater().inflate(R.layout.video_single_grid, parent, false);
                }

                holder.thumbnail = view.findViewById(R.id.video_grid_image_view);
                holder.playIcon = view.findViewById(R.id.play_image_gallery);
                holder.checkBox = view.findViewById(R.id.video_checkbox);
                holder.cloudIcon = view.findViewById(R.id.cloud_image);

                view.setTag(holder);
                // Each box is added once, when its cell is made, so the show and hide loops reach
                // every cell of this adapter.
                checkBoxes.add(holder.checkBox);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only hides; in selection mode the box keeps whatever visibility the reveal loops
            // gave it.
            if (selectionHidden) {

                holder.checkBox.setVisibility(View.GONE);
            }

            if (allSelected) {
                holder.checkBox.setChecked(true);
            }
            allSelected = false;

            // This test runs last, so a box ends up checked exactly when its index is in
            // selectedPositions.
            if (selectedPositions.contains(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            File videoFile = new File(videos.get(position).getPath());

            // The play icon and the default not-backed-up cloud icon are set on every bind,
            // replacing whatever a recycled cell showed.
            Glide.with(getActivity()).load(R.drawable.ic_action_play)
                    .into(holder.playIcon);

            // Thumbnail from the local file, requested at 200x200; a placeholder shows while
            // loading and the app logo if loading fails.
            Glide.with(getActivity()).load(Uri.fromFile(new File(videos.get(position).getPath())))
                    .placeholder(R.drawable.ic_action_refresh)
                    .override(200, 200)
                    .error(R.drawable.app_logo)
                    .into(holder.thumbnail);

            Glide.with(getActivity()).load(R.drawable.ic_action_disable_back_up)
                    .into(holder.cloudIcon);

            // Cells whose path is in backedUpPaths switch to the enabled backup icon; the size
            // check skips the search on an empty list.
            if (backedUpPaths.size() > 0 && backedUpPaths.contains(videos.get(position).getPath())) {

                // Cancels the pending Glide load above, so it cannot land over this icon.
                Glide.with(getActivity()).clear(holder.cloudIcon);
                Picasso.with(getActivity()).load(R.drawable.ic_action_able_back_up)
                        .into(holder.cloudIcon);
            }

            // FIT_XY stretches the thumbnail to fill the cell, ignoring its aspect ratio.
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

            // A new listener on each bind, so a recycled box reports this cell's index and file.
            holder.checkBox.setOnClickListener(new VideoGalleryCheckBoxListener(this, position, videoFile));

            return view;
        }
    }
}
