package my.app.user.mygallery.Activities;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

    /**
     * Closes the dialog, shows the hint layout and loads both arrow drawables at 200 by 100.
     */
    public void onClick(View v) {
        dialog.dismiss();
        layout.setVisibility(View.VISIBLE);
        ImageView imageView = activity.findViewById(R.id.arrow_ar);
        c.f.a.I glideRequest = c.f.a.A.a(activity).a(R.drawable.arrow_left);
        glideRequest.a(200, 100);
        glideRequest.a(imageView);

        ImageView arrowView = activity.findViewById(R.id.arrow);
        glideRequest = c.f.a.A.a(activity).a(R.drawable.arrow);
        glideRequest.a(200, 100);
        glideRequest.a(arrowView);


        // The first tick comes after 1000 ms, then every 1000 ms, until the timer is cancelled. A
        // new Timer is stored in the field on each click.
        activity.timer = new Timer();
        activity.timer.scheduleAtFixedRate(new ArrowBlinkTask(this, imageView), 1000, 1000L);
    }


}
