package com.belviren.belviren.pack0.utilites;

import android.app.ProgressDialog;
import android.content.Context;

public class HiArtProgressdialog {


	private static ProgressDialog  animatedProgressdialog;


	public static void showProgressDialog(Context mContext){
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
