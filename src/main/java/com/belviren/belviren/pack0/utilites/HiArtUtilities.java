/*
 * Static helpers for the screens, holding no state of their own besides the screen size they write
 * into HiArtConstants. The analytics helpers flatten a pack or a sticker into one string map of
 * price, name, id, artist, free or paid type and view. That map goes to Flurry as a map or to
 * Mixpanel as a JSONObject. The pack-and-sticker overloads first copy the pack's fields onto the
 * sticker, so the sticker-only path sees them. checkIfWeneedToBuythisPackageAndThenAdd routes a
 * tapped pack to removal, adding or purchase.
 */
package com.belviren.belviren.pack0.utilites;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;
import com.belviren.belviren.pack3.mainscreen.inapp.InAppPurchaseActivityForRestOftScreens;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: toasts, network state, screen changes, analytics and the
 * buy-or-add step of a pack.
 */
public class HiArtUtilities {

	public static void showToast(Context mContext, String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isOnline(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// With no active network the NetworkInfo is null, which is reported as offline rather than
		// raised as an error.
		return networkInfo != null && networkInfo.isConnected();
	}

	// Timer tasks call these off the main thread, so the work is handed to it.
	public static void startNewActivity(final Activity activity, final Intent intent) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
				// The fade must be set right after startActivity to replace the default transition
				// for this launch.
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}

	public static void startNewActivityOnClickOfView(Activity activity, Intent intent, View view) {
		// The new screen grows from the tapped view's own bounds, starting at its top-left corner
		// and using its full width and height.
		ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
				view.getWidth(), view.getHeight());
		ActivityCompat.startActivity(activity, intent, options.toBundle());
	}

	public static void finishThisActivityWithFadeOut(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
				// Same ordering as for starting: the transition call right after finish sets the
				// exit animation.
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}

	public static void setScreenResolution(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// These are shared static fields, so any code that reads SCREEN_WIDTH or SCREEN_HEIGHT
		// depends on this having run first.
		HiArtConstants.SCREEN_WIDTH = metrics.widthPixels;
		HiArtConstants.SCREEN_HEIGHT = metrics.heightPixels;
	}

	/** The first device account whose name is an email address, or null. */
	public static String getUserEmail(Context mContext) {
		for (Account account : AccountManager.get(mContext).getAccounts()) {
			// Accounts are tried in the order AccountManager returns them, and the first matching
			// name wins.
			if (isEmailValid(account.name))
				return account.name;
		}
		return null;
	}

	public static String toJSon(Object object) {
		return new Gson().toJson(object);
	}

	public static boolean isEmailValid(String email) {
		// A null address counts as invalid instead of being passed to the matcher.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String getAppVersion(Context mContext) {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for an unknown version.
			return "";
		}
	}

	public static void deleteOldsticker(Context mContext, String fileName) {
		// fileName is a path relative to the external storage root; a missing file is skipped.
		File oldSticker = new File(Environment.getExternalStorageDirectory(), fileName);
		if (oldSticker.exists())
			oldSticker.delete();
	}

	/* ************************** ANALYTICS ************************** */

	public static void logFlurryEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
	}

	public static void logFlurryEvent(String eventName, Map<String, String> params) {
		FlurryAgent.logEvent(eventName, params);
	}

	public static void logMixPanelEvent(Context mContext, String eventName) {
		// Delegates with null properties, so the event carries only its name.
		logMixpanelEvent(mContext, eventName, null);
	}

	public static void logMixpanelEvent(Context mContext, String eventName, JSONObject properties) {
		// The instance is looked up by the project token on each call.
		MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, HiArtConstants.MIX_PANEL_KEY);
		if (mixpanel != null)
			mixpanel.track(eventName, properties);
	}

	public static void revenuMixpanelLog(Context mContext, String userId, double amount) {
		MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, HiArtConstants.MIX_PANEL_KEY);
		if (mixpanel != null) {
			// Identifying first ties the following charge to userId's people profile.
			mixpanel.getPeople().identify(userId);
			mixpanel.getPeople().trackCharge(amount, null);
		}
	}

	private static Map<String, String> packMap(PackageDetails pack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pack_price", pack.m_PriceOfthisPackage);
		map.put("pack_name", pack.title);
		map.put("pack_id", Integer.toString(pack.id));
		// artist_name comes only from the first artist; a pack with no artists has no such key.
		if (pack.artists != null && pack.artists.size() > 0)
			map.put("artist_name", pack.artists.get(0).art_name);
		// For id 7 and a free pack this gives pack_id "7" and Package_Type "Free".
		map.put("Package_Type", pack.m_isThisFreePackage ? "Free" : "Paid");
		return map;
	}

	/**
	 * Uses the same keys as packMap plus sticker_id and View, read from the fields the sticker
	 * carries about its pack.
	 */
	private static Map<String, String> stickerMap(Stickers sticker, String view) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pack_price", sticker.mPackagePrice);
		map.put("pack_name", sticker.mTittle);
		map.put("pack_id", Integer.toString(sticker.mPackageId));
		map.put("artist_name", sticker.mArtistName);
		map.put("Package_Type", sticker.m_isThisFreePackage ? "Free" : "Paid");
		map.put("sticker_id", Integer.toString(sticker.id));
		map.put("View", view);
		return map;
	}

	/**
	 * Overwrites the sticker object in place; when the pack has no artists, the sticker keeps its
	 * previous mArtistName.
	 */
	private static void copyPackOntoSticker(PackageDetails pack, Stickers sticker) {
		sticker.mPackagePrice = pack.m_PriceOfthisPackage;
		sticker.mTittle = pack.title;
		sticker.mPackageId = pack.id;
		if (pack.artists != null && pack.artists.size() > 0)
			sticker.mArtistName = pack.artists.get(0).art_name;
		sticker.m_isThisFreePackage = pack.m_isThisFreePackage;
	}

	public static void createMapandLogFlurryEvent(Context mContext, PackageDetails pack, String eventName, String view) {
		Map<String, String> map = packMap(pack);
		// View is added after packMap, so the same map shape serves both the Flurry and the
		// Mixpanel variants.
		map.put("View", view);
		logFlurryEvent(eventName, map);
	}

	public static void createJsonandlogMixPanelEvent(Context mContext, PackageDetails pack, String eventName, String view) {
		Map<String, String> map = packMap(pack);
		map.put("View", view);
		// The map becomes the event's properties as a JSON object.
		logMixpanelEvent(mContext, eventName, new JSONObject(map));
	}

	public static void stickerShareFlurry(Context mContext, Stickers sticker, String view, String eventName) {
		logFlurryEvent(eventName, stickerMap(sticker, view));
	}

	public static void stickerShareFlurry(Context mContext, PackageDetails pack, Stickers sticker, String view, String eventName) {
		// The copy must come first, since stickerMap reads only the sticker's own fields.
		copyPackOntoSticker(pack, sticker);
		stickerShareFlurry(mContext, sticker, view, eventName);
	}

	public static void stickerShareMixPanle(Context mContext, Stickers sticker, String view, String eventName) {
		logMixpanelEvent(mContext, eventName, new JSONObject(stickerMap(sticker, view)));
	}

	public static void stickerShareMixPanle(Context mContext, PackageDetails pack, Stickers sticker, String view, String eventName) {
		copyPackOntoSticker(pack, sticker);
		stickerShareMixPanle(mContext, sticker, view, eventName);
	}

	/**
	 * Argument-reordering wrapper over the pack-and-sticker Mixpanel overload.
	 */
	public static void createJsonandlogMixPanelStickerShareEventEvent(Context mContext, PackageDetails pack, String eventName, Stickers sticker, String view) {
		stickerShareMixPanle(mContext, pack, sticker, view, eventName);
	}

	/**
	 * Flurry counterpart of the wrapper above, with the same copy onto the sticker.
	 */
	public static void createMapandLogFlurrryStickerShareEventEvent(Context mContext, PackageDetails pack, String eventName, Stickers sticker, String view) {
		stickerShareFlurry(mContext, pack, sticker, view, eventName);
	}

	/* ************************** BUY OR ADD A PACK ************************** */

	/**
	 * A pack on the keyboard asks to be removed; a free pack, or one bought before, is added to the
	 * keyboard; any other pack is bought through the store, on the landing screen by its own billing
	 * processor and elsewhere by InAppPurchaseActivityForRestOftScreens.
	 */
	public static void checkIfWeneedToBuythisPackageAndThenAdd(final Activity activity, final PackageDetails pack, String from) {
		ArrayList<PackageDetails> keyboardPacks = HiArtApplicationClass.getKeyBoardPacksData(activity);
		// A null list means there are no keyboard packs to match, so the pack falls through to the
		// add or buy step.
		if (keyboardPacks != null) {
			for (PackageDetails keyboardPack : keyboardPacks) {
				// Packs are matched by id only. A pack already on the keyboard opens the remove
				// dialog, and nothing is added or bought.
				if (keyboardPack.id == pack.id) {
					showRemoveFromKeyboardDialog(activity, pack);
					return;
				}
			}
		}
		// The two flags short-circuit the stored-purchase check, so that check runs only for a
		// paid pack not yet marked as bought.
		if (pack.m_isThisFreePackage || pack.m_isThisPackagePurchasedInPast
				|| HiArtApplicationClass.checkIfThisPackageIsAllreadyPurchasedByUserInPast(pack.id, activity)) {
			HiArtApplicationClass.addThisPackgeToKeybord(pack, activity, from);
		} else if (activity instanceof ApplandingActivity) {
			((ApplandingActivity) activity).purchasePackage(pack.id);
		} else {
			// The id is passed through a static field rather than the intent, and it is set before
			// the activity is started.
			InAppPurchaseActivityForRestOftScreens.PACKAGE_ID_TO_BUY = pack.id;
			activity.startActivity(new Intent(activity, InAppPurchaseActivityForRestOftScreens.class));
		}
	}

	private static void showRemoveFromKeyboardDialog(final Activity activity, final PackageDetails pack) {
		final Dialog dialog = new Dialog(activity);
		// A window feature must be requested before setContentView, hence this order.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Colour 0 is fully transparent, so only the layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_ok_cancel_layout);
		((TextView) dialog.findViewById(R.id.tv_remove_kb)).setText("Remove " + pack.title);
		((TextView) dialog.findViewById(R.id.tv_are_you_sure)).setText("Are you sure you want to remove this pack from your keyboard?");
		((ImageView) dialog.findViewById(R.id.img_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((ImageView) dialog.findViewById(R.id.img_yes)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the pack, then closes the dialog; cancel only closes it.
				HiArtApplicationClass.removeThisPackgefromKeybord(pack, activity);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
