/*
 * Runs a fingerprint scan in one of two modes, chosen by the "Activity" intent extra. With
 * "MainActivity" a successful scan toggles the "FingerPrintActive" preference. With any other
 * value a successful scan unlocks the app by opening Main3Activity. On API 23 and above, onCreate
 * first checks the sensor, the permission, enrolled prints and the secure lock screen. It then
 * calls createKey, which must run first because it sets keyStore, and then initCipher.
 * FingerprintAuthCallback starts the scan with the cipher as its crypto object. The callback
 * counts results, and on the third result without success it either closes the screen or falls
 * back to LoginActivity.
 */
package my.app.user.mygallery.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import my.app.user.mygallery.R;

public class FingerprintActivity extends AppCompatActivity {
    /**
     * Set by createKey and read again by initCipher.
     */
    private KeyStore keyStore;
    /**
     * Initialised by initCipher and wrapped in the CryptoObject passed to the scan.
     */
    private Cipher cipher;

    /**
     * "MainActivity" selects toggle mode. Any other value, or the empty default, selects unlock
     * mode.
     */
    String launchSource;


    @Override
    public void onBackPressed() {
        // Back only finishes this screen and does not open LoginActivity or Main3Activity.
        FingerprintActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fingerprint);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The status bar colour call needs API 21, so older devices keep the default bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.header_color));
        }

        Bundle intentBundle = getIntent().getExtras();

        // A missing "Activity" key yields an empty string, which takes the unlock path below.
        launchSource = intentBundle.getString("Activity","");

        TextView fingerprintText = findViewById(R.id.fingerprint_note);

        TextView appNameText = findViewById(R.id.app_name_text);
        ImageView appLogoImage = findViewById(R.id.app_logo_image);

        // In toggle mode the label says so if the lock is already on, and the logo and app name
        // are hidden.
        if(launchSource.equals("MainActivity")) {

            SharedPreferences fingerPrintStore = getSharedPreferences("FingerPrint",MODE_PRIVATE);
            boolean isFingerprintActive = fingerPrintStore.getBoolean("FingerPrintActive",false);
            if(isFingerprintActive)
                fingerprintText.setText(getString(R.string.remove_fingerprint));

            appLogoImage.setVisibility(View.GONE);
            appNameText.setVisibility(View.GONE);
        }
        else {
            fingerprintText.setText(R.string.password_hint);
            // In unlock mode the note shows a password hint and is clickable.
            fingerprintText.setOnClickListener(new PasswordHintClickListener(this));
        }

        // FingerprintManager needs API 23. Below that no scan starts and errorText is left
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

            TextView errorText = findViewById(R.id.errorText);

            // The checks run in order, and only the first failing one shows its message. None of
            // them starts a scan.
            if(fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    errorText.setText(R.string.no_fingerprint_sensor);
                } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    errorText.setText(R.string.no_permission);
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    errorText.setText(R.string.no_fingerprint_register);
                } else if (!keyguardManager.isKeyguardSecure()) {
                    errorText.setText(R.string.lock_screen_not_enabled);
                } else {
                    // A key is generated under the same alias on every launch, just before
                    // initCipher reads it back.
                    createKey();
                    // When initCipher returns false, no scan starts and no message is shown.
                    if(initCipher()) {
                        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        FingerprintAuthCallback fingerPrintAuthCallback = new FingerprintAuthCallback(this);
                        fingerPrintAuthCallback.startAuthentication(fingerprintManager, cryptoObject);
                    }
                }
            }
        }
    }
    /**
     * Receives scan results. Every callback, including help messages and single failed reads, goes
     * through showResult and counts toward attempts.
     */
    public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
        private Context context;
        /**
         * Counts every result, including errors, help messages and single failed reads.
         */
        private int attempts = 0;

        /**
         * Private, so only the enclosing activity creates it, with itself as context.
         */
        private FingerprintAuthCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onAuthenticationError(int errMsgId, final CharSequence errString) {
            showResult(getString(R.string.fingerprint_error)+errString,false);
        }

        @Override
        public void onAuthenticationFailed() {
            showResult(getString(R.string.fingerprint_failed),false);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
            // Help messages count as attempts too: two help messages and one failed read already
            // reach the limit of three.
            showResult(getString(R.string.fingerprint_auth_help) + helpString,false);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            showResult(getString(R.string.fingerprint_succeeded),true);
        }

        private void startAuthentication(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CancellationSignal cancellationSignal = new CancellationSignal();
                // authenticate requires USE_FINGERPRINT, so without it the scan silently does not
                // start.
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Flags are 0 and the callback is this object, so every result comes back through
                // showResult.
                manager.authenticate(cryptoObject, cancellationSignal, 0,this, null);
            }
        }

        private void showResult(final String message, final Boolean isSucceeded) {
            TextView errorText = ((Activity)context).findViewById(R.id.errorText);
            errorText.setText(message);
            // Incremented before the check. With exact equality the fallback can fire only once:
            // fail, fail, fail triggers on the third call, while a fourth call makes attempts 4.
            attempts++;
            // After the third result without success, give up on the fingerprint
            if(attempts == 3 && !isSucceeded) {
                // Toggle mode just closes without changing the preference. Unlock mode opens
                // LoginActivity and marks the source "FingerPrint".
                if(launchSource.equals("MainActivity")) {
                    FingerprintActivity.this.finish();
                }
                else {
                    Intent activityIntent = new Intent(FingerprintActivity.this, LoginActivity.class);
                    activityIntent.putExtra("Activity", "FingerPrint");
                    FingerprintActivity.this.startActivity(activityIntent);
                    FingerprintActivity.this.finish();
                }
            }

            // A success on the third result skips the fallback above, because the check requires a
            // failure.
            if(isSucceeded) {
                errorText.setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryDark));
                SharedPreferences fingerPrintStore = getSharedPreferences("FingerPrint",MODE_PRIVATE);
                if(launchSource.equals("MainActivity")) {

                    // Flips the flag: true becomes false and false becomes true, then the screen
                    // closes.
                    boolean isFingerprintActive = fingerPrintStore.getBoolean("FingerPrintActive",false);
                    if(!isFingerprintActive)
                        fingerPrintStore.edit().putBoolean("FingerPrintActive",true).apply();
                    else
                        fingerPrintStore.edit().putBoolean("FingerPrintActive",false).apply();

                    FingerprintActivity.this.finish();
                }
                else {
                    // Unlock mode opens the gallery and finishes, so going back from the gallery
                    // does not return here.
                    Intent activityIntent = new Intent(FingerprintActivity.this, Main3Activity.class);
                    FingerprintActivity.this.startActivity(activityIntent);
                    FingerprintActivity.this.finish();
                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            // AES/CBC/PKCS7 must match the block mode and padding set in createKey's key spec, or
            // cipher.init fails.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // The Android Keystore must be loaded before getKey, and the alias must match the one
            // createKey used.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("androidHive",
                    null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // The key becomes permanently invalid when, for example, enrolled fingerprints or the
            // lock screen change after it was made. The caller then skips the scan.
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Creates the Android Keystore handle and an AES key in it under the "androidHive" alias.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            // A failure here is only printed, and key generation carries on.
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException(
                    "Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);
            // The key needs user authentication, so the cipher can only be used once a fingerprint
            // scan succeeds. It allows encrypt and decrypt with CBC and PKCS7 padding.
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("androidHive",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exp) {
            throw new RuntimeException(exp);
        }
    }
}
