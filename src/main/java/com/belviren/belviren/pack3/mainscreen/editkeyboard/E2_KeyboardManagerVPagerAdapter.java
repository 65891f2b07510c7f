/*
 * Pager adapter for the keyboard-management screen that shows one more page than there are packs:
 * page 0 is favourites and page n shows pack n-1 of the list it was given. Each page gets a new
 * fragment whose POSITION argument indexes that pack list.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belviren.belviren.pack0.adapters.HaSmartFragmentStatePagerAdapter;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;

import java.util.ArrayList;

public class E2_KeyboardManagerVPagerAdapter extends HaSmartFragmentStatePagerAdapter {
    private ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> keyBoardPackages;

    public E2_KeyboardManagerVPagerAdapter(FragmentManager fm, ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> cmgKeyBoardPackages, Activity cmgActivity) {
        super(fm);
        keyBoardPackages = cmgKeyBoardPackages;
    }

    @Override
    public Fragment getItem(int i) {
        return getFragment(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 is titled FAV; page 2, for instance, takes the thumbnail of the first sticker of
        // pack 1.
        return position == 0 ? "FAV" : keyBoardPackages.get(position - 1).stickers.get(0).thumbnail;
    }

    @Override
    public int getCount() {
        // The extra page is the favourites tab, so 3 packs give 4 pages.
        return keyBoardPackages.size() + 1;
    }

    // Page 0 is the favourites tab; the keyboard packages follow it.
    public Fragment getFragment(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new E2_KeyboardPackageFragmentForFavorateStickers();
            Bundle args = new Bundle();
            args.putInt("POSITION", position);
            fragment.setArguments(args);
        } else {
            fragment = new E2_KeyboardPackageFragment();
            Bundle args = new Bundle();
            // Shifts back by one so the fragment's index matches the pack list, which the fragment
            // reads from E2_KeyboardManageActivity.mPackageDetailsList.
            args.putInt("POSITION", position - 1);
            fragment.setArguments(args);
        }
        return fragment;
    }
}
