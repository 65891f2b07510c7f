/*
 * Shows one sticker pack as a grid and reports taps to the host. It reads its pack index from the
 * POSITION argument, takes that pack from Frag1_StickerKeyboard's static list and fills the grid
 * through StickerPageAdapter. On a tap it logs two Mixpanel events and one Flurry event describing
 * the pack and the current chat app. It then passes the sticker's image URL to the listener found
 * in onAttach, which the keyboard activity provides.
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

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.StickerPageAdapter;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.PackageChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag2_StickerGridViewPagerPage extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Index into Frag1_StickerKeyboard.keyboardPackageList, already shifted past the favourites
     * page by the pager adapter.
     */
    private int currentStickerPosition;

    /**
     * Implemented by the keyboard activity, which downloads and shares the URL it receives.
     */
    public interface OnStickerClickListner {

        public void onStickerClicked(String url);
    }

    private OnStickerClickListner mOnEmojiconClickedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Requires the POSITION argument set by the pager adapter; without arguments,
        // getArguments() returns null and this line throws.
        currentStickerPosition = arg.getInt("POSITION");
        return inflater.inflate(R.layout.keyboard_sticker_grid, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        // The grid is filled and made clickable only when the index lies inside the list;
        // otherwise the page stays empty and onItemClick is never registered, which lets
        // onItemClick index the list without checks.
        if (Frag1_StickerKeyboard.keyboardPackageList != null && currentStickerPosition < Frag1_StickerKeyboard.keyboardPackageList.size()) {
            gridView.setAdapter(new StickerPageAdapter(rootView.getContext(), Frag1_StickerKeyboard.keyboardPackageList.get(currentStickerPosition).stickers, getActivity()));

            gridView.setOnItemClickListener(this);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listener lookup prefers the activity, then the parent fragment; if neither implements
        // the interface, attaching fails with IllegalArgumentException.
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
        // Cleared on detach so a click arriving afterwards is ignored rather than calling into a
        // detached activity.
        mOnEmojiconClickedListener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (mOnEmojiconClickedListener != null) {


            // Each tap sends the pack details to Mixpanel under two event names and to Flurry
            // once, before the URL is passed on.
            createJsonandlogMixPanelEvent(getActivity(), Frag1_StickerKeyboard.keyboardPackageList.get(currentStickerPosition), " Sticker_Sent_In_Message_Keyboard");


            createJsonandlogMixPanelEvent(getActivity(), Frag1_StickerKeyboard.keyboardPackageList.get(currentStickerPosition), "Sticker_Sent_In_Message_All");
            createMapandLogFlurryEvent(getActivity(), Frag1_StickerKeyboard.keyboardPackageList.get(currentStickerPosition), "Sticker_Sent_In_Message_All");

            // Both branches pass the same image URL; the activity picks GIF or bitmap handling
            // from the same suffix.
            if (Frag1_StickerKeyboard.keyboardPackageList.get(currentStickerPosition).stickers.get(position).image.endsWith(".gif")) {
                mOnEmojiconClickedListener.onStickerClicked(Frag1_StickerKeyboard.keyboardPackageList.get(currentStickerPosition).stickers
                        .get(position).image);
            } else {
                mOnEmojiconClickedListener.onStickerClicked(Frag1_StickerKeyboard.keyboardPackageList.get(currentStickerPosition).stickers
                        .get(position).image);
            }
        }
    }

    /**
     * Builds a flat string map of the pack's price, title, id, first artist's name, the current
     * chat app when known, free or paid type, and the Keyboard view tag; the pack needs at least
     * one artist entry.
     */
    private void createMapandLogFlurryEvent(Context context, OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageDetails, String event_name) {
        Map<String, String> params = new HashMap<String, String>();
        if (packageDetails != null) {

            params.put("pack_price", packageDetails.m_PriceOfthisPackage);
            params.put("pack_name", packageDetails.title);
            params.put("pack_id", Integer.toString(packageDetails.id));
            params.put("artist_name", packageDetails.artists.get(0).art_name);
        } else {
            params.put("pack_name", "SD Card");
        }
        // The chat app key is added only when PackageChecker reports a package, so it may be
        // absent from the event.
        if (PackageChecker.getPackage(getActivity()) != null) {
            params.put("chat app", PackageChecker.getPackage(getActivity()));
        }
        if (packageDetails.m_isThisFreePackage) {
            params.put("Package_Type", "Free");
        } else {
            params.put("Package_Type", "Paid");
        }
        params.put("View", "Keyboard");
        HiArtUtilities.logFlurryEvent(event_name, params);
    }

    /**
     * Mirrors the Flurry map as a JSONObject for Mixpanel; a JSONException is only logged, and the
     * event is still sent with whatever properties were set before it.
     */
    private void createJsonandlogMixPanelEvent(Context context, OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageDetails, String event_name) {
        JSONObject properties = new JSONObject();
        try {

            if (packageDetails != null) {

                properties.put("pack_price", packageDetails.m_PriceOfthisPackage);
                properties.put("pack_name", packageDetails.title);
                properties.put("pack_id", Integer.toString(packageDetails.id));
                properties.put("artist_name", packageDetails.artists.get(0).art_name);
            } else {
                properties.put("pack_name", "SD Card");
            }
            if (PackageChecker.getPackage(getActivity()) != null) {

                properties.put("chat app", PackageChecker.getPackage(getActivity()));
            }
            if (packageDetails.m_isThisFreePackage) {

                properties.put("Package_Type", "Free");
            } else {
                properties.put("Package_Type", "Paid");
            }
            properties.put("View", "Keyboard");

        } catch (JSONException e) {

            e.printStackTrace();
        }
        HiArtUtilities.logMixpanelEvent(context, event_name, properties);
    }


}
