/*
 * Shows the stored local images in a grid and runs selection-based actions on them: cloud upload,
 * delete, restore to each image's destination path and select all. Each action's menu item works
 * as a toggle. With checkboxes hidden it shows them. With a selection it opens an AlertDialog
 * whose OK listener takes the action further. With checkboxes shown and nothing picked it hides
 * and unchecks them and clears the selection. FileOperationTask runs deleteSelectedFiles (mode 1)
 * or restoreSelected (mode 2) off the main thread, and selection state lives in selectedPositions,
 * selectionHidden, selectAllPending and selectedSize, which resetSelection clears together.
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

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.sync.FirebaseSyncManager;
import my.app.user.mygallery.Activities.Main3Activity;
import my.app.user.mygallery.Activities.SelectImagesActivity;
import my.app.user.mygallery.Classes.DialogHelper;
import my.app.user.mygallery.Classes.MediaScanNotifier;
import my.app.user.mygallery.Classes.FileSizeFormatter;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.R;

public class GalleryFragment extends androidx.fragment.app.Fragment {

    /**
     * Current local images; selectedPositions and adapter positions index into this list, which
     * only reloadImages replaces, and it also clears the selection.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    List<ImageItem> cloudImages = new ArrayList<>();
    SharedPreferences prefs;
    /**
     * Grid positions of checked images; select all adds a position only if it is absent.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    ProgressBar progressBar;
    private GridView gridView;
    /**
     * Paths whose cells get the enabled cloud icon in getView; cleared at the start of each cloud
     * refresh.
     */
    ArrayList<String> uploadedPaths = new ArrayList<>();
    ArrayList<String> cloudFileNames = new ArrayList<>();
    /**
     * Static and shared. getView adds each checkbox once, when it inflates the cell, and the list
     * is emptied by each new adapter, so menu actions can show, hide or uncheck all of them.
     */
    static ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * True while checkboxes are hidden; the menu handler combines it with selectedPositions to
     * decide between showing checkboxes, confirming, and hiding them again.
     */
    boolean selectionHidden = true;
    /**
     * Only the first getView call after select all sees true, because getView clears it on every
     * call.
     */
    private boolean selectAllPending = false;
    /**
     * Static; reset to 0 in refreshImages and subtracted from userAvailableSpace when the upload
     * dialog computes free space.
     */
    public static float usedSpace = 0.0f;
    /**
     * Count of shown interstitials, saved under showingAds; ads are loaded and shown only while it
     * is below 2.
     */
    int showAdCount;
    /**
     * Sum of file lengths in bytes. GalleryCheckBoxListener adds to it and subtracts from it.
     */
    long selectedSize = 0L;
    InterstitialAd mInterstitialAd;
    /**
     * Static so the static FileOperationTask can show it before the work and dismiss it
     * afterwards.
     */
    private static ProgressDialog progressDialog;

    /**
     * Views of one grid cell, stored as the cell's tag so a recycled cell skips findViewById.
     */
    private class GridViewHolder {
        ImageView image;
        ImageView cloudIcon;
        CheckBox checkBox;
    }

    /**
     * Runs on FileOperationTask's background thread. Each record is deleted by its id before its file
     * is removed. The media store row is removed only for files that existed.
     */
    private void deleteSelectedFiles() {
        ImageItem imageItem = new ImageItem();
        imageItem.loadImages(getActivity());
        for (int i = 0; i < selectedPositions.size(); i++) {
            int pos = selectedPositions.get(i);
            // Positions are read from images, so this must still be the list the selection was
            // made on; reloadImages would replace it and clear the selection.
            imageItem.deleteById(images.get(pos).getId());
            File deleteFile = new File(images.get(pos).getPath());
            if (deleteFile.exists()) {
                deleteFile.delete();
                GalleryFragment.removeMediaEntry(getActivity().getContentResolver(), deleteFile);
            }
        }
    }

    /**
     * Reads the stored images again, clears the selection and installs a new GridAdapter, whose
     * constructor empties checkBoxes before getView refills them.
     */
    final void reloadImages() {
        ImageItem imageItem = new ImageItem();
        imageItem.loadImages(getActivity());
        images = imageItem.getImages();
        // The selection is cleared before the adapter is set, so getView sees selectionHidden true
        // and hides every checkbox.
        resetSelection();
        gridView.setAdapter(new GridAdapter());
    }

    /**
     * Returns false after asking for the permission with request code 2. Below API 23 permissions
     * are granted at install, so it returns true.
     */
    final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("CREATION", "Permission is granted");
                return true;
            }
            Log.v("CREATION", "Permission is revoked");
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            Toast.makeText(getActivity().getApplicationContext(), R.string.permission_note, Toast.LENGTH_LONG).show();
            return false;
        }
        Log.v("CREATION", "Permission is granted");
        return true;
    }

    /**
     * Without a network it only shows a toast and leaves the grid as it is. Without cloud access
     * it just reloads the local list. Otherwise it empties the cloud lists and usedSpace, shows
     * the progress bar and asks FirebaseSyncManager for the cloud images, handing the result to
     * GalleryCloudListCallback.
     */
    final void refreshImages() {
        if (!NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            Toast.makeText(getActivity(), R.string.network_connection, Toast.LENGTH_LONG).show();
            return;
        }
        if (!prefs.getBoolean("AccessToCloud", false)) {
            reloadImages();
            return;
        }
        cloudImages.clear();
        uploadedPaths.clear();
        cloudFileNames.clear();
        usedSpace = 0.0f;
        progressBar.setVisibility(View.VISIBLE);
        new FirebaseSyncManager().loadImages(new GalleryCloudListCallback(this));
    }

    final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Clears the selection and resets the three selection fields. The checkboxes are not touched;
     * callers that keep the current adapter hide and uncheck them first.
     */
    private void resetSelection() {
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
        selectionHidden = true;
        selectAllPending = false;
        selectedSize = 0;
    }

    /**
     * Copies each selected file to its destination path. An IOException is only printed, and the
     * MediaScanNotifier step still runs for that item.
     */
    private void restoreSelected() {
        for (int i = 0; i < selectedPositions.size(); i++) {
            int pos = selectedPositions.get(i);
            // The file is copied, not moved, so the source stays in place and images does not
            // change.
            String destPath = images.get(pos).getDestinationPath();
            File destFile = new File(destPath);
            File sourceFile = new File(images.get(pos).getPath());
            try {
                copyFileOrDirectory(sourceFile, destFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            new MediaScanNotifier().notifyAdded(getActivity(), destPath, destFile);
        }
    }

    /**
     * Starts one upload per selected position at once, each with its own FirebaseSyncManager and a
     * GalleryUploadCountCallback holding the batch size. Setting GalleryState.processing makes
     * onOptionsItemSelected refuse every menu action until it is false again.
     */
    final void uploadSelected() {
        // Taken once so every callback gets the same total; with 3 selected, each of the 3
        // callbacks gets 3.
        int totalSelected = selectedPositions.size();
        progressBar.setVisibility(View.VISIBLE);
        GalleryState.processing = true;
        for (int i = 0; i < selectedPositions.size(); i++) {
            new FirebaseSyncManager().uploadImage(
                    getActivity(), selectedPositions.size(), selectedPositions.get(i), images,
                    new GalleryUploadCountCallback(this, totalSelected));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // While processing, every item, refresh included, only shows a wait toast and falls
        // through to the superclass.
        if (GalleryState.processing) {
            Toast.makeText(getActivity(), getString(R.string.wait_until_process_ends), Toast.LENGTH_LONG).show();
            return super.onOptionsItemSelected(menuItem);
        }
        if (id == R.id.refresh) {
            refreshImages();
            return true;
        }
        if (id == R.id.uploading_images) {
            // Taken when checkboxes are hidden or something is selected; the code after this block
            // covers checkboxes shown with nothing picked and hides, unchecks and resets.
            if (selectionHidden || selectedPositions.size() > 0) {
                // No selection yet: this tap only reveals the checkboxes.
                if (selectedPositions.size() == 0) {
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        checkBoxes.get(i).setVisibility(View.VISIBLE);
                    }
                    selectionHidden = false;
                } else {
                    // Free MB is the userAvailableSpace preference, 100 by default, minus
                    // usedSpace and VideoGalleryFragment.uploadSpaceUsed; with nothing used the
                    // dialog shows 100.0 MB.
                    float availableSpace = prefs.getFloat("userAvailableSpace", 100.0f)
                            - GalleryFragment.usedSpace - VideoGalleryFragment.uploadSpaceUsed;
                    // selectedSize is in bytes; formatSize must give a plain number string here,
                    // since Float.valueOf throws NumberFormatException on anything else.
                    float imagesSize = Float.valueOf(FileSizeFormatter.formatSize(selectedSize));
                    // Without cloud access the login dialog replaces the size dialog.
                    if (!prefs.getBoolean("AccessToCloud", false)) {
                        new DialogHelper(getActivity()).showLoginDialog();
                        return true;
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(R.string.alert);
                    alertDialog.setMessage(getString(
                            R.string.images_size_is) + imagesSize + " MB \n" +
                            getString(R.string.available_space_on_cloud) + availableSpace + " MB");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.ok),
                            new UploadConfirmListener(this, availableSpace, imagesSize));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel),
                            new UploadCancelListener(this));
                    alertDialog.show();
                }
                return true;
            }
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setVisibility(View.GONE);
                checkBoxes.get(i).setChecked(false);
            }
            resetSelection();
            return true;
        }
        if (id == R.id.delete_btn) {
            // Same toggle as upload; only with a selection does the dialog appear, and its OK
            // listener carries out the delete.
            if (selectionHidden || selectedPositions.size() > 0) {
                if (selectedPositions.size() != 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(R.string.alert);
                    // The count is put before the text in both cases; only the singular or plural
                    // string resource differs.
                    if (selectedPositions.size() == 1) {
                        alertDialog.setMessage(selectedPositions.size() + " " + getActivity().getString(R.string.delete_selected_image));
                    } else {
                        alertDialog.setMessage(selectedPositions.size() + " " + getActivity().getString(R.string.delete_selected_images));
                    }
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.ok),
                            new GalleryDeleteConfirmListener(this));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel),
                            new GalleryDeleteCancelListener(this));
                    alertDialog.show();
                    return true;
                }
                for (int i = 0; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).setVisibility(View.VISIBLE);
                }
                selectionHidden = false;
                return true;
            }
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setVisibility(View.GONE);
                checkBoxes.get(i).setChecked(false);
            }
            resetSelection();
            return true;
        }
        if (id == R.id.restore_btn) {
            // Same toggle again, with GalleryDismissListener on Cancel.
            if (selectionHidden || selectedPositions.size() > 0) {
                if (selectedPositions.size() != 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(R.string.alert);
                    if (selectedPositions.size() == 1) {
                        alertDialog.setMessage(selectedPositions.size() + " " + getActivity().getString(R.string.move_image_to_gallery));
                    } else {
                        alertDialog.setMessage(selectedPositions.size() + " " + getActivity().getString(R.string.move_images_to_gallery));
                    }
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.ok),
                            new GalleryRestoreConfirmListener(this));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel),
                            new GalleryDismissListener(this));
                    alertDialog.show();
                    return true;
                }
                for (int i = 0; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).setVisibility(View.VISIBLE);
                }
                selectionHidden = false;
                return true;
            }
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setVisibility(View.GONE);
                checkBoxes.get(i).setChecked(false);
            }
            resetSelection();
            return true;
        }
        if (id == R.id.hide_images) {
            // Starts SelectImagesActivity with request code 222; onActivityResult reloads the list
            // when it returns RESULT_OK.
            Intent intent = new Intent(getActivity(), SelectImagesActivity.class);
            intent.putExtra("Activity", "ImageActivity");
            startActivityForResult(intent, requestCode);
            // Shown at most twice over all launches, because showAdCount is saved to showingAds
            // and read back in onCreateView; ShowTheAds must be true and an ad must be loaded.
            if (prefs.getBoolean("ShowTheAds", true) && mInterstitialAd.isLoaded() && showAdCount < 2) {
                showAdCount++;
                prefs.edit().putInt("showingAds", showAdCount).apply();
                mInterstitialAd.show();
            }
            return true;
        }
        if (id == R.id.selected_all_btn) {
            // Rebuilt from zero: the branch below sums every image file's length, and otherwise
            // resetSelection zeroes it anyway.
            selectedSize = 0L;
            if (selectionHidden) {
                // Nothing to do if every image is already selected; with 4 images and 4 positions
                // it returns at once, and an empty list returns here too, since 0 equals 0.
                if (images == null || selectedPositions.size() == images.size()) {
                    return true;
                }
                for (int i = 0; i < images.size(); i++) {
                    // contains keeps positions unique, but every image's size is added, so
                    // selectedSize covers the whole list.
                    if (!selectedPositions.contains(i)) {
                        selectedPositions.add(i);
                    }
                    File sizeFile = new File(images.get(i).getPath());
                    selectedSize += sizeFile.length();
                }
                selectionHidden = false;
                selectAllPending = true;
                // A new adapter rebuilds every cell, so each box is checked from
                // selectedPositions.
                gridView.setAdapter(new GridAdapter());
                return true;
            }
            // Select all while checkboxes are shown acts as deselect all.
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setVisibility(View.GONE);
                checkBoxes.get(i).setChecked(false);
            }
            resetSelection();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Request code for SelectImagesActivity; onActivityResult compares against this field, not its
     * parameter of the same name.
     */
    final int requestCode = 222;
    int finishedUploads = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // prefs, gridView and progressBar are set before refreshImages, which reads prefs and
        // shows progressBar.
        View view = layoutInflater.inflate(R.layout.activity_images_gallery, viewGroup, false);
        prefs = getActivity().getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE);
        showAdCount = prefs.getInt("showingAds", 0);
        setHasOptionsMenu(true);
        gridView = view.findViewById(R.id.gridview_gallery);
        progressBar = view.findViewById(R.id.image_progress_bar);
        progressBar.setVisibility(View.GONE);
        // refreshImages checks the network too; checking here as well means no network toast is
        // shown on start.
        if (NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            refreshImages();
        }
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_full_screen));
        // From two shown ads on, no listener is set and no ad is requested, so isLoaded stays
        // false in the menu handler.
        if (showAdCount < 2) {
            mInterstitialAd.setAdListener(new AdClosedListener(this));
            loadInterstitialAd();
        }
        // The local list is loaded here whether or not refreshImages ran above.
        reloadImages();
        gridView.setOnItemClickListener(new ImageItemClickListener(this));
        gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
        view.findViewById(R.id.fab).setOnClickListener(new SelectImagesClickListener(this));
        ((Main3Activity) getActivity()).setReadyCallback(new GalleryRefreshCallback(this));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the grid and the selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            reloadImages();
        }
    }

    /**
     * Directories are copied recursively and target is created if needed. For a single file,
     * missing parent directories are created first, and an existing destination is overwritten.
     */
    private void copyFileOrDirectory(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Cannot create dir " + target.getAbsolutePath());
            }
            for (String child : source.list()) {
                copyFileOrDirectory(new File(source, child), new File(target, child));
            }
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create dir " + parent.getAbsolutePath());
        }
        // The try closes both streams, also when opening, reading or writing throws.
        try (FileInputStream in = new FileInputStream(source);
             FileOutputStream out = new FileOutputStream(target)) {
            // Copies in 1024-byte chunks; a 2500-byte file takes writes of 1024, 1024 and 452
            // bytes.
            byte[] buf = new byte[1024];
            while (true) {
                int n = in.read(buf);
                // read returns -1 at the end of the stream; 0 is treated as the end as well.
                if (n <= 0) {
                    return;
                }
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Deletes the MediaStore Files row whose _data column matches the file's path. The canonical
     * path is tried first, and the absolute path is used when canonicalization throws. If no row
     * matched and the absolute path differs from the canonical one, as with a path through a
     * symbolic link, it tries once more with the absolute path.
     */
    private static void removeMediaEntry(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int deleted = contentResolver.delete(uri, "_data=?", new String[]{canonicalPath});
        if (deleted == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.gallery_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * One cell per entry of images. Each getView call sets the checkbox from selectedPositions, so
     * a recycled cell never keeps a stale check.
     */
    class GridAdapter extends BaseAdapter {
        final GalleryFragment fragment = GalleryFragment.this;

        private GridAdapter() {
            // The list holds this adapter's cells only.
            checkBoxes.clear();
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            File imageFile;
            View grid = convertView;
            GridViewHolder gridVH;
            if (grid == null) {
                gridVH = new GridViewHolder();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    grid = getActivity().getLayoutInflater().inflate(
                            R.layout.single_grid, parent, false);
                } else {
                    grid = getActivity().getLayoutInflater().inflate(
                            R.layout.single_grid, parent, false);
                }
                gridVH.image = grid.findViewById(R.id.grid_image_view);
                gridVH.cloudIcon = grid.findViewById(R.id.cloud_image);
                gridVH.checkBox = grid.findViewById(R.id.image_checkbox);
                grid.setTag(gridVH);
                checkBoxes.add(gridVH.checkBox);
            } else {
                gridVH = (GridViewHolder) grid.getTag();
            }
            // getView only hides, never shows, so a recycled cell keeps the visibility the menu
            // last gave it while selection is on.
            if (selectionHidden) {
                gridVH.checkBox.setVisibility(View.GONE);
            }
            if (selectAllPending) {
                gridVH.checkBox.setChecked(true);
            }
            selectAllPending = false;
            // selectedPositions has the last word: a box checked by selectAllPending above is
            // unchecked again if its position is not selected.
            if (!selectedPositions.contains(position)) {
                gridVH.checkBox.setChecked(false);
            } else {
                gridVH.checkBox.setChecked(true);
            }
            if (images != null) {
                imageFile = new File(images.get(position).getPath());
                Glide.with(getActivity()).load(imageFile.getAbsoluteFile())
                        .placeholder(R.drawable.ic_action_refresh)
                        .override(200, 200)
                        .error(R.drawable.app_logo)
                        .into(gridVH.image);
                // The disabled icon is loaded first and replaced when the path is in
                // uploadedPaths, so a recycled cell never keeps the enabled icon of an earlier
                // image.
                Glide.with(getActivity())
                        .load(R.drawable.ic_action_disable_back_up)
                        .into(gridVH.cloudIcon);
                if (uploadedPaths.size() > 0) {
                    if (uploadedPaths.contains(images.get(position).getPath())) {
                        Glide.with(getActivity())
                                .load(R.drawable.ic_action_able_back_up)
                                .into(gridVH.cloudIcon);
                    }
                }
                gridVH.image.setScaleType(ImageView.ScaleType.FIT_XY);
                // A new listener for each bind carries this cell's position and file, so a
                // recycled checkbox updates the selection for the image it now shows.
                gridVH.checkBox.setOnClickListener(new GalleryCheckBoxListener(this, position, imageFile));
            }
            return grid;
        }
    }

    /**
     * Runs delete (mode 1) or restore (mode 2) off the main thread behind a please-wait dialog. It
     * holds the fragment through a WeakReference so a pending task does not keep it reachable.
     * Each step returns early when the fragment is gone or its activity is finishing.
     */
    static class FileOperationTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<GalleryFragment> fragmentRef;
        private int mode;

        @Override
        protected Void doInBackground(Void... params) {
            GalleryFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity().isFinishing()) {
                return null;
            }
            if (mode == 1) {
                fragment.deleteSelectedFiles();
            }
            if (mode == 2) {
                fragment.restoreSelected();
            }
            return null;
        }

        FileOperationTask(GalleryFragment galleryFragment, int mode) {
            fragmentRef = new WeakReference<>(galleryFragment);
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            GalleryFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity().isFinishing()) {
                return;
            }
            progressDialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(Void result) {
            GalleryFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity().isFinishing()) {
                if (progressDialog != null) progressDialog.dismiss();
                return;
            }
            // Delete reloads the list, which also resets the selection; restore keeps the list,
            // because it does not change images, and only hides and unchecks the boxes.
            progressDialog.dismiss();
            if (mode == 1) {
                fragment.reloadImages();
            }
            if (mode == 2) {
                for (int i = 0; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).setVisibility(View.GONE);
                    checkBoxes.get(i).setChecked(false);
                }
                fragment.resetSelection();
            }
        }
    }
}
