/*
 * Supplies a FragmentPagerAdapter with one sticker page per index, up to a count fixed at
 * construction. The screen code passed in picks which fragment class each page uses, and both the
 * page index and that code go into the fragment's arguments so the page can tell where it was
 * opened from.
 */
package com.belviren.belviren.pack0.adapters;

import com.belviren.belviren.pack0.utilites.HiArtConstants;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belviren.belviren.pack3.mainscreen.editkeyboard.DisplayFavourateStickerFragment;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.DisplayStickerFragment;

public class StickersViewPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Page count and origin screen code are written only by the constructor and stay fixed for the
	 * adapter's life.
	 */
	private int NO_OF_STICKERS  = 0;
	private int SCREEN_COMMING_FROM  = 0;

	public StickersViewPagerAdapter(final FragmentManager fm, final int noOfStickers, final int scrren_comming) {
		super(fm);
		NO_OF_STICKERS = noOfStickers;
		SCREEN_COMMING_FROM = scrren_comming;
	}

	@Override
	public int getCount() {
		return NO_OF_STICKERS;
	}

	@Override
	public Fragment getItem(final int position) {
		return getFragment(position);
	}

	/**
	 * Called for each page the pager creates; position 0 gives POSITION=0 plus the stored screen
	 * code.
	 */
	private Fragment getFragment(final int position) {
		Fragment fragment = null;
		// Only FAVOURATE_STICKERS gets DisplayFavourateStickerFragment. Every other value, 0 included,
		// gets DisplayStickerFragment. Both receive the same two arguments.
		if(SCREEN_COMMING_FROM == HiArtConstants.Extras.FAVOURATE_STICKERS){
			fragment = new DisplayFavourateStickerFragment();
			final Bundle bundle=new Bundle();
			bundle.putInt("POSITION", position);
			bundle.putInt("SCREEN_COMMING_FROM", SCREEN_COMMING_FROM);
			fragment.setArguments(bundle);
		}else{
			
			fragment = new DisplayStickerFragment();
			final Bundle bundle=new Bundle();
			bundle.putInt("POSITION", position);
			bundle.putInt("SCREEN_COMMING_FROM", SCREEN_COMMING_FROM);
			fragment.setArguments(bundle);
		}
		return fragment;
	}
}
