package com.belviren.belviren.pack3.mainscreen.packages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.PackageDetailsViewPagerAdapter;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E1_KeyboardTutorialActivity;
import com.belviren.belviren.pack3.mainscreen.search.SearchActivity;
import com.squareup.otto.Subscribe;
import com.widgets.TextViewPlus;

import java.util.ArrayList;

public class FullPackageActivity extends BaseFlurryFragmentActivity {

	private FullPackageActivity currentActivity;
	private ViewPager mPackageDisplayViewPager; /*
												 * THE MAIN TYPE OF VIEW FOR
												 * THIS SCREEN
												 */

	int mScreenCommingFrom = 0;
	/**
	 * Each screen keeps its own list, which its page fragments read through their activity, so a
	 * pack screen opened on top of this one leaves it as it is. It must be set before
	 * setUpViewPager builds the adapter.
	 */
	ArrayList<PackageDetails> mPackageDetailsList;  /*FROM THIS LIST DATA IS POPULATED IN THE VIEW PAGER*/
	private PackageDetailsViewPagerAdapter adapter;
	private TextViewPlus headerTextView;
	private int SEARCHED_PACKAGE_ID;
	private int packageStartIndex = 0;  /*WHICH PACKAGE TO DISPLAY FIRST*/

	@Override
	public void onStart() {
		super.onStart();
		// Registered here so that any KillYourSelf event posted on the bus closes this screen,
		// whatever its contents.
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
	}

	@Subscribe
	public void onKeyboardOpenned(KillYourSelf kbOpenAndSearch) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.scr3_viewpager_fullpack_act_layout);
		// All, free, artists, search or my keyboard. Any other value leaves the list
		// unset.
		mScreenCommingFrom = getIntent().getIntExtra("SCREEN_COMMING_FROM", 0);

		headerTextView = (TextViewPlus) findViewById(R.id.fullpack_act_header_text);

		switch (mScreenCommingFrom) { 
		/* IF CALLER IS ALL PACK THE FILL WITH ALL PACKS DATA*/
		case HiArtConstants.Extras.ALL_STICKERS:
			mPackageDetailsList = HiArtApplicationClass.getmAllPacksData();
			headerTextView.setText("ALL");
			break;
		//IF CALLER IS FREE THEN FILL WITH FREE PACKAGE DATA 
		case HiArtConstants.Extras.FREE_STICKERS:
			mPackageDetailsList = HiArtApplicationClass.getmFreePacksData();
			headerTextView.setText("FREE");
			break;
		// IF CALLER IS ARTIST THEN FILL WITH ARTIST DATA
		case HiArtConstants.Extras.ARTIST_STICKERS:
			mPackageDetailsList = HiArtApplicationClass.getmArtistPacksData();
			headerTextView.setText("ARTISTS");
			break;

		case HiArtConstants.Extras.SEARCH: //THIS SCREEN IS BEEN CALLED FROM SEARCH ACTIVITY
		case HiArtConstants.Extras.FAVOURATE_STICKERS_TO_PACKAGE:	//SINGLE PACKAGE SHOWN UNDER MY KEYBOARD
			        // A fresh list that holds at most the one looked-up package.
			        mPackageDetailsList = new ArrayList<>();
					if(mScreenCommingFrom==HiArtConstants.Extras.FAVOURATE_STICKERS_TO_PACKAGE)
					{
						headerTextView.setText("MY KEYBOARD");
						headerTextView.setTextSize(16);
					}
					 else headerTextView.setText("SEARCH");
					
			
					// Defaults to 0 when the extra is absent. If no package matches the id, the
					// list stays empty and the pager shows no pages.
					SEARCHED_PACKAGE_ID = getIntent().getIntExtra("SEARCH_PACKAGE_ID", 0);
					PackageDetails searched_pack = HiArtApplicationClass.findThisPackageUsingId(SEARCHED_PACKAGE_ID);
					if (searched_pack != null)
						mPackageDetailsList.add(searched_pack);
					break;
		default:
			break;

		}

		// This is an index into mPackageDetailsList. It is applied only after the adapter is set,
		// because ViewPager ignores setCurrentItem while it has no adapter.
		packageStartIndex = getIntent().getIntExtra("STICKER_SELECTED", 0);   //WHICH PACKAGE TO DISPLAY FIRST

		setUpViewPager();

		findViewById(R.id.applanding_search).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent searchIntent = new Intent(FullPackageActivity.this, SearchActivity.class);
				HiArtUtilities.startNewActivity(FullPackageActivity.this, searchIntent);
			}
		});

		findViewById(R.id.applanding_keyboard).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mEditKeybordIntent = new Intent(FullPackageActivity.this, E1_KeyboardTutorialActivity.class);
				HiArtUtilities.startNewActivity(FullPackageActivity.this, mEditKeybordIntent);

			}

		});

		findViewById(R.id.fullpackscreen_btn_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				HiArtUtilities.finishThisActivityWithFadeOut(FullPackageActivity.this);

			}

		});

	}

	private void setUpViewPager() {
		mPackageDisplayViewPager = (ViewPager) findViewById(R.id.detail_view_pager);
		if (mPackageDetailsList != null) {
			// Converts 25dp to pixels. At density 2.0 this is 50px, and at 1.5 it is 37.5px, which
			// the cast truncates to 37. A negative page margin makes neighbouring pages overlap by
			// that width.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
			int margin = (int) px;
			mPackageDisplayViewPager.setPageMargin(-margin);
			// The adapter gets only the count. Each page finds its package in the static list by
			// position.
			adapter = new PackageDetailsViewPagerAdapter(getSupportFragmentManager(), mPackageDetailsList.size(), currentActivity);
			mPackageDisplayViewPager.setAdapter(adapter);
			mPackageDisplayViewPager.setCurrentItem(packageStartIndex);
			mPackageDisplayViewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					HiArtUtilities.createMapandLogFlurryEvent(FullPackageActivity.this, mPackageDetailsList.get(position), "Page_Swiped_PackView", null);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}

	}

}
