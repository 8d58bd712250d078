/*
 * Keeps one page's control row and the activity-wide controlsHidden flag in step each time the
 * thumbnail is tapped.
 */
package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A tap on the page's thumbnail shows or hides its controls (delete, move, details).
 */
class ToggleVideoLayoutListener implements View.OnClickListener {
    final PlayVideoActivity.VideoPagerAdapter adapter;
    final LinearLayout layout;

    ToggleVideoLayoutListener(PlayVideoActivity.VideoPagerAdapter adapter, LinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // controlsHidden is true while the controls are hidden, as in ControlsToggleListener.
        if (layout.getVisibility() == View.VISIBLE) {
            // Visibility is read from the layout itself, so the flag follows the page that was
            // tapped even if another page set it last.
            layout.setVisibility(View.GONE);
            adapter.activity.controlsHidden = true;
        } else {
            // Both GONE and INVISIBLE lead here, so a row in either state is shown.
            layout.setVisibility(View.VISIBLE);
            adapter.activity.controlsHidden = false;
        }
    }
}
