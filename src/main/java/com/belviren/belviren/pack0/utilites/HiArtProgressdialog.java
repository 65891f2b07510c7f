package com.belviren.belviren.pack0.utilites;

import android.app.ProgressDialog;
import android.content.Context;

public class HiArtProgressdialog {


	private static ProgressDialog  animatedProgressdialog;


	public static void showProgressDialog(Context mContext){
		// A dialog still showing is closed first, so none is left behind.
		dismissProgressDialog();
		try {
			animatedProgressdialog = HiArtAnimatedProgressdialog.ctor(mContext);
			animatedProgressdialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void dismissProgressDialog(){
		try {
			if(animatedProgressdialog!=null){
				animatedProgressdialog.dismiss();
				// Not kept once closed, so the dialog no longer holds its activity.
				animatedProgressdialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
