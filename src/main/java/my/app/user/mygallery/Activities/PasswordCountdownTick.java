package my.app.user.mygallery.Activities;

import android.view.View;

class PasswordCountdownTick implements Runnable {
    final CountdownTask holder;

    PasswordCountdownTick(CountdownTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.savePasswordListener.activity.countdownSeconds == 0) {
            holder.savePasswordListener.activity.passwordField.setVisibility(View.VISIBLE);
            holder.savePasswordListener.activity.saveButton.setVisibility(View.VISIBLE);
            holder.savePasswordListener.activity.counterText.setText("");
            holder.countdownTimer.cancel();
        } else {
            holder.savePasswordListener.activity.counterText.setText(String.valueOf(holder.savePasswordListener.activity.countdownSeconds));
            holder.savePasswordListener.activity.countdownSeconds--;
        }
    }
}
