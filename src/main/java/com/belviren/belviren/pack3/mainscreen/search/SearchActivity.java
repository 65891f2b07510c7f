/*
 * Lets the user type a term, sends it to the sticker search web service and shows the results in a
 * grid. Each search is first logged to Flurry and Mixpanel. The response is then stored
 * application-wide, and the grid adapter is built from its data list, so grid positions are
 * indexes into that list. Tapping a result opens DisplayStickerActivity in search mode at that
 * position. A long press shares the sticker, but only when its package is free or was bought
 * before. A KillYourSelf event on the application event bus closes the screen.
 */
package com.belviren.belviren.pack3.mainscreen.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.SearchAdapter;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.modelclasses.SearchResponce;
import com.belviren.belviren.pack0.network.ServiceClient;
import com.belviren.belviren.pack0.network.WebserviceBuilder;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtShareGIFImageTask;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.Logger;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.DisplayStickerActivity;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchActivity extends BaseFlurryFragmentActivity implements
		View.OnClickListener {


	private static final String TAG = "SearchActivity";

	private GridView mSearchGridView;

	private EditText medtSearch;

	private ImageButton msearchbtn;

	private ImageButton mbackbtn;
	private RelativeLayout msearchRootView;

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts from onStart until onDestroy, so a KillYourSelf event posted while
		// the activity is stopped in the background still finishes it.
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
	}

	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event){
		// The event carries no data; receiving it at all is what closes this screen.
		SearchActivity.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logger(TAG);
		setContentView(R.layout.layout6_searchactivity_gridviewscreen);
		initializeSearchView();
		// SOFT_INPUT_STATE_VISIBLE asks for the keyboard to be shown when the window takes focus,
		// so the user can type straight away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}

	/**
	 * Method to initialize the serch view
	 */
	private void initializeSearchView() {
		mSearchGridView = (GridView) findViewById(R.id.search_gridview);
		medtSearch = (EditText) findViewById(R.id.edt_search);
		msearchbtn = (ImageButton) findViewById(R.id.btn_search);
		mbackbtn = (ImageButton) findViewById(R.id.btn_pre);
		msearchRootView=(RelativeLayout)findViewById(R.id.search_rootview);
		msearchbtn.setOnClickListener(this);
		medtSearch.setOnClickListener(this);
		mbackbtn.setOnClickListener(this);
		// About 90% opaque.
		msearchRootView.getBackground().setAlpha(HiArtConstants.OPECITY_VALUE);
		// Handles the keyboard's action key with the same steps as the search button in onClick,
		// so both paths behave alike.
		medtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				hideKeyboard();
				// The length check runs on the untrimmed text, so input of only spaces passes it
				// and is sent as an empty term after trim().
				if (v.getText().toString().length()>0) {
					callServicetogetSearchSticker(v.getText().toString().trim());
				}else {
					HiArtUtilities.showToast(SearchActivity.this, "Please enter search term");
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// for it still runs.
				return false;
			}
		});
	}

	/**
	 * Method To call the api to get the sticker in the search term
	 * @param searchTerm The string which entered by the user in search box
	 */
	private void  callServicetogetSearchSticker(String searchTerm) {
		createMapandLogFlurryEvent(searchTerm, "Search_Term_Entered");
		createJsonandlogMixPanelEvent(searchTerm, "Search_Term_Entered");
		HiArtProgressdialog.showProgressDialog(this);
		((TextView)findViewById(android.R.id.empty)).setText("Searching ''"+medtSearch.getText().toString().trim()+"''");
		// Clears the stored response first. It is set again only on error code 0, so it stays null
		// after a failed call or any other error code.
		HiArtApplicationClass.setmSearchedStickerResponse(null);
		mSearchGridView.setEmptyView(findViewById(android.R.id.empty));
		// Retrofit 1 delivers this callback on the Android main thread, which lets success and
		// failure change views directly.
		WebserviceBuilder.SearchStickerWebServices mSearchStickerData = ServiceClient.getInstance().getClient(this,
				WebserviceBuilder.SearchStickerWebServices.class);
		mSearchStickerData.searchSticker(searchTerm, "1", new retrofit.Callback<SearchResponce>() {

			@Override
			public void success(SearchResponce mSearchResponse, Response response) {
				HiArtProgressdialog.dismissProgressDialog();
				// error_code arrives as text and must parse as an integer; non-numeric text or
				// null makes parseInt throw.
				int errorCode = Integer.parseInt(mSearchResponse.error_code);
				switch (errorCode) {
				case 0:
					HiArtApplicationClass.setmSearchedStickerResponse(mSearchResponse);
					// An empty data list keeps the previous adapter and switches the empty view to
					// the no-result message.
					if (mSearchResponse.data.size()>0) {
						displaySearchedStickerResult(mSearchResponse);
					}else {
						((TextView) findViewById(android.R.id.empty)).setText("Search returned no result");
						mSearchGridView.setEmptyView(findViewById(android.R.id.empty));
					}

					break;

				default:
					break;
				}
			}

			@Override
			public void failure(RetrofitError error) {
				HiArtProgressdialog.dismissProgressDialog();
				// On a network or conversion failure the grid is not touched, so the "Searching"
				// message stays in the empty view.
				HiArtUtilities.showToast(SearchActivity.this, "Error " + error.getMessage());
			}
		});

	}

	/**
	 * It will display the searched sticker returned by search api
	 */
	private void displaySearchedStickerResult(final SearchResponce mSearchResponse) {
		mSearchGridView.setVisibility(View.VISIBLE);
		mSearchGridView.setAdapter(new SearchAdapter(mSearchResponse.data, this));
		mSearchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int stickerClickedNo, long id) {
				Intent stickerDetailView=new Intent(SearchActivity.this,DisplayStickerActivity.class);
				// SEARCH makes DisplayStickerFragment read its sticker from the search results
				// instead of a package list. The clicked grid position is passed along as the
				// selected index.
				stickerDetailView.putExtra("SCREEN_COMMING_FROM",HiArtConstants.Extras.SEARCH);
				stickerDetailView.putExtra("SEARCH_RESULT_SELECTED",stickerClickedNo);
				HiArtUtilities.startNewActivityOnClickOfView(SearchActivity.this,stickerDetailView,view);
			}
		});
		mSearchGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View stickerView, final int position, long id) {
				// Uses the id of the result's first pack, so each result needs at least one pack.
				// If the package is not found, the press does nothing but is still consumed.
				OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails mPackage = HiArtApplicationClass.findThisPackageUsingId(mSearchResponse.data.get(position).packs.get(0).id);
				if (mPackage!=null) {
					if (mPackage.m_isThisFreePackage || mPackage.m_isThisPackagePurchasedInPast) {
						// The events name the sticker of the pack whose id is the result's id.
						OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers mSticker = null;
						// There is no break, so if several stickers share the id, the last match
						// is kept. With no match, mSticker stays null when passed to the loggers.
						for (OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers currentSticker : mPackage.stickers)
							if (currentSticker.id == mSearchResponse.data.get(position).id)
								mSticker = currentSticker;
						// Two event names are each sent to both Mixpanel and Flurry: one for
						// long-press sends and one covering all sends.
						HiArtUtilities.createJsonandlogMixPanelStickerShareEventEvent(SearchActivity.this, mPackage,"Sticker_Sent_In_Message_Long_Press", mSticker,"Search View");
						HiArtUtilities.createMapandLogFlurrryStickerShareEventEvent(SearchActivity.this, mPackage,"Sticker_Sent_In_Message_Long_Press", mSticker,"Search View");
						HiArtUtilities.createJsonandlogMixPanelStickerShareEventEvent(SearchActivity.this, mPackage,"Sticker_Sent_In_Message_All", mSticker,"Search View");
						HiArtUtilities.createMapandLogFlurrryStickerShareEventEvent(SearchActivity.this, mPackage,"Sticker_Sent_In_Message_All", mSticker,"Search View");
						if (mSearchResponse.data.get(position).image.endsWith(".gif")) {
							new HiArtShareGIFImageTask(SearchActivity.this,mSearchResponse.data.get(position).image, true,stickerView,false);
						}else {
							new HiArtShareGIFImageTask(SearchActivity.this,mSearchResponse.data.get(position).image, true,stickerView,false);
						}
					}else {
						HiArtUtilities.showToast(SearchActivity.this, "To share this sticker please purchase the package!");
					}
				}

				// Returning true consumes the long press, so the item click listener does not also
				// open the detail screen.
				return true;
			}
		});

	}


	/**
	 * Called when a hardware key is pressed down.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pre:
			HiArtUtilities.finishThisActivityWithFadeOut(SearchActivity.this);
			break;
		case R.id.edt_search:
			// Tapping the box resets the grid to an adapter with null data and blanks the
			// empty-view text. This clears old results before a new search.
			mSearchGridView.setAdapter(new SearchAdapter(null, this));
			((TextView)findViewById(android.R.id.empty)).setText("");
			mSearchGridView.setEmptyView(findViewById(android.R.id.empty));
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Showing the keyboard explicitly here brings it back after hideKeyboard closed it
			// during a previous search.
			inputMethodManager.showSoftInput(medtSearch, 0);
			break;
		case R.id.btn_search:
			hideKeyboard();
			if (medtSearch.getText().toString().length()>0) {
				callServicetogetSearchSticker(medtSearch.getText().toString().trim());
			}else {
				HiArtUtilities.showToast(this, "Please enter search term");
			}

			break;
		}

	}

	/**
	 * Method to hide the key board
	 */
	private void hideKeyboard(){

        InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the edit text's window token, which works whichever view currently
        // has focus.
        imm.hideSoftInputFromWindow(medtSearch.getWindowToken(), 0);
}

	/**
	 * This method will log mixpanel events for the given properties
	 * @param searchTerm The string which entered by the user in search box
	 * @param event The event name.
	 */
	private void createJsonandlogMixPanelEvent(String searchTerm,String event) {
		// Mixpanel takes properties as a JSONObject, while Flurry below takes a string map. Both
		// carry the same single search_term key.
		JSONObject properties=new JSONObject();
		try {
			properties.put("search_term", searchTerm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HiArtUtilities.logMixpanelEvent(SearchActivity.this,event, properties);
	}

	/**
	 * This method will log flurry events for the given properties
	 * @param searchTerm The string which entered by the user in search box
	 * @param event The event name.
	 */
	private void createMapandLogFlurryEvent(String searchTerm,String event) {
		Map<String, String>properties=new HashMap<String, String>();
		properties.put("search_term", searchTerm);
		
		// Called before the request is made, so every submitted term is logged whether or not the
		// search succeeds.
		HiArtUtilities.logFlurryEvent(event, properties);
		
	}
}
