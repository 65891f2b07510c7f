/*
 * ArrayAdapter for favourite stickers in a grid, reusing the full-package grid cell layout. Each
 * cell shows the sticker's thumbnail, plus a GIF badge when the full image URL ends in ".gif".
 * Cell views are found once and kept in a ViewHolder stored as the cell's tag. GIF stickers load
 * through Ion and the rest through Picasso.
 */
package com.belviren.belviren.pack0.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavourateStickerPageAdapter extends ArrayAdapter<FavourateStickerModel> {

    private ArrayList<FavourateStickerModel> mStickerData;

    public FavourateStickerPageAdapter(Context context, ArrayList<FavourateStickerModel> mStickerData, Activity mActivity) {
        super(context, R.layout.scr3_row_fullpackagegridview, mStickerData);
        // The same list is handed to ArrayAdapter, which counts rows from it, so getView indexes
        // the same data.
        this.mStickerData = mStickerData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Inflation and findViewById happen only for a new cell; a recycled cell reuses the holder
        // in its tag.
        if (v == null) {
            v = View.inflate(getContext(), R.layout.scr3_row_fullpackagegridview, null);

            ViewHolder holder = new ViewHolder();
            holder.stickerImageView = (ImageView) v.findViewById(R.id.sticker_detil_imgview);
            holder.gifIndicatorImageView = (ImageView) v.findViewById(R.id.imgindicator);
            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();

        // The GIF test looks at image_url, the full image, while the cell always loads
        // thumbnail_url; the full image's type decides which loader handles the thumbnail.
        if (mStickerData.get(position).image_url.endsWith(".gif")) {
            holder.gifIndicatorImageView.setVisibility(View.VISIBLE);
            // A recycled cell may still wait for a Picasso load, which would land over this one.
            Picasso.with(getContext()).cancelRequest(holder.stickerImageView);
            Ion.with(getContext())
                    .load(mStickerData.get(position).thumbnail_url)
                    .withBitmap()
                    .intoImageView(holder.stickerImageView);
        } else {
            holder.gifIndicatorImageView.setVisibility(View.GONE);
            Picasso.with(getContext())
                    .load(mStickerData.get(position).thumbnail_url)
                    .into(holder.stickerImageView);
        }

        return v;

    }

    class ViewHolder {
        private ImageView stickerImageView;
        private ImageView gifIndicatorImageView;
    }
}
