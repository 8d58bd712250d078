/*
 * Holds the views and preferences that SavePasswordListener reads and changes. All checking
 * happens in that listener, which onCreate attaches to the save button.
 */
package my.app.user.mygallery.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import my.app.user.mygallery.R;

/**
 * The app password screen. Started for a result (SecurityActivity, request code 2) it sets the
 * "Password" when none is stored, or removes it once the stored one is typed, and answers
 * RESULT_OK. Otherwise it is the lock: the stored password opens Main3Activity.
 */
public class PasswordActivity extends AppCompatActivity {
    EditText passwordField;
    Button saveButton;
    TextView counterText;
    /** Seconds left while the field is locked after repeated wrong tries. */
    int countdownSeconds;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // The listener reads "Password" from this preferences file and writes both "Password" and
        // "NewPassword" to it.
        prefs = getSharedPreferences("com.example.user.mygallery", MODE_PRIVATE);
        passwordField = findViewById(R.id.password_field);
        saveButton = findViewById(R.id.save_button);
        counterText = findViewById(R.id.counter_text);
        // A new listener is made on each onCreate, so its wrong-try count starts at zero whenever
        // the activity is created again.
        saveButton.setOnClickListener(new SavePasswordListener(this));
    }
}
