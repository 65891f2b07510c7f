/*
 * Keeps app-wide values in one place: screen size, a debug flag, layout numbers, service keys,
 * Intent extra names, alert texts, server response codes and login types. Nested classes group
 * related values, so callers write names such as HiArtConstants.Extras.POSITION. The fields that
 * are not final are mutable state shared by the whole process.
 */
package com.belviren.belviren.pack0.utilites;

public class HiArtConstants {
	/**
	 * Stays 0 until some code assigns it, so size arithmetic done before that works with zero.
	 */
	public static int SCREEN_HEIGHT = 0;
	public static int SCREEN_WIDTH = 0;
	public static boolean isInDebugMode = true;
	/**
	 * Final primitive and String constants are inlined into the classes that use them, so a
	 * changed value only reaches callers once they are recompiled.
	 */
	public final static int NO_OF_STICKERS_PER_ROW = 8;
	public final static int OPECITY_VALUE = 230;
	public final static String MIX_PANEL_KEY = "YOUR_MIXPANEL_KEY";
	public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
	public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public final static String FLURRY_KEY = "YOUR_FLURRY_KEY";
	/**
	 * Named like the a and k query parameters of RegisterUserWebService's activation methods.
	 */
	public final static String K = "YOUR_API_KEY";
	public final static String A = "1";


	/**
	 * Each String constant here is a key name equal to its own identifier. The int constants are
	 * distinct codes from 0 to 7, so a new one needs an unused value.
	 */
	public static class Extras{
		public final static String PACKAGE_SELECTED = "PACKAGE_SELECTED";
		public final static String STICKER_SELECTED = "STICKER_SELECTED";
		public final static String IS_NEW_USER = "IS_NEW_USER";
		public static final String SHOW_SPLASH_ON_APP_LANDING = "SHOW_SPLASH_ON_APP_LANDING";
		public static final String POSITION = "POSITION";
		public static final String SEARCH_RESULT_SELECTED = "SEARCH_RESULT_SELECTED";
		public static final String SEARCH_PACKAGE_ID = "SEARCH_PACKAGE_ID";
		public static final String USER_INFO = "USER_INFO";
		public static final String SCREEN_COMMING_FROM = "SCREEN_COMMING_FROM";

		public final static int ALL_STICKERS = 0;
		public final static int FREE_STICKERS = 1;
		public final static int ARTIST_STICKERS = 2;
		public final static int MY_KEYBOARD = 3;
		public final static int SEARCH = 4;
		public final static int SEARCHED_PACKAGE = 5;
		public final static int FAVOURATE_STICKERS = 6;
		public static final int FAVOURATE_STICKERS_TO_PACKAGE = 7;


	}

	public static class Alerts{
		public final static String NEED_TO_BUY="To share this sticker please purchase the package!";
		public final static String FAVOURATE_MSG="To favorite please purchase package";
		public final static String NO_PACKAGES="No packages to display!";
		public final static String NO_INTERNET_CONNECTION="Please check your internet connection";
	}

	/**
	 * SUCESS is 0, and the other codes run from 1 to 3.
	 */
	public static class Response{
		public final static int SUCESS = 0;
		public final static int METHOD_NOT_IMPLIMETED = 1;
		public final static int INVALID_ACCESS = 2;
		public final static int USER_UNDEFINED = 3;
	}

	/**
	 * A USER_LOGIN_STATUS that was never saved reads back from MyPrefManager.getData as 0, which
	 * matches neither of these values.
	 */
	public static class LoginStatus{
		public final static int LOGGED_IN=1;
		public final static int LOGGED_OUT=2;
	}

	/**
	 * Not final, so any code can reassign this file name at run time.
	 */
	public static String add_post_img_name = "addpost.jpg";
	public static final String HiArtDirectory = "HiArt";
	public static final String LOGINTYPE_FACEBOOK = "facebook";
	public static final String LOGIN_TYPE_EMAIL = "email";
	public static final String LOGIN_TYPE_GOOGLE = "google";
	public static final String LOGIN_TYPE_TWITTER = "twitter";

}
