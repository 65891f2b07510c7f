/*
 * Shows the stickers of one package, or of a search result, as swipeable pages, and lets the user
 * favourite or share the sticker on screen. onCreate reads intent extras that pick the source list
 * and sets currentPackageDetails plus the current sticker's id, thumbnail and image url. It then
 * builds the pager through setUpTScreen or SetUpScreenForSearch, whose page listeners keep those
 * fields in step with the visible page. The favourite button, the share buttons and the
 * drag-onto-message target all act on these shared fields, and they need a free or purchased
 * package, otherwise a buy dialog opens. The chosen package is also written to preferences as JSON
 * whenever it changes, and the event bus, registered in onStart and unregistered in onDestroy, can
 * close the screen or refresh the package.
 */
package com.belviren.belviren.pack3.mainscreen.packages.stickers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.DragEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.HiArtKeyboardUpdateListner;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.StickersViewPagerAdapter;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers;
import com.belviren.belviren.pack0.modelclasses.SearchResponce;
import com.belviren.belviren.pack0.modelclasses.SearchResponce.SearchSticker;
import com.belviren.belviren.pack0.modelclasses.StickerDragevent;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtShareGIFImageTask;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E1_KeyboardTutorialActivity;
import com.belviren.belviren.pack3.mainscreen.packages.FullPackageActivity;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.pagetransformrs.RotateDownTransformer;
import com.belviren.belviren.pack3.mainscreen.search.SearchActivity;
import com.squareup.otto.Subscribe;
import com.widgets.TextViewPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Serves as the click listener for share1, share2 and share3 itself; the other buttons get
 * anonymous listeners in findViewsAndCommonThings and setOnClickListnersAndAnimations.
 */
public class DisplayStickerActivity extends BaseFlurryFragmentActivity implements
		OnClickListener {

	/**
	 * Set on a drag start over the message button and cleared by the drop that shares, so each
	 * drag start allows at most one share on drop. Being static, it is shared by every instance of
	 * this screen.
	 */
	private static boolean isSharedInitiated = false;

	/**
	 * Package whose data the share and favourite actions read. In search mode it is the first pack
	 * of the current result's sticker, looked up by id, and it becomes null when that lookup finds
	 * nothing.
	 */
	public OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPackageDetails;
	public ViewPager displayStickersViewPager;
	/**
	 * share1 is the pack button. share2 and share3 both share the current image and differ in the
	 * first boolean passed to HiArtShareGIFImageTask (true for share2, false for share3).
	 */
	private RelativeLayout share1, share2, share3;
	/**
	 * Index into the chosen package list, except in SEARCHED_PACKAGE mode, where it is a package
	 * id passed to findThisPackageUsingId.
	 */
	private int currentPackageSelected;
	/**
	 * Source code from SCREEN_COMMING_FROM; it picks the list that is paged and decides whether
	 * the search-mode paths or the package paths run.
	 */
	private int screen_coming_from;
	private TextView mtvTitle, mtvStickerCount;
	private Animation pack_animation, share_animation, sms_animation;
	private ImageButton mbtnshareviasms;
	/**
	 * Index of the search result shown first; it is used only when the source is SEARCH.
	 */
	private int search_result_selected = 0;
	private StickersViewPagerAdapter mStickersViewPagerAdapter;
	public SearchResponce mSearchedStickerResponse;
	private ImageButton favourateStickerButton;
	/**
	 * Thumbnail url of the sticker on screen; it is the key passed to isThisFavourateSticker and
	 * is stored in FavourateStickerModel.
	 */
	private String mThumbnailUrl;
	/**
	 * Image url of the sticker on screen; this is what every share path hands to
	 * HiArtShareGIFImageTask.
	 */
	private String mImageUrl;
	private int mCurrentStickerId;
	/**
	 * Page the pager opens on, and the index used in onCreate to fill the three current-sticker
	 * fields.
	 */
	private int stickerStartIndex = 0;
	/**
	 * Timer that reveals share1 500 ms after setup; it is cancelled in onDestroy so a pending
	 * reveal is dropped.
	 */
	private Timer shareButtonsTimer;

	@Override
	public void onStart() {
		super.onStart();
		// Pairs with the unregister in onDestroy; while registered, the two @Subscribe methods
		// below receive KillYourSelf and HiArtKeyboardUpdateListner events.
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is printed and ignored, so the timer is still cancelled
		// and super.onDestroy still runs.
		try {
			HiArtApplicationClass.getEventBus().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (shareButtonsTimer != null)
			shareButtonsTimer.cancel();
		super.onDestroy();
	}

	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event) {
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Subscribe
	public void onHiArtKeyboardPackageUpdate(HiArtKeyboardUpdateListner event) {
		// Exceptions are printed and ignored; for example, an event whose packageUpdated is null
		// throws on the id comparison and leaves the package as it was.
		try {

			if (currentPackageDetails != null) {
				// The package is replaced only when the ids match, but it is written to prefs
				// either way. This keeps CURRENT_PACKAGE_DETAILS holding whatever this screen shows.
				if (currentPackageDetails.id == event.packageUpdated.id)
					currentPackageDetails = event.packageUpdated;
				putPackageDetailsInPref(currentPackageDetails);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scr3_viewpager_singlesticker_act_layout);
		// Missing extras default to 0, so without them the first package, first sticker and first
		// search result are used.
		screen_coming_from = getIntent().getIntExtra("SCREEN_COMMING_FROM", 0);
		currentPackageSelected = getIntent().getIntExtra("PACKAGE_SELECTED", 0);
		stickerStartIndex = getIntent().getIntExtra("STICKER_SELECTED", 0);
		search_result_selected = getIntent().getIntExtra(
				"SEARCH_RESULT_SELECTED", 0);
		ArrayList<PackageDetails> currentPackageList = null;
		TextViewPlus headerTextView = (TextViewPlus) findViewById(R.id.fullpack_act_header_text);
		// Each case sets the header text and the source list. Only the three browsing sources may
		// show the tutorial. The default case leaves the list null, so no package is chosen and
		// the pager gets no adapter.
		switch (screen_coming_from) {
		case HiArtConstants.Extras.ALL_STICKERS:
			currentPackageList = HiArtApplicationClass.getmAllPacksData();
			headerTextView.setText("ALL");
			showTutorialDialog();
			break;
		case HiArtConstants.Extras.FREE_STICKERS:
			currentPackageList = HiArtApplicationClass.getmFreePacksData();
			headerTextView.setText("FREE");
			showTutorialDialog();
			break;
		case HiArtConstants.Extras.ARTIST_STICKERS:
			currentPackageList = HiArtApplicationClass.getmArtistPacksData();
			headerTextView.setText("ARTISTS");
			showTutorialDialog();
			break;
		case HiArtConstants.Extras.MY_KEYBOARD:
			currentPackageList = HiArtApplicationClass
					.getKeyBoardPacksData(this);
			headerTextView.setText("MY KEYBOARD");
			headerTextView.setTextSize(16);
			break;
		case HiArtConstants.Extras.SEARCH:
			// stickers taken from the current search result
			mSearchedStickerResponse = HiArtApplicationClass
					.getmSearchedStickerResponse();
			// Stores the search response under CURRENT_PACKAGE_DETAILS; SetUpScreenForSearch
			// overwrites it with a package when the result's first pack is found.
			putSearchResponseInPref(mSearchedStickerResponse);
			headerTextView.setText("SEARCH");
			break;
		case HiArtConstants.Extras.SEARCHED_PACKAGE:
			// single package picked from search
			headerTextView.setText("SEARCH");
			PackageDetails packageSearched = HiArtApplicationClass
					.findThisPackageUsingId(currentPackageSelected);
			// When the id is not found, only a toast appears and the list stays null, so
			// currentPackageDetails stays null and setUpTScreen builds nothing.
			if (packageSearched != null) {
				currentPackageList = new ArrayList<PackageDetails>();
				currentPackageList.add(packageSearched);
			} else
				HiArtUtilities.showToast(this, "Package not found");
			break;
		default:
			break;
		}

		// Must run before the branches below, because they use favourateStickerButton and the
		// pager views that it looks up.
		findViewsAndCommonThings();

		if (screen_coming_from != HiArtConstants.Extras.SEARCH) {
			// The SEARCHED_PACKAGE list holds exactly one entry, so index 0 is used here, because
			// currentPackageSelected holds an id in this mode. In this branch the package is
			// stored only when the stickers cover stickerStartIndex; the other branch stores it
			// regardless. For example, with STICKER_SELECTED 3 and two stickers, nothing is stored
			// here.
			if (screen_coming_from == HiArtConstants.Extras.SEARCHED_PACKAGE) {
				if (currentPackageList != null
						&& currentPackageList.size() > 0) {
					currentPackageDetails = currentPackageList.get(0);
					if (currentPackageDetails.stickers != null
							&& currentPackageDetails.stickers.size() > stickerStartIndex) {
						mThumbnailUrl = currentPackageDetails.stickers.get(
								stickerStartIndex).thumbnail;
						mImageUrl = currentPackageDetails.stickers.get(
								stickerStartIndex).image;
						mCurrentStickerId = currentPackageDetails.stickers.get(
								stickerStartIndex).id;
						putPackageDetailsInPref(currentPackageDetails);
					}
				}
			} else {
				// A list of 5 with PACKAGE_SELECTED 5 fails this size check, which leaves
				// currentPackageDetails null and the pager empty.
				if (currentPackageList != null
						&& currentPackageList.size() > currentPackageSelected) {
					currentPackageDetails = currentPackageList.get(currentPackageSelected);
					putPackageDetailsInPref(currentPackageDetails);
					if (currentPackageDetails.stickers != null
							&& currentPackageDetails.stickers.size() > stickerStartIndex) {
						mThumbnailUrl = currentPackageDetails.stickers.get(
								stickerStartIndex).thumbnail;
						mImageUrl = currentPackageDetails.stickers.get(
								stickerStartIndex).image;
						mCurrentStickerId = currentPackageDetails.stickers.get(
								stickerStartIndex).id;
					}
				}
			}
			// Sets the star for the first page here, because setUpTScreen attaches its page
			// listener only after setCurrentItem, so that listener never runs for the opening
			// page.
			if (HiArtApplicationClass.isThisFavourateSticker(mThumbnailUrl)) {
				favourateStickerButton
						.setImageResource(R.drawable.star_red_btn);
			} else {
				favourateStickerButton
						.setImageResource(R.drawable.star_non_selected);
			}
			setUpTScreen();
		} else {
			// An absent response or an out-of-range index skips the whole setup, so the star and
			// the pager stay untouched.
			if (mSearchedStickerResponse != null
					&& mSearchedStickerResponse.data != null
					&& mSearchedStickerResponse.data.size() > search_result_selected) {
				SearchSticker stickerSearched = mSearchedStickerResponse.data
						.get(search_result_selected);
				mThumbnailUrl = stickerSearched.thumbnail;
				mImageUrl = stickerSearched.image;
				mCurrentStickerId = stickerSearched.id;
				if (HiArtApplicationClass.isThisFavourateSticker(mThumbnailUrl)) {
					favourateStickerButton
							.setImageResource(R.drawable.star_red_btn);
				} else {
					favourateStickerButton
							.setImageResource(R.drawable.star_non_selected);
				}

				SetUpScreenForSearch(search_result_selected);
			}
		}
	}

	/**
	 * SHOW_TUTORIAL is read as an Integer. At 0 it is set to 1 before the tutorial starts, so the
	 * tutorial opens only on the first such visit.
	 */
	private void showTutorialDialog() {
		int showTutorial = (Integer) MyPrefManager.getData(this, MyPrefManager.SHOW_TUTORIAL);
		if (showTutorial == 0) {
			MyPrefManager.saveData(this, MyPrefManager.SHOW_TUTORIAL, 1);
			HiArtUtilities.startNewActivity(this,
					new Intent(this, StickerTutorialActivity.class));
		}
	}

	/**
	 * Binds the views, hides the share buttons until the timed reveal, and wires the favourite
	 * button. It then calls setOnClickListnersAndAnimations, which starts that reveal.
	 */
	private void findViewsAndCommonThings() {
		share1 = (RelativeLayout) findViewById(R.id.share1);
		share2 = (RelativeLayout) findViewById(R.id.share2);
		share3 = (RelativeLayout) findViewById(R.id.share3);
		displayStickersViewPager = (ViewPager) findViewById(R.id.detail_view_pager);
		mtvTitle = (TextView) findViewById(R.id.tv_title);
		mtvStickerCount = (TextView) findViewById(R.id.tv_stickercount);
		mbtnshareviasms = (ImageButton) findViewById(R.id.btn_share_sms);
		share1.setOnClickListener(this);
		share2.setOnClickListener(this);
		share3.setOnClickListener(this);
		// The buttons are hidden here so that the slide-in chain started by the timer is what
		// makes them appear.
		share1.setVisibility(View.INVISIBLE);
		share2.setVisibility(View.INVISIBLE);
		share3.setVisibility(View.INVISIBLE);
		favourateStickerButton = (ImageButton) findViewById(R.id.purchased_packbtn);
		favourateStickerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a package (a search result whose pack is not here) there is nothing to
				// favourite or buy.
				if (currentPackageDetails == null)
					return;
				// A free or previously purchased package toggles the favourite; any other package
				// opens the buy dialog with the favourite wording.
				if (currentPackageDetails.m_isThisFreePackage
						|| currentPackageDetails.m_isThisPackagePurchasedInPast) {
					FavourateStickerModel stickermodel = new FavourateStickerModel(
							currentPackageDetails.id, mCurrentStickerId,
							mThumbnailUrl, mImageUrl);
					// A true result is handled as added (red star, and the tutorial once) and
					// false as removed (plain star).
					boolean isAddedToFav = HiArtApplicationClass
							.addOrRemoveThisStickerToFavorates(stickermodel,
									DisplayStickerActivity.this);
					if (isAddedToFav) {
						// SHOW_ADD_TO_FAV_TUTORIAL works the same way for the favourite tutorial. It is shown once,
						// and only when a sticker is added, not when one is removed.
						int firstTime = (int) MyPrefManager.getData(
								DisplayStickerActivity.this, MyPrefManager.SHOW_ADD_TO_FAV_TUTORIAL);
						if (firstTime == 0) {
							MyPrefManager
									.saveData(
											DisplayStickerActivity.this,
											MyPrefManager.SHOW_ADD_TO_FAV_TUTORIAL,
											1);
							Intent mIntent = new Intent(
									DisplayStickerActivity.this,
									StickerTutorialActivity.class);
							mIntent.putExtra("FAV_TUTORIAL", true);
							HiArtUtilities.startNewActivity(
									DisplayStickerActivity.this, mIntent);
						}
						favourateStickerButton
								.setImageResource(R.drawable.star_red_btn);

					} else {
						favourateStickerButton
								.setImageResource(R.drawable.star_non_selected);
					}
				} else {
					showAddRemovetoFavoratesDialog(true);
				}
			}
		});

		setOnClickListnersAndAnimations();
	}

	/**
	 * Builds JSON properties from the package found by stickermodel.packageId and logs them to
	 * Mixpanel under the given event name. Nothing is logged when the package is not found, and
	 * any exception while filling, for example from artists.get(0), is printed and skips the
	 * event.
	 */
	private void createJsonandlogMixPanelEvent(FavourateStickerModel stickermodel,String event) {
		PackageDetails packageDetails = HiArtApplicationClass
				.findThisPackageUsingId(stickermodel.packageId);
		if (packageDetails != null) {
			JSONObject properties = new JSONObject();
			if (packageDetails != null) {
				try {
					properties.put("sticker_id", stickermodel.stickerId);
					properties.put("artist_name",
							packageDetails.artists.get(0).art_name);
					properties.put("pack_price",
							packageDetails.m_PriceOfthisPackage);
					properties.put("pack_id",
							Integer.toString(packageDetails.id));
					properties.put("pack_name", packageDetails.title);
					if (packageDetails.m_isThisFreePackage) {
						properties.put("Package_Type", "Free");
					} else
						properties.put("Package_Type", "Paid");

					properties.put("View", "lightbox");

					HiArtUtilities.logMixpanelEvent(DisplayStickerActivity.this,event,properties);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the same properties as the Mixpanel version, but as a String map for Flurry, so the
	 * sticker id goes through String.valueOf. A failure while filling is printed and skips the
	 * event.
	 */
	private void createMapandLogFlurryEvent(FavourateStickerModel stickermodel,String event) {
		PackageDetails packageDetails = HiArtApplicationClass
				.findThisPackageUsingId(stickermodel.packageId);
		if (packageDetails != null) {
			Map<String, String> properties = new HashMap<String, String>();
			if (packageDetails != null) {
				try {
					properties.put("sticker_id",
							String.valueOf(stickermodel.stickerId));
					properties.put("artist_name",
							packageDetails.artists.get(0).art_name);
					properties.put("pack_price",
							packageDetails.m_PriceOfthisPackage);
					properties.put("pack_id",
							Integer.toString(packageDetails.id));
					properties.put("pack_name", packageDetails.title);
					if (packageDetails.m_isThisFreePackage) {
						properties.put("Package_Type", "Free");
					} else
						properties.put("Package_Type", "Paid");

					properties.put("View", "lightbox");

					HiArtUtilities.logFlurryEvent(event,properties);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Search-mode setup: there is one page per search result, and each page's package is the first
	 * entry of that sticker's packs, looked up by id. The caller has already checked that
	 * mSearchedStickerResponse is non-null.
	 */
	private void SetUpScreenForSearch(int searcchStickerposition) {
		final ArrayList<SearchSticker> arraylistSearchStickers = mSearchedStickerResponse.data;
		if (arraylistSearchStickers != null
				&& arraylistSearchStickers.size() > searcchStickerposition) {
			SearchSticker currentSticker = arraylistSearchStickers
					.get(searcchStickerposition);
			// Only the first pack counts. Here currentPackageDetails is still null, so a result
			// without packs leaves no package and leaves the title unset.
			if (currentSticker != null && currentSticker.packs.size() > 0) {
				currentPackageDetails = HiArtApplicationClass
						.findThisPackageUsingId(currentSticker.packs.get(0).id);
				if (currentPackageDetails != null) {
					setPackageData(currentPackageDetails);
					putPackageDetailsInPref(currentPackageDetails);
				}
			}

			// The adapter receives only the page count and the source code, not the sticker list
			// itself.
			mStickersViewPagerAdapter = new StickersViewPagerAdapter(
					getSupportFragmentManager(), arraylistSearchStickers.size(),
					screen_coming_from);
			displayStickersViewPager.setAdapter(mStickersViewPagerAdapter);
			// The listener is attached after this call, so it does not fire for the opening page;
			// onCreate has already set the fields for that page.
			displayStickersViewPager.setCurrentItem(searcchStickerposition);
			displayStickersViewPager.setPageTransformer(true,
					new RotateDownTransformer());
			displayStickersViewPager
					.setOnPageChangeListener(new OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int arg0) {
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageSelected(int pageSelectedNo) {
							// On each swipe, the sticker fields move to the new result. When the
							// result has no packs, the package, the title and the star keep the
							// previous page's values, and a failed package lookup sets
							// currentPackageDetails to null.
							if (arraylistSearchStickers != null) {
								try {
									if (arraylistSearchStickers.size() > pageSelectedNo) {
										SearchSticker stickerSearched = arraylistSearchStickers
												.get(pageSelectedNo);
										if (stickerSearched != null) {
											mThumbnailUrl = stickerSearched.thumbnail;
											mImageUrl = stickerSearched.image;
											mCurrentStickerId = stickerSearched.id;
											if (stickerSearched.packs.size() > 0) {
												currentPackageDetails = HiArtApplicationClass
														.findThisPackageUsingId(stickerSearched.packs
																.get(0).id);
												if (currentPackageDetails != null) {
													setPackageData(currentPackageDetails);
													putPackageDetailsInPref(currentPackageDetails);
												}
												if (HiArtApplicationClass
														.isThisFavourateSticker(mThumbnailUrl)) {
													favourateStickerButton
															.setImageResource(R.drawable.star_red_btn);
												} else {
													favourateStickerButton
															.setImageResource(R.drawable.star_non_selected);
												}
											}
										}
									}

								} catch (Exception e) {
									// Any exception while switching pages is printed and ignored,
									// so a bad result does not stop paging.
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * Shares CURRENT_PACKAGE_DETAILS with putSearchResponseInPref, so whichever runs last wins. The value is
	 * Gson JSON, and the method always returns true.
	 */
	private boolean putPackageDetailsInPref(
			PackageDetails packageDetailsToStore) {
		// Serialises the whole package with Gson and stores the string; readers of
		// CURRENT_PACKAGE_DETAILS get whatever was written last.
		Gson gson = new Gson();
		String json = gson.toJson(packageDetailsToStore);
		MyPrefManager.saveData(this, MyPrefManager.CURRENT_PACKAGE_DETAILS,
				json);
		return true;
	}

	/**
	 * Writes the whole search response into the same CURRENT_PACKAGE_DETAILS that package details use. A later
	 * putPackageDetailsInPref in search mode overwrites it.
	 */
	private boolean putSearchResponseInPref(SearchResponce mResponse) {
		Gson gson = new Gson();
		String json = gson.toJson(mResponse);
		MyPrefManager.saveData(this, MyPrefManager.CURRENT_PACKAGE_DETAILS,
				json);
		return true;
	}

	/**
	 * Package-mode setup: sets the title and count, then one page per sticker, opening at
	 * stickerStartIndex; for example, index 2 opens the third page. Nothing happens without a
	 * package, and when stickers is null the listener is still attached but its size check makes
	 * it do nothing.
	 */
	private void setUpTScreen() {
		if (currentPackageDetails != null) {
			final ArrayList<Stickers> arrayListStickers = currentPackageDetails.stickers;
			setPackageData(currentPackageDetails);
			if (arrayListStickers != null) {
				mStickersViewPagerAdapter = new StickersViewPagerAdapter(
						getSupportFragmentManager(), arrayListStickers.size(),
						screen_coming_from);
				displayStickersViewPager.setAdapter(mStickersViewPagerAdapter);
				displayStickersViewPager.setCurrentItem(stickerStartIndex);
				displayStickersViewPager.setPageTransformer(true,
						new RotateDownTransformer());
			}
			displayStickersViewPager
					.setOnPageChangeListener(new OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int arg0) {

						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {

						}

						@Override
						public void onPageSelected(int currentStickerNo) {
							if (arrayListStickers != null
									&& arrayListStickers.size() > currentStickerNo) {
								// Refreshes the current sticker's id, thumbnail and image so that
								// the favourite, share and drag actions use the page now on
								// screen.
								mCurrentStickerId = arrayListStickers.get(
										currentStickerNo).id;
								mThumbnailUrl = arrayListStickers.get(
										currentStickerNo).thumbnail;
								mImageUrl = arrayListStickers.get(
										currentStickerNo).image;

								if (HiArtApplicationClass
										.isThisFavourateSticker(mThumbnailUrl)) {
									favourateStickerButton
											.setImageResource(R.drawable.star_red_btn);
								} else {
									favourateStickerButton
											.setImageResource(R.drawable.star_non_selected);
								}
								// In this listener screen_coming_from is never SEARCH, because search
								// mode uses SetUpScreenForSearch.
								if (screen_coming_from != HiArtConstants.Extras.SEARCH) {
									// Logs every swipe as Page_Swiped_Lightbox, with the package
									// and the sticker that is now shown.
									HiArtUtilities.stickerShareFlurry(
											DisplayStickerActivity.this,
											currentPackageDetails, arrayListStickers.get(currentStickerNo), "Search_LightBox",
											"Page_Swiped_Lightbox");

								}

							}
						}
					});
		}
	}

	/**
	 * Shows the title and a count label; for example, sticker_count 12 gives "12 stickers".
	 * Exceptions are printed and the labels keep their old text.
	 */
	private void setPackageData(PackageDetails cmgPackageDetails) {
		if (cmgPackageDetails != null) {
			try {
				mtvTitle.setText(cmgPackageDetails.title);
				mtvStickerCount.setText(cmgPackageDetails.sticker_count
						+ " stickers");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private void setOnClickListnersAndAnimations() {
		// Opens search on top of this screen without closing it.
		findViewById(R.id.applanding_search)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent searchIntent = new Intent(
								DisplayStickerActivity.this,
								SearchActivity.class);
						HiArtUtilities.startNewActivity(DisplayStickerActivity.this,searchIntent);
					}
				});
		// This button opens the keyboard tutorial, not a favourites list.
		findViewById(R.id.favrate_on_display_sticker).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						HiArtUtilities.startNewActivity(DisplayStickerActivity.this, new Intent(DisplayStickerActivity.this, E1_KeyboardTutorialActivity.class));

					}
				});

		// Closes the screen with a fade-out.
		findViewById(R.id.fullpackscreen_btn_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						HiArtUtilities
								.finishThisActivityWithFadeOut(DisplayStickerActivity.this);
					}
				});

		// Drag start posts DRAG_START and lights the icon, drop shares, and drag end posts
		// DRAG_END and restores the icon. Returning true for every action, including
		// ACTION_DRAG_STARTED, keeps this view receiving the later events of the drag.
		mbtnshareviasms.setOnDragListener(new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					HiArtApplicationClass.getEventBus().post(
							new StickerDragevent(StickerDragevent.DRAG_START));
					mbtnshareviasms
							.setImageResource(R.drawable.sharemsgbtnactive);
					isSharedInitiated = true;
					break;

				case DragEvent.ACTION_DROP:

					// This path checks the stored m_isThisPackagePurchasedInPast flag, whereas
					// share2 and share3 call checkIfThisPackageIsAllreadyPurchasedByUserInPast.
					if (currentPackageDetails != null
							&& (currentPackageDetails.m_isThisFreePackage || currentPackageDetails.m_isThisPackagePurchasedInPast)) {
						if (isSharedInitiated) {
							isSharedInitiated = false;
							// Analytics run only outside search mode, because only there do pager
							// positions index currentPackageDetails.stickers; in search mode they
							// index search results.
							if (screen_coming_from != HiArtConstants.Extras.SEARCH
									&& currentPackageDetails.stickers != null
									&& currentPackageDetails.stickers.size() > displayStickersViewPager.getCurrentItem()) {
								Stickers currentSticker = currentPackageDetails.stickers
										.get(displayStickersViewPager
												.getCurrentItem());
								HiArtUtilities.stickerShareFlurry(
										DisplayStickerActivity.this,
										currentPackageDetails, currentSticker,
										"LightBox",
										"Sticker_Sent_In_Message_All");

								HiArtUtilities.stickerShareMixPanle(
										DisplayStickerActivity.this,
										currentPackageDetails, currentSticker,
										"LightBox",
										"Sticker_Sent_In_Message_All");
							}
							// The share runs whenever the flag was set, even in search mode.
							// Unlike the share buttons, it passes the dropped-on view and a final
							// true.
							new HiArtShareGIFImageTask(DisplayStickerActivity.this,
									mImageUrl, true, v,true);
						}

					} else {
						showAddRemovetoFavoratesDialog(false);
					}
					break;

				case DragEvent.ACTION_DRAG_ENDED:
					HiArtApplicationClass.getEventBus().post(
							new StickerDragevent(StickerDragevent.DRAG_END));
					mbtnshareviasms.setImageResource(R.drawable.sharemsgbtn);

					break;

				default:
					break;
				}
				return true;
			}
		});

		// Each button gets its own copy of the animation so that each copy can carry its own end
		// listener. The 200 ms duration with fillAfter keeps every button at its end position.
		pack_animation = AnimationUtils.loadAnimation(this,
				R.anim.abc_slide_in_bottom);
		pack_animation.setDuration(200);
		pack_animation.setFillAfter(true);

		share_animation = AnimationUtils.loadAnimation(this,
				R.anim.abc_slide_in_bottom);
		share_animation.setDuration(200);
		share_animation.setFillAfter(true);

		sms_animation = AnimationUtils.loadAnimation(this,
				R.anim.abc_slide_in_bottom);
		sms_animation.setDuration(200);
		sms_animation.setFillAfter(true);

		// share buttons slide in one after another: share1, then share3, then share2
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, and views may only be changed on the
				// UI thread, hence runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						share1.setVisibility(View.VISIBLE);
						share1.startAnimation(pack_animation);
					}
				});
			}
		};
		shareButtonsTimer = new Timer();
		shareButtonsTimer.schedule(task, 500);

		// Chains the second step: when share1 finishes sliding in, share3 appears and starts its
		// slide.
		pack_animation.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				share3.setVisibility(View.VISIBLE);
				share3.startAnimation(share_animation);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});

		// Third step: when share3 finishes, share2 appears; sms_animation has no listener, so the
		// chain ends there.
		share_animation.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				share2.setVisibility(View.VISIBLE);
				share2.startAnimation(sms_animation);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share1:
			// The pack button always closes this screen. Only in search mode does it first open
			// the full package of the current result's first pack, when the result has one.
			HiArtUtilities.logFlurryEvent("Pack_Viewed_Lightbox ");
			HiArtUtilities.logMixPanelEvent(this, "Pack_Viewed_Lightbox ");
			// The pack is opened only when the pager position is within the results and that
			// result has at least one pack; for example, position 4 with 3 results skips straight
			// to closing.
			if (screen_coming_from == HiArtConstants.Extras.SEARCH
					&& mSearchedStickerResponse != null
					&& mSearchedStickerResponse.data != null
					&& mSearchedStickerResponse.data.size() > displayStickersViewPager
							.getCurrentItem()
					&& !mSearchedStickerResponse.data.get(displayStickersViewPager.getCurrentItem()).packs.isEmpty()) {
				SearchSticker mSearchSticker = mSearchedStickerResponse.data
						.get(displayStickersViewPager.getCurrentItem());
				Intent packDetailIntent = new Intent(DisplayStickerActivity.this,FullPackageActivity.class);
				packDetailIntent.putExtra("SCREEN_COMMING_FROM", HiArtConstants.Extras.SEARCH);
				packDetailIntent.putExtra("SEARCH_PACKAGE_ID", mSearchSticker.packs.get(0).id);
				HiArtUtilities.startNewActivity(this,packDetailIntent);
			}
			HiArtUtilities.finishThisActivityWithFadeOut(this);
			break;
		case R.id.share2:
			// Nothing happens without a package. A free or purchased package is shared; any other
			// opens the buy dialog with the sharing wording.
			if (currentPackageDetails != null) {
				if (currentPackageDetails.m_isThisFreePackage
						|| HiArtApplicationClass
								.checkIfThisPackageIsAllreadyPurchasedByUserInPast(
										currentPackageDetails.id,
										DisplayStickerActivity.this)) {
					// Outside search mode, this logs one Flurry event and two Mixpanel events, the
					// last one marking a chat share.
					if (screen_coming_from != HiArtConstants.Extras.SEARCH
							&& currentPackageDetails.stickers != null
							&& currentPackageDetails.stickers.size() > displayStickersViewPager
									.getCurrentItem()) {
						Stickers currentSticker = currentPackageDetails.stickers
								.get(displayStickersViewPager.getCurrentItem());
						HiArtUtilities.stickerShareFlurry(
								DisplayStickerActivity.this,
								currentPackageDetails, currentSticker,
								"LightBox", "Sticker_Sent_In_Message_All");

						HiArtUtilities.stickerShareMixPanle(
								DisplayStickerActivity.this,
								currentPackageDetails, currentSticker,
								"LightBox", "Sticker_Sent_In_Message_All");

						HiArtUtilities
								.stickerShareMixPanle(
										DisplayStickerActivity.this,
										currentPackageDetails, currentSticker,
										"LightBox",
										"Sticker_Sent_In_Message_Lightbox_Chat");
					}
					// Shares the current image with true, null and false; share3 differs only in
					// passing false first.
					new HiArtShareGIFImageTask(this, mImageUrl, true, null,false);
				} else {
					showAddRemovetoFavoratesDialog(false);
				}

			}

			break;
		case R.id.share3:
			if (currentPackageDetails != null) {
				if (currentPackageDetails.m_isThisFreePackage
						|| HiArtApplicationClass
								.checkIfThisPackageIsAllreadyPurchasedByUserInPast(
										currentPackageDetails.id,
										DisplayStickerActivity.this)) {
					// Same as share2, except that the last Mixpanel event marks an activity share
					// instead of a chat share.
					if (screen_coming_from != HiArtConstants.Extras.SEARCH
							&& currentPackageDetails.stickers != null
							&& currentPackageDetails.stickers.size() > displayStickersViewPager
									.getCurrentItem()) {
						Stickers currentSticker = currentPackageDetails.stickers
								.get(displayStickersViewPager.getCurrentItem());
						HiArtUtilities.stickerShareFlurry(
								DisplayStickerActivity.this,
								currentPackageDetails, currentSticker,
								"LightBox", "Sticker_Sent_In_Message_All");

						HiArtUtilities.stickerShareMixPanle(
								DisplayStickerActivity.this,
								currentPackageDetails, currentSticker,
								"LightBox", "Sticker_Sent_In_Message_All");

						HiArtUtilities
								.stickerShareMixPanle(
										DisplayStickerActivity.this,
										currentPackageDetails, currentSticker,
										"LightBox",
										"Sticker_Sent_In_Message_Lightbox_Activity");

					}

					new HiArtShareGIFImageTask(this, mImageUrl, false, null,false);
				} else {
					showAddRemovetoFavoratesDialog(false);
				}
			}
			break;
		}
	}

	/**
	 * Buy prompt for a package that is neither free nor purchased. isForFav only picks the
	 * message, and because the dialog is not cancelable, only its two buttons close it.
	 */
	private void showAddRemovetoFavoratesDialog(boolean isForFav) {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the dialog layout itself is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_ok_cancel_layout);
		dialog.setCancelable(false);
		TextView tvHeader1 = (TextView) dialog
				.findViewById(R.id.tv_remove_kb);
		tvHeader1.setText("Buy Pack");
		TextView header2 = (TextView) dialog
				.findViewById(R.id.tv_are_you_sure);
		if (isForFav) {
			header2.setText("You must purchase this pack in order to favorite this sticker.");
		} else {
			header2.setText("You must purchase the pack in order to share this sticker.");
		}

		ImageView imgbtnCancel = (ImageView) dialog
				.findViewById(R.id.img_cancel);
		ImageView imgbtnYes = (ImageView) dialog.findViewById(R.id.img_yes);
		imgbtnYes.setImageResource(R.drawable.buy_btn_selector);
		imgbtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		imgbtnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the current package to the purchase flow with the LightBox source label,
				// then closes the dialog.
				HiArtUtilities.checkIfWeneedToBuythisPackageAndThenAdd(
						DisplayStickerActivity.this, currentPackageDetails,"LightBox");
				dialog.dismiss();
			}
		});

		// A failure to show the dialog is printed and ignored instead of ending the screen.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
