/*
 * Security settings screen whose switches mirror stored values: the password and security question
 * strings in the app's main preferences file and a fingerprint flag in a separate file. onCreate
 * sets each switch from storage before attaching the password and fingerprint listeners. Screens
 * started from here reply through onActivityResult, matched by the request code fields; on a
 * non-OK result the related switch is reset from storage while reactToSwitches is false. Both back
 * and the toolbar's up arrow finish with RESULT_OK.
 */
package my.app.user.mygallery.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import my.app.user.mygallery.R;

// Settings screen with switches for password, security question and fingerprint lock
public class SecurityActivity extends AppCompatActivity {

    Switch patternSwitch,passwordSwitch,questionSwitch,fingerPrintSwitch;
    SharedPreferences subscriptionPrefs,prefs;
    /**
     * Request codes that tell onActivityResult which started screen is replying, so each must stay
     * distinct.
     */
    int requestCodeConfirm=1,requestCodePassword=2,requestCodeQuestion=3,requestCodeFingerPrint=4;
    /**
     * False only while onActivityResult sets a switch from stored state; setChecked fires the
     * switch's change listener, so this flag marks those programmatic changes.
     */
    boolean reactToSwitches=true;
    @Override
    public void onBackPressed()
    {
        // The caller always gets RESULT_OK with an empty intent, whether or not any setting
        // changed.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    //handle results of activities started from this screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // confirmation result: report success or turn the pattern switch off
        if(requestCodeConfirm == requestCode)
        {
            if(resultCode==RESULT_OK)
            {
                Toast.makeText(getApplicationContext(),R.string.done, Toast.LENGTH_LONG).show();
            }
            else
                patternSwitch.setChecked(false);
        }

        // password not set: sync the switch with the stored password
        if(requestCodePassword == requestCode)
        {
            // After a cancelled or failed password screen the stored value decides the switch: any
            // stored password means checked, a missing key reads as empty and means unchecked.
            if(resultCode!=RESULT_OK)
            {
                reactToSwitches=false;
                SharedPreferences prefs=getSharedPreferences("com.example.user.mygallery", MODE_PRIVATE);
                if(prefs==null)
                {
                    passwordSwitch.setChecked(false);
                    questionSwitch.setChecked(false);
                }
                else
                {
                    String password=prefs.getString("Password","");
                    if(password.equals(""))
                        passwordSwitch.setChecked(false);
                    else
                        passwordSwitch.setChecked(true);
                }
                reactToSwitches=true;
            }

        }
        //security question not set: sync the switch with the stored question
        if(requestCodeQuestion == requestCode)
        {
            if(resultCode!=RESULT_OK)
            {
                reactToSwitches=false;
                // The question switch ends checked only when a non-empty question is stored.
                String question=getSharedPreferences("com.example.user.mygallery", MODE_PRIVATE).getString("securityQuestion","");

                if(!question.equals(""))
                    questionSwitch.setChecked(true);
                else
                    questionSwitch.setChecked(false);
                reactToSwitches=true;
            }
        }

        if(requestCodeFingerPrint == requestCode)
        {
            if(resultCode!=RESULT_OK)
            {
                reactToSwitches=false;
                // Read from the separate FingerPrint file; a missing key counts as inactive.
                boolean isFingerPrintActive=getSharedPreferences("FingerPrint",MODE_PRIVATE).getBoolean("FingerPrintActive",false);
                if(isFingerPrintActive)
                    fingerPrintSwitch.setChecked(true);
                else
                    fingerPrintSwitch.setChecked(false);
                reactToSwitches=true;
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        // Ads load unless ShowTheAds, which the subscription code writes in this file, is false.
        // A missing key counts as true, so ads show by default.
        subscriptionPrefs=getSharedPreferences("com.example.user.mygallery",MODE_PRIVATE);
        // setup view for lollipop version and above for completely styling of header
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.header_color));
        }

        // Same file as subscriptionPrefs, holding the password and question keys read below.
        prefs=getSharedPreferences("com.example.user.mygallery", MODE_PRIVATE);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //setup the Adsmob view unless ads are turned off
        if(subscriptionPrefs.getBoolean("ShowTheAds",true))
        {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        passwordSwitch = findViewById(R.id.password_btn);
        questionSwitch= findViewById(R.id.question_switcher);
        fingerPrintSwitch = findViewById(R.id.finger_print_switcher);
        if(prefs==null)
        {
            passwordSwitch.setChecked(false);
            questionSwitch.setChecked(false);
            fingerPrintSwitch.setChecked(false);
        }
        else
        {
            // Initial states are set here, before any listener is attached, so loading stored
            // values triggers no listener.
            String password=prefs.getString("Password","");
            if(password.equals(""))
                passwordSwitch.setChecked(false);
            else
                passwordSwitch.setChecked(true);
            questionSwitch.setChecked(!prefs.getString("securityQuestion","").equals(""));
        }
        // Attached only after the initial setChecked calls, so only user changes reach this
        // listener.
        passwordSwitch.setOnCheckedChangeListener(new PasswordSwitchListener(this));
        SharedPreferences fingerPrintPrefs=getSharedPreferences("FingerPrint",MODE_PRIVATE);
        boolean isFingerPrintActive=fingerPrintPrefs.getBoolean("FingerPrintActive",false);
        if(isFingerPrintActive)
            fingerPrintSwitch.setChecked(true);
        else
            fingerPrintSwitch.setChecked(false);
        // Attached after the stored fingerprint state is applied, for the same reason as the
        // password listener.
        fingerPrintSwitch.setOnCheckedChangeListener( new FingerprintSwitchListener( this ) );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The up arrow ends the screen exactly as back does, with RESULT_OK.
        if(id== android.R.id.home)
        {
            setResult(RESULT_OK,new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
