/*
 * Grid adapter showing every sticker of one package. It builds on HaGenericAdapter, which supplies
 * the row count and caches each cell's child views in a SparseArray kept as the cell's tag. Each
 * cell shows the sticker thumbnail and a GIF badge, chosen by the thumbnail's extension. ".gif"
 * thumbnails load through Ion and the rest through Picasso. The click hook is empty, so cells
 * react to nothing from this adapter.
 */
package com.belviren.belviren.pack0.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.widgets.SquareImageView;

import java.util.ArrayList;

public class FullPackageGridviewAdapter extends HaGenericAdapter {

    private ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers> mStickersList;
    private LayoutInflater mInflater;
    private Activity cmgActivity;
    /**
     * Reassigned on every getView call, so these point at the views of the cell built last.
     */
    private ImageView mGifIndecator;
    private SquareImageView mImageView;

    public FullPackageGridviewAdapter(ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers> mStickerData, Activity mActivity) {
        super(mStickerData);
        mStickersList = mStickerData;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cmgActivity = mActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The parent supplies layout parameters; attachToRoot is false because the adapter
            // view adds the cell itself.
            convertView = mInflater.inflate(R.layout.scr3_row_fullpackagegridview,parent, false);
        }

        // getThisView looks up each id once per cell and then returns the cached view from the
        // cell's tag.
        mImageView = getThisView(convertView, R.id.sticker_detil_imgview);

        mGifIndecator = getThisView(convertView, R.id.imgindicator);

        // A position past the list, a null sticker or a null thumbnail leaves the recycled cell
        // showing whatever it showed before.
        if (mStickersList != null && mStickersList.size() > position) {

            OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers arraylistStickers = mStickersList.get(position);

            if (arraylistStickers != null && arraylistStickers.thumbnail != null) {

                if (arraylistStickers.thumbnail.endsWith(".gif")) {
                    mGifIndecator.setVisibility(View.VISIBLE);
                    // A recycled cell may still wait for a Picasso load, which would land over
                    // this one.
                    Picasso.with(cmgActivity).cancelRequest(mImageView);
                    Ion.with(cmgActivity)
                            .load(arraylistStickers.thumbnail)
                            .withBitmap()
                            .intoImageView(mImageView);
                } else {
                    mGifIndecator.setVisibility(View.GONE);
                    // Only a ".gif" thumbnail switches the cell to Ion; every other extension
                    // takes this Picasso path.
                    Picasso.with(cmgActivity)
                            .load(arraylistStickers.thumbnail)
                            .into(mImageView);
                }
            }
        }
        return convertView;
    }

    @Override
    public void onClickableviewClicked(View viewClicked, int getPosition) {
    }
}
