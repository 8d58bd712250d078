/*
 * Video picker screen. onCreate reads the caller's name, resets the static folder list and starts
 * VideoLoadTask. That task shows a wait dialog, queries MediaStore for video paths, newest first,
 * in the background, then sets VideoAdapter on the grid and folder names on the spinner. Paths,
 * flags, folders and the chosen folder sit in static fields shared with the listener classes. With
 * no videos found, a toast is shown and the screen closes.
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
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

import my.app.user.mygallery.R;

public class CustomVideoGalleryActivity extends AppCompatActivity {
    /**
     * Null until the first load finishes; the load task assigns it and VideoAdapter is given the
     * same list.
     */
    static ArrayList<String> videoPaths;

    private static ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Static, so it is shared by all instances and lasts as long as the class is loaded.
     */
    static ArrayList<String> selectedPaths = new ArrayList<>();

    Button selectButton;
    Spinner folderSpinner;

    String activityName;
    static int selectedCount;

    /**
     * Static, unlike the image screen, so its value carries over to the next launch; "All" matches
     * spinner position 0.
     */
    static String selectedFolder = "All";

    /**
     * Each instance's own wait dialog, so a load that ends after the screen was turned closes the
     * dialog of its own screen.
     */
    private ProgressDialog progressDialog;

    /**
     * One flag per video, indexed by grid position; each successful load replaces it with an
     * all-false array of the list's length.
     */
    static boolean[] selected;
    /**
     * Sorted distinct folder paths from the last query that found rows; null before that.
     */
    private static String[] folders = null;


    /**
     * An instance method, called from the load task's background thread. It returns absolute paths
     * sorted by DATE_TAKEN descending and replaces folders with the parent folders of those
     * videos.
     */
    public ArrayList<String> queryVideoPaths() {
        ArrayList<String> paths = new ArrayList<>();

        // The TreeSet keeps each folder once and orders them by path string, not by date.
        SortedSet<String> dirList = new TreeSet<>();

        //Get all columns of type video
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA};

        //Create the cursor pointing to the SDCard
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        if (uri != null) {

            cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        }
        // An empty result skips the loop, leaves folders as it was and returns an empty list.
        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                String path = cursor.getString(columnIndex);

                // "/storage/emulated/0/Movies/b.mp4" becomes "/storage/emulated/0/Movies"; an
                // empty path is kept as an empty folder entry.
                if (path.length() != 0) {
                    path = path.substring(0, path.lastIndexOf("/"));
                }
                try {
                    dirList.add(path);
                    // Reads the column again, since path was cut down to the folder.
                    paths.add(new File(cursor.getString(columnIndex)).getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());//Loop while cursor have items(videos)
            // Only set when at least one row was read.
            folders = new String[dirList.size()];
            dirList.toArray(folders);

        }
        // The query may return null; otherwise the cursor is released on both paths.
        if (cursor != null)
            cursor.close();
        return paths;
    }

    /**
     * Marks the result cancelled and ends the screen; the load task calls it when nothing is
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
        setContentView(R.layout.activity_custom_video_gallery);

        // The launching intent must carry extras; a missing "Activity" key leaves activityName
        // null.
        activityName = getIntent().getExtras().getString("Activity");

        // Status bar colour can only be set from API 21, with bar backgrounds drawn and
        // translucent status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.custom_header_color));

        }
        // The list is static and outlives the activity, so start it afresh on each launch
        folderNames.clear();
        folderNames.add("All");


        folderSpinner = findViewById(R.id.spinner1);
        // Kept as a local and handed to the folder listener, which receives the grid directly.
        final GridView gridView = findViewById(R.id.grdImages);
        selectButton = findViewById(R.id.btnSelect);

        // onPreExecute runs synchronously inside execute, so progressDialog exists before onCreate
        // returns.
        new VideoLoadTask(this).execute();


        folderSpinner.setOnItemSelectedListener(new VideoFolderSelectedListener(this, gridView));
        selectButton.setOnClickListener(new VideoSelectClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // A load still running, e.g. when the screen is turned, would leave its dialog showing.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Grid adapter over video paths. Position indexes both the list and selected, which must match
     * in length.
     */
    static class VideoAdapter extends BaseAdapter {
        ArrayList<String> videoPaths;
        CustomVideoGalleryActivity videoActivity;

        VideoAdapter(ArrayList<String> paths, CustomVideoGalleryActivity activity) {
            videoPaths = paths;
            videoActivity = activity;
        }

        @Override
        public int getCount() {
            return videoPaths.size();
        }

        @Override
        public Object getItem(int i) {
            return videoPaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            // All rows report id 0; hasStableIds stays at BaseAdapter's default of false.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            VideoViewHolder holder;
            // A new cell is inflated only when no recycled view is given; its holder is stored in
            // the tag.
            if (view == null) {
                holder = new VideoViewHolder();
                view = videoActivity.getLayoutInflater().inflate(R.layout.custom_gallery_item, viewGroup, false);

                holder.thumbnail = view.findViewById(R.id.imgThumb);
                holder.checkBox = view.findViewById(R.id.chkImage);
                holder.folderLabel = view.findViewById(R.id.dir_text);
                view.setTag(holder);

            } else {
                holder = (VideoViewHolder) view.getTag();

            }
            // Child ids are reset to the current position on each bind, including recycled cells.
            holder.checkBox.setId(position);
            holder.thumbnail.setId(position);
            holder.folderLabel.setId(position);

            // "/storage/emulated/0/Movies/b.mp4" gives fileName "/b.mp4", folderPath
            // "/storage/emulated/0/Movies" and label "Movies".
            String absolutePath = new File(videoPaths.get(position)).getAbsolutePath();
            String fileName = absolutePath.substring(absolutePath.lastIndexOf("/"));
            String folderPath = absolutePath.substring(0, absolutePath.lastIndexOf(fileName));
            String folder = folderPath.substring(folderPath.lastIndexOf("/") + 1);
            holder.folderLabel.setText(folder);

            // Glide loads the file off the main thread; a new request into a recycled ImageView
            // replaces the old one.
            Glide.with(videoActivity).load(Uri.fromFile(new File(videoPaths.get(position))))
                    .into(holder.thumbnail);


            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            final Button select = videoActivity.findViewById(R.id.btnSelect);


            holder.checkBox.setOnClickListener(new VideoCheckBoxClickListener(this, select));

            holder.thumbnail.setOnClickListener(new VideoThumbnailClickListener(this, holder, select));
            // Checkbox state comes from selected, so a reused cell shows the flag of its new
            // position.
            holder.checkBox.setChecked(selected[position]);
            holder.position = position;

            return view;
        }
    }

    /**
     * Holds the activity weakly so a pending load does not keep a finished screen alive.
     */
    private static class VideoLoadTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<CustomVideoGalleryActivity> activityRef;

        private VideoLoadTask(CustomVideoGalleryActivity activity) {
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        protected void onPreExecute() {
            CustomVideoGalleryActivity activity = activityRef.get();
            activity.progressDialog = ProgressDialog.show(activity,
                    "",
                    activity.getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... voids) {

            CustomVideoGalleryActivity activity = activityRef.get();
            // The static list is written in the background and read later in onPostExecute on the
            // main thread.
            videoPaths = activity.queryVideoPaths();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            CustomVideoGalleryActivity activity = activityRef.get();
            // A screen destroyed before the load ends, e.g. by turning it, has closed its dialog
            // and its successor shows the result.
            if (activity == null || activity.isDestroyed())
                return;
            if (videoPaths != null && videoPaths.size() > 0) {
                // Created before the adapter so every position getView asks for has a flag.
                selected = new boolean[videoPaths.size()];
                GridView grdImages = activity.findViewById(R.id.grdImages);
                grdImages.setAdapter(new VideoAdapter(videoPaths, activity));
                // Each folder adds its last segment, e.g. "/storage/emulated/0/Movies" adds
                // "Movies", after "All".
                for (String folder : folders) {

                    String folderName = folder.substring(folder.lastIndexOf("/") + 1);
                    folderNames.add(folderName);

                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                        activity, android.R.layout.simple_spinner_dropdown_item, folderNames);

                Spinner spinner = activity.findViewById(R.id.spinner1);
                spinner.setAdapter(spinnerArrayAdapter);

            } else {
                //No videos found on external storage
                Toast.makeText(activity, activity.getString(R.string.no_videos_found), Toast.LENGTH_LONG).show();
                // Leaves the screen when the query returned nothing.
                activity.onBackPressed();
            }

            // Dismissed on both branches, or by onDestroy when the screen goes first.
            activity.progressDialog.dismiss(); //dismiss dialog

        }
    }

    /**
     * Holds a cell's child views and the position it was last bound to.
     */
    static class VideoViewHolder {
        ImageView thumbnail;
        CheckBox checkBox;
        TextView folderLabel;
        int position;

    }
}
