package com.belviren.belviren.pack3.mainscreen.packages.stickers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belviren.belviren.R;

/**
 * Translucent overlay over the sticker screen: how to share a sticker, or with FAV_TUTORIAL how to
 * favourite one. A tap closes it.
 */
public class StickerTutorialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView tutorialImage = new ImageView(this);
		if (getIntent().getBooleanExtra("FAV_TUTORIAL", false)) {
			tutorialImage.setImageResource(R.drawable.tutorial_favourite);
		} else {
			tutorialImage.setImageResource(R.drawable.tutorial_share);
		}
		tutorialImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(tutorialImage);
	}
}
