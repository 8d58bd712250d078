package my.app.user.mygallery.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.gallery.browse.UploadedImagesFragment;
import app.gallery.browse.UploadedVideosFragment;
import my.app.user.mygallery.R;

/**
 * The cloud backup: the uploaded images and the uploaded videos as two pages, the bottom
 * navigation back to the main screen and a banner ad.
 */
public class BackupActivity extends AppCompatActivity {
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        ViewPager pager = findViewById(R.id.backup_pager);
        pager.setAdapter(new PagesAdapter());
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.getMenu().findItem(R.id.navigation_back_up).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(new HomeNavigationListener(this));

        // Ads load only while "ShowTheAds" is set, as on the main screen.
        SharedPreferences prefs = getSharedPreferences("com.example.user.mygallery", MODE_PRIVATE);
        if (prefs.getBoolean("ShowTheAds", true)) {
            MobileAds.initialize(this, new BackupAdInitListener(this));
            adView = findViewById(R.id.adView);
            adView.setAdListener(new BackupAdListener(this));
            loadAds();
        }
    }

    void loadAds() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Page 0 holds the uploaded images, page 1 the uploaded videos. Only the page shown has its
     * options menu visible.
     */
    class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new UploadedImagesFragment();
            }
            return new UploadedVideosFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.cloud_tab_images : R.string.cloud_tab_videos);
        }
    }
}
