/*
 * Downloads a GIF sticker to external storage and hands it to another app, either straight to the
 * stock MMS composer or through a share chooser. All the work starts in the constructor. It scales
 * the pressed view, passes any file name stored under SHARE_STICKER_FILE_NAME to
 * HiArtUtilities.deleteOldsticker, and starts the download only when PackageChecker.getPackage
 * returns a package. Ion writes the file asynchronously, and its callback dismisses the shared
 * progress dialog and then picks the share route.
 */
package com.belviren.belviren.pack0.utilites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

public class HiArtShareGIFImageTask {
	private static final String TAG = "HiArtShareGIFImageTask";

	public HiArtShareGIFImageTask(final Context mContext,final String strUrl,final boolean shareVia,View stickerImageView,boolean isFullView) {

		if(stickerImageView!=null){
			animateStickerOnLongClick(stickerImageView,mContext,strUrl,shareVia,isFullView);
		}
		if(MyPrefManager.getData(mContext, MyPrefManager.SHARE_STICKER_FILE_NAME)!=null){
			HiArtUtilities.deleteOldsticker(mContext,MyPrefManager.getData(mContext, MyPrefManager.SHARE_STICKER_FILE_NAME).toString());
		}
		// The cast requires mContext to be an Activity; any other Context throws
		// ClassCastException here.
		String packageName = PackageChecker.getPackage((Activity) mContext);

		if (packageName!=null) {
			downLoadGIFImage(mContext,strUrl,shareVia,packageName);
		}
	}

	private void downLoadGIFImage(final Context mContext,String strUrlpath,boolean shareVia,final String packageName) {
		if (!TextUtils.isEmpty(strUrlpath)) {
			// Copied into a final local so that the anonymous callback can read it.
			final boolean isMMS = shareVia;
			// Shown before the request starts and dismissed first thing in the callback, on
			// success and on error alike.
			HiArtProgressdialog.showProgressDialog(mContext);

			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			// Fixed path in the storage root, so each share overwrites the same sticker.gif.
			String pathOfGifImage  = extStorageDirectory + "/sticker.gif";
			Ion.with(mContext).load(strUrlpath).write(new File(pathOfGifImage)).setCallback(new FutureCallback<File>() {

				@Override
				public void onCompleted(Exception e, File result) {
					HiArtProgressdialog.dismissProgressDialog();
					// On a download error the user sees only a toast, and nothing is shared.
					if(e!=null){
						HiArtUtilities.showToast(mContext, "Error downloading image !!!" );
					}else{
						Logger.logger(TAG, "File download complete.........");
						Uri uriOfGIFImage = Uri.fromFile(result);
						// true goes straight to the MMS composer, false opens the general chooser.
						if(isMMS)
							shareStickerViaMMS(mContext,uriOfGIFImage);
						else
							shareImageViaIntent(mContext, uriOfGIFImage);

					}
				}

			});

		}
	}

	private static void shareImageViaIntent(Context mcontext, Uri uri) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);                        
		// The chooser lists activities that accept ACTION_SEND for this MIME type; the downloaded
		// file goes in EXTRA_STREAM as a file Uri.
		sharingIntent.setType("image/jpeg");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

		mcontext.startActivity(Intent.createChooser(sharingIntent, "Share image using"));

	}

	/**
	 * Names the stock MMS compose activity explicitly. If that component is missing, startActivity
	 * throws, and the catch falls back to the chooser.
	 */
	private static void shareStickerViaMMS(Context mcontext, Uri uri) {

		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType( "image/jpg" );
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			sendIntent.setClassName("com.android.mms","com.android.mms.ui.ComposeMessageActivity");
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			mcontext.startActivity(sendIntent);
		} catch (Exception e) {
			Logger.logger("==============share sticker via mms====================", e.getMessage());
			shareImageViaIntent(mcontext,uri);
		}

	}

	private void animateStickerOnLongClick(View stickerImageView,final Context cmgContext,final String strUrl,final boolean share,boolean isFullView) {

		Animation animation=null;
		if(isFullView){
			// Scales about the view's centre to 110% in full view and to 130% otherwise, over 500
			// ms; for example, a 100 px sticker grows to 110 px or 130 px.
			animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else{
			animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		animation.setDuration(500);

		// Passing true makes every child animation share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillEnabled(true);
		animationSet.addAnimation(animation);
		stickerImageView.startAnimation(animationSet);

		// The callbacks are empty, so the download does not wait for the animation; the
		// constructor starts it right after.
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});		
	}
}
