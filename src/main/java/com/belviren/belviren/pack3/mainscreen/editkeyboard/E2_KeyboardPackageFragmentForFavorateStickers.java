/*
 * Shows the user's favourite stickers in a grid and sends sticker taps, long presses and the
 * logout button to their own actions. When the view is created, the list is loaded from
 * HiArtApplicationClass. The same list instance backs both the adapter and the click listeners, so
 * a grid position is also an index into it. A tap opens the sticker display screen. A long press
 * logs two analytics events built from the sticker's pack details and starts a
 * HiArtShareGIFImageTask. The fragment is registered on the application event bus from onAttach
 * until onDetach.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.FavourateStickerPageAdapter;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.modelclasses.StickerFavorateStateChangEevent;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtShareGIFImageTask;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack0.utilites.PackageChecker;
import com.belviren.belviren.pack1.signup.SU2_0SignUpActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class E2_KeyboardPackageFragmentForFavorateStickers extends Fragment {

	/**
	 * Loaded once per onCreateView and never null after that, because a null result is replaced
	 * with an empty list.
	 */
	private ArrayList<FavourateStickerModel> myFavStickersList;

	private GridView mFullPackageGridView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Registration must stay paired with the unregister call in onDetach, otherwise the bus
		// keeps a reference to a fragment that is no longer attached.
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		HiArtApplicationClass.getEventBus().unregister(this);
	}

	@Subscribe
	public void onStickerFavorateStateChangEevent(StickerFavorateStateChangEevent favrateStateChnged) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.e2_keyboardfull_packagegridview_fragment_layout_for_favstickers,
				container, false);

		// If getFavrateStickersList returns null, an empty list is used instead so the adapter and
		// listeners never see null.
		myFavStickersList = HiArtApplicationClass.getFavrateStickersList(getActivity());

		if (myFavStickersList == null) {

			myFavStickersList = new ArrayList<FavourateStickerModel>();
		}

		initializeView(rootView);

		return rootView;
	}

	private void initializeView(View rootView) {

		mFullPackageGridView = (GridView) rootView.findViewById(R.id.full_package_fragmet_gridview);
		// Passing this exact list instance keeps adapter rows and list indexes aligned, and the
		// listeners below rely on that.
		mFullPackageGridView.setAdapter(new FavourateStickerPageAdapter(getActivity(), myFavStickersList,
				getActivity()));

		rootView.findViewById(R.id.logoutfrom_hiart_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HiArtUtilities.logFlurryEvent("App_Logout");

				HiArtUtilities.logMixPanelEvent(getActivity(), "App_Logout");
				// reset the sign-up phase so the user starts over
				MyPrefManager.saveData(getActivity(), MyPrefManager.USER_LOGIN_STATUS, HiArtConstants.LoginStatus.LOGGED_OUT);

				Intent signInIntent = new Intent(getActivity(), SU2_0SignUpActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every existing activity in the task,
				// so Back from sign-up cannot return to screens from the logged-in session.
				signInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				HiArtUtilities.startNewActivity(getActivity(), signInIntent);
				HiArtUtilities.finishThisActivityWithFadeOut(getActivity());
			}
		});

		mFullPackageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				FavourateStickerModel model = myFavStickersList.get(position);
				// The detail screen opens only when the sticker's packageId resolves to a known
				// pack; otherwise the tap does nothing.
				if (HiArtApplicationClass.findThisPackageUsingId(model.packageId) != null) {

					Intent mIntent = new Intent(getActivity(), E2_DisplayStickerActivityForFavourateStickers.class);
					// Only the index is passed, so the receiving activity must read favourites in
					// the same order. For example, tapping the third cell sends STICKER_SELECTED =
					// 2.
					mIntent.putExtra("STICKER_SELECTED", position);

					HiArtUtilities.startNewActivity(getActivity(), mIntent);
				}

			}

		});

		mFullPackageGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View stickerView, int position, long arg3) {

				// A position outside the list is ignored, but the press still counts as handled.
				if (myFavStickersList != null && myFavStickersList.size() > position) {

					createJsonandlogMixPanelEvent(getActivity(), myFavStickersList.get(position),
							"Sticker_Sent_In_Message_All");
					createMapandLogFlurryEvent(getActivity(), myFavStickersList.get(position),
							"Sticker_Sent_In_Message_All");

					if (myFavStickersList.get(position).image_url.endsWith(".gif")) {
						
						new HiArtShareGIFImageTask(getActivity(), myFavStickersList.get(position).image_url, false,
								stickerView, false);
						
					} else {
						new HiArtShareGIFImageTask(getActivity(), myFavStickersList.get(position).image_url, false,
								stickerView, false);
					}
				}

				// Returning true consumes the long press, so the normal item click does not also
				// fire for the same gesture.
				return true;
			}
		});
	}

	/**
	 * Logging is skipped when the pack id does not resolve. Any exception while building
	 * properties, such as an empty artists list failing at get(0), is caught and printed, and the
	 * event is then not sent.
	 */
	private void createJsonandlogMixPanelEvent(Context context, FavourateStickerModel favStickerModel, String event) {

		// for logging
		OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageDetails = HiArtApplicationClass
				.findThisPackageUsingId(favStickerModel.packageId);

		if (packageDetails != null) {
			JSONObject properties = new JSONObject();
			if (packageDetails != null) {
				try {
					properties.put("artist_name", packageDetails.artists.get(0).art_name);
					// The integer pack id is stored as text, so 12 becomes "12".
					properties.put("pack_id", Integer.toString(packageDetails.id));
					properties.put("pack_name", packageDetails.title);
					properties.put("pack_price", packageDetails.m_PriceOfthisPackage);
					properties.put("sticker_id", favStickerModel.stickerId);
					// The "chat app" key is added only when PackageChecker reports a non-null
					// value.
					if (PackageChecker.getPackage(getActivity()) != null) {
						properties.put("chat app", PackageChecker.getPackage(getActivity()));
					}
					HiArtUtilities.logMixpanelEvent(context, event, properties);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the same fields and the same skip rules as the JSON version, but as a String map for
	 * HiArtUtilities.logFlurryEvent.
	 */
	private void createMapandLogFlurryEvent(Context context, FavourateStickerModel favStickerModel, String event) {

		// for logging
		OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageDetails = HiArtApplicationClass
				.findThisPackageUsingId(favStickerModel.packageId);

		if (packageDetails != null) {
			Map<String, String> properties = new HashMap<String, String>();
			if (packageDetails != null) {
				try {
					properties.put("artist_name", packageDetails.artists.get(0).art_name);
					properties.put("pack_id", Integer.toString(packageDetails.id));
					properties.put("pack_name", packageDetails.title);
					properties.put("pack_price", packageDetails.m_PriceOfthisPackage);
					// The map holds only strings, so the sticker id is converted with
					// String.valueOf.
					properties.put("sticker_id", String.valueOf(favStickerModel.stickerId));
					if (PackageChecker.getPackage(getActivity()) != null) {
						properties.put("chat app", PackageChecker.getPackage(getActivity()));
					}

					HiArtUtilities.logFlurryEvent(event, properties);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
