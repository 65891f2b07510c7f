/*
 * Shows one sticker package as a page of FullPackageActivity's pager: onCreateView reads the
 * POSITION argument, takes that package from the activity's list, and fills the title, the sticker
 * count, the sticker grid and either the price text or the purchased button. The fragment listens
 * on the app event bus from attach to detach, so keyboard add or remove events for the same
 * package id flip those buttons and update the package's flags. Tapping a sticker opens
 * DisplayStickerActivity with the package and sticker chosen, and a long press shares the sticker
 * when the package is free or bought.
 */
package com.belviren.belviren.pack3.mainscreen.packages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.HiArtKeyboardUpdateListner;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.FullPackageGridviewAdapter;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtShareGIFImageTask;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.DisplayStickerActivity;
import com.squareup.otto.Subscribe;
import com.widgets.TextViewPlus;

public class FullPackageFragment extends Fragment {

	private GridView mFullPackageGridView;
	private TextViewPlus buyPackageTextView;
	private FullPackageActivity currentActivity;
	private PackageDetails currentPackageDetails;
	private TextView mtvTitle;
	private TextView mtvStickerCount;
	private ImageButton purchasedpackbtn;
	/**
	 * Index of this page in the activity's list, also sent on as PACKAGE_SELECTED except on the
	 * search screen.
	 */
	private int currentPackageNo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration happens before onCreateView, so an event can arrive while the views are
		// still null; the handler's check on currentPackageDetails covers that window.
		HiArtApplicationClass.getEventBus().register(this);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		HiArtApplicationClass.getEventBus().unregister(this);
	}

	/*REFRESHES THE BUY / PURCHASED BUTTONS WHEN THIS PACKAGE'S KEYBOARD STATE CHANGES*/
	@Subscribe
	public void onHiArtKeyboardPackageUpdate(final HiArtKeyboardUpdateListner hiArtKeyboard) {

		PackageDetails packageUpdated = hiArtKeyboard.packageUpdated;
		int updateStatus = hiArtKeyboard.updateState;
		// Packages are matched by id, not by reference. The flags are written on the list's own
		// object, so a page rebuilt later from the same list starts in the new state.
		if (currentPackageDetails != null && currentPackageDetails.id == packageUpdated.id) {

			/*THE UPDATE WAS ADD TO KEYBOARD*/
			if (updateStatus == HiArtKeyboardUpdateListner.PACK_ADDED) {

				// Adding also marks the pack as bought, so a later removal shows the
				// already-purchased button rather than the price again.
				currentPackageDetails.m_isThisPackAddedToKeyboard = true;
				currentPackageDetails.m_isThisPackagePurchasedInPast = true;
				buyPackageTextView.setVisibility(View.GONE);
				purchasedpackbtn.setVisibility(View.VISIBLE);
				purchasedpackbtn.setImageResource(R.drawable.present_inkeyboard_button);
				/*THE UPDATE WAS REMOVE FROM KEYBOARD*/
			} else {
				// Any state other than PACK_ADDED is handled as a removal.
				currentPackageDetails.m_isThisPackAddedToKeyboard = false;
				if (currentPackageDetails.m_isThisPackagePurchasedInPast) {
					buyPackageTextView.setVisibility(View.GONE);
					purchasedpackbtn.setVisibility(View.VISIBLE);
					purchasedpackbtn.setImageResource(R.drawable.allready_purchased_button);
				} else {
					purchasedpackbtn.setVisibility(View.GONE);
					buyPackageTextView.setVisibility(View.VISIBLE);

					buyPackageTextView.setBackgroundResource(R.drawable.add_package_textview);
				}

			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.scr3_full_packagegridview_fragment_layout, container, false);

		// The fragment must be hosted by FullPackageActivity, or this cast throws
		// ClassCastException.
		currentActivity = (FullPackageActivity) getActivity();
		// POSITION must be a valid index into the activity's list, or get() throws.
		currentPackageNo = getArguments().getInt("POSITION");

		// With no list, initializeView is skipped and every view field stays null;
		// currentPackageDetails stays null too, which keeps the event handler from touching them.
		if (currentActivity.mPackageDetailsList != null) {
			currentPackageDetails = currentActivity.mPackageDetailsList.get(currentPackageNo);
			initializeView(rootView);
		}
		return rootView;
	}

	private void initializeView(View rootView) {

		mFullPackageGridView = (GridView) rootView.findViewById(R.id.full_package_fragmet_gridview);
		mtvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		mtvStickerCount = (TextView) rootView.findViewById(R.id.tv_stickercount);

		mtvTitle.setText(currentPackageDetails.title);

		mtvStickerCount.setText(Integer.toString(currentPackageDetails.sticker_count) + " Stickers");

		purchasedpackbtn = (ImageButton) rootView.findViewById(R.id.purchased_packbtn);

		// The grid adapter gets the package's sticker list, so grid positions match indexes into
		// currentPackageDetails.stickers.
		mFullPackageGridView.setAdapter(new FullPackageGridviewAdapter(currentPackageDetails.stickers, currentActivity));

		// The price text and this button run the same helper, which is handed the package and the
		// source label for the purchase-or-add step.
		purchasedpackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				HiArtUtilities.checkIfWeneedToBuythisPackageAndThenAdd(getActivity(), currentPackageDetails, "full pack view");

			}
		});
		buyPackageTextView = (TextViewPlus) rootView.findViewById(R.id.tv_purchase);
		/* SET UP BUY PACKAGE LAYOUTS */
		buyPackageTextView.setText(currentPackageDetails.m_PriceOfthisPackage);

		// Three cases: neither flag shows the price text; in keyboard shows the in-keyboard image;
		// bought but not added shows the already-purchased image. For example, added false and
		// purchased true hides the price and shows allready_purchased_button.
		if (!currentPackageDetails.m_isThisPackAddedToKeyboard && !currentPackageDetails.m_isThisPackagePurchasedInPast) {

			buyPackageTextView.setVisibility(View.VISIBLE);
			buyPackageTextView.setBackgroundResource(R.drawable.add_package_textview);
		} else {
			buyPackageTextView.setVisibility(View.GONE);
			purchasedpackbtn.setVisibility(View.VISIBLE);

			if (currentPackageDetails.m_isThisPackAddedToKeyboard)
				purchasedpackbtn.setImageResource(R.drawable.present_inkeyboard_button);
			else purchasedpackbtn.setImageResource(R.drawable.allready_purchased_button);

		}
		buyPackageTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				HiArtUtilities.checkIfWeneedToBuythisPackageAndThenAdd(getActivity(), currentPackageDetails, "full pack view");

			}
		});

		
		/*
		 * SWITCH TO FULL SCREEN STICKER VIEW THE DISPLAY STICKERACTIVITY
		 *  AND SET WHICH STICKER OF THE PACKAGE TO SHOW FULL SCREEN FIRST
		 */
		mFullPackageGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int stickerClickedNo, long id) {

				/*one way For calling FullScreenSticker Activity*/
				if (currentActivity.mScreenCommingFrom != HiArtConstants.Extras.FAVOURATE_STICKERS_TO_PACKAGE) // i.e not from my keyboard
				{

					// The tap is logged to Flurry before the sticker screen is started.
					HiArtUtilities.createMapandLogFlurryEvent(currentActivity, currentPackageDetails, "Sticker_Selected", null);

					Intent stickerDetailView = new Intent(currentActivity, DisplayStickerActivity.class);
					// The search list holds only one package, so its position would always be 0.
					// The package id is sent instead. The screen's own code stays SEARCH, so every tap
					// sends the id.
					int screenCommingFrom = currentActivity.mScreenCommingFrom;
					if (screenCommingFrom != HiArtConstants.Extras.SEARCH) /*WE ARE USING SEARCH WHEN CALLING FROM SEARCH ACTIVITY*/
					stickerDetailView.putExtra("PACKAGE_SELECTED", currentPackageNo); 
				 
					else  {
						
						screenCommingFrom = HiArtConstants.Extras.SEARCHED_PACKAGE;/*SEARCHED_PACKAGE PASSES THE PACKAGE ID INSTEAD OF ITS INDEX*/
					     	stickerDetailView.putExtra("PACKAGE_SELECTED", currentPackageDetails.id);
					}
					// The extra sent here may differ from the activity's own code: SEARCH becomes
					// SEARCHED_PACKAGE, so PACKAGE_SELECTED is read as an id rather than an index.
					stickerDetailView.putExtra("SCREEN_COMMING_FROM", screenCommingFrom);
					// The grid position is the sticker's index within the package, used to pick
					// which sticker shows full screen first.
					stickerDetailView.putExtra("STICKER_SELECTED", stickerClickedNo);

					HiArtUtilities.startNewActivityOnClickOfView(currentActivity, stickerDetailView, view);

				}

			}
		});

		/*
		 * SHARE STICKER LOGIC IS HERE AND SET IT TO GRID VIEW HERE
		 */
		mFullPackageGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View stickerView, int stickerIndex, long id) {

				// Sharing is allowed only when the package is free or was bought before; otherwise
				// a toast asks the user to buy it.
				if (currentPackageDetails.m_isThisFreePackage == true || currentPackageDetails.m_isThisPackagePurchasedInPast == true) {

					// Two Mixpanel events and one Flurry event are logged for each allowed share,
					// all with the same sticker and source label.
					HiArtUtilities.createJsonandlogMixPanelStickerShareEventEvent(currentActivity, currentPackageDetails, "Sticker_Sent_In_Message_Long_Press",
							currentPackageDetails.stickers.get(stickerIndex), "full pack view");

					HiArtUtilities.createJsonandlogMixPanelStickerShareEventEvent(currentActivity, currentPackageDetails, "Sticker_Sent_In_Message_All", currentPackageDetails.stickers.get(stickerIndex),
							"full pack view");

					HiArtUtilities.createMapandLogFlurrryStickerShareEventEvent(currentActivity, currentPackageDetails, "Sticker_Sent_In_Message_All", currentPackageDetails.stickers.get(stickerIndex),
							"full pack view");

					// The sticker's image string is handed to HiArtShareGIFImageTask along with
					// the pressed view.
					if (currentPackageDetails.stickers.get(stickerIndex).image.endsWith(".gif")) {
						new HiArtShareGIFImageTask(currentActivity, currentPackageDetails.stickers.get(stickerIndex).image, true, stickerView, false);
					} else {
						new HiArtShareGIFImageTask(currentActivity, currentPackageDetails.stickers.get(stickerIndex).image, true, stickerView, false);
					}
				} else {

					HiArtUtilities.showToast(getActivity(), "To share this sticker please purchase the package!");

				}
				// Returning true marks the long press as handled, so the item click that opens the
				// full-screen view does not also fire.
				return true;
			}
		});

	}
}
