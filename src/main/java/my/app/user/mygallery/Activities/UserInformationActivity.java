/*
 * Shows the signed-in user's email and account id, or leaves with a toast when there is no
 * network.
 */
package my.app.user.mygallery.Activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.R;

public class UserInformationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        // Without a connection the toast is shown and finish closes the screen right after the
        // layout is set.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser user = auth.getCurrentUser();
            TextView emailText =findViewById(R.id.user_email);
            TextView idText=findViewById(R.id.user_id);
            // FirebaseAuth.getCurrentUser returns null when no one is signed in; both text views
            // then keep their layout text.
            if(user!=null) {
                emailText.setText("User Email is: " + user.getEmail());
                // The leading "\n\n" puts two blank lines before the id text.
                idText.setText("\n\nAccount Id is : " + user.getUid());
            }
        }else {
            Toast.makeText(getApplicationContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
