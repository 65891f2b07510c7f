/*
 * Binds sticker items into keyboard grid cells, putting each sticker's thumbnail into the cell's
 * image view. A ViewHolder made when a cell is first inflated is stored as the view's tag and read
 * back on every call, so findViewById runs once per cell. Which loader is used depends on the full
 * image URL, not on the thumbnail URL.
 */
package com.belviren.belviren.pack0.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

	public class StickerPageAdapter extends ArrayAdapter<Stickers> {
		private ArrayList<Stickers> mStickerData =
				null;

		/**
		 * Only the context and list are kept, and the same list is handed to ArrayAdapter as its
		 * backing data.
		 */
		public StickerPageAdapter(final Context context, final ArrayList<Stickers> stickerDatalist, final Activity mActivity) {
			super(context, R.layout.keyboard_grid_item, stickerDatalist);
			mStickerData = stickerDatalist;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = View.inflate(getContext(), R.layout.keyboard_grid_item,	null);
				final ViewHolder holder = new ViewHolder();
				holder.stickerImageView = (ImageView) v	.findViewById(R.id.sticker_icon);
				v.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) v.getTag();
			// A null or empty list skips binding and returns the cell as it is.
			if (mStickerData != null && mStickerData.size() > 0) {
				final Stickers StickersObj = mStickerData.get(position);

				// A recycled cell may still wait for a Picasso load, which would land over this one.
				Picasso.with(getContext()).cancelRequest(holder.stickerImageView);
				// With no thumbnail nothing is loaded, and the cell is left empty.
				if (!TextUtils.isEmpty(StickersObj.thumbnail)) {
					// image is read without a null check, so any sticker with a thumbnail needs a
					// non-null image.
					if(StickersObj.image.endsWith(".gif")){
						// GIF thumbnails are loaded through Ion
						Ion.with(getContext())
						.load(StickersObj.thumbnail)
						.withBitmap()
						.intoImageView(holder.stickerImageView);
					}else{
						
						Picasso.with(getContext()).load(StickersObj.thumbnail).into(holder.stickerImageView);
					}

				} else
					holder.stickerImageView.setImageDrawable(null);

			}
			return v;
		}

		class ViewHolder {
			private ImageView stickerImageView;
		}

	}
