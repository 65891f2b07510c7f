package com.astuetz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.astuetz.pagerslidingtabstrip.R;
import com.squareup.picasso.Picasso;

/**
 * Icon tab strip of the keyboard screens: one MyImageView tab per page ("FAV" shows the star,
 * "FROM SD-CARD" the card, any other title is a thumbnail URL) and an extra "+" button. A page
 * change is posted on BusProvider's bus, where each tab marks itself if it is the page's tab.
 */
public class PagerSlidingTabStripForKeyboard extends LinearLayout {

    public interface OnExtraButtonClick {
        void onExtraButtonClicked();
    }

    private final LinearLayout tabsContainer;
    private OnExtraButtonClick extraButtonClickListener;
    private ViewPager pager;

    public PagerSlidingTabStripForKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        tabsContainer = new LinearLayout(context);
        scrollView.addView(tabsContainer);
        addView(scrollView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        Button extraButton = new Button(context);
        extraButton.setText("+");
        extraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extraButtonClickListener != null)
                    extraButtonClickListener.onExtraButtonClicked();
            }
        });
        addView(extraButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setmExtraButtonClickListner(OnExtraButtonClick listener) {
        extraButtonClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Old tabs never shown leave the bus here; shown ones leave it as they come off the window.
        for (int i = 0; i < tabsContainer.getChildCount(); i++)
            if (!tabsContainer.getChildAt(i).isAttachedToWindow())
                BusProvider.getInstance().unregister(tabsContainer.getChildAt(i));
        tabsContainer.removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            String title = String.valueOf(pager.getAdapter().getPageTitle(i));
            MyImageView tab = new MyImageView(getContext());
            tab.setTag(i);
            if (title.equals("FAV")) {
                tab.setImageResource(R.drawable.star_keyboard);
            } else if (title.equals("FROM SD-CARD")) {
                tab.setImageResource(R.drawable.sdcard_image);
            } else {
                Picasso.with(getContext()).load(title).into(tab);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStripForKeyboard.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LayoutParams(size, size));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BusProvider.getInstance().post(new KeyBoardPageChangeEvent(position));
            }
        });
        BusProvider.getInstance().post(new KeyBoardPageChangeEvent(pager.getCurrentItem()));
    }
}
