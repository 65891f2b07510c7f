/*
 * Shows the user's favourite stickers in a grid. When one is tapped, it records the send with
 * analytics and hands the sticker's image URL to a host listener. onAttach takes the listener from
 * the host activity or, failing that, from the parent fragment. onViewCreated loads the favourites
 * list from the application class for the adapter, and onItemClick reads the same list by grid
 * position. Each tap logs two Mixpanel events and one Flurry event, built from pack details looked
 * up by the sticker's package id.
 */
package com.belviren.belviren.pack4.sticker_keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.FavourateStickerPageAdapter;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.PackageChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Frag3_FavourateGridViewPagerPage extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Set in onAttach and cleared in onDetach, so onItemClick checks it for null before use.
     */
    private OnStickerClickListner mOnEmojiconClickedListener;
    /**
     * Passed to the grid adapter and indexed by grid position in onItemClick.
     */
    private ArrayList<FavourateStickerModel> myFavStickersList;


    /**
     * Implemented by the host activity or the parent fragment to receive the image URL of a tapped
     * sticker.
     */
    public interface OnStickerClickListner {
        public void onStickerClicked(String imageurl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.keyboard_sticker_grid, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);

        // A null result is replaced with an empty list, so the adapter and onItemClick always have
        // a list; an empty list gives an empty grid.
        myFavStickersList = HiArtApplicationClass.getFavrateStickersList(getActivity());
        if (myFavStickersList == null)
            myFavStickersList = new ArrayList<FavourateStickerModel>();

        gridView.setAdapter(new FavourateStickerPageAdapter(view.getContext(),myFavStickersList,getActivity()));

        // Taps are handled by this fragment's own onItemClick.
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is checked first, so if both the activity and a parent fragment implement
        // the interface, the activity is used. If neither does, attaching fails with an
        // IllegalArgumentException.
        if (activity instanceof OnStickerClickListner) {
            mOnEmojiconClickedListener = (OnStickerClickListner) activity;
        } else if (getParentFragment() instanceof OnStickerClickListner) {
            mOnEmojiconClickedListener = (OnStickerClickListner) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + OnStickerClickListner.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        mOnEmojiconClickedListener = null;
        super.onDetach();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored after onDetach, when the listener is null, and for positions outside
        // the list; with 5 favourites, position 5 is skipped.
        if (mOnEmojiconClickedListener != null && myFavStickersList != null && myFavStickersList.size() > position) {


            // Analytics are logged before the listener is called, and each logger looks the pack
            // up again by package id.
            createJsonandlogMixPanelEvent(getActivity(), myFavStickersList.get(position), " Sticker_Sent_In_Message_Keyboard");
            createJsonandlogMixPanelEvent(getActivity(), myFavStickersList.get(position), "Sticker_Sent_In_Message_All");
            createMapandLogFlurryEvent(getActivity(), myFavStickersList.get(position), "Sticker_Sent_In_Message_All");

            String imageurl = myFavStickersList.get(position).image_url;
            if (imageurl.endsWith(".gif")) {
                mOnEmojiconClickedListener.onStickerClicked(imageurl);

            } else {
                mOnEmojiconClickedListener.onStickerClicked(myFavStickersList.get(position).image_url);

            }
        }
    }

    private void createJsonandlogMixPanelEvent(Context context, FavourateStickerModel favStickerModel, String EventName) {

        // Pack metadata comes from the application class by package id; if no pack is found,
        // nothing is logged for this event.
        OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packDetails = HiArtApplicationClass.findThisPackageUsingId(favStickerModel.packageId);

        if (packDetails != null) {
            JSONObject props = new JSONObject();

            if (packDetails != null) {

                // Uses the first artist's name. If reading any field or logging throws, the
                // exception is printed and this event is dropped, while the tap still reaches the
                // listener.
                try {

                    props.put("artist_name", packDetails.artists.get(0).art_name); //Pack Artist Name
                    props.put("pack_id", Integer.toString(packDetails.id)); // Pack ID
                    props.put("pack_name", packDetails.title); // Pack Title
                    props.put("pack_price", packDetails.m_PriceOfthisPackage); // Pack price
                    props.put("sticker_id",favStickerModel.stickerId);
                    // The chat app key is only added when the package checker reports a package.
                    if(PackageChecker.getPackage(getActivity())!=null){
                        props.put("chat app", PackageChecker.getPackage(getActivity()));
                    }


                    HiArtUtilities.logMixpanelEvent(context, EventName, props);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*Log Event to Flurry and Add HashMap*/
    private void createMapandLogFlurryEvent(Context context, FavourateStickerModel favStickerModel , String EventName) {

        // Builds the same keys as the Mixpanel event, but Flurry takes a string map, so the
        // sticker id is converted with String.valueOf.
        OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packDetails = HiArtApplicationClass.findThisPackageUsingId(favStickerModel.packageId);

        if (packDetails != null) {

            Map<String, String> articleParams = new HashMap<String, String>();

            if (packDetails != null) {

                try {

                    articleParams.put("artist_name", packDetails.artists.get(0).art_name); //Pack Artist Name
                    articleParams.put("pack_id", Integer.toString(packDetails.id)); // Pack ID
                    articleParams.put("pack_name", packDetails.title); // Pack Title
                    articleParams.put("pack_price", packDetails.m_PriceOfthisPackage); // Pack price
                    articleParams.put("sticker_id",String.valueOf(favStickerModel.stickerId));
                    if(PackageChecker.getPackage(getActivity())!=null){
                        articleParams.put("chat app", PackageChecker.getPackage(getActivity()));
                    }

                    HiArtUtilities.logFlurryEvent(EventName, articleParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
