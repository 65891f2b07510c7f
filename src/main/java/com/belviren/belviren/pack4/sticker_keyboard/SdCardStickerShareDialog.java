/*
 * Dialog showing one picture from the device's media store. Tapping it sends the picture with
 * ACTION_SEND through a chooser and closes both the dialog and its hosting activity.
 */
package com.belviren.belviren.pack4.sticker_keyboard;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belviren.belviren.pack4.sticker_keyboard.service.HiArtCheckRunningAppService;

/**
 * Shows the device picture whose media-store id is the argument "image_id"; a tap on it shares it
 * to the chat app the keyboard was opened over.
 */
public class SdCardStickerShareDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // image_id must be a decimal string: "42" yields the images URI ending in /42, while a
        // non-numeric value throws NumberFormatException.
        final Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Long.parseLong(getArguments().getString("image_id")));
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageURI(imageUri);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no recorded package, the chooser lists every app that accepts the image.
                if (HiArtCheckRunningAppService.widgetIsInPackage != null) {
                    sharingIntent.setPackage(HiArtCheckRunningAppService.widgetIsInPackage);
                }
                // The MIME type comes from the content resolver for this URI.
                sharingIntent.setType(getActivity().getContentResolver().getType(imageUri));
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
                dismiss();
                // Finishing the host activity after dismissing the dialog closes the whole share
                // screen.
                getActivity().finish();
            }
        });
        return imageView;
    }
}
