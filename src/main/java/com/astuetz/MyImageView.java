package com.astuetz;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.astuetz.pagerslidingtabstrip.R;
import com.squareup.otto.Subscribe;

public class MyImageView extends ImageView {

	// Registered from the start, so the page posted while the tabs are built is marked; a tab
	// taken off the screen leaves the bus, and comes back to it if it is shown again.
	private boolean registered;

	public MyImageView(Context context) {
		super(context);
		BusProvider.getInstance().register(this);
		registered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!registered) {
			BusProvider.getInstance().register(this);
			registered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		BusProvider.getInstance().unregister(this);
		registered = false;
	}

	@Subscribe
	public void onKeyboardPageChange(KeyBoardPageChangeEvent event) {
		// The tag must be set and hold an integer, or every event throws here.
		int buttonNo = Integer.parseInt(getTag().toString());
		// Only the view whose tag matches the page is highlighted. The others get box_new.
		if (buttonNo == event.currentPageSelected)
			this.setBackgroundColor(Color.parseColor("#f5f3f3"));
		else {
			this.setBackgroundResource(R.drawable.box_new);
		}
	}
}
