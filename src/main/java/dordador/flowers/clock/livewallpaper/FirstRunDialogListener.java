/*
 * Handles the button on the first-run dialog. It records in the shared preferences file that the
 * first run is over, then closes both the dialog and the start activity.
 */
package dordador.flowers.clock.livewallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class FirstRunDialogListener implements View.OnClickListener {
	final StartActivity activity;
    private final Dialog dialog;

    FirstRunDialogListener(StartActivity activity, Dialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences settings = activity.getSharedPreferences(
        		StartActivity.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // FlowerClockRate is set to 1 and isFirstt to false.
        editor.putInt("FlowerClockRate", 1);
        editor.putBoolean("isFirstt", false);
        // commit writes the values synchronously, so they are stored before the activity finishes.
        editor.commit();

        dialog.cancel();

        activity.finish();
    }
}
