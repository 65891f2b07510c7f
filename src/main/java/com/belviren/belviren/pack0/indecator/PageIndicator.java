package com.belviren.belviren.pack0.indecator;

import android.support.v4.view.ViewPager;

/**
 * PageIndicator Interface.
 * 
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the ViewPager to this indicator.
	 * 
	 * @param view The ViewPager to link to this indicator.
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the ViewPager to this indicator.
	 * 
	 * @param view The ViewPager to link to this indicator.
	 * @param initialPosition The initial position in the ViewPager.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * @param item The new current page taken from index 0.
	 */
	void setCurrentItem(int item);

	/**
	 * <p>
	 * Set a page change listener which will receive forwarded events.
	 * </p>
	 * 
	 * @param listener The page change listener.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * <p>
	 * Notify the indicator that the fragment list has changed.
	 * </p>
	 */
	void notifyDataSetChanged();
}
