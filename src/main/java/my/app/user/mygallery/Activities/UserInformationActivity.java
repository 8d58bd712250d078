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
        // Without a connection the screen toasts and closes instead of showing the account
        // details.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
            FirebaseUser mFirebaseUser = mFirebaseAuth.getCurrentUser();
            TextView user_email =(TextView)findViewById(R.id.user_email);
            TextView user_id=(TextView)findViewById(R.id.user_id);
            // With no signed-in user both text views keep whatever the layout gives them.
            if(mFirebaseUser!=null) {
                user_email.setText("User Email is: " + mFirebaseUser.getEmail());
                user_id.setText("\n\nAccount Id is : " + mFirebaseUser.getUid());
            }
        }else {
            Toast.makeText(getApplicationContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
