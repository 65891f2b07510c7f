/*
 * Shows the user's favourite stickers in a swipeable pager, opening at the index passed in the
 * "STICKER_SELECTED" extra, and keeps the header, sticker count and star button in step with the
 * sticker on screen. onCreate loads the favourites list, picks the starting sticker and its
 * package, wires the views through findViewsAndCommonThings, then builds the pager in
 * setUpTScreen. The page listener keeps currentFavourateSticker and currentPackageDetails in step.
 * The star toggle, the SMS drag target and the three share buttons read those fields, and they
 * favourite or share only when that package is free or was bought before. A KillYourSelf event on
 * the event bus closes the screen.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.StickersViewPagerAdapter;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.modelclasses.StickerDragevent;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtShareGIFImageTask;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.belviren.belviren.pack3.mainscreen.packages.FullPackageActivity;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.pagetransformrs.RotateDownTransformer;
import com.belviren.belviren.pack3.mainscreen.search.SearchActivity;
import com.squareup.otto.Subscribe;
import com.widgets.TextViewPlus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses the activity itself as the click listener for the three share buttons; the header and star
 * buttons get their own anonymous listeners.
 */
public class E2_DisplayStickerActivityForFavourateStickers extends BaseFlurryFragmentActivity implements
		View.OnClickListener {

	public ViewPager displayStickersViewPager;
	private StickersViewPagerAdapter mStickersViewPagerAdapter;
	private TextView mtvTitle = null;
	private TextView mtvStickerCount = null;
	private ImageButton mbtnshareviasms = null;

	/**
	 * The favourites list read in onCreate; the pager page index is used directly as an index into
	 * this list.
	 */
	public ArrayList<FavourateStickerModel> favourateStickersList;

	private RelativeLayout share1;
	private RelativeLayout share2;
	private RelativeLayout share3;
	private Animation pack_animation;
	private Animation share_animation;
	private Animation sms_animation;

	private int stickerStartIndex = 0;
	/**
	 * Static, so every instance of this screen sees the same value. It is set when a drag starts
	 * and cleared on the first drop, so one drag shares at most one sticker.
	 */
	private static boolean isSharedInitiated = false;

	/**
	 * Package of the sticker on screen. It stays null when the start index is out of range or no
	 * package matches, and every purchase check first tests for null.
	 */
	private OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPackageDetails;
	private FavourateStickerModel currentFavourateSticker;
	private ImageButton favourateStickerButton;
	/**
	 * Reveals the first share button after a delay. It is kept so onDestroy can cancel it before
	 * it fires.
	 */
	private Timer shareButtonsTimer;

	/**
	 * Registers for event bus events while the activity is started; onDestroy is where it
	 * unregisters.
	 */
	public void onStart() {
		super.onStart();
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
		if (shareButtonsTimer != null)
			shareButtonsTimer.cancel();
	}

	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scr3_viewpager_singlesticker_act_layout);

		// Defaults to 0 when the extra is absent. For example, index 3 with only 2 favourites
		// fails the size check below, so the current sticker and package stay null.
		stickerStartIndex = getIntent().getIntExtra("STICKER_SELECTED", 0);
		((TextViewPlus) findViewById(R.id.fullpack_act_header_text)).setText("MY KEYBOARD");

		favourateStickersList = HiArtApplicationClass.getFavrateStickersList(this);
		// When the list is null nothing is wired up, so the layout shows with no pager adapter or
		// listeners.
		if (favourateStickersList != null) {
			if(favourateStickersList.size() > stickerStartIndex) {
				currentPackageDetails = HiArtApplicationClass.findThisPackageUsingId(favourateStickersList
						.get(stickerStartIndex).packageId);
				currentFavourateSticker = favourateStickersList.get(stickerStartIndex);
			}

			findViewsAndCommonThings();
			setUpTScreen();
		}
	}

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

		share1.setVisibility(View.INVISIBLE);
		share2.setVisibility(View.INVISIBLE);
		share3.setVisibility(View.INVISIBLE);

		favourateStickerButton = (ImageButton) findViewById(R.id.purchased_packbtn);
		favourateStickerButton.setImageResource(R.drawable.star_red_btn);
		// The star reflects the stored favourite state, looked up by thumbnail URL. With no
		// current sticker it shows as not selected.
		if(currentFavourateSticker != null && HiArtApplicationClass.isThisFavourateSticker(currentFavourateSticker.thumbnail_url)){
			favourateStickerButton.setImageResource(R.drawable.star_red_btn);
		}else {
			favourateStickerButton.setImageResource(R.drawable.star_non_selected);
		}
		favourateStickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPackageDetails != null && (currentPackageDetails.m_isThisFreePackage
						|| currentPackageDetails.m_isThisPackagePurchasedInPast)) {
					// The call returns the new state, true when the sticker is now a favourite,
					// and the icon follows that return value.
					boolean isAddedToFav = HiArtApplicationClass.addOrRemoveThisStickerToFavorates(currentFavourateSticker,E2_DisplayStickerActivityForFavourateStickers.this);
					if(isAddedToFav){
						favourateStickerButton.setImageResource(R.drawable.star_red_btn);
					}else{
						favourateStickerButton.setImageResource(R.drawable.star_non_selected);
					}
				} else {
					HiArtUtilities
							.showToast(E2_DisplayStickerActivityForFavourateStickers.this,
									"To favorite please purchase package");
				}
			}
		});

		// Called last, so mbtnshareviasms and the share layouts are already bound when their
		// listeners and animations are set up.
		setOnClickListnersAndAnimations();
	}

	private void setUpTScreen() {

		// With a null package, setPackageData swallows the exception, so the header text is left
		// as it is in the layout.
		setPackageData(currentPackageDetails);
		// One page per favourite. The FAVOURATE_STICKERS extra tells the adapter which source its
		// pages come from.
		mStickersViewPagerAdapter = new StickersViewPagerAdapter(getSupportFragmentManager(), favourateStickersList.size(), HiArtConstants.Extras.FAVOURATE_STICKERS);
		displayStickersViewPager.setAdapter(mStickersViewPagerAdapter);
		// Must follow setAdapter, or the pager has no pages to select.
		displayStickersViewPager.setCurrentItem(stickerStartIndex);

		displayStickersViewPager.setPageTransformer(true, new RotateDownTransformer());
		displayStickersViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int currentStickerNo) {
				// Runs on every swipe. When no package matches the sticker, the title, count and
				// star keep the values from the previous page, while the sharing checks now see a
				// null package.
				currentFavourateSticker = favourateStickersList.get(currentStickerNo);
				currentPackageDetails = HiArtApplicationClass
						.findThisPackageUsingId(currentFavourateSticker.packageId);
				if (currentPackageDetails != null) {
					setPackageData(currentPackageDetails);
					if (HiArtApplicationClass.isThisFavourateSticker(currentFavourateSticker.thumbnail_url)) {
						favourateStickerButton.setImageResource(R.drawable.star_red_btn);
					} else {
						favourateStickerButton.setImageResource(R.drawable.star_non_selected);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Any exception, such as a null package, is caught and printed, so a missing package never
	 * crashes the screen.
	 */
	private void setPackageData(OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails cmgPackageDetails) {
		try {
			mtvTitle.setText(cmgPackageDetails.title);
			mtvStickerCount.setText(cmgPackageDetails.sticker_count + " stickers");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setOnClickListnersAndAnimations() {
		findViewById(R.id.applanding_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent searchIntent = new Intent(E2_DisplayStickerActivityForFavourateStickers.this, SearchActivity.class);
				HiArtUtilities.startNewActivity(E2_DisplayStickerActivityForFavourateStickers.this, searchIntent);
			}
		});
		findViewById(R.id.favrate_on_display_sticker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HiArtUtilities.startNewActivity(
						E2_DisplayStickerActivityForFavourateStickers.this,
						new Intent(E2_DisplayStickerActivityForFavourateStickers.this,
								E1_KeyboardTutorialActivity.class));
			}
		});

		findViewById(R.id.fullpackscreen_btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				HiArtUtilities
						.finishThisActivityWithFadeOut(E2_DisplayStickerActivityForFavourateStickers.this);
			}
		});

		// Share Via SMS functionality.
		mbtnshareviasms.setOnDragListener(new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				// The drag itself is started elsewhere; this button is the drop target.
				// DRAG_STARTED and DRAG_ENDED reach every listening view, but ACTION_DROP reaches
				// this view only when the drop lands on it.
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:

					// notify listeners that a sticker drag has started
					HiArtApplicationClass.getEventBus().post(new StickerDragevent(StickerDragevent.DRAG_START));

					mbtnshareviasms.setImageResource(R.drawable.sharemsgbtnactive);
					isSharedInitiated = true;
					break;
				case DragEvent.ACTION_DROP:
					// The purchase check runs before the flag is cleared, so an unpaid drop shows
					// the toast and leaves the flag set until the next drag start sets it again.
					if (currentPackageDetails != null && (currentPackageDetails.m_isThisFreePackage
							|| currentPackageDetails.m_isThisPackagePurchasedInPast)) {
						if (isSharedInitiated) {
							isSharedInitiated = false;
							new HiArtShareGIFImageTask(E2_DisplayStickerActivityForFavourateStickers.this,
									currentFavourateSticker.image_url,
									true, v, true);
						}
					} else {
						HiArtUtilities
								.showToast(
										E2_DisplayStickerActivityForFavourateStickers.this,
										"To share this sticker please purchase the package!");
					}
					break;
				// Fires whether or not the drop hit this button, so the drag end event is posted
				// and the icon is reset every time.
				case DragEvent.ACTION_DRAG_ENDED:
					HiArtApplicationClass.getEventBus().post(new StickerDragevent(StickerDragevent.DRAG_END));
					mbtnshareviasms.setImageResource(R.drawable.sharemsgbtn);
					break;
				}
				// Returning true for every action, including DRAG_STARTED, keeps this view
				// receiving the later DROP and ENDED events for the drag.
				return true;
			}
		});

		// Animations

		pack_animation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
		// All three animations share one slide-in resource at 200 ms, and fillAfter keeps each
		// button at its end position.
		pack_animation.setDuration(200);
		pack_animation.setFillAfter(true);
		share_animation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
		share_animation.setDuration(200);
		share_animation.setFillAfter(true);
		sms_animation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
		sms_animation.setDuration(200);
		sms_animation.setFillAfter(true);

		// The first step of a staggered reveal. share1 appears at about 500 ms, share3 follows
		// when its animation ends (about 700 ms), and share2 follows when that one ends (about 900
		// ms). The order is share1, share3, share2, not the numeric order.
		TimerTask task = new TimerTask() {
			// shows the first share button on the UI thread after a 500 ms delay
			@Override
			public void run() {
				// Timer tasks run on a background thread, so the view changes must be posted to
				// the UI thread.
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

		pack_animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				share3.setVisibility(View.VISIBLE);
				share3.startAnimation(share_animation);
			}
		});

		share_animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				share2.setVisibility(View.VISIBLE);
				share2.startAnimation(sms_animation);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share1:
				// For package id 73, or a package not found, no pack screen is opened. This screen
				// closes either way.
				if (currentPackageDetails != null && currentPackageDetails.id != 73) {
					HiArtUtilities.logFlurryEvent("Pack_Viewed_Lightbox ");
					HiArtUtilities.logMixPanelEvent(this, "Pack_Viewed_Lightbox ");
					Intent packDetailIntent = new Intent(this, FullPackageActivity.class);
					// The extras tell FullPackageActivity which screen opened it and which package
					// to show.
					packDetailIntent.putExtra("SCREEN_COMMING_FROM", HiArtConstants.Extras.FAVOURATE_STICKERS_TO_PACKAGE);
					packDetailIntent.putExtra("SEARCH_PACKAGE_ID", currentPackageDetails.id);
					HiArtUtilities
							.startNewActivity((E2_DisplayStickerActivityForFavourateStickers.this),
									packDetailIntent);
				}

				HiArtUtilities
						.finishThisActivityWithFadeOut(E2_DisplayStickerActivityForFavourateStickers.this);
			break;
		case R.id.share2:
			// With no package found, tapping does nothing at all, with no toast.
			if (currentPackageDetails != null) {
				if (currentPackageDetails.m_isThisFreePackage
						|| currentPackageDetails.m_isThisPackagePurchasedInPast) {
					// Identical to share3 except for the third argument, true here and false
					// there, with no drop view and a final flag of false.
					new HiArtShareGIFImageTask(
							E2_DisplayStickerActivityForFavourateStickers.this,
							currentFavourateSticker.image_url, true, null,false);
				} else {
					HiArtUtilities
							.showToast(
									E2_DisplayStickerActivityForFavourateStickers.this,
									"To share this sticker please purchase the package!");
				}
			}
			break;
		case R.id.share3:
			if (currentPackageDetails != null) {
				if (currentPackageDetails.m_isThisFreePackage
						|| currentPackageDetails.m_isThisPackagePurchasedInPast) {
					new HiArtShareGIFImageTask(
							E2_DisplayStickerActivityForFavourateStickers.this,
							currentFavourateSticker.image_url, false, null,false);
				} else {
					HiArtUtilities
							.showToast(
									E2_DisplayStickerActivityForFavourateStickers.this,
									"To share this sticker please purchase the package!");
				}
			}
			break;
		}
	}
}
