/*
 * Supplies a pager with one FullPackageFragment per package, up to a count fixed at construction,
 * and the activity argument is not stored.
 */
package com.belviren.belviren.pack0.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.belviren.belviren.pack3.mainscreen.packages.FullPackageFragment;

public class PackageDetailsViewPagerAdapter extends HaSmartFragmentStatePagerAdapter {
	private int mNoOfPackages          = 0;

	public PackageDetailsViewPagerAdapter(final FragmentManager fm, final int noOfPacks, final Activity cmgActivity) {
		super(fm);
		mNoOfPackages = noOfPacks;
	}

	@Override
	public FullPackageFragment getItem(final int position) {
		return getFragment(position);
	}
	@Override
	public int getCount() {
		return mNoOfPackages;
	}

	/**
	 * Builds a new fragment on each call whose only argument is its page index, so position 2 gets
	 * POSITION=2.
	 */
	public FullPackageFragment getFragment(final int position) {
		final FullPackageFragment mViewFullPackfragment = new FullPackageFragment();
		final Bundle bundle = new Bundle();
		bundle.putInt("POSITION", position);
		mViewFullPackfragment.setArguments(bundle);
		return mViewFullPackfragment;
	}
}
