package com.belviren.belviren.pack3.mainscreen.packages.stickers;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse;
import com.belviren.belviren.pack0.modelclasses.SearchResponce;
import com.belviren.belviren.pack0.modelclasses.StickerDragevent;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.reflect.Type;

/**
 * Shows one sticker as a page in DisplayStickerActivity. It takes the sticker index and the source
 * screen from its arguments, and hides the image while drag events say so.
 */
public class DisplayStickerFragment extends Fragment {
	/** This is the ImageView for the thumbnail of sticker */
	public ImageView mStickerThumbNailImageView;
		/** This is the reference of all stickers present in sticker package */
		private StickersPacksResponse.PackageDetails mPackageDetails;
		/** This is the url for sticker Thumbnail  */
		private String stickerThumbnailUrl;
		/** This is the url for sticker Image  */
		private String stickerImageUrl;
		/** This is the object of particular sticker */
		private StickersPacksResponse.PackageDetails.Stickers currentSticker;
		private int currentStickerPosition;
		private int screen_coming_from=0;
		private Target imageTarget;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.scr4_display_sticker_fragment_layout, container, false);
	 	// Both keys must be in the arguments, or getArguments() returns null and this throws. A
	 	// missing key reads as 0, which means the first sticker and the package path.
	 	currentStickerPosition=getArguments().getInt("POSITION");
	 	screen_coming_from=getArguments().getInt("SCREEN_COMMING_FROM");
	 	initializeView(rootView);
		return rootView;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registering here and unregistering in onDetach keeps bus delivery to the span when the
		// fragment is attached.
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		HiArtApplicationClass.getEventBus().unregister(this);
	}

	@Subscribe
	public void onStickerDragEvent(StickerDragevent dragEvent) {
		// DRAG_START hides the image and DRAG_END shows it again. INVISIBLE keeps its layout space, unlike
		// GONE. All other values are ignored.
		switch (dragEvent.mDragevent) {
		case StickerDragevent.DRAG_START:
			mStickerThumbNailImageView.setVisibility(View.INVISIBLE);
			break;
		case StickerDragevent.DRAG_END:
			mStickerThumbNailImageView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}



	/**
	 * Method to initialize view..
	 * @param rootView - rootView of fragment
	 */
	private void initializeView(View rootView) {
		mStickerThumbNailImageView=(ImageView)rootView.findViewById(R.id.display_stickers_fragmet_thumbnail);
		// SEARCH is the value SearchActivity sends, so the position indexes the search results rather
		// than a package's sticker list.
		if (screen_coming_from==HiArtConstants.Extras.SEARCH){
			SearchResponce mSearchResponse=((DisplayStickerActivity)getActivity()).mSearchedStickerResponse;
			// The activity's copy is used first; the JSON saved in preferences is read only when
			// that copy is null.
			if (mSearchResponse==null){
				  mSearchResponse=getSearchResponseFromPref();
			}	
			// A null response or an out-of-range position is caught here. Both URLs then stay
			// null, so no image loads and only the long-press listener is set.
			try {
                stickerThumbnailUrl = mSearchResponse.data.get(currentStickerPosition).thumbnail;
				stickerImageUrl=mSearchResponse.data.get(currentStickerPosition).image;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			  mPackageDetails=((DisplayStickerActivity)getActivity()).currentPackageDetails;
			if (mPackageDetails==null){
				  mPackageDetails=getCurruntPackageDetailsFromPref();
			}
			// This branch has no catch, so null package details or an out-of-range position throw
			// out of onCreateView.
			currentSticker=mPackageDetails.stickers.get(currentStickerPosition);
			 stickerThumbnailUrl=currentSticker.thumbnail;
			 stickerImageUrl=currentSticker.image;
		}

		// The thumbnail loads first and the full image then loads into the same view. GIF URLs go
		// through Ion and every other URL through Picasso.
		if (!TextUtils.isEmpty(stickerThumbnailUrl)) {
			if (stickerThumbnailUrl.endsWith(".gif")) {
				Ion.with(getActivity()).load(stickerThumbnailUrl).withBitmap().intoImageView(mStickerThumbNailImageView);
			}else{

				Picasso.with(getActivity()).load(stickerThumbnailUrl).into(mStickerThumbNailImageView);
			}
			
		}
		if (!TextUtils.isEmpty(stickerImageUrl)) {
			if (stickerImageUrl.endsWith(".gif")) {
				Ion.with(getActivity()).load(stickerImageUrl).withBitmap().intoImageView(mStickerThumbNailImageView);
			}else{
				// A Target is used instead of into(ImageView) so the pager adapter can be told to
				// refresh after the bitmap is set. Picasso holds a Target weakly, so the fragment
				// keeps it until then.
				Picasso.with(getActivity()).load(stickerImageUrl).into(imageTarget = new Target() {

					@Override
					public void onPrepareLoad(Drawable arg0) {
					}

					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loaded) {
						// A thumbnail load still waiting would land over the full image.
						Picasso.with(mStickerThumbNailImageView.getContext()).cancelRequest(mStickerThumbNailImageView);
						mStickerThumbNailImageView.setImageBitmap(bitmap);
						try {
							// By the time the load finishes the fragment may be detached, and
							// getActivity() would then be null, so it is checked before the cast.
							if (DisplayStickerFragment.this.getActivity() != null && ((DisplayStickerActivity)getActivity()).displayStickersViewPager != null) {
								((DisplayStickerActivity)getActivity()).displayStickersViewPager.getAdapter().notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onBitmapFailed(Drawable arg0) {
					}
				});
			}
			
		}
		
		// The drag carries an empty plain-text ClipData, so only the shadow of the image travels
		// with it. Returning false reports the long click as not consumed.
		mStickerThumbNailImageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

                // Create a new ClipData.
				ClipData data=ClipData.newPlainText("", "");
                View.DragShadowBuilder shadow= new View.DragShadowBuilder(mStickerThumbNailImageView);
                // Starts the drag
                v.startDrag(data, shadow, null, 0);
				return false;
			}
		});

	}

	/**
	 * Method to get current sticker package details from preferrence.
	 * @return currentPackageDetails - Details of the current sticker package.
	 */
	private StickersPacksResponse.PackageDetails getCurruntPackageDetailsFromPref() {
		// The stored value is a JSON string. If nothing is stored, Gson returns null and the
		// package branch then fails.
		String packageDetailsString=(String) MyPrefManager.getData(getActivity(),MyPrefManager.CURRENT_PACKAGE_DETAILS);
		Type type= new TypeToken<StickersPacksResponse.PackageDetails>(){}.getType();
		StickersPacksResponse.PackageDetails currentPackageDetails =new Gson().fromJson(packageDetailsString, type);
		return currentPackageDetails;
	}

	/**
	 * Same pattern as above for the cached search response. A null string gives a null result,
	 * which the caller's catch absorbs.
	 */
	private SearchResponce getSearchResponseFromPref() {
		String searchedResponseString=(String) MyPrefManager.getData(getActivity(),MyPrefManager.SEARCH_RESPONSE);
		Type type2= new TypeToken<SearchResponce>(){}.getType();
		return new Gson().fromJson(searchedResponseString, type2);
	}
}
