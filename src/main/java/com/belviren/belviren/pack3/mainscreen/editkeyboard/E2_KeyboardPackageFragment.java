/*
 * Shows the stickers of one keyboard pack in a grid, taking the pack from
 * E2_KeyboardManageActivity's static list at the index in its POSITION argument. Tapping the pack
 * name passes the pack to the shared buy-or-add helper. Tapping a sticker opens the sticker detail
 * screen with the pack and sticker indices, and a long press shares the sticker when the pack is
 * free or was bought. The fragment must be hosted by E2_KeyboardManageActivity, whose list has to
 * be filled before the view is created.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.FullPackageGridviewAdapter;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtShareGIFImageTask;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.DisplayStickerActivity;
import com.widgets.TextViewPlus;

public class E2_KeyboardPackageFragment extends Fragment {

    private GridView mFullPackageGridView;
    private TextViewPlus mPackageName;
    private RelativeLayout mPackageNameContainer;
    private int currentPackageNo;
    private OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPackageDetails;

    private E2_KeyboardManageActivity currentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.e2_keyboardfull_packagegridview_fragment_layout, container, false);
        // The cast throws a ClassCastException if any other activity hosts this fragment.
        currentActivity = (E2_KeyboardManageActivity) getActivity();
        currentPackageNo = getArguments().getInt("POSITION");

        // A null list, or an index past its end (for example after packs were removed since the
        // pager was built), leaves the inflated layout without a grid adapter, title or listeners.
        if (E2_KeyboardManageActivity.mPackageDetailsList != null && currentPackageNo < E2_KeyboardManageActivity.mPackageDetailsList.size()) {
            currentPackageDetails = E2_KeyboardManageActivity.mPackageDetailsList
                    .get(currentPackageNo);

            initializeView(rootView);
        }
        return rootView;
    }


    private void initializeView(View rootView) {
        mFullPackageGridView = (GridView) rootView.findViewById(R.id.full_package_fragmet_gridview);
        mFullPackageGridView.setAdapter(new FullPackageGridviewAdapter(currentPackageDetails.stickers, currentActivity));
        mPackageName = (TextViewPlus) rootView.findViewById(R.id.tv_pckgname);
        mPackageNameContainer = (RelativeLayout) rootView.findViewById(R.id.packeg_container);
        mPackageName.setText(currentPackageDetails.title);
        mPackageNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper decides whether to buy or just add; the text passed names this screen
                // as the source.
                HiArtUtilities.checkIfWeneedToBuythisPackageAndThenAdd(getActivity(), currentPackageDetails, "My KeyBoard App Section");
            }
        });

        mFullPackageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View v,
                                    int stickerClickedNo, long id) {

                Intent stickerDetailView = new Intent(currentActivity,
                        DisplayStickerActivity.class);
                stickerDetailView.putExtra("SCREEN_COMMING_FROM", HiArtConstants.Extras.MY_KEYBOARD);
                // The package index is the position in the keyboard list, not a global pack id,
                // and the sticker index is the grid position; the extra before it tells the detail
                // screen it was opened from the keyboard screen.
                stickerDetailView.putExtra("PACKAGE_SELECTED",currentPackageNo);
                stickerDetailView.putExtra("STICKER_SELECTED",stickerClickedNo);
                HiArtUtilities.startNewActivityOnClickOfView(currentActivity, stickerDetailView, v);
            }
        });
        mFullPackageGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
                // Sharing is allowed only for free packs or packs bought before; any other pack
                // gets a toast asking for purchase.
                if (currentPackageDetails.m_isThisFreePackage || currentPackageDetails.m_isThisPackagePurchasedInPast) {
                    try {
                        // Each share is logged under two event names, a long-press one and a total
                        // one, to both analytics helpers; a failure while logging is printed and
                        // the share still goes ahead.
                        HiArtUtilities.createJsonandlogMixPanelStickerShareEventEvent(currentActivity, currentPackageDetails, "Sticker_Sent_In_Message_Long_Press", currentPackageDetails.stickers.get(position), "full pack view");
                        HiArtUtilities.createMapandLogFlurrryStickerShareEventEvent(currentActivity, currentPackageDetails, "Sticker_Sent_In_Message_Long_Press", currentPackageDetails.stickers.get(position), "full pack view");
                        HiArtUtilities.createJsonandlogMixPanelStickerShareEventEvent(currentActivity, currentPackageDetails, "Sticker_Sent_In_Message_All", currentPackageDetails.stickers.get(position), "full pack view");
                        HiArtUtilities.createMapandLogFlurrryStickerShareEventEvent(currentActivity, currentPackageDetails, "Sticker_Sent_In_Message_All", currentPackageDetails.stickers.get(position), "full pack view");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (currentPackageDetails.stickers.get(position).image.endsWith(".gif")) {
                        new HiArtShareGIFImageTask(currentActivity, currentPackageDetails.stickers.get(position).image, true, v, false);
                    } else {
                        new HiArtShareGIFImageTask(currentActivity, currentPackageDetails.stickers.get(position).image, true, v, false);
                    }
                } else {
                    HiArtUtilities.showToast(getActivity(), "To share this sticker please purchase the package!");
                }
                // Returning true consumes the long press so the grid does not also deliver a
                // click, which would open the detail screen.
                return true;
            }
        });
    }


}
