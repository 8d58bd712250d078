package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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

import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.ImageViewClass;
import my.app.user.mygallery.R;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

 //setup activity for showing full screen images in gallery slider
 // Here I used ViewPager with collection of Images
public class ScreenSlidePagerActivity extends Activity {

    public ViewPager imagePager;
    public PagerAdapter pagerAdapter;
    int currentPosition;
    /**
     * Set each time a page is built, so these hold the files of the last page the adapter
     * instantiated. With neighbour preloading, this can be a page other than the one on screen.
     */
    File imageFile, originalFile;
    SharedPreferences prefs;
    /**
     * ZoomPageTransformer resets pagesMoved and pageOffsetState on every transform call.
     */
    boolean pagesMoved = true, isSwiping = false, isFullscreen = false;
    int pageOffsetState = 0;
    ArrayList<ImageItem> imageList;

    //Code to make copy of folder or File to some location
    public void copyFileOrDirectory(File source, File target) throws IOException {
        // Recursive copy. A directory is recreated at the destination and each child is copied
        // into it under the same name. A plain file overwrites any existing destination file.
        if (source.isDirectory()) {
            if (!target.exists()) {
                if (!target.mkdirs())
                    throw new IOException("Cannot create dir " + target.getAbsolutePath());
            }
            String[] files = source.list();
            for (int i = 0; i < files.length; i++)
                copyFileOrDirectory(new File(source, files[i]), new File(target, files[i]));

        } else {
            // Missing parent directories of the target file are created first.
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create dir " + parent.getAbsolutePath());
            }
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(target)) {
                //Transfer bytes from in to out
                byte[] buff = new byte[1024];
                int len;
                // read returns -1 at end of stream and ends the loop. With a non-empty buffer it
                // never returns 0.
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }
            }
        }
    }

    //code to check permission for storage
    public boolean checkStoragePermission() {
        boolean isGranted = false;
        // Runtime permissions exist only from API 23. Below that, the install-time grant is all
        // that is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
                Log.v("CREATION", "Permission is granted");
            } else {
                Log.v("CREATION", "Permission is revoked");
                // The request is asynchronous, so this returns false even if the user then grants
                // access. Request code 2 identifies the answer.
                ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, 2);
                Toast.makeText(getApplicationContext(), R.string.permission_note, Toast.LENGTH_LONG).show();
                isGranted = false;
            }
        } else {
            isGranted = true;
            Log.v("CREATION", "Permission is granted");
        }
        return isGranted;
    }

    //override method of PageTransform Listener to get Zoom Effect on Swiping
    public class ZoomPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Runs for every attached page on every scroll frame, so these two fields are reset
            // continuously during a swipe.
            pagesMoved = true;
            pageOffsetState = 0;
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // position is the page's offset from the current page in page widths: 0 is centred, -1
            // is one page to the left and 1 is one page to the right.
            if (position < -1) // [-Infinity,-1)
            { // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) // [-1,1]
            {
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));// Normal = 1.0f
                // Example: a 1080x1920 page at position 0.1 gets scale 0.9, a vertical margin of
                // 96 and a horizontal margin of 54, so it shifts 6 px toward the centre.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }
                // Scale the page down (between 0.85 and 1)
                view.setScaleX(scaleFactor);
                // Alpha maps scale 0.85..1 onto 0.5..1, so scale 0.9 gives about 0.67. Pages more
                // than one width away get alpha 0.
                view.setScaleY(scaleFactor);
                // Fade the page relative to its size.
                view.setAlpha(0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide_pager);
        // The launching intent must carry extras. getInt returns 0 when ImagePosition is absent,
        // which opens the first image.
        Bundle bundle = getIntent().getExtras();
        currentPosition = bundle.getInt("ImagePosition");
        // setStatusBarColor exists only from API 21 and needs the system-bar-background flag with
        // translucent status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.custom_header_color));
        }

        prefs = getSharedPreferences("com.example.user.mygallery", MODE_PRIVATE);
        // get all list of images from storage
        ImageItem imageItem = new ImageItem();
        imageItem.loadImages(this);
        imageList = imageItem.getImages();
        // Setup stops here, so the pager gets no adapter.
        if (imageList == null)
        {
            Toast.makeText(getApplicationContext(), "No images found", Toast.LENGTH_LONG).show();
            return;
        }
        // setup view pager for paging
        imagePager = findViewById(R.id.pager);
        // true makes ViewPager draw pages from last to first.
        imagePager.setPageTransformer(true, new ZoomPageTransformer());
        pagerAdapter = new ImagePagerAdapter(this);
        imagePager.setAdapter(pagerAdapter);
        // Must follow setAdapter so the position is applied against the adapter's count.
        imagePager.setCurrentItem(currentPosition);
        // on touch listener of ViewPager
        imagePager.setOnTouchListener(new ImagePagerTouchListener(this));

    }

    //ViewPager Adapter class
    class ImagePagerAdapter extends PagerAdapter
    {
        final ScreenSlidePagerActivity activity = ScreenSlidePagerActivity.this;
        private Context context;
        private LayoutInflater inflater;

        // Constructor to Get Context
        private ImagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            // The adapter is only created after the null check in onCreate, so imageList is set
            // here.
            return imageList.size();
        }

        // For Loading Image
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching. The view is added to the container below and returned as
            // the page key.
            View itemView = inflater.inflate(R.layout.swip_layout, container, false);
            final LinearLayout controlLayout = itemView.findViewById(R.id.relative_layout_view);
            controlLayout.setVisibility(View.GONE);
            // Initialize Images and Buttons view
            ImageView rotateButton = itemView.findViewById(R.id.rotate_btn);
            ImageView deleteImage = itemView.findViewById(R.id.delete_img);
            ImageView moveImage = itemView.findViewById(R.id.restore_image);
            ImageView detailImage = itemView.findViewById(R.id.image_detail);
            ImageView dotsImage = itemView.findViewById(R.id.dots_image);
            final ImageView showingDotsImage = itemView.findViewById(R.id.showing_dots_image);
            // load image or bitmap of more dots button
            RequestCreator dotsIconRequest = Picasso.with(context).load(R.drawable.ic_action_more_dots);
            dotsIconRequest.noFade();
            dotsIconRequest.resize(50, 50);
            dotsIconRequest.into(dotsImage);

            // click on the showing dots image
            showingDotsImage.setOnClickListener(new ImageDotsMenuListener( this, dotsImage, controlLayout) );
            // click on the dots image
            dotsImage.setOnClickListener( new ImageDotsClickListener(this, position, controlLayout) );
            // load image or bitmap of delete button
            RequestCreator deleteIconRequest = Picasso.with(context).load(R.drawable.ic_action_delete);
            deleteIconRequest.noFade();
            deleteIconRequest.resize(50, 50);
            deleteIconRequest.into(deleteImage);
            // load image or bitmap of rotate Button
            RequestCreator rotateIconRequest = Picasso.with(context).load(R.drawable.ic_action_rotate_right);
            rotateIconRequest.noFade();
            rotateIconRequest.resize(50, 50);
            rotateIconRequest.into(rotateButton);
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

            // The cast requires swipe_image in swip_layout to be declared as ImageViewClass.
            final ImageViewClass imageViewClass = (ImageViewClass) itemView.findViewById(R.id.swipe_image);
            // The picture takes every touch for its zoom, so a tap on it reaches the pager's
            // listener only through the picture.
            imageViewClass.setOnTouchListener(new ImagePagerTouchListener(activity));
            //setup on Rotate button click to rotate the image
            rotateButton.setOnClickListener(new ImageRotateClickListener(this, imageViewClass));

            //get file of images
            imageFile = new File(imageList.get(position).getPath());
            originalFile = new File(imageList.get(position).getDestinationPath());

            // load the image into the zoomable image view
            RequestCreator imageRequest = Picasso.with(context).load(imageFile.getAbsoluteFile());
            imageRequest.noFade();
            imageRequest.fit();
            imageRequest.into(imageViewClass);
            //set the max zoom in an image
            imageViewClass.setMaxZoom(4f);
            // Handle click on delete Button
            deleteImage.setOnClickListener(new ImageDeleteClickListener(this, position));
            //Handle click on restore Button
            moveImage.setOnClickListener(new MoveToGalleryClickListener( this, position) );
            //Handle click on detail Button
            detailImage.setOnClickListener(new FileDetailsClickListener( this, position) );
            //add the page to the container
            container.addView(itemView);
            return itemView;
        }

        // For deleting the previous Image
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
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
        startReloadTask();
        super.onResume();
    }

    public static void deleteFromMediaStore(ContentResolver resolver, File file)
    {
        String filePath;
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            filePath = file.getAbsolutePath();
        }

        // Deletes the MediaStore row whose DATA column equals the canonical path, which can differ
        // from the stored path when links or '.' segments are involved.
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[] {filePath});

        // When nothing matched, retry with the absolute path, but only if it differs from the one
        // already tried.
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
        if(originalFile!=null)
        {
            new ReloadImagesTask(this).execute();
        }
    }

    public String formatFileSize(long bytes)
    {
        // Binary units. 1572864 bytes shows "1.50 MB", while exactly 1048576 bytes is not over 1
        // MB and shows "1024.00 KB".
        double kbs = ((double) bytes) / 1024;
        double mbs = kbs / 1024;
        String filesize="";
        // Two decimals using the default locale's separator.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if(mbs>1)
            filesize = decimalFormat.format(mbs).concat(" MB");
        else
            filesize = decimalFormat.format(kbs).concat(" KB");
        return  filesize;
    }

}
