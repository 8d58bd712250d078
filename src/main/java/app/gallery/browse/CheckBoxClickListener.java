/*
 * Toggles one grid position in the fragment's static selection list on each check box click, and
 * clears checkboxesHidden.
 */
package app.gallery.browse;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
    final UploadedVideosFragment.GridAdapter adapter;
    final int position;
    CheckBoxClickListener(UploadedVideosFragment.GridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.fragment.checkboxesHidden = false;

        if (!UploadedVideosFragment.selectedPositions.contains(position)) {
            UploadedVideosFragment.selectedPositions.add(position);
        } else {
            // Boxing picks remove(Object), so the value is removed; remove(int) would drop
            // whatever sits at that index.
            UploadedVideosFragment.selectedPositions.remove(Integer.valueOf(position));
        }

    }
}
