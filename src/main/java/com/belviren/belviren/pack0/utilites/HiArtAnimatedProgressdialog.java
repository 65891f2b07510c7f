/*
 * Builds the app's standard progress dialog, an indeterminate ProgressDialog with a Loading
 * message.
 */
package com.belviren.belviren.pack0.utilites;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's indeterminate progress dialog.
 */
public class HiArtAnimatedProgressdialog extends ProgressDialog {

	public HiArtAnimatedProgressdialog(Context context) {
		super(context);
	}

	/**
	 * Returned unshown and not cancellable, so the caller must show it and later dismiss it.
	 */
	public static ProgressDialog ctor(Context context) {
		HiArtAnimatedProgressdialog dialog = new HiArtAnimatedProgressdialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage("Loading...");
		return dialog;
	}
}
