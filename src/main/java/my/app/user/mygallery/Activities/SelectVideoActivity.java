/*
 * Lets the user pick videos on a gallery screen, lists them with Glide thumbnails alongside their
 * total size and the internal space, and on save copies each one into an app-private ".media"
 * directory under a ".txt" name. onCreate launches the picker; onActivityResult splits the
 * returned pipe-joined paths into the static selectedPaths list, fills the grid and shows the save
 * buttons. SaveVideosTask then copies and records each file through VideoItem in the background.
 * On the UI thread it posts a DeleteVideoRunnable per path, dismisses the static progress dialog
 * and finishes with RESULT_OK. The flow mirrors the image screen, except that grid rows here are
 * reused through a ViewHolder.
 */
package my.app.user.mygallery.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import my.app.user.mygallery.Classes.FileSizeFormatter;
import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

public class SelectVideoActivity extends AppCompatActivity implements View.OnClickListener {
    Button addButton, saveButton;
    GridView gridView;
    /**
     * Shows internal space and the selected total once a selection returns.
     */
    TextView selectedSizeText;
    /**
     * Byte sum of the chosen videos, checked against free space in megabytes before either save
     * runs.
     */
    long selectedSize = 0;
    private Button saveWithoutDeleteButton;
    private static ProgressDialog progressDialog;
    /**
     * Static so SaveVideosTask, a static class, reads the same list from its background thread.
     */
    static ArrayList<String> selectedPaths;
    /**
     * Static, so it holds the value set by the most recently created instance of this screen.
     */
    private static String activityName;

    /**
     * True when write access is held or the API level is below 23. Otherwise it requests the
     * permission with code 3, shows a note and returns false, so the gallery is not opened on this
     * tap.
     */
    public boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("CREATION", "Permission is granted");
                return true;
            } else {
                Log.v("CREATION", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                Toast.makeText(getApplicationContext(), R.string.permission_note, Toast.LENGTH_LONG).show();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("CREATION", "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the gallery without a result closes this screen too.
        if (resultCode != RESULT_OK)
            onBackPressed();
        else if (requestCode == 1) {
            String pathStr = data.getStringExtra("data");
            // Splits on a literal "|": "/sd/a.mp4|/sd/b.mp4" becomes two paths, and a string
            // without a bar becomes a single path.
            String[] paths = pathStr.split("\\|");
            selectedPaths = new ArrayList<>();
            for (String path : paths){
                selectedPaths.add(path);
                File videoFile = new File(path);
                selectedSize += videoFile.length();
            }
            if (selectedPaths != null) {
                gridView.setAdapter(new SelectedVideosAdapter());
            }
            // Internal space and the selection size are both shown in MB, each on its own line.
            String memorySizeSummary = getString(R.string.internal_space) +
                    FileSizeFormatter.getAvailableMemoryMb() + " MB\n" + getString(R.string.videos_selected_size)
                    + FileSizeFormatter.formatMegabytes(selectedSize) + " MB";
            selectedSizeText.setText(memorySizeSummary);
            saveButton.setVisibility(View.VISIBLE);
            saveWithoutDeleteButton.setVisibility(View.VISIBLE);
            // The add button is hidden so a selection is made only once per screen.
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnAddPhots:
                // The read check runs first and short-circuits, so write access is requested only
                // once read access is held.
                if (checkReadPermission() && checkWritePermission()) {
                    Intent intent = new Intent(this, CustomVideoGalleryActivity.class);
                    intent.putExtra("Activity", activityName);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btnSaveImages:
                if (selectedPaths != null) {
                    if (selectedPaths.size() > 0) {
                        // Both values are in megabytes; the selection must be strictly smaller
                        // than the free space.
                        if (FileSizeFormatter.toMegabytes(selectedSize) < FileSizeFormatter.getFreeSpaceMb()) {
                            SaveVideosTask task = new SaveVideosTask(SelectVideoActivity.this, true);
                            task.execute();
                        }else{
                            Toast.makeText(getApplicationContext(), R.string.no_available_space,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The size is 0 on this path, so the toast reads "0" followed by the
                        // no-videos message.
                        Toast.makeText(this, selectedPaths.size() +
                                getString(R.string.no_videos_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.no_videos_selected), Toast.LENGTH_SHORT).show();
                }
                break;

            // Same checks as the save above, but the task is told to keep the originals. This last
            // case needs no break.
            case R.id.btnSaveVideoWithoutDelete:
                if (selectedPaths != null) {
                    if (selectedPaths.size() > 0) {
                        if (FileSizeFormatter.toMegabytes(selectedSize) < FileSizeFormatter.getFreeSpaceMb()) {
                            SaveVideosTask task = new SaveVideosTask(SelectVideoActivity.this, false);
                            task.execute();
                        }else{
                            Toast.makeText(getApplicationContext(), R.string.no_available_space,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, selectedPaths.size() + getString(R.string.no_videos_selected),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.no_videos_selected), Toast.LENGTH_SHORT).show();
                }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.header_color));
        }
        Intent fromIntent = getIntent();
        Bundle bundle = fromIntent.getExtras();
        // The launching intent must carry extras; the "Activity" value is forwarded to the gallery
        // screen.
        activityName = bundle.getString("Activity");
        addButton = findViewById(R.id.btnAddPhots);
        saveButton = findViewById(R.id.btnSaveImages);
        saveWithoutDeleteButton = findViewById(R.id.btnSaveVideoWithoutDelete);
        selectedSizeText = findViewById(R.id.selected_videos_size);
        addButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveWithoutDeleteButton.setOnClickListener(this);
        // Launches the gallery immediately if permissions allow. gridView is assigned a few lines
        // later, which still precedes the result because onActivityResult only runs after onCreate
        // returns.
        onClick(addButton);
        saveButton.setVisibility(View.INVISIBLE);
        saveWithoutDeleteButton.setVisibility(View.INVISIBLE);
        gridView = findViewById(R.id.grid_selected_images);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean checkReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("CREATION", "Permission is granted");
                return true;
            } else {
                Log.v("CREATION", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                Toast.makeText(getApplicationContext(), R.string.permission_note, Toast.LENGTH_LONG).show();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("CREATION", "Permission is granted");
            return true;
        }
    }

    class SelectedVideosAdapter extends BaseAdapter{

        final SelectVideoActivity activity = SelectVideoActivity.this;

        @Override
        public int getCount() {
            // Counts the static list that onActivityResult fills before attaching this adapter.
            return selectedPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when none is offered for reuse; its views are cached in a
            // ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.selected_images_grid, parent, false);
                viewHolder.thumbnail = convertView.findViewById(R.id.selected_image);
                viewHolder.deleteButton = convertView.findViewById(R.id.delete_selected_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A recycled row's ids and stored position are overwritten with the new row's index on
            // every bind.
            viewHolder.deleteButton.setId(position);
            viewHolder.thumbnail.setId(position);
            RequestCreator deleteIconRequest = Picasso.with(SelectVideoActivity.this).load(R.drawable.delete_icon);
            deleteIconRequest.resize(100, 100);
            deleteIconRequest.into(viewHolder.deleteButton);
            // Glide loads the video file's URI straight into the thumbnail view; Picasso loads
            // only the delete icon, at 100x100.
            Glide.with(SelectVideoActivity.this).load(Uri.fromFile(new File(selectedPaths.get(position))))
                    .into(viewHolder.thumbnail);
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            File file = new File(selectedPaths.get(position));
            // A new listener is set on every bind, so a recycled row never keeps the previous
            // row's position or file.
            viewHolder.deleteButton.setOnClickListener(new SelectedVideoRemoveListener(this, position, file));
            viewHolder.position = position;
            return convertView;
        }

    }

    /**
     * Holds a row's two image views and the position it was last bound to.
     */
    private class ViewHolder {
        ImageView thumbnail;
        ImageView deleteButton;
        int position;
    }

    /**
     * Copies a file in 1 KB chunks, creating missing parent directories first, or recurses into a
     * directory after creating it at the target. The target file is overwritten, and a directory
     * that cannot be created throws IOException.
     */
    public void copyRecursively(File source, File target) throws IOException {
        if (!source.isDirectory()) {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create dir " + parent.getAbsolutePath());
            }
            try (FileInputStream fis = new FileInputStream(source);
                 FileOutputStream fos = new FileOutputStream(target)) {
                byte[] buf = new byte[1024];
                int length;
                while ((length = fis.read(buf)) > 0) {
                    fos.write(buf, 0, length);
                }
            }
        } else {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Cannot create dir " + target.getAbsolutePath());
            }
            String[] children = source.list();
            for (String child : children) {
                copyRecursively(new File(source, child), new File(target, child));
            }
        }
    }

    /**
     * Deletes the MediaStore files row whose DATA equals the file's canonical path. If no row
     * matches and the absolute path differs, it tries again with that path.
     */
    public static void removeFromMediaStore(ContentResolver resolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException unused) {
            // When canonicalisation fails, the two paths are equal and the second delete is
            // skipped.
            canonicalPath = file.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        // Delete the entry for the file from media content provider.
        int deletedRows = resolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (deletedRows == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Static with a weak reference to the activity, so the task itself does not keep the screen in
     * memory while it copies.
     */
    static class SaveVideosTask extends AsyncTask<Void, Void, Void> {

        boolean deleteOriginal;
        private WeakReference<SelectVideoActivity> activityRef;

        @Override
        protected void onPreExecute() {
            SelectVideoActivity activity = activityRef.get();
            // Shown on the UI thread before copying starts; onPostExecute dismisses this same
            // static dialog.
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.please_wait));

        }

        private SaveVideosTask(SelectVideoActivity activity, boolean deleteOriginal){
            activityRef = new WeakReference<>(activity);
            this.deleteOriginal = deleteOriginal;

        }
        @Override
        protected Void doInBackground(Void... voids) {
            SelectVideoActivity activity = activityRef.get();
            ContextWrapper contextWrapper = new ContextWrapper(activity);
            // getDir returns the private ".media" directory, creating it if needed.
            File videosDir = contextWrapper.getDir(".media", Context.MODE_PRIVATE);
            String videosDirPath = videosDir.getPath();
            if (!videosDir.exists()) {
                videosDir.mkdirs();
            }
            for (int j = 0; j < selectedPaths.size(); j++) {

                File videoToMove = new File(selectedPaths.get(j));

                String newVideoPath = videosDirPath + File.separator + videoToMove.getName();
                // Takes the original name after the last "/", so "/sd/Movies/clip.mp4" gives
                // "clip.mp4".
                String fileName = selectedPaths.get(j).substring(selectedPaths.get(j).lastIndexOf("/") + 1);
                // Removes the extension from the name, so "clip.mp4" gives the title "clip".
                String title = fileName.replace(fileName.substring(fileName.lastIndexOf(".")), "");
                // Keeps everything up to and including the last dot and appends "txt":
                // ".../.media/clip.mp4" gives ".../.media/clip.txt".
                String hiddenPath = newVideoPath.substring(0, newVideoPath.lastIndexOf(".") + 1) + "txt";
                File hiddenFile = new File(hiddenPath);

                // The record stores the .txt path, the original name, the original path and the
                // title.
                VideoItem newVideo = new VideoItem(hiddenPath, fileName, selectedPaths.get(j), title);
                newVideo.setContext(activity);
                // Already-saved paths are skipped. The info is written once the copy is done; a
                // failed copy records nothing and keeps every original.
                if (!newVideo.isSaved(selectedPaths.get(j))) {
                    try {
                        activity.copyRecursively(videoToMove, hiddenFile);
                        newVideo.writeInfo();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A single failure clears the flag for the whole task, before
                        // onPostExecute gives this task to each DeleteVideoRunnable.
                        deleteOriginal = false;
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            SelectVideoActivity activity = activityRef.get();
            // On the UI thread, runOnUiThread runs each runnable immediately, in list order, ahead
            // of the toast, the dialog dismissal and finish.
            for (int j = 0; j < selectedPaths.size(); j++) {
                String path = selectedPaths.get(j);
                File source = new File(path);
                activity.runOnUiThread(new DeleteVideoRunnable(this, source, activity, path));
            }
            Toast.makeText(activity, R.string.done, Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            // RESULT_OK with an empty Intent reports a finished save to the caller.
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        }
    }
}
