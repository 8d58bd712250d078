/*
 * Lets the user pick videos from device storage in a grid. onCreate builds videoPaths once via
 * loadVideoPaths, sizes selectedStates to match, and gives the grid a VideoGridAdapter whose rows
 * bind thumbnails and checkboxes to those two fields. loadVideoPaths asks MediaStore only for file
 * paths, reduces them to a sorted set of parent folders, then lists each folder on disk and keeps
 * files whose names contain one of the listed extensions.
 */
package my.app.user.mygallery.Activities;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

import my.app.user.mygallery.R;

public class VideoCustomGalleryActivity extends AppCompatActivity {
    private GridView gridView;
    Button selectButton;
    /**
     * Holds every path shown; an index here is the grid position and the selectedStates index.
     */
    ArrayList<String> videoPaths;
    int selectedCount = 0;
    /**
     * One flag per videoPaths entry, all false at first; its length is fixed in onCreate.
     */
    boolean[] selectedStates;


    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, so the caller gets no selection.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_custom_gallery);
        gridView = findViewById(R.id.grdImages);
        selectButton = findViewById(R.id.btnSelect);

        videoPaths = loadVideoPaths();

        // Sized from the loaded list so each grid position has a flag.
        selectedStates = new boolean[videoPaths.size()];
        gridView.setAdapter(new VideoGridAdapter());

        selectButton.setOnClickListener(new VideoSelectionDoneListener(this));
    }

    //loading paths of videos
    public ArrayList<String> loadVideoPaths() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        String [] projection={MediaStore.Video.Media.DATA};
        String [] folders=null;
        // The TreeSet drops duplicate folders and sorts them, so each folder is listed once and in
        // name order.
        SortedSet<String> folderSet=new TreeSet<String>();
        ArrayList<String> videoPaths=new ArrayList<String>();

        if (uri != null) {
            cursor = getContentResolver().query(uri, projection, null, null, null);
        }else{
            cursor=null;
        }

        // A null or empty cursor leaves folders null and folderSet empty, so the loop below runs zero
        // times and an empty list is returned.
        if(cursor!=null&& cursor.moveToFirst()) {
            do {
                String videoPath = cursor.getString(0);
                // e.g. /sdcard/Movies/a.mp4 gives /sdcard/Movies.
                String folderPath=videoPath.substring(0, videoPath.lastIndexOf("/"));
                try{
                    folderSet.add(folderPath);
                }catch(Exception e){

                }
            } while (cursor.moveToNext());

            folders = new String[folderSet.size()];
            folderSet.toArray(folders);
        }
        if(cursor!=null)
            cursor.close();


        //load the video files of each media folder
        int folderCount=folderSet.size();
        for(int i=0; i < folderCount; i++) {
            // Folders come from MediaStore but files from the directory listing, so unindexed
            // files in those folders are picked up too, while folders with no indexed video are
            // never seen.
            File dir = new File(folders[i]);
            // listFiles returns null for a missing or unreadable folder, which is then skipped.
            File [] files = dir.listFiles();
            if (files != null) {

                for(File file:files){
                    try{
                        // The test is contains on the name, so the extension may appear anywhere
                        // in it, e.g. clip.mp4.bak; .gif files are accepted along with the video
                        // types.
                        if (file.getName().contains(".gif")||file.getName().contains(".GIF") || file.getName().contains(".mp4") || file.getName().contains(".MP4") || file.getName().contains(".3gp") || file.getName().contains(".3GP")|| file.getName().contains(".webm") || file.getName().contains(".WEBM")|| file.getName().contains(".mkv") || file.getName().contains(".MKV")) {
                            videoPaths.add(file.getAbsolutePath());
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return videoPaths;
    }


    public class VideoGridAdapter extends BaseAdapter {

        final VideoCustomGalleryActivity activity = VideoCustomGalleryActivity.this;

        @Override
        public int getCount() {
            return videoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return videoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item id is 0, so items can only be told apart by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its ViewHolder from the tag, so findViewById runs only when a
            // row is first inflated.
            final ViewHolder holder;
            View rowView=convertView;
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = getLayoutInflater().inflate(R.layout.custom_gallery_item, parent, false);
                holder.thumbnail = rowView.findViewById(R.id.imgThumb);
                holder.checkBox = rowView.findViewById(R.id.chkImage);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each bind sets the view ids to the current position, so a recycled row carries the
            // id of the item it now shows.
            holder.checkBox.setId(position);
            holder.thumbnail.setId(position);

            // Glide loads from the local file at 200 by 200, showing the refresh icon while
            // loading and the app logo on failure.
            Glide.with(VideoCustomGalleryActivity.this)
                    .load(Uri.fromFile(new File(videoPaths.get(position))))
                    .placeholder(R.drawable.ic_action_refresh)
                    .override(200,200)
                    .error(R.drawable.app_logo)
                    .into(holder.thumbnail);
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            // New listeners are attached on every bind, replacing the ones from the row's previous
            // item.
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
            holder.thumbnail.setOnClickListener(new GalleryItemClickListener(this, holder));

            // The check state is restored from selectedStates because a recycled row may still
            // show the previous item's check.
            holder.checkBox.setChecked(selectedStates[position]);
            holder.position = position;

            return rowView;
        }
    }

    /**
     * Caches a row's two views; position is updated on every bind.
     */
    class ViewHolder {

        ImageView thumbnail;
        CheckBox checkBox;
        int position;

    }
}
