package com.belviren.belviren.pack3.mainscreen.packages.stickers.pagetransformrs;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: subclasses draw the page in onTransform. When paging is disabled
 * the page is held in place against the swipe.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View view, float position);

	protected boolean isPagingEnabled() {
		return false;
	}

	@Override
	public void transformPage(View view, float position) {
		if (!isPagingEnabled()) {
			view.setTranslationX(-view.getWidth() * position);
		}
		onTransform(view, position);
	}
}
