/*
 * Hosts the sticker keyboard screen: it adds the sticker pager fragment into a container, and when
 * a grid page reports a tapped sticker URL it downloads the image and hands it to another app
 * through a send intent. GIF URLs are written straight to a randomly named file on external
 * storage. Other images are fetched as a bitmap, framed on a white canvas with a watermark in the
 * corner, saved as PNG, and their file name is stored in preferences so the next tap deletes it.
 * The target app comes from the running-app service's static field or PackageChecker, and the
 * activity finishes after sharing or whenever it is paused.
 */
package com.belviren.belviren.pack4.sticker_keyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack0.utilites.PackageChecker;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.belviren.belviren.pack4.sticker_keyboard.service.HiArtCheckRunningAppService;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Implements both grid pages' listener interfaces, so those pages find it in onAttach and route
 * every tapped sticker URL to onStickerClicked.
 */
public class Act1_StickerKeyBoardActivity extends BaseFlurryFragmentActivity implements Frag2_StickerGridViewPagerPage.OnStickerClickListner, Frag3_FavourateGridViewPagerPage.OnStickerClickListner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_layout_main_act);
        loadStickerFragment();
        // Tapping the finishlayout area closes the screen without sharing anything.
        RelativeLayout finishLayout = (RelativeLayout) findViewById(R.id.finishlayout);
        finishLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadStickerFragment() {
        FragmentTransaction mfragmenttransaction = getSupportFragmentManager().beginTransaction();
        Frag1_StickerKeyboard stickerFragment = new Frag1_StickerKeyboard();
        mfragmenttransaction.add(R.id.share_container, stickerFragment);
        mfragmenttransaction.commit();
    }

    @Override
    public void onStickerClicked(String url) {


        // Connectivity is checked first; when offline, the previously saved sticker file is kept
        // and no download starts.
        if (HiArtUtilities.isOnline(this)) {
            // The file name stored by the last PNG share is deleted before the new download
            // starts, so that file is removed before a new one is written.
            if (MyPrefManager.getData(this, MyPrefManager.SHARE_STICKER_FILE_NAME) != null) {
                HiArtUtilities.deleteOldsticker(this, MyPrefManager.getData(this, MyPrefManager.SHARE_STICKER_FILE_NAME).toString());
            }

            shareSticker(url);

        } else {
            HiArtUtilities.showToast(this, "Please check your internet connection");
        }


    }

    /**
     * The download route is chosen by URL suffix alone: '.gif' keeps the animated file bytes, and
     * anything else is decoded to a bitmap and re-encoded as a watermarked PNG.
     */
    private void shareSticker(final String url) {

        /**
         * download the image from the url
         * save that image to sdcard
         * get the focused app package
         * again create the intent and set the package and share the sticker
         */

        if (url.endsWith(".gif")) {
            /** HANDLE THE CASE FOR THE ANIMATED GIFS/
             * 1. download the sticker as a file
             * 2. save the file on sdcard
             * 3. share the sticker
             * */
            downloadGIFImage(url);

        } else {

            downLoadNonAnimatedImageWithIonAsaBitmap(this, url);


        }
    }

    /**
     * An empty URL does nothing; otherwise the progress dialog stays up until Ion's callback fires
     * with either a bitmap or an error.
     */
    private void downLoadNonAnimatedImageWithIonAsaBitmap(Context mContext, final String url) {
        if (!TextUtils.isEmpty(url)) {

            HiArtProgressdialog.showProgressDialog(mContext);
            Ion.with(mContext)
                    .load(url)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap cmgBitmap) {
                            // Dismissed before the check so the dialog closes on both outcomes.
                            HiArtProgressdialog.dismissProgressDialog();
                            if (cmgBitmap != null) {


                                // If no second running package is found, the bitmap is dropped and
                                // nothing is saved or shared, with no message to the user.
                                if (PackageChecker.getSecondRunningPackage(Act1_StickerKeyBoardActivity.this) != null) {
                                    saveIamgeToSdcard(cmgBitmap, url, PackageChecker.getSecondRunningPackage(Act1_StickerKeyBoardActivity.this));

                                }
                            } else {
                                HiArtUtilities.showToast(Act1_StickerKeyBoardActivity.this, "Error downloading file !!!");
                            }

                        }
                    });
        }

    }


    /**
     * The name uses a random number below 10000, so names can repeat across downloads. This name
     * is not saved to preferences, so the old-sticker cleanup in onStickerClicked does not cover
     * GIF files.
     */
    private void downloadGIFImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            HiArtProgressdialog.showProgressDialog(this);

            Random generator = new Random();
            int n = 10000;
            n = generator.nextInt(n);
            String fileName = "sticker" + n + ".gif";
            String pathOfGifImage = Environment.getExternalStorageDirectory().toString() + "/" + fileName;
            File gifImageFile = new File(pathOfGifImage);
            Ion.with(this)
                    .load(url)
                    .write(gifImageFile)
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File result) {
                            HiArtProgressdialog.dismissProgressDialog();
                            // Only the exception is checked; on success the written file is shared
                            // as downloaded, with no watermark.
                            if (e != null) {
                                HiArtUtilities.showToast(Act1_StickerKeyBoardActivity.this, "Error downloading file !!!");
                            } else {
                                shareImage(Uri.fromFile(result));
                            }
                        }
                    });
        }
    }

    /**
     * Targets the package recorded by HiArtCheckRunningAppService first and falls back to
     * PackageChecker; when both are null the intent has no package and the chooser lists all
     * matching apps.
     */
    private void shareImage(Uri imageUri) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (HiArtCheckRunningAppService.widgetIsInPackage != null) {

            sharingIntent.setPackage(HiArtCheckRunningAppService.widgetIsInPackage);

        } else if (PackageChecker.getSecondRunningPackage(this) != null) {

            sharingIntent.setPackage(PackageChecker.getSecondRunningPackage(this));

        }
        // The MIME type is image/png for GIF files as well.
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(sharingIntent, "Share image using"));
        // Finishing right after launching the chooser closes the keyboard screen; onPause would
        // also finish it once the chooser comes to the front.
        finish();
    }

    /**
     * Callers reach this only for URLs not ending in .gif, so the file is sticker<n>.png in the
     * external storage root, with n below 10000.
     */
    private void saveIamgeToSdcard(Bitmap myBitmap, String url, String packageName) {
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fileName = "";
        if (url.endsWith(".gif")) {
            fileName = "sticker" + n + ".gif";
        } else {

            fileName = "sticker" + n + ".png";
        }
        File folder = new File(Environment.getExternalStorageDirectory().toString());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File imagePath = new File(Environment.getExternalStorageDirectory().toString() + "/" + fileName);

        if (!imagePath.exists()) {
            try {

                imagePath.createNewFile();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }


        /**
         * saving the current sticker file name
         */
        MyPrefManager.saveData(this, MyPrefManager.SHARE_STICKER_FILE_NAME, fileName);
        // The name is saved before the write, so even if writing fails, the next tap still tries
        // to delete this file.
        FileOutputStream fos;
        try {

            fos = new FileOutputStream(imagePath);
            Bitmap tempBmp = myBitmap;
            Bitmap webURLBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.belviren_watermark);
            // The watermark is scaled to a fixed 100x50, whatever the sticker's size.
            Bitmap copyFromOriginal = Bitmap.createScaledBitmap(webURLBitmap, 100, 50, false);
            /** Merging webURLBitmap to tempbmp*/
            int width = tempBmp.getWidth();
            int height = tempBmp.getHeight();
            int widthSecond = copyFromOriginal.getWidth();
            int heightSecond = copyFromOriginal.getHeight();

            int space = 10;
            // The canvas grows by the watermark width plus 10 px on each axis, with the sticker
            // centred: for a 200x200 sticker the canvas is 310x310 and the sticker starts at (55,
            // 55).
            int finalwidth = width + widthSecond + space;
            int finalheaight = height + widthSecond + space;

            int emoji_start_x = (finalwidth - width) / 2;
            int emoji_start_y = (finalheaight - height) / 2;

            Bitmap mergedBitmap = Bitmap.createBitmap(finalwidth, finalheaight, Bitmap.Config.ARGB_8888);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            Canvas canvas = new Canvas(mergedBitmap);
            // The white fill gives the PNG an opaque background wherever the sticker is
            // transparent.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(tempBmp, emoji_start_x, emoji_start_y, paint);

            // The watermark sits in the bottom-right corner, 7 px from the right edge and flush
            // with the bottom: on a 310x310 canvas it is drawn at (203, 260).
            int url_start_x = (finalwidth - (widthSecond + 7));
            int url_start_y = (finalheaight - heightSecond);
            canvas.drawBitmap(copyFromOriginal, url_start_x, url_start_y, paint);

            if (mergedBitmap == null) {
                System.out.println("NULL bitmap save\n");
            }

            mergedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sharing runs even when saving threw, because both exceptions are only logged.
        shareImage(Uri.fromFile(imagePath));


    }


    /**
     * Any pause, including the share chooser coming to the front, ends the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.finish();
    }
}
