/*
 * Binds sticker search results into grid cells: each cell loads the result's thumbnail with
 * Picasso and shows a GIF badge when the full image URL ends in .gif. The constructor keeps the
 * result list, the activity used as Picasso's context, and an inflater taken from that activity.
 * getView inflates a cell only when no recycled one is passed in.
 */
package com.belviren.belviren.pack0.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.SearchResponce.SearchSticker;
import com.squareup.picasso.Picasso;
import com.widgets.SquareImageView;

import java.util.ArrayList;

/** 
 * SearchAdapter - Sticker search Adapter.
 * 
 */
public class SearchAdapter extends HaGenericAdapter {
    private SquareImageView           mImageView          = null;
    private ArrayList<SearchSticker> mSearchdata         = null;
    private LayoutInflater            mInflater       = null;
    private Activity                  cmgActivity         = null;
    private ImageView				  gifIndicatormImageView = null;

    public SearchAdapter(final ArrayList<SearchSticker> searchData, final Activity mActivity) {
    	super(searchData);
        mSearchdata = searchData;
        mInflater   = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cmgActivity = mActivity;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        if (v == null)
            v = mInflater.inflate(R.layout.scr3_row_fullpackagegridview, parent, false);

        mImageView = (SquareImageView)getThisView(v, R.id.sticker_detil_imgview);
        gifIndicatormImageView = (ImageView) getThisView(v, R.id.imgindicator);
        // A position beyond the list leaves the cell as inflated or recycled, with no new image
        // load.
        if(mSearchdata != null && mSearchdata.size() > position){
        	final SearchSticker arraylistSearchSticker = mSearchdata.get(position);
        	// When image is null the badge visibility is not touched, so a recycled cell keeps
        	// whatever badge state it had before.
        	if(arraylistSearchSticker.image != null){
        		if(arraylistSearchSticker.image.endsWith(".gif")){
        			gifIndicatormImageView.setVisibility(View.VISIBLE);
                        }else{
        			gifIndicatormImageView.setVisibility(View.GONE);
        		}
        	}
        	Picasso.with(cmgActivity).load(arraylistSearchSticker.thumbnail).into(mImageView);
        }

        return v;
    }

	@Override
	public void onClickableviewClicked(final View viewClicked,	final int clickPosition) {}
}
