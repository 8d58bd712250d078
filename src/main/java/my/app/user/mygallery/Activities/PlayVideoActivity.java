/*
 * Lists every video found on storage as swipeable thumbnail pages and plays the chosen one in a
 * VideoView laid over the pager. onCreate loads the list, builds the pager adapter and wires
 * playback, orientation and touch handling to separate listener classes, which read and change
 * this activity's package-private fields such as position, videoList, videoView and videoPager.
 * Each page the adapter builds hands its position to its delete, move and detail listeners and
 * records that video's files in currentFile and originalFile. Every onResume starts a reload task,
 * but only once at least one page has been built.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

//This Activity contain function to play video in paging mod

// Here I used ViewPager and VideoView to play video
 // Also used function of detail, delete , move, change video orientation
public class PlayVideoActivity extends Activity {

    /**
     * Starts hidden in onCreate and is hidden again when back stops playback.
     */
    ImageView orientationButton;
    /**
     * Starts hidden so only the thumbnail pager shows; back swaps the two views again after
     * playback.
     */
    VideoView videoView;
    /**
     * One controller serves every page; its next and previous listeners are attached once in
     * onCreate.
     */
    MediaController mediaController;
    public ViewPager videoPager;
    public PagerAdapter pagerAdapter;
    ArrayList<VideoItem> videoList;
    /**
     * Index into videoList of the current video, read from the launching intent and moved by
     * NextVideoListener, which also keeps the pager on it.
     */
    int position;
    /**
     * Files of the page most recently built by the adapter; originalFile also gates
     * startReloadTask.
     */
    File currentFile,originalFile;
    SharedPreferences prefs;
    boolean controlsHidden=true;
    /**
     * isPortrait is set by the two orientation setters and read by onBackPressed to undo
     * landscape.
     */
    boolean isSeeking = false,isPortrait=true,isSwipeEnabled=true;

    //code to copy a file or folder to another locations
    public void copyFileOrDirectory(File source,File target) throws IOException
    {
        // Directories are copied recursively, each missing target folder being created first, so
        // every file keeps its relative name below target.
        if(source.isDirectory())
        {
            if(!target.exists())
            {
                // mkdirs returns false on failure, which is raised as an IOException so the copy
                // stops instead of writing into a missing folder.
                if(!target.mkdirs())
                    throw new IOException("Cannot create dir "+target.getAbsolutePath());
            }
            // list gives bare child names, so each is rejoined with both the source and the target
            // folder.
            String[] files=source.list();
            for(int i = 0;i<files.length;i++)
                copyFileOrDirectory(new File(source , files[i]) , new File(target , files[i]));

        }
        else
        {
            File parent = target.getParentFile();
            // Creates missing parent folders for a single-file target; a target with no parent
            // path skips this.
            if(parent !=null && !parent.exists() && !parent.mkdirs())
            {
                throw new IOException("Cannot create dir "+parent.getAbsolutePath());
            }
            // try-with-resources closes both streams even when a read or write throws;
            // FileOutputStream replaces any existing content of target.
            try(InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(target))
            {
                //Transfer bytes from in to out
                byte[] buff = new byte[1024];
                int len ;
                // read returns -1 at end of stream, ending the loop; a 2500-byte file is written
                // as chunks of 1024, 1024 and 452 bytes.
                while((len = in.read(buff))>0)
                {
                    out.write(buff,0,len);
                }
            }
        }
    }

    //code to check permission for storage
    public boolean checkStoragePermission()
    {
        boolean isGranted = false;
        // Runtime permissions exist from API 23; older versions grant storage access at install,
        // so true is returned there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
            {
                isGranted = true;
                Log.v("CREATION","Permission is granted");
            }
            else
            {
                Log.v("CREATION","Permission is revoked");
                // The request is asynchronous with request code 2, so this returns false at once
                // and the user's answer arrives later.
                ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, 2);
                Toast.makeText(getApplicationContext(),R.string.permission_note,Toast.LENGTH_LONG).show();
                isGranted = false;
            }
        }
        else
        {
            isGranted = true;
            Log.v("CREATION","Permission is granted");
        }
        return isGranted;
    }

    /**
     * Forces landscape and stretches the video view to the display size reported at call time,
     * then records the mode in isPortrait.
     */
    void setLandscapeMode()
    {
        //set landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams params  = videoView.getLayoutParams();
        params.width =  metrics.widthPixels;
        params.height = metrics.heightPixels;
        ((RelativeLayout.LayoutParams) params).leftMargin = 0;
        videoView.setLayoutParams(params);
        isPortrait=false;
    }

    /**
     * Forces portrait and sizes the video view to the current display metrics; unlike landscape
     * mode it leaves the left margin untouched.
     */
    void setPortraitMode()
    {
        //set portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams params  = videoView.getLayoutParams();
        //calculations to occupy complete screen
        params.width =  metrics.widthPixels;
        params.height = metrics.heightPixels;
        videoView.setLayoutParams(params);
        isPortrait=true;
    }

    @Override
    public void onBackPressed()
    {

        // if video is playing then stop video else destroy activity. videoView stays null when
        // onCreate found no videos.
        if(videoView != null && videoView.isPlaying())
        {
            // Stopping swaps the player back for the pager and undoes landscape, so a second back
            // press finishes; a paused video is not playing, so back then finishes directly.
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            videoPager.setVisibility(View.VISIBLE);
            orientationButton.setVisibility(View.GONE);
            if(!isPortrait)
                setPortraitMode();
        }
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        Bundle bundle = getIntent().getExtras();
        // Index of the first video to show; getInt gives 0 when the key is absent.
        position = bundle.getInt("VideoPosition");
        // setStatusBarColor exists from API 21 and takes effect only with system-bar backgrounds
        // drawn and translucent status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.custom_header_color));
        }

        prefs = getSharedPreferences("com.example.user.mygallery", MODE_PRIVATE);
        // get all videos from storage
        VideoItem videoItem = new VideoItem();
        videoItem.setContext(this);
        videoList = videoItem.getAllVideos();
        // With no list, onCreate stops after setting the layout, leaving views, adapter and
        // listeners unset; onBackPressed checks videoView and startReloadTask checks originalFile
        // for that case.
        if(videoList==null)
        {
            Toast.makeText(getApplicationContext(),R.string.no_video_found, Toast.LENGTH_LONG).show();
            return;
        }
        //initialize all views
        orientationButton = findViewById(R.id.screen_orientation);
        RequestCreator rotateIconRequest = Picasso.with(PlayVideoActivity.this).load(R.drawable.ic_action_screen_rotation);
        rotateIconRequest.noFade();
        rotateIconRequest.resize(50, 50);
        rotateIconRequest.into(orientationButton);
        videoView = findViewById(R.id.video_view);
        // Player and rotate button start hidden so only the thumbnail pager is visible.
        videoView.setVisibility(View.GONE);
        orientationButton.setVisibility(View.GONE);
        mediaController = new MediaController(this);
        // The timeout is in milliseconds, so 50000 keeps the controls up for 50 seconds; show is
        // repeated after the controller is attached to the video view.
        mediaController.show(50000);
        videoPager = findViewById(R.id.video_pager);
        pagerAdapter = new VideoPagerAdapter(this);
        videoPager.setAdapter(pagerAdapter);
        // setCurrentItem comes after setAdapter, since the pager needs its page count before it
        // can jump to position.
        videoPager.setCurrentItem(position);

        //set The default orientation as portrait Mod
        setPortraitMode();
        //Perform Orientation change click
        orientationButton.setOnClickListener(new VideoOrientationListener(this));
        videoView.setMediaController(mediaController);
        // MediaController takes the next listener first and the previous listener second.
        mediaController.setPrevNextListeners(new NextVideoListener(this), new PreviousVideoListener(this));
        mediaController.show(50000);
        videoView.setOnTouchListener(new VideoTouchListener(this));
        videoPager.setOnTouchListener(new VideoPagerTouchListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
    }

    //ViewPager Adapter for Paging
    class VideoPagerAdapter extends PagerAdapter
    {
        /**
         * Exposes the outer activity to listeners that are handed this adapter.
         */
        final PlayVideoActivity activity = PlayVideoActivity.this;
        private Context context;
        private LayoutInflater inflater;

        // Constructor to Get Context
        private VideoPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
               // One page per video; videoList is non-null here because onCreate returns before
               // creating the adapter when it is null.
               return videoList.size();
        }

        // For Loading Video
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = inflater.inflate(R.layout.video_swip_layout, container, false);
            final LinearLayout controlLayout = itemView.findViewById(R.id.relative_layout_view);
            // The page's action row starts hidden; the thumbnail and dots listeners receive the
            // row so they can show it.
            controlLayout.setVisibility(View.GONE);

            //Initializing all views
            ImageView swipeImage = itemView.findViewById(R.id.swipe_image);
            ImageView playButton = itemView.findViewById(R.id.play_video_button);
            ImageView deleteImage = itemView.findViewById(R.id.delete_img);
            ImageView moveImage = itemView.findViewById(R.id.restore_image);
            ImageView detailImage = itemView.findViewById(R.id.detail_image);
            ImageView dotsImage = itemView.findViewById(R.id.dots_image);

            //Code to set a thumbnail as Bitmap of video on Image view
            Glide.with(PlayVideoActivity.this).load(Uri.fromFile(new File(videoList.get(position).getPath()))).placeholder(R.drawable.ic_action_refresh).override(200,200).error(R.drawable.app_logo).into(swipeImage);
            //Use to load set Play Button on video
            RequestCreator playIconRequest = Picasso.with(context).load(R.drawable.ic_action_play);
            playIconRequest.noFade();
            playIconRequest.resize(80, 80);
            playIconRequest.into(playButton);
            // load image or bitmap of more dots button
            RequestCreator dotsIconRequest = Picasso.with(context).load(R.drawable.ic_action_more_dots);
            dotsIconRequest.noFade();
            dotsIconRequest.resize(50, 50);
            dotsIconRequest.into(dotsImage);

            //Play Button Click
            playButton.setOnClickListener(new VideoItemClickListener(this, position));
            // click on the thumbnail and on the dots button
            swipeImage.setOnClickListener(new ToggleVideoLayoutListener(this, controlLayout));
            // Each listener gets the adapter and this page's position rather than a file.
            dotsImage.setOnClickListener(new ControlsToggleListener(this, position, controlLayout));
            // load image or bitmap of delete button
            RequestCreator deleteIconRequest = Picasso.with(context).load(R.drawable.ic_action_delete);
            deleteIconRequest.noFade();
            deleteIconRequest.resize(50, 50);
            deleteIconRequest.into(deleteImage);
            // load image or bitmap of Move button
            RequestCreator moveIconRequest = Picasso.with(context).load(R.drawable.ic_action_move);
            moveIconRequest.noFade();
            moveIconRequest.resize(50, 50);
            moveIconRequest.into(moveImage);
            // load image or bitmap of detail Button
            RequestCreator detailIconRequest = Picasso.with(context).load(R.drawable.ic_detail);
            detailIconRequest.noFade();
            detailIconRequest.resize(50, 50);
            detailIconRequest.into(detailImage);

            //keep the files of the video on this page
            currentFile = new File(videoList.get(position).getPath());
            // Every instantiateItem call overwrites these fields, and ViewPager builds
            // neighbouring pages ahead of a swipe, so they may describe a page next to the one on
            // screen.
            originalFile = new File(videoList.get(position).getOriginalPath());

            //setup all onClick Listeners
            deleteImage.setOnClickListener( new VideoDeleteClickListener(this, position));
            moveImage.setOnClickListener( new VideoRestoreClickListener(this, position));
            detailImage.setOnClickListener(new VideoDetailClickListener(this, position));
            //addView of layout
            container.addView(itemView);
            // Returning the inflated view itself is what lets isViewFromObject match pages by
            // identity.
            return itemView;
        }

        // For deleting the previous Items
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages outside the range the pager keeps are removed here and rebuilt through
            // instantiateItem when the user swipes back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onResume()
    {
        // Runs on every resume, including a return from another screen, and only starts a reload
        // once a page exists.
        startReloadTask();
        super.onResume();
    }

    public static void deleteFromMediaStore(ContentResolver resolver, File file)
    {
        String filePath;
        try {
            // The canonical path resolves symlinks and dot segments; if resolving throws, the
            // absolute path is used instead.
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            filePath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows of the external files table whose DATA column equals the path; the result
        // is the number of rows removed.
        int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[] {filePath});

        // When nothing matched and the absolute path differs from the canonical one, for example
        // through a symlinked folder, the delete is retried with the absolute form; equal paths
        // skip a second query.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(filePath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?",
                        new String[] {absolutePath});
            }
        }
    }

    void startReloadTask()
    {
        // originalFile stays null until a page has been built, so no reload runs before then.
        if(originalFile != null)
        {
            new ReloadVideosTask(this).execute();
        }
    }

    public String formatFileSize(long bytes)
    {
        // 1572864 bytes gives 1536 KB and 1.5 MB, shown as "1.50 MB"; 512000 bytes gives 500 KB,
        // shown as "500.00 KB".
        double kbs = ((double) bytes) / 1024;
        double mbs = kbs / 1024;
        String filesize="";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The test is strict, so exactly 1048576 bytes (mbs equals 1) shows as "1024.00 KB".
        if(mbs>1)
            filesize = decimalFormat.format(mbs).concat(" MB");
        else
            filesize = decimalFormat.format(kbs).concat(" KB");
        return  filesize;
    }
}
