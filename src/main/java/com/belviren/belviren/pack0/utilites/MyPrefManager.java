/*
 * Saves and reads typed values in the app's default SharedPreferences, addressed by the int key
 * constants declared here. getDataModel maps each key to a value type, and saveData and getData
 * switch on that type to choose the matching put or get call. The name stored on disk is the key's
 * number as text, so renumbering a constant detaches the value already saved under it. The static
 * preferences and editor fields are reassigned on every call and shared by all callers.
 */
package com.belviren.belviren.pack0.utilites;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class MyPrefManager {
	
	/**
	 * Fetched again on each call, so these hold nothing that a later call depends on.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;
	
	/**
	 * These numbers double as preference names ("1", "2" and so on), so each must stay unique and
	 * unchanged.
	 */
	public final static int USER_ID_STRING = 1; 
	public final static int USER_PASSWORD = 2; 
	public final static int ALL_PACKS_DATA = 3;
	public final static int FREE_PACKS_DATA = 4;
	public final static int ARTIST_PACKS_DATA = 5;
	public final static int TWITTER_USER_NAME = 6; 
	public final static int OAUTH_TOKEN = 7;
	public final static int OAUTH_SECRET = 8;
	public final static int FB_ACCESS_TOKEN = 9;
	public final static int TWITTER_USER_ID = 10;
	public final static int STICKER_KEYBOARD_DATA = 11;
	public final static int USER_LOGIN_STATUS = 12;
	public final static int LOGIN_TYPE_SKIP = 13;
	public final static int SHARE_STICKER_FILE_NAME = 14;
	public final static int SHOW_TUTORIAL = 15;
	public final static int PURCHASED_PACK_IDS=16;
	public final static int FAVOURATE_STICKERS=17;
	public final static int ADD_DEFAULT_FAV_STICKERS=18;
	public final static int RESTORE_PURCHASES=19;
	public final static int SHOW_ADD_TO_FAV_TUTORIAL=20;
	public final static int CURRENT_PACKAGE_DETAILS=21;
	public final static int SEARCH_RESPONSE=22;


	private final static int INTEGER=1;
	private final static int BOOLEAN=2;
	private final static int STRING=3;


	/**
	 * Returns null for any key not listed, such as 0 or 23. Listed keys get STRING except
	 * USER_LOGIN_STATUS, SHOW_TUTORIAL, ADD_DEFAULT_FAV_STICKERS, RESTORE_PURCHASES and
	 * SHOW_ADD_TO_FAV_TUTORIAL, which get INTEGER, and LOGIN_TYPE_SKIP, which gets BOOLEAN.
	 */
	private final static PrefrenceData getDataModel(int keyToBeSearched){
		PrefrenceData mData=null;
		switch (keyToBeSearched) {
		case USER_ID_STRING:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case USER_PASSWORD:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case FREE_PACKS_DATA:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case ALL_PACKS_DATA:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case ARTIST_PACKS_DATA:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case OAUTH_SECRET:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case TWITTER_USER_ID:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case FB_ACCESS_TOKEN:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case OAUTH_TOKEN:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case TWITTER_USER_NAME:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case STICKER_KEYBOARD_DATA:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case USER_LOGIN_STATUS:
			mData=new PrefrenceData(keyToBeSearched, INTEGER);
			break;
		case LOGIN_TYPE_SKIP:
			mData=new PrefrenceData(keyToBeSearched, BOOLEAN);
			break;
		case SHARE_STICKER_FILE_NAME:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case SHOW_TUTORIAL:
			mData=new PrefrenceData(keyToBeSearched, INTEGER);
			break;
		case PURCHASED_PACK_IDS:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case FAVOURATE_STICKERS:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case ADD_DEFAULT_FAV_STICKERS:
			mData=new PrefrenceData(keyToBeSearched, INTEGER);
			break;
		case RESTORE_PURCHASES:
			mData=new PrefrenceData(keyToBeSearched, INTEGER);
			break;
		case SHOW_ADD_TO_FAV_TUTORIAL:
			mData=new PrefrenceData(keyToBeSearched, INTEGER);
			break;
		case CURRENT_PACKAGE_DETAILS:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;
		case SEARCH_RESPONSE:
			mData=new PrefrenceData(keyToBeSearched, STRING);
			break;

		default:
			break;
		}
		return mData;
	}
	/***

	 * @param keyValue : key under which the value is stored in sharedPreference
	 * @param valueToStoreInSharePreference : value to be stored
	 */
	public static  <T> void saveData(Context mContext,int keyValue, T valueToStoreInSharePreference){

		PrefrenceData dataToBeSaved=getDataModel(keyValue);
		if(dataToBeSaved!=null){
			// Integer.toString gives the preference name; key 14 becomes "14".
			String preferenceKey=dataToBeSaved.mKey.toString();
			preferences=PreferenceManager.getDefaultSharedPreferences(mContext);
			editor=preferences.edit();		
			switch (dataToBeSaved.mDataType) {
			case INTEGER:
				// The caller must pass the type that matches the key: a String for an INTEGER key
				// throws ClassCastException, and a null for an INTEGER or BOOLEAN key throws
				// NullPointerException on unboxing. For a STRING key, putString with null removes
				// the entry.
				editor.putInt(preferenceKey, (Integer)valueToStoreInSharePreference);
				// commit writes to disk synchronously; its boolean result is ignored here.
				editor.commit();
				break;
			case BOOLEAN:
				editor.putBoolean(preferenceKey, (Boolean)valueToStoreInSharePreference);
				editor.commit();
				break;
			case STRING:
				editor.putString(preferenceKey,(String)valueToStoreInSharePreference);
				editor.commit();
				break;
			default:
				break;
			}

		}else {
			// For an unknown key nothing is written; the user only sees a long toast.
			Toast.makeText(mContext, "Please add Data first !", Toast.LENGTH_LONG).show();
		}
	}
	/***

	 * @param key : key to be read from sharedPreference
	 * @return the data type value that is stored
	 */
	public static  <T> T getData(Context mContext,int key){
		// The cast to T is unchecked, so a mismatch surfaces at the call site. For example, String
		// s = getData(ctx, USER_LOGIN_STATUS) throws ClassCastException there.
		T valueToBeReturned = null;
		PrefrenceData dataNeeded=getDataModel(key);
		if(dataNeeded!=null){
			String preferenceKey=dataNeeded.mKey.toString();
			preferences=PreferenceManager.getDefaultSharedPreferences(mContext);		
			switch (dataNeeded.mDataType) {
			case INTEGER:
				// Defaults when nothing is stored: 0 for INTEGER, false for BOOLEAN and null for
				// STRING.
				valueToBeReturned=(T) (Integer)preferences.getInt(preferenceKey, 0);
				break;
			case BOOLEAN:
				valueToBeReturned=(T) (Boolean)preferences.getBoolean(preferenceKey, false);
				break;
			case STRING:
				valueToBeReturned=(T) preferences.getString(preferenceKey, null);
				break;
			default:
				break;
			}
		}

		return valueToBeReturned;

	}





	/**
	 * Pairs a key with its type tag; mKey is boxed so that toString gives the preference name.
	 */
	private static class PrefrenceData{
		private Integer mKey;
		private int mDataType;
		public PrefrenceData(int key,int dataType){
			this.mKey=key;
			this.mDataType=dataType;
		}

	}

}
