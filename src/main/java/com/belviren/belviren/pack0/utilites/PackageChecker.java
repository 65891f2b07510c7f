/*
 * Finds the package at the top, or second from the top, of the device's running list, choosing the
 * ActivityManager query by API level. For SDK_INT above 20 it reads getRunningAppProcesses and
 * takes a process name. At 20 and below it reads getRunningTasks(5) and takes the top activity's
 * package. HiArtShareGIFImageTask starts its download only when getPackage returns a non-null
 * name.
 */
package com.belviren.belviren.pack0.utilites;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class PackageChecker {
	/**
	 * @param context
	 *            needs Activity context to get package name
	 */
	public static String getPackage(Activity context) {

		String packageName = null;
		// Above 20 means API 21 (Android 5.0) and later.
		if (Build.VERSION.SDK_INT > 20) {
			packageName = getTopRunningPackageForLollyPop(context);
		} else {
			packageName=getTopRunningPakageForPreLDevice(context);
		}

		return packageName;

	}

	private static String getTopRunningPakageForPreLDevice(Activity context){
		
		String packageName;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		
		// Asks for at most 5 tasks, most recent first, so index 0 is the foreground task; a null
		// or empty list gives null.
		List<ActivityManager.RunningTaskInfo> procInfos = am.getRunningTasks(5);
		if (null != procInfos && procInfos.size() > 0) {
			ComponentName topActivity = procInfos.get(0).topActivity;
			packageName = topActivity.getPackageName();
		} else {
			packageName = null;
		}
		return packageName;
	}

	private static String getTopRunningPackageForLollyPop(Activity context){
		String name = null;
		try {
			ActivityManager actvityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
			// get(0) on an empty list throws; the catch then leaves name null. A process name
			// equals its package name unless the app sets a different process.
			ActivityManager.RunningAppProcessInfo runningAppProcessInfo = procInfos.get(0);
			name = runningAppProcessInfo.processName;
		} catch (Exception e) {
			e.printStackTrace();
		}


		return name;
	}




	public static String getSecondRunningPackage(Activity context) {

		String packageName = null;
		if (Build.VERSION.SDK_INT > 20) {
			packageName = getSecondRunningPackageForLollyPop(context);
		} else {
			packageName = getSecondPackageInprocessStack(context);
		}

		return packageName;

	}
	
	private static String getSecondRunningPackageForLollyPop(Activity context){
		String name = null;
		try {
			ActivityManager actvityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
			// With fewer than two processes, get(1) throws and the catch returns null.
			ActivityManager.RunningAppProcessInfo runningAppProcessInfo = procInfos.get(1);
			name = runningAppProcessInfo.processName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}
	
	private static String getSecondPackageInprocessStack(Activity context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> procInfos = am.getRunningTasks(5);
		// With fewer than two tasks, get(1) throws IndexOutOfBoundsException. Nothing here catches
		// it, so the exception reaches getSecondRunningPackage's caller.
		ComponentName topActivity = procInfos.get(1).topActivity;
		String packageName = topActivity.getPackageName();

		return packageName;
	}

}
