/*
 * Shows the thumbnail of one favourite sticker and lets the user drag it with a long press; the
 * sticker is picked by a position argument from the list its host activity holds. Drag start and
 * end events arrive over the shared event bus, where the fragment is registered from attach to
 * detach, and hide or show the thumbnail so only the drag shadow is seen. The thumbnail is loaded
 * with Ion when the sticker's image URL ends in .gif and with Picasso otherwise. A Picasso load
 * through the Target also tells the host's view pager adapter to refresh.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.belviren.belviren.pack0.modelclasses.StickerDragevent;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class DisplayFavourateStickerFragment extends Fragment {

    public ImageView mStickerThumbNailImageView;
    private FavourateStickerModel m3FavourateStickerModel;
    private Target thumbnailTarget;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scr4_display_sticker_fragment_layout, container, false);
        // The arguments must hold a POSITION int, and the host must be
        // E2_DisplayStickerActivityForFavourateStickers with an entry at that index in
        // favourateStickersList; otherwise this line throws.
        int position = getArguments().getInt("POSITION");
        m3FavourateStickerModel = ((E2_DisplayStickerActivityForFavourateStickers) getActivity()).favourateStickersList.get(position);
        initializeView(rootView);
        return rootView;
    }

    @Override
    public void onAttach( Activity activity) {
        super.onAttach(activity);
        HiArtApplicationClass.getEventBus().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HiArtApplicationClass.getEventBus().unregister(this);
    }

    @Subscribe
    public void onStickerDragEvent(StickerDragevent mStickerDragevent) {
        // DRAG_START hides the thumbnail and DRAG_END shows it again. Any other value leaves the view
        // unchanged.
        switch (mStickerDragevent.mDragevent) {
            case StickerDragevent.DRAG_START:
                mStickerThumbNailImageView.setVisibility(View.INVISIBLE);
                break;

            case StickerDragevent.DRAG_END:
                mStickerThumbNailImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initializeView(View rootView) {
        mStickerThumbNailImageView = (ImageView) rootView.findViewById(R.id.display_stickers_fragmet_thumbnail);


        //loading the thumbnail image initially
        if (!TextUtils.isEmpty(m3FavourateStickerModel.image_url)) {
            // The extension of image_url picks the loader, while the picture loaded is always
            // thumbnail_url.
            if (m3FavourateStickerModel.image_url.endsWith(".gif")) {
                Ion.with(getActivity()).load(m3FavourateStickerModel.thumbnail_url).withBitmap().intoImageView(mStickerThumbNailImageView);
            } else {
                Picasso.with(getActivity()).load(m3FavourateStickerModel.thumbnail_url).into(mStickerThumbNailImageView);
            }
        }
        // When both URLs are set, this block sends a second request into the same view as the
        // block above.
        if (!TextUtils.isEmpty(m3FavourateStickerModel.thumbnail_url)) {
            // image_url is checked for null here because this branch can run when it is empty or
            // null, and endsWith on null would throw.
            if (m3FavourateStickerModel.image_url != null && m3FavourateStickerModel.image_url.endsWith(".gif")) {
                Ion.with(getActivity()).load(m3FavourateStickerModel.thumbnail_url).withBitmap().intoImageView(mStickerThumbNailImageView);
            } else {
                // A Target is used instead of loading straight into the view so the pager adapter
                // can be refreshed once the bitmap arrives. Picasso holds a Target weakly, so the
                // fragment keeps it until then.
                Picasso.with(getActivity()).load(m3FavourateStickerModel.thumbnail_url).into(thumbnailTarget = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable arg0) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                        mStickerThumbNailImageView.setImageBitmap(bitmap);
                        //notifying that image is loaded
                        if (getActivity() != null && ((E2_DisplayStickerActivityForFavourateStickers) getActivity()).displayStickersViewPager != null) {
                            ((E2_DisplayStickerActivityForFavourateStickers) getActivity()).displayStickersViewPager.getAdapter().notifyDataSetChanged();
                        }
                    }

                    // A failed load leaves the view as it was.
                    @Override
                    public void onBitmapFailed(Drawable e) {
                    }
                });
            }

        }
        // setting long click drag event listener and handling the drag. Telling the system that we have started drag event
        mStickerThumbNailImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick( View v) {
                // Create a new ClipData.
                String mimeType = "";
                ClipData dragData = null;
                // The clip carries only an empty plain-text item; the drag shadow is drawn from
                // the thumbnail view itself.
                dragData = ClipData.newPlainText(mimeType, "");
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(mStickerThumbNailImageView);
                // Starts the drag
                v.startDrag(dragData, myShadow, null, 0);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }
}
