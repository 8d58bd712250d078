/*
 * Image picker screen. onCreate resets the static folder list and starts GalleryLoadTask. That
 * task shows a wait dialog, queries MediaStore on a background thread for image paths, newest
 * first, then fills the grid through GalleryAdapter and the spinner with folder names on the main
 * thread. The paths, selection flags and folders live in static fields, so the listener classes
 * and later instances share them. When no image is found, a toast is shown and the screen closes.
 */
package my.app.user.mygallery.Activities;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

import my.app.user.mygallery.R;

public class CustomGalleryActivity extends AppCompatActivity {


    /**
     * Static, so the list outlives any one screen; the load task replaces it with the query
     * result, and GalleryAdapter is given that same list.
     */
    static ArrayList<String> imagePaths = new ArrayList<>();
    private static ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this screen and lasts as long as the class is
     * loaded.
     */
    static ArrayList<String> selectedPaths = new ArrayList<>();

    Button selectButton;
    Spinner folderSpinner;
    GridView gridView;

    static int selectedCount;

    /**
     * Starts as "All", the same text as the first spinner entry that onCreate adds.
     */
    String selectedFolder = "All";

    /**
     * Each instance's own wait dialog, so a load that ends after the screen was turned closes the
     * dialog of its own screen.
     */
    private ProgressDialog progressDialog;

    /**
     * One flag per entry of imagePaths, indexed by grid position. Each successful load replaces it
     * with a fresh all-false array of matching length.
     */
    static boolean[] selected;
    /**
     * Distinct folder paths from the last query that found rows, in TreeSet order; null until
     * then.
     */
    private static String[] folders = null;


    /**
     * Runs on the load task's background thread and uses the activity only for its
     * ContentResolver. Returns absolute paths, newest DATE_TAKEN first, and also replaces the
     * static folders array with the parent folders of those files.
     */
    public static ArrayList<String> queryImagePaths(CustomGalleryActivity activity) {
        ArrayList<String> imagePaths = new ArrayList<>();

        // The TreeSet drops repeated folders and sorts them as strings, so folders come out
        // alphabetically by full path, not by date.
        SortedSet<String> dirList = new TreeSet<>();

        //Get all columns of type images
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};

        //Create the cursor pointing to the SDCard
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        if (uri != null) {

            cursor = activity.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }
        // moveToFirst is false for an empty result, so no row is read, folders keeps its old value
        // and an empty list is returned.
        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                String path = cursor.getString(columnIndex);

                // Cuts off the last slash and the file name: "/storage/emulated/0/DCIM/a.jpg"
                // becomes "/storage/emulated/0/DCIM". An empty path stays empty and is still added
                // as a folder.
                if (path.length() != 0) {
                    path = path.substring(0, path.lastIndexOf("/"));
                }
                try {
                    dirList.add(path);
                    // The column is read again because path now holds only the folder.
                    imagePaths.add(new File(cursor.getString(columnIndex)).getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } while (cursor.moveToNext());//Loop while cursor have items(images)

            folders = new String[dirList.size()];
            dirList.toArray(folders);

        }
        // query may return null, hence the check; otherwise the cursor is released whether or not
        // rows were read.
        if (cursor != null)
            cursor.close();
        return imagePaths;
    }


    /**
     * Sets RESULT_CANCELED and closes the screen; the load task also calls it when no images are
     * found.
     */
    @Override
    public void onBackPressed() {
        finish();
        setResult(RESULT_CANCELED);
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from API 21 and needs system bar backgrounds drawn and
        // translucent status cleared to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.custom_header_color));

        }
        // The list is static and outlives the activity, so start it afresh on each launch
        folderNames.clear();
        // Position 0 of the spinner; folder names are appended after the load ends.
        folderNames.add("All");


        folderSpinner = findViewById(R.id.spinner1);
        gridView = findViewById(R.id.grdImages);
        selectButton = findViewById(R.id.btnSelect);


        // execute runs onPreExecute at once on this thread, so progressDialog is set before
        // onCreate returns; the query runs later, after the listeners below are attached.
        new GalleryLoadTask(this).execute();


        folderSpinner.setOnItemSelectedListener(new FilterSelectedListener(this));

        selectButton.setOnClickListener(new SelectDoneClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // A load still running, e.g. when the screen is turned, would leave its dialog showing.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Backs the grid with a list of paths. Position indexes both that list and the static selected
     * array, so both must have the same length.
     */
    static class GalleryAdapter extends BaseAdapter {
        ArrayList<String> imagePaths;
        CustomGalleryActivity galleryActivity;

        GalleryAdapter(ArrayList<String> paths, CustomGalleryActivity activity) {
            imagePaths = paths;
            galleryActivity = activity;

        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int i) {
            return imagePaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; BaseAdapter's hasStableIds defaults to false, so the grid
            // does not rely on these ids.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            GalleryViewHolder holder;

            // Inflated only when nothing is recycled; attachToRoot is false because the GridView
            // adds the view itself. The holder rides in the tag for reuse.
            if (view == null) {
                holder = new GalleryViewHolder();

                view = galleryActivity.getLayoutInflater().inflate(R.layout.custom_gallery_item, viewGroup, false);

                holder.thumbnail = view.findViewById(R.id.imgThumb);
                holder.checkBox = view.findViewById(R.id.chkImage);
                holder.folderLabel = view.findViewById(R.id.dir_text);
                view.setTag(holder);

            } else {
                holder = (GalleryViewHolder) view.getTag();

            }
            // Ids are rewritten on every bind, so a recycled cell takes the id of the position it
            // now shows.
            holder.checkBox.setId(position);
            holder.thumbnail.setId(position);
            holder.folderLabel.setId(position);

            Button select = galleryActivity.findViewById(R.id.btnSelect);

            // Example: "/storage/emulated/0/DCIM/Camera/a.jpg" gives fileName "/a.jpg", folderPath
            // "/storage/emulated/0/DCIM/Camera" and folder "Camera".
            String absolutePath = new File(imagePaths.get(position)).getAbsolutePath();
            String fileName = absolutePath.substring(absolutePath.lastIndexOf("/"));
            String folderPath = absolutePath.substring(0, absolutePath.lastIndexOf(fileName));
            String folder = folderPath.substring(folderPath.lastIndexOf("/") + 1);
            holder.folderLabel.setText(folder);


            // A new Glide request into the same ImageView replaces an earlier one, so a recycled
            // cell does not end up with the old picture.
            Glide.with(galleryActivity).load(Uri.fromFile(new File(imagePaths.get(position))))

                    .into(holder.thumbnail);


            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            // New listeners on each bind. The thumbnail listener also holds the holder, whose
            // position is updated below.
            holder.checkBox.setOnClickListener(new GalleryCheckBoxClickListener(this, select));

            holder.thumbnail.setOnClickListener(new GalleryThumbnailClickListener(this, holder, select));

            // Restores the box from selected, so a recycled checkbox does not keep the state of
            // its earlier position.
            holder.checkBox.setChecked(selected[position]);
            holder.position = position;

            return view;
        }
    }

    /**
     * Loads the list off the main thread and holds the activity only weakly, so a running task
     * does not keep a destroyed screen in memory.
     */
    private static class GalleryLoadTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<CustomGalleryActivity> activityRef;

        private GalleryLoadTask(CustomGalleryActivity activity) {
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        protected void onPreExecute() {
            CustomGalleryActivity activity = activityRef.get();
            // Shown before the query starts; onPostExecute dismisses it on both branches, or
            // onDestroy when the screen goes first.
            activity.progressDialog = ProgressDialog.show(activity,
                    "",
                    activity.getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            CustomGalleryActivity activity = activityRef.get();
            // Writes the static list from the background thread; onPostExecute reads it afterwards
            // on the main thread.
            imagePaths = queryImagePaths(activity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            CustomGalleryActivity activity = activityRef.get();
            // A screen destroyed before the load ends, e.g. by turning it, has closed its dialog
            // and its successor shows the result.
            if (activity == null || activity.isDestroyed())
                return;
            if (imagePaths != null && imagePaths.size() > 0) {
                // Made before the adapter is set, so getView can index it for every position.
                selected = new boolean[imagePaths.size()];
                GridView grdImages = activity.findViewById(R.id.grdImages);
                grdImages.setAdapter(new GalleryAdapter(imagePaths, activity));
                // Appends each folder's last segment: "/storage/emulated/0/DCIM/Camera" adds
                // "Camera". Two folders with the same last segment both appear under one name.
                for (String folder : folders) {

                    String folderName = folder.substring(folder.lastIndexOf("/") + 1);
                    folderNames.add(folderName);

                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                        activity, android.R.layout.simple_spinner_dropdown_item, folderNames);

                Spinner spinner = activity.findViewById(R.id.spinner1);
                spinner.setAdapter(spinnerArrayAdapter);

            } else {
                //No Images found on external storage
                Toast.makeText(activity, activity.getString(R.string.no_images_found), Toast.LENGTH_LONG).show();
                // Empty or null results end here, closing the screen after the toast.
                activity.onBackPressed();
            }

            activity.progressDialog.dismiss(); //dismiss dialog

        }
    }

    /**
     * Caches a cell's child views so getView need not look them up again; position is the index
     * the cell last showed.
     */
    static class GalleryViewHolder {
        ImageView thumbnail;
        CheckBox checkBox;
        TextView folderLabel;
        int position;

    }
}
