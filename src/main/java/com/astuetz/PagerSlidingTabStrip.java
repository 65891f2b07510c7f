/*
 * Builds a row of equal-width buttons, one per adapter page. Tapping a button switches the pager,
 * and the pager's page-selected events recolor the buttons. setViewPager does all the wiring and
 * needs a pager that already has its adapter. markSelected paints the selected and unselected
 * looks.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Tab strip of the landing screen: one tab per page of the bound pager, sharing the device width.
 * The landing pager gives no titles, so its tabs read ALL, FREE and ARTISTS.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * Fallback labels are taken by position, so only the first three pages can get one. A fourth
     * page with no title keeps an empty label.
     */
    private static final String[] DEFAULT_TITLES = {"ALL", "FREE", "ARTISTS"};
    private static final int SELECTED_COLOR = Color.parseColor("#f44b4b");
    private static final int UNSELECTED_COLOR = Color.parseColor("#2b2b2b");

    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * deviceWidth is split evenly: with 1080 and three pages each tab is 360 pixels wide, and any
     * remainder of the integer division is left unused. With zero pages no tab is added, so the
     * division never runs.
     */
    public void setViewPager(ViewPager pager, int deviceWidth) {
        this.pager = pager;
        removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            if (TextUtils.isEmpty(title) && i < DEFAULT_TITLES.length)
                title = DEFAULT_TITLES[i];
            Button tab = new Button(getContext());
            tab.setText(title);
            tab.setTextColor(Color.WHITE);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(deviceWidth / count, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Paints the page the pager already shows, since no page-selected event comes for it.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            Button tab = (Button) getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            FontUtilites.setCustomFont(getContext(), i == position ? FontUtilites.FONT_SELECTED : FontUtilites.FONT_UNSELECTED, tab);
        }
    }
}
