/*
 * A borderless dialog that shows the custome_dialog layout centered on screen and plays a frame
 * animation whenever its window gains or loses focus. LoadImageTask uses it as its loading
 * indicator.
 */
package dordador.flowers.clock.livewallpaper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog create(Context context, String title, String message) {
		LoadingDialog dialog;
		if (title.length() == 0 || title == null) {
			dialog = new LoadingDialog(context, android.R.style.Theme_Panel);
		
		} else {
			dialog = new LoadingDialog(context, android.R.style.Theme_Panel);
		}
		// The layout must contain loadingImageView, because onWindowFocusChanged looks it up.
		dialog.setContentView(R.layout.custome_dialog);
		
		// Changes the window attributes in place so the dialog is centered.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){

	    // Runs on every focus change, including focus loss, and restarts the animation each time.
	    ImageView iv = (ImageView)findViewById(R.id.loadingImageView);
	    AnimationDrawable frameAnimation = 
	         (AnimationDrawable)iv.getBackground();
	    frameAnimation.start();
	} 
}
