/*
 * Click handler that dismisses the hint dialog and shows the layout. It loads the left and right
 * arrow drawables through Picasso, each resized to 200 by 100 pixels, into their image views, then
 * starts a Timer on the activity that runs ArrowBlinkTask every second.
 */
package my.app.user.mygallery.Activities;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Timer;

import my.app.user.mygallery.R;

class ArrowHintClickListener implements View.OnClickListener {
    final Main3Activity activity;
    final Dialog dialog;
    final RelativeLayout layout;

    ArrowHintClickListener(Main3Activity activity, Dialog dialog, RelativeLayout layout) {
        this.activity = activity;
        this.dialog = dialog;
        this.layout = layout;
    }

    public void onClick(View v) {
        dialog.dismiss();
        layout.setVisibility(View.VISIBLE);
        ImageView leftArrowView = activity.findViewById(R.id.arrow_ar);
        // resize must be called before into, so Picasso decodes the drawable at 200 by 100 pixels
        // rather than at full size.
        RequestCreator arrowRequest = Picasso.with(activity).load(R.drawable.arrow_left);
        arrowRequest.resize(200, 100);
        arrowRequest.into(leftArrowView);

        ImageView arrowView = activity.findViewById(R.id.arrow);
        arrowRequest = Picasso.with(activity).load(R.drawable.arrow);
        arrowRequest.resize(200, 100);
        arrowRequest.into(arrowView);


        // Stored on the activity, which replaces any earlier Timer reference held there.
        activity.timer = new Timer();
        // First run after 1000 ms, then every 1000 ms at a fixed rate, so runs that were held up
        // are caught up in quick succession.
        activity.timer.scheduleAtFixedRate(new ArrowBlinkTask(this, leftArrowView), 1000, 1000L);
    }


}
