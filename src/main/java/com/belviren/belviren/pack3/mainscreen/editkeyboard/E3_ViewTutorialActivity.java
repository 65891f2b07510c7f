/*
 * Shows a swipeable tutorial of three drawable cards with a circle page indicator and logs an
 * analytics event each time a slide is shown. The first slide is logged when the view is set up,
 * and later slides are logged on each page change. The "Got it" button logs the current slide. If
 * the launch intent carries USER_INFO, it forwards that value to ApplandingActivity; otherwise it
 * just closes. While the activity is between onStart and onStop, a KillYourSelf event on the bus
 * closes it.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.TutorialAdapter;
import com.belviren.belviren.pack0.indecator.CirclePageIndicator;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class E3_ViewTutorialActivity extends BaseFlurryFragmentActivity implements View.OnClickListener {

	private ViewPager tutorialViewPager;
	/**
	 * Drawable resource ids, one per page, kept in display order.
	 */
	private ArrayList<Integer> pagedata = new ArrayList<>();

	private Button btngotit;

	private TutorialAdapter mTutorialAdapter;

	@Override
	public void onStart() {
		super.onStart();

		// Registered only while started, so a KillYourSelf event posted while this activity is
		// stopped does not finish it.
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		HiArtApplicationClass.getEventBus().unregister(this);
	}

	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.belviren.belviren.R.layout.scr2_view_tutorial);

		initializeView();
	}

	private void initializeView() {

		pagedata = getTutorialData();
		tutorialViewPager = (ViewPager) findViewById(R.id.pager_tutorial);
		/**
		 * Negative page margin so that neighbouring pages overlap
		 */

		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
		// 35dp is converted to pixels for the screen density; at density 2.0 that is 70, so the
		// margin set is -70px.
		int margin = (int) px;
		tutorialViewPager.setPageMargin(-margin);

		btngotit = (Button) findViewById(R.id.btngotit);

		mTutorialAdapter = new TutorialAdapter(this, pagedata);
		tutorialViewPager.setAdapter(mTutorialAdapter);
		// The pager starts on the first card, which matches the "Slide 1" event logged just below.
		tutorialViewPager.setCurrentItem(0);

		final CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		circlePageIndicator.setViewPager(tutorialViewPager);

		// The page change listener is attached after this point, so it never reports the first
		// page; that slide is logged here instead.
		createJsonandlogMixPanelEvent("Slide 1", "Tutorial_Swipe");
		createMapandLogFlurryEvent("Slide 1", "Tutorial_Swipe");
		tutorialViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				circlePageIndicator.setCurrentItem(arg0);

				// Pages are zero-based, so arg0 = 2 is logged as "Slide 3".
				createJsonandlogMixPanelEvent("Slide " + (arg0 + 1), "Tutorial_Swipe");
				createMapandLogFlurryEvent("Slide " + (arg0 + 1), "Tutorial_Swipe");

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		btngotit.setOnClickListener(this);
	}

	private ArrayList<Integer> getTutorialData() {

		ArrayList<Integer> data = new ArrayList<Integer>();

		data.add(R.drawable.card1);
		data.add(R.drawable.card2);
		data.add(R.drawable.card3);

		return data;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btngotit:

			// Converted to one-based, so the second page gives slideno 2 and the key "Slide2".
			int slideno = tutorialViewPager.getCurrentItem() + 1;

			createJsonandlogMixPanelEvent("Slide" + slideno, "Hit_Got_it");
			createMapandLogFlurryEvent("Slide" + slideno, "Hit_Got_it");

			// The USER_INFO string is passed on unchanged to ApplandingActivity and this screen
			// fades out. Without the extra, finish returns to whichever screen started the
			// tutorial.
			if (getIntent().hasExtra("USER_INFO")) {
				Intent goToStickersMainScreen = new Intent(this, ApplandingActivity.class);
				goToStickersMainScreen.putExtra("USER_INFO",
						getIntent().getStringExtra("USER_INFO"));
				HiArtUtilities.startNewActivity(this, goToStickersMainScreen);
				HiArtUtilities.finishThisActivityWithFadeOut(this);

			} else {

				finish();
			}

			break;

		default:
			break;
		}
	}

	// Mixpanel
	private void createJsonandlogMixPanelEvent(String slideno, String event) {

		// for logging
		JSONObject properties = new JSONObject();

		try {
			// The slide label is both key and value, giving for example {"Slide 2":"Slide 2"}. If
			// put fails, the error is printed and the event is still logged with whatever
			// properties are present.
			properties.put(slideno, slideno);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		HiArtUtilities.logMixpanelEvent(this, event, properties);
	}

	// Flurry
	private void createMapandLogFlurryEvent(String slideno, String event) {
		// for logging
		Map<String, String> properties = new HashMap<String, String>();

		// Same one-entry shape as the JSON version, for example {"Slide 2" = "Slide 2"}.
		properties.put(slideno, slideno);

		HiArtUtilities.logFlurryEvent(event, properties);
	}

}
