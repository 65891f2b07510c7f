/*
 * Sets up the app landing screen: it builds a tabbed pager of sticker-pack lists, activates the
 * user against the server and fills in pack details before the lists are shown. onCreate builds an
 * empty pager, then a new user (USER_INFO extra present) is registered first, and both new and old
 * users go on to the pack feed request. The artist pack product ids from that feed go to the
 * in-app parent's price lookup, and onWehavePriceDetailsFromServer then decorates each pack with
 * title, keyboard, purchase and price flags. The sorted lists are stored in HiArtApplicationClass
 * and the pager is rebuilt so the fragments read them.
 */
package com.belviren.belviren.pack3.mainscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.HiArtLogoClickEvent;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.AppLandingScreenViewPagerAdapter;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.NewUserActivationResponce;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.network.ServiceClient;
import com.belviren.belviren.pack0.network.WebserviceBuilder;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.Logger;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack1.signup.SU5_SplashScreenActivity_ForAppLanding;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E1_KeyboardTutorialActivity;
import com.belviren.belviren.pack3.mainscreen.inapp.NewInAppPurchaseForApplanding;
import com.belviren.belviren.pack3.mainscreen.invitefriends.Invt1_InviteFriendsActivity;
import com.belviren.belviren.pack3.mainscreen.search.SearchActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Inherits the billing processor, the price map and the owned-products list from
 * NewInAppPurchaseForApplanding, and listens for its own header buttons.
 */
public class ApplandingActivity extends NewInAppPurchaseForApplanding implements View.OnClickListener{

	/**
	 * Selector values for checkUserStatusAndGetTdatafromServer; NEW_USER registers first, OLD_USER
	 * goes straight to the pack feed.
	 */
	private static final int NEW_USER = 1;
	private static final int OLD_USER = 2;
	/**
	 * Pack feed kept from the last successful request; sapratePackagesDataUsingGroupField reads
	 * it, so that method must only run after the feed has arrived.
	 */
	private OldUserActivationWithFeedResponse.StickersPacksResponse cmgStickersPacksResponse;
	/**
	 * Raw USER_INFO extra; non-null only for a user who still has to be registered.
	 */
	private String mUserInfo = null;
	private static final String TAG = "ApplandingActivity";
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private AppLandingScreenViewPagerAdapter mLandingScreenPagerAdapter;
	private ImageButton keyBoardButton;

	@Override
	protected void onStart() {
		super.onStart();
		// Registration here lets onKeyboardOpenned receive KillYourSelf events posted on the
		// shared bus while this screen exists.
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
	}

	/**
	 * Any KillYourSelf event posted on the bus closes this screen.
	 */
	@Subscribe
	public void onKeyboardOpenned(KillYourSelf KillYourSelf) {
		this.finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing processor gets the result first; super only sees results that billing did
		// not consume.
		if (!billingProcessorObj.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything else so the billing object and price map exist when the price
		// lookup and onActivityResult use them.
		initializeInAppPurchaseObj();
		// The splash activity is started on top while this screen keeps loading underneath.
		if(getIntent().hasExtra("SHOW_SPLASH_ON_APP_LANDING")){
			HiArtUtilities.startNewActivity(this,new Intent(this,SU5_SplashScreenActivity_ForAppLanding.class));
		}

		Logger.logger(TAG);
		setContentView(R.layout.scr1_applanding_actlayout);

		// clear price details from an earlier load
		if (productidAndPriceWithPackageIdHashMap != null) {
			// Left empty, the map makes every pack come out with m_isPriceAvaliable false until
			// new prices arrive.
			productidAndPriceWithPackageIdHashMap.clear();
		}
		// Builds the pager at once so the tabs appear; lists not yet loaded show no adapter until
		// the pager is rebuilt after sorting.
		setUpViewPager();

		// When offline nothing is requested, so the stored pack lists stay as they were and only a
		// toast is shown.
		if (HiArtUtilities.isOnline(this)) {
			// ****************** ACTIVATE THE USER****************************************
			MyPrefManager.saveData(this, MyPrefManager.USER_LOGIN_STATUS, HiArtConstants.LoginStatus.LOGGED_IN);
			// ===================================================================================
			// ******************** USER_INFO *************************************
			mUserInfo = getIntent().getStringExtra("USER_INFO");
			// No USER_INFO extra means the credentials already saved in preferences are used.
			if (mUserInfo == null) {
				checkUserStatusAndGetTdatafromServer(OLD_USER);
			} else {
				checkUserStatusAndGetTdatafromServer(NEW_USER);
			}
		} else {
			HiArtUtilities.showToast(this, "Please check your internet connection");
		}
	}

	/**
	 * Any value other than the two constants does nothing.
	 */
	private void checkUserStatusAndGetTdatafromServer(int usertype) {
		switch (usertype) {
		case NEW_USER:
			registerNewUser(mUserInfo);
			break;
		case OLD_USER:
			getAllPackagesDataFromServerForOldUser();
			break;
		}//END OF SWITCH
	}//END OF USER STATUS

	/**
	 * ##########################USER REGISTRATION#########################################################
	 */
	private void registerNewUser(final String user_info) {
		// showing progress dialog...
		HiArtProgressdialog.showProgressDialog(this);

		WebserviceBuilder.RegisterUserWebService mRegisterUserWebService = ServiceClient
				.getInstance().getClient(this, WebserviceBuilder.RegisterUserWebService.class);

		// On success the new credentials are saved before the pack feed request, because that
		// request reads them back from preferences.
		mRegisterUserWebService.registerUser("1", "YOUR_API_KEY",
				HiArtUtilities.getAppVersion(this), user_info,
				new retrofit.Callback<NewUserActivationResponce>() {

					@Override
					public void success(NewUserActivationResponce mActivationResponse,
							Response response) {
						// dismiss the progress dialog
						HiArtProgressdialog.dismissProgressDialog();

						// saving the user id and password in sharedPreference

						MyPrefManager.saveData(ApplandingActivity.this, MyPrefManager.USER_ID_STRING,
								mActivationResponse.data.user_id);
						// The password from the response is what
						// getAllPackagesDataFromServerForOldUser sends with the user id.
						MyPrefManager.saveData(ApplandingActivity.this, MyPrefManager.USER_PASSWORD,
								mActivationResponse.data.password);

						// ************* SETTING THE MIX BASED USER PROPERTIES ***********

						Gson gson = new Gson();
						// The response data is turned into JSON so each of its fields becomes a
						// people property; on a JSONException mUserData stays null.
						String json = gson.toJson(mActivationResponse.data);
						JSONObject mUserData = null;
						try {
							mUserData = new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// ******************************************************************
						MixpanelAPI mMixpanel = MixpanelAPI.getInstance(ApplandingActivity.this,
								"YOUR_MIXPANEL_TOKEN");
						// Identify comes before set so the properties attach to this user id.
						mMixpanel.getPeople().identify(mActivationResponse.data.user_id);
						mMixpanel.getPeople().set(mUserData);
						mMixpanel.getPeople().initPushHandling(
								"YOUR_GCM_SENDER_ID");
						// Sends the queued people updates now rather than waiting for the
						// library's own schedule.
						mMixpanel.flush();

						// *************************************************************
						getAllPackagesDataFromServerForOldUser();

					}
					/**
					 * ##########################WEBSER SERVICE FAILURE#########################################################
					 */
					@Override
					public void failure(RetrofitError error) {
						// if error dismiss the progress dialog
						HiArtProgressdialog.dismissProgressDialog();

						Logger.logger(TAG, error.getMessage());
						HiArtUtilities.showToast(ApplandingActivity.this, error.getMessage());

					}
				});
	}

	/**
	 * ##########################GET ALL THE PACKAGES FOR APPLANDING#########################################################
	 */
	private void getAllPackagesDataFromServerForOldUser() {

		// showing progress dialog...
		HiArtProgressdialog.showProgressDialog(this);

		// The Object cast selects String.valueOf(Object), so a missing value becomes the text
		// "null" instead of throwing.
		String userId = String.valueOf((Object) MyPrefManager.getData(this, MyPrefManager.USER_ID_STRING));
		String userPass = String.valueOf((Object) MyPrefManager.getData(this, MyPrefManager.USER_PASSWORD));

		WebserviceBuilder.RegisterUserWebService mRegisterUserWebService = ServiceClient
				.getInstance().getClient(this, WebserviceBuilder.RegisterUserWebService.class);
		// The same service interface serves both calls; this one sends the stored id and password
		// and returns the pack feed.
		mRegisterUserWebService.registerOldUser("1", "YOUR_API_KEY",
				HiArtUtilities.getAppVersion(this), userId, userPass, 1,
				new retrofit.Callback<OldUserActivationWithFeedResponse>() {
					@Override
					public void success(
							OldUserActivationWithFeedResponse mActivationWithFeedResponse,
							Response response) {

						HiArtProgressdialog.dismissProgressDialog();
						int errorCode = Integer
								.parseInt(mActivationWithFeedResponse.error_code);
						switch (errorCode) {
						case HiArtConstants.Response.SUCESS:
							// Stored for sapratePackagesDataUsingGroupField, which runs after
							// prices arrive.
							cmgStickersPacksResponse =
							mActivationWithFeedResponse.data.packs;
							ArrayList<String> packageIdList = new ArrayList<String>();
							for (OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPackage : mActivationWithFeedResponse.data.packs.data) {
                                // Only packs whose first group is "artist" and that have a product
                                // id are priced; for example product_id "Pack_One" in group
                                // ["artist"] adds "pack_one", and a pack in ["free"] adds nothing.
                                if (currentPackage.group.get(0).equals("artist") && currentPackage.product_id != null) {
                                    packageIdList.add(currentPackage.product_id.toLowerCase());
                                }
							}
							// Sorting is left to the price callback; the progress dialog was
							// already dismissed above.
							getPriceDetailsFromServer(packageIdList);
							break;
						default:
							HiArtProgressdialog.dismissProgressDialog();
							HiArtUtilities.showToast(ApplandingActivity.this,
									mActivationWithFeedResponse.error_message);
							break;
						}
					}
					@Override
					public void failure(RetrofitError error) {
						HiArtProgressdialog.dismissProgressDialog();
						Logger.logger(TAG, error.getMessage());
						HiArtUtilities.showToast(ApplandingActivity.this, error.getMessage());
					}
				});
	}


    private void setUpViewPager() {
		// Dismissed here as well because this also runs at the end of sorting, after the network
		// calls.
		HiArtProgressdialog.dismissProgressDialog();

        findViewById(R.id.applanding_invite_logo).setOnClickListener(this);
		findViewById(R.id.applanding_search).setOnClickListener(this);
		keyBoardButton = (ImageButton) findViewById(R.id.applanding_keyboard);
		keyBoardButton.setOnClickListener(this);
		findViewById(R.id.img_logo).setOnClickListener(this);

		//**********************************************************************************************
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mLandingScreenPagerAdapter = new AppLandingScreenViewPagerAdapter(
				getSupportFragmentManager());

		mViewPager.setAdapter(mLandingScreenPagerAdapter);

		// Keeps up to three pages on each side of the current one alive, so the tab fragments are
		// not rebuilt on every swipe.
		mViewPager.setOffscreenPageLimit(3);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int deviceWidth = metrics.widthPixels;
		// The device width in pixels is handed to the tab strip along with the pager.
		mPagerSlidingTabStrip.setViewPager(mViewPager, deviceWidth);
	}

	/**
	 * Collects the ids of packs saved as added to the keyboard; a null list gives an empty list,
	 * which the loop treats as no pack on the keyboard.
	 */
	private ArrayList<Integer> extractKeyboardPackIds(
			ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> cmgPackageList) {

		ArrayList<Integer> keyBoardPackIdsList = new ArrayList<Integer>();

		if (cmgPackageList != null) {
			for (OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails pack : cmgPackageList) {
				keyBoardPackIdsList.add(pack.id);
			}
		}
		return keyBoardPackIdsList;
	}

	/**
	 * Runs once prices are known; it marks up every pack in the stored feed, fills three lists and
	 * rebuilds the pager. The argument is not read.
	 */
	private void sapratePackagesDataUsingGroupField(Activity cmgActivity) {

		ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mAllPacksPacksData = new ArrayList<>();
		ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mArtistPacksData = new ArrayList<>();
		ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mFreePacksdata = new ArrayList<>();

		// Keyboard and purchase state come from the application class, so they reflect what was
		// saved before this screen opened.
		ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> keyboardList = HiArtApplicationClass.getKeyBoardPacksData(this);
		ArrayList<Integer> keyBoardPackIdList = extractKeyboardPackIds(keyboardList);
		ArrayList<Integer> packsPurchasedByUserList = HiArtApplicationClass.getPurchasedPackIds(this);

		ArrayList<Integer> resoredPackIdsList = new ArrayList<>();

		ArrayList<FavourateStickerModel> defaultFavList = new ArrayList<FavourateStickerModel>();

		// Both flags are read once before the loop, so saving RESTORE_PURCHASES inside the loop
		// does not change the outcome for later packs.
		int restore_purchase = (int) MyPrefManager.getData(this, MyPrefManager.RESTORE_PURCHASES);
		int addFavStickers = (int) MyPrefManager.getData(this, MyPrefManager.ADD_DEFAULT_FAV_STICKERS);

		// Each pack object is changed in place, so the same objects end up both in the stored feed
		// and in the sorted lists.
		for (OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPackage : cmgStickersPacksResponse.data) {

			// ***************BLOCKING THE PACK NUMBER 73 -___-************************
			if(currentPackage.id == 73){
				// Pack id 73 is forced to owned, free, off the keyboard, with a fixed count of 40
				// stickers, and it is kept out of all three sorted lists.
				currentPackage.m_isThisPackagePurchasedInPast = true;
				currentPackage.m_isThisFreePackage = true;
				currentPackage.m_isThisPackAddedToKeyboard = false;
				currentPackage.m_isThisPackageBought = true;

				currentPackage.m_PriceOfthisPackage = "FREE";
				currentPackage.m_StickerCountProcessed = 40 + " Stickers";
				// *******************CREATING DEFAULT FAVOURITATE STICKER LIST*********************
				if (addFavStickers == 0) {
					// Its stickers become the default favourites, but only while
					// ADD_DEFAULT_FAV_STICKERS is still 0.
					ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers> defaultFavStickers = currentPackage.stickers;
					if (defaultFavStickers != null) {
						for (int i = 0; i < defaultFavStickers.size(); i++) {
							OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers mStickers = defaultFavStickers.get(i);
							defaultFavList
									.add(new FavourateStickerModel(currentPackage.id, mStickers.id,
											mStickers.thumbnail, mStickers.image));
						}
					}
				}
			// Skips title casing, price and grouping for this pack.
			continue;
			}// ENDED blocking pack number 73.........................
			//***********************************************************************************

			// to_title_case
			currentPackage.title = MyTextUtils.toTitleCase(currentPackage.title);

			// Concatinating sticker to sticker count
			currentPackage.m_StickerCountProcessed = currentPackage.sticker_count + " Stickers";

			//lowercase all the product ids
			if(currentPackage.product_id != null){
				// Lowercased to match the lowercased ids sent to the price lookup and compared
				// with the owned-products list below.
				currentPackage.product_id = currentPackage.product_id.toLowerCase();
			}

			// is added to keyboard
			if(keyBoardPackIdList.size() == 0){
				// An empty keyboard list means no pack is on the keyboard.
				currentPackage.m_isThisPackAddedToKeyboard = false;
			}else if(keyBoardPackIdList.contains(currentPackage.id)){
				currentPackage.m_isThisPackAddedToKeyboard = true;
			}else{
				currentPackage.m_isThisPackAddedToKeyboard = false;
			}

			// is package purchsed in past
			if(packsPurchasedByUserList == null){
				// No purchase list means nothing is marked as bought before.
				currentPackage.m_isThisPackagePurchasedInPast = false;
			}else if(packsPurchasedByUserList.contains(currentPackage.id)){
				currentPackage.m_isThisPackagePurchasedInPast = true;
			}else{
				currentPackage.m_isThisPackagePurchasedInPast = false;
			}

			// Restoring runs only while RESTORE_PURCHASES is 0; a pack whose product id is in the
			// inherited owned list is marked bought and its id kept for saving after the loop.
			if (restore_purchase == 0) {
				if (userOwnedProductsList != null) {
					if (userOwnedProductsList.contains(currentPackage.product_id)) {
						currentPackage.m_isThisPackagePurchasedInPast = true;
						currentPackage.m_isThisPackageBought = true;
						resoredPackIdsList.add(currentPackage.id);
					}
				}
				MyPrefManager.saveData(this, MyPrefManager.RESTORE_PURCHASES, 1);
			}

			// A pack lands in the free or artist list by its first group only; every pack that
			// reaches here also joins the all-packs list.
			String group = currentPackage.group.get(0);
			if (group.equals("free")) {
				mFreePacksdata.add(currentPackage);
			} else if (group.equals("artist")) {
				mArtistPacksData.add(currentPackage);
			}
			mAllPacksPacksData.add(currentPackage);

			// ADDING PRICE FOR THE PACKAGES---------------------------------------------
			if (productidAndPriceWithPackageIdHashMap.size() > 0) {
				// A non-empty price map means prices are known: a pack with a listed product id
				// gets that price text, any other pack becomes "FREE".
				currentPackage.m_isPriceAvaliable = true;
				if (productidAndPriceWithPackageIdHashMap
						.containsKey(currentPackage.product_id)) {
					currentPackage.m_isThisFreePackage = false;
					currentPackage.m_PriceOfthisPackage = productidAndPriceWithPackageIdHashMap
							.get(currentPackage.product_id);
				} else {
					currentPackage.m_isThisFreePackage = true;
					currentPackage.m_PriceOfthisPackage = "FREE";
				}
			} else {
				// With no prices at all, packs are marked neither priced nor free.
				currentPackage.m_isPriceAvaliable = false;
				currentPackage.m_isThisFreePackage = false;
			}

		}

		// The flag is set to 1 so the default favourites are built only once.
		if (addFavStickers == 0) {
			MyPrefManager.saveData(this, MyPrefManager.ADD_DEFAULT_FAV_STICKERS, 1);
			HiArtApplicationClass.createDefaultFavStickersList(defaultFavList, this);
		}
		// Saves the restored ids once; later runs skip restoring because the flag is now 1.
		if (restore_purchase == 0) {
			MyPrefManager.saveData(this, MyPrefManager.RESTORE_PURCHASES, 1);
			HiArtApplicationClass.restorePurchasePackIds(resoredPackIdsList, this);
		}
		// saving this packages data for later use....
		HiArtApplicationClass.setmAllPacksDataWithExtraPack(cmgStickersPacksResponse.data);
		// The whole feed, pack 73 included, is stored apart from the all-packs list, which leaves
		// it out.
		HiArtApplicationClass.setmAllPacksData(mAllPacksPacksData);
		HiArtApplicationClass.setmArtistPacksData(mArtistPacksData);
		// After these lists are stored the pager is rebuilt so the fragments read the new data.
		HiArtApplicationClass.setmFreePacksData(mFreePacksdata);

		// setting up the view page......
		setUpViewPager();
	}

	@Override
	public void onClick(View v) {
		// Each id handled here had this activity set as its listener in setUpViewPager.
		switch (v.getId()) {

		case R.id.applanding_search:
			Intent searchIntent = new Intent(this, SearchActivity.class);
			HiArtUtilities.startNewActivity(this, searchIntent);
			break;

			case R.id.applanding_keyboard:
			Intent mEditKeybordIntent = new Intent(this,
					E1_KeyboardTutorialActivity.class);
			HiArtUtilities.startNewActivity(this, mEditKeybordIntent);
			break;

			// The logo posts an event instead of acting itself; the list fragments listening on
			// the bus scroll back to the top.
			case R.id.img_logo:
			HiArtApplicationClass.getEventBus()
					.post(new HiArtLogoClickEvent("Click"));
			break;

			case R.id.applanding_invite_logo :
			HiArtUtilities.startNewActivity(this, new Intent(this,Invt1_InviteFriendsActivity.class));
			break;

		}

	}

	/**
	 * Called by the in-app parent; it is the only place shown where sorting starts.
	 */
	@Override
	public void onWehavePriceDetailsFromServer() {
		sapratePackagesDataUsingGroupField(this);
	}

	/**
	 * Title-cases pack titles: the first non-space character of each word is upper-cased and the
	 * rest lower-cased.
	 */
	private static final class MyTextUtils {

		/**
		 * For example "hello WORLD" becomes "Hello World"; whitespace stays as it is.
		 */
		public static String toTitleCase(String str) {
			if (str != null) {
				// Starts true so the first non-space character is capitalised.
				boolean space = true;
				StringBuilder builder = new StringBuilder(str);
				final int len = builder.length();

				for (int i = 0; i < len; ++i) {
					char c = builder.charAt(i);

					// Leading and repeated whitespace leave the flag true until the next non-space
					// character.
					if (space) {
						if (!Character.isWhitespace(c)) {
							builder.setCharAt(i, Character.toTitleCase(c));
							space = false;

						}

					} else if (Character.isWhitespace(c)) {
						// A whitespace character ends the word, so the next non-space character is
						// capitalised.
						space = true;

					} else {
						// Letters inside a word are lowered, so "MEGA" becomes "Mega".
						builder.setCharAt(i, Character.toLowerCase(c));
					}
				}

				return builder.toString();
			}

			// A null title comes back as null.
			return null;
		}

	}

}
