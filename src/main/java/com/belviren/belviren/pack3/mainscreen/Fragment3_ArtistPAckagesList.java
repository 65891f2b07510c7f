/*
 * Shows the artist sticker packages the application class holds in a vertical RecyclerView, and
 * scrolls that list back to the top when a logo click event comes over the shared event bus. The
 * list and its adapter are set up while the view is inflated. The fragment is registered on the
 * bus from then until its view is destroyed, so the scroll handler only runs while the
 * RecyclerView exists. If no package data is held yet, no adapter is set and the list stays empty.
 */
package com.belviren.belviren.pack3.mainscreen;

import com.belviren.belviren.pack0.utilites.HiArtConstants;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.HiArtLogoClickEvent;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.AppLandingScreenRecycleViewAdapter;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Fragment3_ArtistPAckagesList extends Fragment {
	private RecyclerView mArtistStickerRecyclerView;
	private ApplandingActivity currentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.scr1_applanding_fragment_layout, container, false);
		initialiseView(rootView);
		HiArtApplicationClass.getEventBus().register(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Its view is gone, so logo clicks no longer reach it until the view is made again.
		HiArtApplicationClass.getEventBus().unregister(this);
	}

	private void initialiseView(View rootView) {
		// The host must be an ApplandingActivity; any other activity makes this cast throw
		// ClassCastException.
		currentActivity = (ApplandingActivity) getActivity();
		mArtistStickerRecyclerView = (RecyclerView) rootView.findViewById(R.id.all_sticker_list);
		mArtistStickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mArtistStickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
		ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> artistPackagesList = HiArtApplicationClass.getmArtistPacksData();
		// With null data no adapter is attached, so the screen shows an empty list until the view
		// is inflated again.
		if (artistPackagesList != null) {
			mArtistStickerRecyclerView.setAdapter(new AppLandingScreenRecycleViewAdapter(artistPackagesList, currentActivity, HiArtConstants.Extras.ARTIST_STICKERS));
			/*
			 * By setting this property to true, we are claiming that every
			 * change in the content of the adapter will not alter the layout,
			 * and it can be calculated once
			 */
			mArtistStickerRecyclerView.setHasFixedSize(true);
		}
	}

	@Subscribe
	public void onHiArtLogoClicked(HiArtLogoClickEvent mHiArtLogoClickevent) {
		mArtistStickerRecyclerView.smoothScrollToPosition(0);
	}

}
