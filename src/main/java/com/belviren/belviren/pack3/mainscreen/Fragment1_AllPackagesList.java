/*
 * Shows every sorted sticker pack in a vertical list inside the landing screen's pager and scrolls
 * it back to the top when the logo is clicked. The list is read from HiArtApplicationClass when
 * the view is built, so it only shows packs sorted before that moment; a null list leaves the
 * recycler without an adapter. Bus registration follows the life of the view.
 */
package com.belviren.belviren.pack3.mainscreen;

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
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Fragment showing the list of all sticker packages on the app landing screen.
 */
public class Fragment1_AllPackagesList extends Fragment implements View.OnClickListener {
    /**
     * Kept so the logo event handler can scroll it; set before the fragment registers on the bus.
     */
    private RecyclerView mAllStickerRecyclerView;
	/**
	 * Handed to the list adapter.
	 */
	private ApplandingActivity currentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.scr1_applanding_fragment_layout, container, false);
		initialiseView(rootView);
		// Registers after initialiseView so that a logo event never finds the recycler field
		// unset.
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

		// The cast means this fragment only works inside ApplandingActivity; any other host throws
		// ClassCastException.
		currentActivity = (ApplandingActivity) getActivity();

		mAllStickerRecyclerView = (RecyclerView) rootView.findViewById(R.id.all_sticker_list);
		mAllStickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAllStickerRecyclerView.setItemAnimator(new DefaultItemAnimator());

		ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> allPackagesList = HiArtApplicationClass.getmAllPacksData();
		// Before the packs are sorted the list is null and no adapter is set, so the list stays
		// empty until this view is built again.
		if(allPackagesList != null){
			mAllStickerRecyclerView.setHasFixedSize(true);
			mAllStickerRecyclerView.setAdapter(new AppLandingScreenRecycleViewAdapter(allPackagesList,currentActivity,HiArtConstants.Extras.ALL_STICKERS));
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		case R.id.promo_btn :
			HiArtUtilities.showToast(getActivity(),"Fragment1");
			break;


		}
		
	}

	@Subscribe
	public void onHiArtLogoClicked(HiArtLogoClickEvent event) {
		// Smooth-scrolls the list back to its first pack.
		mAllStickerRecyclerView.smoothScrollToPosition(0);
	}


}
