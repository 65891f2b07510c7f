/*
 * Shows the free sticker packs in a vertical list inside the landing screen's pager, using the
 * same layout and adapter as the all-packs tab with the free-stickers mode. The free list is read
 * from HiArtApplicationClass when the view is built, and a null list leaves the recycler without
 * an adapter. A logo click posted on the bus scrolls the list back to the top while the view
 * exists.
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

/**
 * Fragment showing the list of free sticker packages on the app landing screen.
 */
public class Fragment2_FreePackagesList extends Fragment {

    /**
     * Needed by the logo event handler; assigned before bus registration.
     */
    private RecyclerView mFreeStickerRecyclerView;
	private ApplandingActivity currentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.scr1_applanding_fragment_layout, container, false);
		initialiseView(rootView);
		// Registered after the view is set up, so a logo event always finds the recycler.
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
		// The host must be ApplandingActivity, otherwise this cast throws ClassCastException.
		currentActivity = (ApplandingActivity) getActivity();
		mFreeStickerRecyclerView = (RecyclerView) rootView.findViewById(R.id.all_sticker_list);
		mFreeStickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mFreeStickerRecyclerView.setHasFixedSize(true);
		mFreeStickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
		ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> freePackagesList = HiArtApplicationClass.getmFreePacksData();
		// A null list, before the packs have been sorted, leaves the list empty until the view is
		// made again.
		if(freePackagesList != null){
			mFreeStickerRecyclerView.setAdapter(new AppLandingScreenRecycleViewAdapter(freePackagesList, currentActivity,HiArtConstants.Extras.FREE_STICKERS));
		}
	}

	@Subscribe
	public void onHiArtLogoClicked(HiArtLogoClickEvent event) {
		// Smooth-scrolls the list back to the first free pack.
		mFreeStickerRecyclerView.smoothScrollToPosition(0);
	}

}
