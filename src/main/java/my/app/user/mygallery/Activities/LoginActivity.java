/*
 * Runs the email-and-password screen backed by Firebase Authentication. onCreate reads the saved
 * passwords from shared preferences and may forward straight to the fingerprint or password
 * screen. onStart has updateUi arrange the views for no user, an unverified user or a verified
 * one. onClick routes each button to sign-in, sign-up, verification, reset or refresh, each gated
 * on NetworkUtils.isNetworkAvailable. Firebase results and timer ticks go to separate listener and
 * task objects that receive this activity, so they can reach its package-visible fields and
 * methods.
 */
package my.app.user.mygallery.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Timer;

import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener
{

    private static final String TAG = "EmailPassword";
    EditText passwordField;
    private EditText rePasswordField;
    private EditText emailField;
    Dialog progressDialog;
    /**
     * Static, so every instance shares one reference. onCreate assigns it, and signIn and
     * createAccount skip the Firebase call while it is null.
     */
    static FirebaseAuth auth;
    TextView detailView;
    Timer refreshTimer;
    /**
     * Seconds counter shared with the timer tasks: startRefreshTimer resets it to 0 and
     * startCountdown sets it to 60.
     */
    int countdown=0;
    SharedPreferences prefs=null;
    TextView descriptionView;
    ProgressBar progressBar;
    /**
     * Copy of the "NewPassword" preference, where an empty string means none is saved. A non-empty
     * value together with a signed-in user makes the sign-in button compare the typed password
     * locally instead of calling Firebase.
     */
    String newPassword;
    /**
     * Copy of the "Password" preference. If it is non-empty while no new password is saved,
     * onCreate can forward to PasswordActivity, and updateUi switches the description text.
     */
    private String password;
    /**
     * Hides the refresh and verify buttons and shows the progress bar. A new Timer then runs
     * RefreshTimerTask every second, starting after one second. The Timer is stored in
     * refreshTimer so navigateToMain can cancel it.
     */
    private void startRefreshTimer()
    {
        findViewById(R.id.refreshButton).setVisibility(View.GONE);
        findViewById(R.id.verifyEmailButton).setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        countdown=0;
        refreshTimer=new Timer();
        refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this), 1000, 1000);

    }

    /**
     * Sends a reset email to the signed-in user's own address, with the result going to
     * ResetPasswordCompleteListener. Nothing is sent when no user is signed in or the user has no
     * email.
     */
    private void sendPasswordResetEmail()
    {
        FirebaseAuth auth= FirebaseAuth.getInstance();
        FirebaseUser user=this.auth.getCurrentUser();
        if(user!=null)
        {
            String email= user.getEmail();
            if(email!=null)
            {
                auth.sendPasswordResetEmail(email).addOnCompleteListener(new ResetPasswordCompleteListener(this));
            }
        }
    }
    //Sends a password reset email to the address typed in the email field
    private void resetPasswordFirstTime()
    {
        String emailText=emailField.getText().toString();
        // Only an empty field is rejected here. Any other text is passed as is, and the outcome
        // arrives at FirstTimeResetCompleteListener.
        if(emailText.length()==0)
        {
            Toast.makeText(getApplicationContext(),getString(R.string.enter_valid_email),Toast.LENGTH_LONG).show();
            return;
        }
            this.auth.sendPasswordResetEmail(emailText).addOnCompleteListener(new FirstTimeResetCompleteListener(this));
    }

    /**
     * Blanks the "NewPassword" preference and the in-memory copy together. The next sign-in
     * therefore goes through Firebase instead of the local comparison in onClick.
     */
    final void clearSavedPassword()
    {
        // Same preference file name as onCreate, so both touch one store.
        prefs=getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE);
        prefs.edit().putString("NewPassword","").apply();
        newPassword="";
    }


    private void sendVerificationEmail()
    {
        // Hiding the button first keeps it from being pressed again while the request is out.
        // VerificationEmailCompleteListener receives the user who was current when the email was
        // sent.
        findViewById(R.id.verifyEmailButton).setVisibility(View.GONE);
        final FirebaseUser user = this.auth.getCurrentUser();
            if (user != null) {
                user.sendEmailVerification().addOnCompleteListener(this, new VerificationEmailCompleteListener(this, user));
            }
    }
    /**
     * Runs every check so each bad field shows its error at once, and returns false if any check
     * failed. An empty email fails both the empty check and the pattern check, so its error ends
     * as invalid_email.
     */
    private boolean validateSignInInput()
    {
        boolean isValid=true;
        String email=emailField.getText().toString();
        if(TextUtils.isEmpty(email))
        {
            emailField.setError(getString(R.string.required));
            isValid=false;
        }
        else
        {
            emailField.setError(null);
        }
        if(!(Patterns.EMAIL_ADDRESS.matcher(email).matches()))
        {
            emailField.setError(getString(R.string.invalid_email));
            isValid=false;
        }
        if(TextUtils.isEmpty(passwordField.getText().toString()))
        {
            passwordField.setError(getString(R.string.required));
            isValid=false;
        }
        else
           passwordField.setError(null);
        return isValid;
    }

    /**
     * Applies the same email checks as validateSignInInput. It also requires both passwords to be
     * present, equal and at least 5 characters long. The later checks overwrite the password
     * field's error: "abc" typed twice passes the match check but shows invalid_password, while
     * "abcde" against "abcdf" shows password_not_match.
     */
    private boolean validateSignUpInput()
    {
        boolean isValid=true;
        String email=emailField.getText().toString();
        if(TextUtils.isEmpty(email))
        {
            emailField.setError(getString(R.string.required));
            isValid=false;
        }
        else
        {
            emailField.setError(null);
        }
        if(!(Patterns.EMAIL_ADDRESS.matcher(email).matches()))
        {
            emailField.setError(getString(R.string.invalid_email));
            isValid=false;
        }
        String password=passwordField.getText().toString();
        String rePassword=rePasswordField.getText().toString();
        if(TextUtils.isEmpty(password))
        {
            passwordField.setError(getString(R.string.required));
            isValid=false;
        }
        else
            passwordField.setError(null);

        if(TextUtils.isEmpty(rePassword))
        {
            rePasswordField.setError(getString(R.string.required));
            isValid=false;
        }
        else
            rePasswordField.setError(null);

        if(!password.equals(rePassword))
        {
            passwordField.setError(getString(R.string.password_not_match));
            isValid=false;
        }
        if(password.length()<5)
        {
            passwordField.setError(getString(R.string.invalid_password));
            isValid=false;
        }
        return isValid;
    }

    void startCountdown()
    {
        // Sixty one-second ticks from CountdownTimerTask. The Timer is not kept in a field, so
        // only the task it is passed to holds a reference to it.
        countdown=60;
        final Timer countdownTimer=new Timer();
        countdownTimer.scheduleAtFixedRate(new CountdownTimerTask(this,countdownTimer), 1000, 1000);
    }
    void showProgress()
    {
        // The dialog is kept in progressDialog so that hideProgress can dismiss it.
        progressDialog= ProgressDialog.show(this,"",getString(R.string.please_wait));
    }
    void hideProgress()
    {
        // The null check covers updateUi running from onStart before any dialog was shown.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    public void onBackPressed()
    {
        finish();
    }
@Override
public void onClick(View v)
{
    // Dispatches by view id. Every network action first checks NetworkUtils.isNetworkAvailable and
    // otherwise shows the network_connection toast.
    int id=v.getId();
    if(id==R.id.emailCreateAccountButton)
    {
        // The first press only reveals the repeat-password field, plus the email, password and
        // sign-in views if they are hidden. The account is created on a later press, once that
        // field is visible.
        if(findViewById(R.id.fieldRePassword).getVisibility()==View.GONE)
        {
            findViewById(R.id.fieldRePassword).setVisibility(View.VISIBLE);
            if(findViewById(R.id.fieldEmail).getVisibility()==View.GONE)
                findViewById(R.id.fieldEmail).setVisibility(View.VISIBLE);
            if(findViewById(R.id.fieldPassword).getVisibility()==View.GONE)
                findViewById(R.id.fieldPassword).setVisibility(View.VISIBLE);
            if(findViewById(R.id.emailSignInButton).getVisibility()==View.GONE)
                findViewById(R.id.emailSignInButton).setVisibility(View.VISIBLE);
        }
        else
        {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
                createAccount(emailField.getText().toString(), passwordField.getText().toString());
            else
                Toast.makeText(getApplicationContext(),getString(R.string.network_connection),Toast.LENGTH_LONG).show();
        }
    }
    else if(id==R.id.emailSignInButton)
    {
        FirebaseUser currentUser=this.auth.getCurrentUser();

        // newPassword is never null here because onCreate reads it with a "" default. When it is
        // set and a user is signed in, a match with the typed password goes straight to the main
        // screen and no Firebase call is made.
        if(!newPassword.equals("") && currentUser!=null)
        {
            if(newPassword.equals(passwordField.getText().toString()))
            {
                navigateToMain();
            }
            else
                Toast.makeText(getApplicationContext(),R.string.wrong_password,Toast.LENGTH_LONG).show();
        }
        else
        if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
            signIn(emailField.getText().toString(), passwordField.getText().toString());
        else
            Toast.makeText(getApplicationContext(),getString(R.string.network_connection),Toast.LENGTH_LONG).show();
    }
    else if(id==R.id.verifyEmailButton)
    {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
            sendVerificationEmail();
        else
            Toast.makeText(getApplicationContext(),getString(R.string.network_connection),Toast.LENGTH_LONG).show();
    }
    else if(id==R.id.forgetButton)
    {
        if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
            sendPasswordResetEmail();
        else
            Toast.makeText(getApplicationContext(),getString(R.string.network_connection),Toast.LENGTH_LONG).show();
    }
    else if(id==R.id.refreshButton)
    {
        if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
            startRefreshTimer();
        else
            Toast.makeText(getApplicationContext(),getString(R.string.network_connection),Toast.LENGTH_LONG).show();
    }
    else if(id==R.id.forgetButtonFirstTime)
    {
        if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
            resetPasswordFirstTime();
        else
            Toast.makeText(getApplicationContext(),getString(R.string.network_connection),Toast.LENGTH_LONG).show();
    }
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        descriptionView=findViewById(R.id.login_description);
        detailView=findViewById(R.id.detail);
        emailField=findViewById(R.id.fieldEmail);
        passwordField=findViewById(R.id.fieldPassword);
        rePasswordField=findViewById(R.id.fieldRePassword);
        progressBar=findViewById(R.id.loginProgressBar);
        progressBar.setVisibility(View.GONE);
        // The "Activity" extra tells which screen launched this one, and it stays null when there
        // are no extras.
        String launchSource = null;
        Bundle extras = this.getIntent().getExtras();
        if(extras != null)
            launchSource = extras.getString("Activity");
        prefs=getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE);
        SharedPreferences fingerPreferences=getSharedPreferences("FingerPrint",MODE_PRIVATE);
        password=prefs.getString("Password","");
        newPassword=prefs.getString("NewPassword","");
        findViewById(R.id.emailSignInButton).setOnClickListener(this);
        findViewById(R.id.emailCreateAccountButton).setOnClickListener(this);
        findViewById(R.id.verifyEmailButton).setOnClickListener(this);
        findViewById(R.id.forgetButton).setOnClickListener(this);
        findViewById(R.id.refreshButton).setOnClickListener(this);
        findViewById(R.id.forgetButtonFirstTime).setOnClickListener(this);
        findViewById(R.id.refreshButton).setVisibility(View.GONE);
        findViewById(R.id.forgetButtonFirstTime).setVisibility(View.GONE);
        // Assigned before the routing below and before onStart, which reads the current user from
        // it.
        this.auth= FirebaseAuth.getInstance();
        // With a launch source, only "FingerPrint" forwards, and only when a password is saved and
        // no new password is. In that case it opens PasswordActivity and finishes. "forget" and
        // any other value keep this screen.
        if(launchSource!=null)
        {
            if(!password.equals("") && newPassword.equals(""))
            {
                if(!launchSource.equals("forget"))
                {
                    if (launchSource.equals("FingerPrint")) {
                        startActivity(new Intent(LoginActivity.this, PasswordActivity.class));
                        finish();
                    }
                }
            }
        }
        else
        {
            // Without a launch source, an enabled fingerprint flag plus either saved password
            // sends the user to FingerprintActivity tagged "PasswordActivity". The return keeps
            // the check below from starting a second activity.
            if(fingerPreferences.getBoolean("FingerPrintActive",false) && (!password.equals("") || !newPassword.equals(""))  )
            {
                Intent intent=new Intent(LoginActivity.this,FingerprintActivity.class);
                intent.putExtra("Activity","PasswordActivity");
                startActivity(intent);
                finish();
                return;
            }
            // Otherwise a saved password with no new password opens PasswordActivity directly.
            if(!password.equals("") && newPassword.equals(""))
            {
                startActivity(new Intent(LoginActivity.this, PasswordActivity.class));
                finish();
            }
        }

        }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the layout always reflects whichever Firebase user is signed in
        // at that moment.
        FirebaseUser currentUser = this.auth.getCurrentUser();
        updateUi(currentUser);
    }

    void navigateToMain()
    {
        // refreshTimer exists only if the refresh button was used, hence the null check.
        if(refreshTimer!=null)
        refreshTimer.cancel();
        // Records that cloud access was granted and the first run is over, and resets showingAds
        // to 0. Then Main3Activity replaces this screen.
        prefs.edit().putInt("showingAds",0).apply();
        prefs.edit().putBoolean("FirstTime",false).apply();
        prefs.edit().putBoolean("AccessToCloud",true).apply();
        startActivity(new Intent(LoginActivity.this, Main3Activity.class));
        finish();
    }
    private void signIn(String email, final String password)
    {
        Log.d(TAG, "signIn:" + email);
        // validateSignInInput reads the fields directly, which hold the same text the caller
        // passed in as email and password.
        if (!validateSignInInput())
        {
            return;
        }
        // This return comes before showProgress, so a missing auth leaves no dialog open.
        if(auth==null)
            return;
        showProgress();
        // The password is handed to SignInCompleteListener together with this activity.
        this.auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, new SignInCompleteListener(this,password));

    }

    private void createAccount(String email, final String password)
    {
        Log.d(TAG, "createAccount:" + email);
        // A sign-up that fails validation leaves the field errors set by validateSignUpInput and
        // makes no Firebase call.
        if (!validateSignUpInput())
            return;
        showProgress();
        if (auth != null)
            auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this, new CreateAccountCompleteListener(this));

    }
    void updateUi(FirebaseUser user)
    {
        // Dismissing first means every completion path that refreshes the UI also closes the
        // progress dialog.
        hideProgress();
        if (user != null)
        {
            // A verified user gets the email filled in but hidden, leaving only password entry to
            // unlock.
            if (user.isEmailVerified())
            {
                emailField.setText(user.getEmail());
                findViewById(R.id.fieldEmail).setVisibility(View.GONE);
                findViewById(R.id.fieldRePassword).setVisibility(View.GONE);
                findViewById(R.id.emailCreateAccountButton).setVisibility(View.GONE);
                findViewById(R.id.verifyEmailButton).setVisibility(View.GONE);
                findViewById(R.id.fieldPassword).setVisibility(View.VISIBLE);
                findViewById(R.id.refreshButton).setVisibility(View.GONE);
            }
            else
            {
                // An unverified user sees the verification message with their address and the
                // refresh and verify buttons, and every entry field is hidden.
                detailView.setText(getString(R.string.email_verfication) + " (" + user.getEmail() + ")");

                findViewById(R.id.emailPasswordButtons).setVisibility(View.VISIBLE);
                findViewById(R.id.emailPasswordFields).setVisibility(View.VISIBLE);
                findViewById(R.id.refreshButton).setVisibility(View.VISIBLE);
                findViewById(R.id.verifyEmailButton).setVisibility(View.VISIBLE);
                findViewById(R.id.forgetButtonFirstTime).setVisibility(View.GONE);
                findViewById(R.id.forgetButton).setVisibility(View.GONE);
                findViewById(R.id.emailSignInButton).setVisibility(View.GONE);
                findViewById(R.id.fieldEmail).setVisibility(View.GONE);
                findViewById(R.id.fieldRePassword).setVisibility(View.GONE);
                findViewById(R.id.fieldPassword).setVisibility(View.GONE);
            }

        }
        else
        {
            // With no user the create-account layout is shown, including the first-time reset
            // button.
            detailView.setText(getString(R.string.create_accout_description));
            findViewById(R.id.emailPasswordButtons).setVisibility(View.VISIBLE);
            findViewById(R.id.emailPasswordFields).setVisibility(View.VISIBLE);
            findViewById(R.id.fieldRePassword).setVisibility(View.GONE);
            findViewById(R.id.forgetButton).setVisibility(View.GONE);
            findViewById(R.id.emailCreateAccountButton).setVisibility(View.VISIBLE);
            findViewById(R.id.verifyEmailButton).setVisibility(View.GONE);
            findViewById(R.id.fieldPassword).setVisibility(View.VISIBLE);
            findViewById(R.id.forgetButtonFirstTime).setVisibility(View.VISIBLE);
            // A saved password switches the description to login_description.
            if(!password.equals(""))
                descriptionView.setText(R.string.login_description);
        }
    }
}
