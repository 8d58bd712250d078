package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

class ControlsToggleListener implements View.OnClickListener {
    final PlayVideoActivity.VideoPagerAdapter adapter;
    final int position;
    final LinearLayout layout;

    ControlsToggleListener(PlayVideoActivity.VideoPagerAdapter adapter, int position, LinearLayout layout) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Each tap points currentFile and originalFile at the tapped item, replacing whatever they
        // held before.
        adapter.activity.currentFile = new File(adapter.activity.videoList.get(position).getPath());
        adapter.activity.originalFile = new File(adapter.activity.videoList.get(position).getOriginalPath());

        // controlsHidden is the inverse of the controls' visibility: true means the layout is hidden.
        // Each tap flips both.
        if (adapter.activity.controlsHidden) {
            layout.setVisibility(View.VISIBLE);
            adapter.activity.controlsHidden = false;
        } else {
            layout.setVisibility(View.GONE);
            adapter.activity.controlsHidden = true;
        }
    }
}
