/*
 * Abstract FragmentStatePagerAdapter that only passes the fragment manager to its parent;
 * subclasses supply the pages and their count.
 */
package com.belviren.belviren.pack0.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Base of the app's fragment pagers.
 */
public abstract class HaSmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	public HaSmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
}
