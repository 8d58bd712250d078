/*
 * Lets the user pick images on a gallery screen, shows them in a grid with their total size
 * against available memory, and on save copies them into an app-private ".media" directory.
 * onCreate opens the picker at once; the pipe-separated path string it returns arrives in
 * onActivityResult, which fills the static selectedPaths list, shows the grid and reveals the two
 * save buttons. Either save button starts SaveImagesTask, which copies each file not yet recorded
 * under a ".txt" name in the background and records it through ImageItem. Back on the UI thread it
 * hands every path to a DeleteImageRunnable, dismisses the shared progress dialog and finishes
 * with RESULT_OK. The static list and dialog are how the static task reaches this screen's state.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import my.app.user.mygallery.Classes.FileSizeFormatter;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.R;

public class SelectImagesActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the gallery screen; onActivityResult only parses a result that carries this
     * code.
     */
    private final int requestCode = 1;
    /**
     * Static so the static SaveImagesTask can read it on its background thread; each gallery
     * result replaces the list rather than adding to it.
     */
    static ArrayList<String> selectedPaths;
    Button addButton, saveButton;
    GridView gridView;
    TextView availableMemoryText;
    /**
     * Running byte total of the selected files, summed in onActivityResult and compared with free
     * space before a save starts.
     */
    long selectedSize = 0;
    private Button saveWithoutDeleteButton;
    /**
     * Static so the task's onPreExecute can create it and its onPostExecute can dismiss it.
     */
    private static ProgressDialog progressDialog;
    private String activityName;

    /**
     * Returns true at once when write access is held or the API level is below 23. Otherwise it
     * asks for the permission with request code 3, shows a note and returns false, so the caller
     * does nothing this time and the user has to tap again after granting.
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
        // Any result other than OK, such as leaving the gallery without choosing, closes this
        // screen as well.
        if (resultCode != RESULT_OK)
            onBackPressed();
        else if (requestCode == this.requestCode) {
            // The gallery returns one string of paths joined by "|", so "/sd/a.jpg|/sd/b.png"
            // gives two entries. The bar is escaped because split takes a regex.
            String[] pathArr = data.getStringExtra("data").split("\\|");
            selectedPaths = new ArrayList<>();
            for (String path : pathArr) {
                selectedPaths.add(path);
                File file = new File(path);
                // File.length() is 0 for a path that does not exist, so such a path adds nothing
                // to the total.
                selectedSize += file.length();
            }
            if (selectedPaths != null) {
                gridView.setAdapter(new SelectedImagesAdapter());
            }
            String memorySummary = getString(R.string.available_memory) + FileSizeFormatter.getAvailableMemoryMb() + " MB\n" +
                    getString(R.string.images_size) + FileSizeFormatter.formatMegabytes(selectedSize) + " MB";
            availableMemoryText.setText(memorySummary);
            // Saving is offered only once a selection exists, and the add button is hidden so this
            // screen cannot start a second gallery pass.
            saveButton.setVisibility(View.VISIBLE);
            saveWithoutDeleteButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller RESULT_CANCELED; the toolbar's up arrow
        // comes here too.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddPhots:
                // Read is checked first, and && stops at a missing read permission, so only one
                // permission request appears per tap.
                if (checkReadPermission() && checkWritePermission()){
                    Intent intent = new Intent(this, CustomGalleryActivity.class);
                    intent.putExtra("Activity", activityName);
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.btnSaveImages:
                if (selectedPaths != null){
                    if (selectedPaths.size() > 0){
                        // Both sides are in megabytes, and the comparison is strict: a selection
                        // exactly equal to the free space is refused.
                        if (FileSizeFormatter.toMegabytes(selectedSize) < FileSizeFormatter.getFreeSpaceMb()){
                            saveImages(true);
                        }else{
                            Toast.makeText(getApplicationContext(), R.string.no_available_space,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.no_images_selected, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.no_images_selected, Toast.LENGTH_SHORT).show();
                }
                break;
            // Unlike the other save button, this one shows no toast when nothing is selected.
            case R.id.btnSaveImagesWithoutDelete:
                if (selectedPaths != null && selectedPaths.size() > 0){
                    if (FileSizeFormatter.toMegabytes(selectedSize) < FileSizeFormatter.getFreeSpaceMb()){
                        saveImages(false);
                    }else{
                        Toast.makeText(getApplicationContext(), R.string.no_available_space,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    void saveImages(boolean deleteOriginal){
        new SaveImagesTask(this, deleteOriginal).execute();
    }

    /**
     * Static, holding the activity only weakly, so a running save does not keep a closed screen
     * alive. Each step rechecks that the activity still exists and is not finishing.
     */
    static class SaveImagesTask extends AsyncTask<Void, Void, Void> {

        boolean deleteOriginal;
        private WeakReference<SelectImagesActivity> activityRef;

        @Override
        protected void onPreExecute() {
            SelectImagesActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.please_wait));
            }
        }

        private SaveImagesTask(SelectImagesActivity activity, boolean deleteOriginal){
            activityRef = new WeakReference<>(activity);
            this.deleteOriginal = deleteOriginal;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            SelectImagesActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ContextWrapper contextWrapper = new ContextWrapper(activity);
                // getDir creates the private directory when it is missing; the exists check below
                // is a second guard.
                File imagesDir = contextWrapper.getDir(".media", Context.MODE_PRIVATE);
                String imagesDirPath = imagesDir.getPath();
                if (!imagesDir.exists()) {
                    imagesDir.mkdirs();
                }
                for (int i = 0; i < selectedPaths.size(); i++) {

                    File imgToMove = new File(selectedPaths.get(i));

                    // Keeps the original file name inside the private directory. Only the .txt
                    // path derived from it is written by the copy.
                    String newImgPath = imagesDirPath + File.separator + imgToMove.getName();
                    // Swaps the extension for "txt", or adds it to a name without one. For example,
                    // .../.media/cat.png gives .../.media/cat.txt.
                    int dot = newImgPath.lastIndexOf(".");
                    // The directory path itself contains ".media", so the dot only counts if it
                    // comes after the last "/". That way a name with no extension is not cut at
                    // the directory's dot: ".../.media/cat" gives ".../.media/cat.txt".
                    String hiddenPath = (dot > newImgPath.lastIndexOf("/") ? newImgPath.substring(0, dot) : newImgPath) + ".txt";
                    File hiddenFile = new File(hiddenPath);
                    ImageItem imageItem = new ImageItem(newImgPath, selectedPaths.get(i), hiddenPath);
                    imageItem.setContext(activity);
                    // Paths already recorded are skipped so a repeat save does not redo them. The
                    // info is written once the copy is done; a failed copy records nothing and
                    // keeps every original.
                    if (!imageItem.isSaved(selectedPaths.get(i))) {
                        try {
                            activity.copyRecursively(imgToMove, hiddenFile);
                            imageItem.writeInfo();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // One failure clears the flag for the whole task, including files
                            // already copied, before onPostExecute passes this task to each
                            // DeleteImageRunnable.
                            deleteOriginal = false;
                        }
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            SelectImagesActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // onPostExecute runs on the UI thread, so runOnUiThread runs each runnable at
                // once, in list order, before the toast and finish.
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String path = selectedPaths.get(i);
                    File source = new File(path);
                    activity.runOnUiThread(new DeleteImageRunnable(this, source, activity, path));
                }
                Toast.makeText(activity, R.string.done, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                // An empty Intent with RESULT_OK tells the caller the save completed.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_images);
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
        // The launching intent must carry extras; its "Activity" entry is forwarded unchanged to
        // the gallery screen.
        activityName = bundle.getString("Activity");
        addButton = findViewById(R.id.btnAddPhots);
        saveButton = findViewById(R.id.btnSaveImages);
        saveWithoutDeleteButton = findViewById(R.id.btnSaveImagesWithoutDelete);
        addButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveWithoutDeleteButton.setOnClickListener(this);
        // Opens the gallery straight away when permissions are held. The grid and text views are
        // looked up after this call, and that works because the result only reaches
        // onActivityResult after onCreate has returned.
        onClick(addButton);
        saveButton.setVisibility(View.INVISIBLE);
        saveWithoutDeleteButton.setVisibility(View.INVISIBLE);
        gridView = findViewById(R.id.grid_selected_images);
        availableMemoryText = findViewById(R.id.available_memory_size);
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

    class SelectedImagesAdapter extends BaseAdapter{
        final SelectImagesActivity activity = SelectImagesActivity.this;

        @Override
        public int getCount() {
            // Rows mirror the static selectedPaths list, which onActivityResult sets before this
            // adapter is attached.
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
            // A fresh row is inflated on every call, and convertView is not reused.
            View grid = getLayoutInflater().inflate(R.layout.selected_images_grid, parent, false);
            ImageView image = grid.findViewById(R.id.selected_image);
            ImageView delete = grid.findViewById(R.id.delete_selected_image);
            File file = new File(selectedPaths.get(position));
            // Picasso loads the thumbnail resized to 200x200 and the delete icon to 100x100, and
            // FIT_XY then stretches the thumbnail to fill its view.
            RequestCreator request = Picasso.with(SelectImagesActivity.this).load(file.getAbsoluteFile());
            request.resize(200, 200);
            request.into(image);
            request = Picasso.with(SelectImagesActivity.this).load(R.drawable.delete_icon);
            request.resize(100, 100);
            request.into(delete);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The remove listener receives this adapter, the row's position and its file.
            delete.setOnClickListener(new SelectedImageRemoveListener(this, position, file));
            return grid;
        }
    }

    /**
     * Copies a plain file in 1 KB chunks after creating any missing parent directories. For a
     * directory, it recreates the directory and copies each child the same way. An existing target
     * file is overwritten, and a directory that cannot be created raises IOException.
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
                // FileInputStream.read returns -1 at end of file, which ends the loop; the last
                // chunk may be shorter than 1024, so only length bytes are written.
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
     * Deletes the MediaStore files-table row whose DATA column equals the file's path, trying the
     * canonical path first. If that removes no row and the absolute path is different, for example
     * through a symbolic link, it retries with the absolute path.
     */
    public static void removeFromMediaStore(ContentResolver resolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException unused) {
            // When canonicalisation fails, both paths end up equal, so the retry below is skipped.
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


}
