/*
 * Shows one tutorial image per page in a ViewPager, taking drawable resource ids from the given
 * list. instantiateItem inflates a page layout, adds it to the pager and returns the view itself
 * as the page key, which is why isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.belviren.belviren.pack0.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belviren.belviren.R;

import java.util.ArrayList;

public class TutorialAdapter extends PagerAdapter{
	private Context             mcontext      = null;
	private ArrayList<Integer>  pagedata     = null;
	private View                view         = null;

	@Override
	public int getCount() {
		// getCount needs a non-null list, while instantiateItem also copes with a null one.
		return pagedata.size();
	}

	public TutorialAdapter(final Context mcontext, final ArrayList<Integer> pagedata) {
		this.mcontext  = mcontext;
		this.pagedata = pagedata;
	}

	@Override
	public Object instantiateItem(final View collection, final int position) {
		final int resId = R.layout.scr2_tutorial_page;
		// The view field only holds the most recently inflated page.
		view = LayoutInflater.from(mcontext).inflate(resId, null);
		((ViewPager) collection).addView(view, 0);
		final ImageView  mtutorialimg = (ImageView) view.findViewById(R.id.imageView1);
		if(pagedata != null && pagedata.size() > position){
			mtutorialimg.setImageResource(pagedata.get(position));
		}
		return view;
	}

	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == ((View) object);
	}

	@Override
	public Parcelable saveState(){
		// Returning null tells the pager there is no adapter state to restore.
		return null ;
	}
}
