/*
 * Logging entry points with empty bodies, so every call does nothing.
 */
package com.belviren.belviren.pack0.utilites;

public class Logger {

	public static void logger(String TAG,String message) {
	}
	public static void logger(String message) {
	}

	public static void errorLog(String message) {
	}


}
