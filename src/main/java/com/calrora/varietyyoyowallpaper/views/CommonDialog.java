/*
 * Dialog in the common_dialog style with no title bar, whose window fills the screen and dims
 * whatever lies behind it.
 */
package com.calrora.varietyyoyowallpaper.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.calrora.varietyyoyowallpaper.R;

public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context, R.style.common_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		WindowManager.LayoutParams p = win.getAttributes();
		// The dialog fills the window both ways.
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Assigning flags replaces any flags the window had, leaving only dim-behind; 0.8 dims the
		// content behind fairly heavily.
		p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.8f;
		// The edited attributes only take effect once written back here.
		win.setAttributes(p);
	}
}
