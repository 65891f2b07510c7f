/*
 * Shows sticker packages as RecyclerView rows, each with the pack title, its sticker count, up to
 * eight sticker thumbnails and either a buy label or a purchased/in-keyboard button. The
 * constructor registers the adapter on the application event bus, so keyboard update events change
 * a pack's flags in the shared list and redraw only that row. Binding copies pack data onto each
 * shown sticker and stores that sticker as its image view's tag. The long-press handler later
 * reads the tag to share the sticker or ask for purchase. Taps on the buy label or button go to
 * the purchase helper, and any other tap opens the full package screen for that row position.
 */
package com.belviren.belviren.pack0.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.HiArtKeyboardUpdateListner;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtShareGIFImageTask;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;
import com.belviren.belviren.pack3.mainscreen.packages.FullPackageActivity;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.widgets.TextViewPlus;

import java.util.ArrayList;
import java.util.List;

public class AppLandingScreenRecycleViewAdapter extends RecyclerView.Adapter<AppLandingScreenRecycleViewAdapter.AppLandingScreenViewHolder> {
    /**
     * Shared with the view holders, which read it by adapter position in their click handlers;
     * update events change its elements in place and never replace the list.
     */
    private ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> packagesList;

    /**
     * Static, so it holds the activity passed to the most recent constructor call. The static view
     * holder relies on it for purchases, starting activities and toasts, and the adapter uses it
     * for inflating and image loading.
     */
    private static ApplandingActivity mActivity;

    /**
     * Overwritten on every bind, so it holds whichever row was bound last, not a selected package.
     */
    private OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails mPackageDetails;

    /**
     * View over the bound pack's sticker list, at most eight long, reassigned on every bind.
     */
    private List<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers> mFirst8StickersList;

    /**
     * Sent as the SCREEN_COMMING_FROM extra when a row opens the package detail screen.
     */
    private int currentScreenNo;

    public AppLandingScreenRecycleViewAdapter(ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mPacksData, ApplandingActivity cmgActivity, int screenCmgFrom) {
        packagesList = mPacksData;
        mActivity = cmgActivity;
        currentScreenNo = screenCmgFrom;
        // Registration is what lets the @Subscribe method below receive HiArtKeyboardUpdateListner
        // events posted on this bus.
        HiArtApplicationClass.getEventBus().register(this);
    }

    /**
     * Finds the row whose package id matches the event. PACK_ADDED sets both the added-to-keyboard
     * and purchased-in-past flags; any other state clears only the added flag, so the purchased
     * flag survives. Example: pack at index 3 removed → its added flag becomes false,
     * notifyItemChanged(3) rebinds it, and the row shows the already-purchased button if that flag
     * was true. The loop breaks at the first match, so with duplicate ids only the earliest row
     * changes.
     */
    @Subscribe
    public void onHiArtKeyboardPackageUpdate(HiArtKeyboardUpdateListner event) {
        OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageUpdated = event.packageUpdated;
        int updateStatus = event.updateState;
        if (packagesList != null) {
            for (int i = 0; i < packagesList.size(); i++) {
                if (packagesList.get(i).id == packageUpdated.id) {
                    if (updateStatus == HiArtKeyboardUpdateListner.PACK_ADDED) {
                        packagesList.get(i).m_isThisPackAddedToKeyboard = true;
                        packagesList.get(i).m_isThisPackagePurchasedInPast = true;
                        notifyItemChanged(i);
                    } else {
                        packagesList.get(i).m_isThisPackAddedToKeyboard = false;
                        notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return packagesList.size();
    }

    @Override
    public AppLandingScreenViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        // The parent is passed only for layout parameters with attachToRoot false, because
        // RecyclerView attaches the row itself. The adapter goes to the holder so its handlers can
        // read the current list and screen number.
        return new AppLandingScreenViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.scr1_row_applanding_sceen_recycleview, mViewGroup, false), this);
    }

    @Override
    public void onBindViewHolder(AppLandingScreenViewHolder viewHolder, int position) {
        // A null list or a position past the end leaves the recycled row exactly as it was.
        if (packagesList != null && packagesList.size() > position) {
            mPackageDetails = packagesList.get(position);
            viewHolder.mtvTitle.setText(mPackageDetails.title);
            viewHolder.mtvStickerCount.setText(mPackageDetails.m_StickerCountProcessed);
            // Only the first eight stickers fill the row's eight fixed image slots. A pack with
            // fewer stickers leaves the remaining slots empty.
            mFirst8StickersList = mPackageDetails.stickers.subList(0, Math.min(HiArtConstants.NO_OF_STICKERS_PER_ROW, mPackageDetails.stickers.size()));
            if (mFirst8StickersList != null) {
                for (int i = 0; i < mFirst8StickersList.size(); i++) {
                    // Clears the old bitmap first so a recycled row does not show another pack's
                    // sticker while the new load is pending.
                    viewHolder.stickerArray[i].setImageBitmap(null);
                    OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers mStickers = mFirst8StickersList.get(i);
                    // The loader follows the thumbnail's extension. ".gif" thumbnails load through
                    // Ion and show the GIF badge; every other thumbnail loads through Picasso with
                    // the badge hidden.
                    if (mStickers.thumbnail.endsWith(".gif")) {
                        viewHolder.stickerGifArray[i].setVisibility(View.VISIBLE);
                        // A Picasso load left from an earlier bind of this recycled view could
                        // otherwise finish after Ion and replace the GIF.
                        Picasso.with(mActivity).cancelRequest(viewHolder.stickerArray[i]);
                        Ion.with(mActivity)
                                .load(mStickers.thumbnail)
                                .withBitmap()
                                .intoImageView(viewHolder.stickerArray[i]);
                    } else {
                        viewHolder.stickerGifArray[i].setVisibility(View.GONE);
                        // Cancels any pending load on this view from an earlier bind before
                        // starting the new one for this sticker.
                        Picasso.with(mActivity)
                                .cancelRequest(viewHolder.stickerArray[i]);
                        Picasso.with(mActivity)
                                .load(mStickers.thumbnail)
                                .into(viewHolder.stickerArray[i]);
                    }

                    // Copies pack data onto each sticker so the tag alone is enough later.
                    // onLongClick reads isFree and the purchased flag from it, and it passes the
                    // whole sticker to the analytics calls.
                    mStickers.isFree = mPackageDetails.m_isThisFreePackage;
                    mStickers.mTittle = mPackageDetails.title;
                    mStickers.mPackageId = mPackageDetails.id;

                    // Only the first artist's name is used; with a null or empty artist list the
                    // sticker keeps whatever name it already had.
                    if (mPackageDetails.artists != null && mPackageDetails.artists.size() > 0) {
                        mStickers.mArtistName = mPackageDetails.artists.get(0).art_name;
                    }

                    mStickers.mPackagePrice = mPackageDetails.m_PriceOfthisPackage;
                    mStickers.mStickerCount = mPackageDetails.sticker_count;
                    mStickers.m_isThisFreePackage = mPackageDetails.m_isThisFreePackage;
                    mStickers.m_isThisPackAddedToKeyboard = mPackageDetails.m_isThisPackAddedToKeyboard;
                    mStickers.m_isThisPackagePurchasedInPast = mPackageDetails.m_isThisPackagePurchasedInPast;

                    // Set after the copies above, so a long press sees the flags as they stood at
                    // this bind.
                    viewHolder.stickerArray[i].setTag(mFirst8StickersList.get(i));
                }
                // Clears the slots the pack cannot fill. Example: a 5-sticker pack clears slots 5
                // to 7, and the null tag makes long presses on them do nothing.
                for (int i = mFirst8StickersList.size(); i < HiArtConstants.NO_OF_STICKERS_PER_ROW; i++) {
                    Picasso.with(mActivity).cancelRequest(viewHolder.stickerArray[i]);
                    viewHolder.stickerArray[i].setImageBitmap(null);
                    viewHolder.stickerGifArray[i].setVisibility(View.GONE);
                    viewHolder.stickerArray[i].setTag(null);
                }
            }

            // The price text is set only once the activity's product/price map has entries; until
            // then the label keeps the text it already had.
            if (mActivity.productidAndPriceWithPackageIdHashMap != null && mActivity.productidAndPriceWithPackageIdHashMap.size() > 0) {
                viewHolder.buyPackageTextView.setText(mPackageDetails.m_PriceOfthisPackage);
            }

            // Three states: no flags shows the buy label; added to the keyboard shows the
            // in-keyboard image; purchased but not added shows the already-purchased image.
            if (mPackageDetails.m_isThisPackAddedToKeyboard == false && mPackageDetails.m_isThisPackagePurchasedInPast == false) {
                //Show Buy Button
                viewHolder.buyPackageTextView.setVisibility(View.VISIBLE);
                viewHolder.purchasedpackbtn.setVisibility(View.GONE);
                viewHolder.buyPackageTextView.setBackgroundResource(R.drawable.add_package_textview);
            } else {
                //Show already added
                viewHolder.buyPackageTextView.setVisibility(View.GONE);
                viewHolder.purchasedpackbtn.setVisibility(View.VISIBLE);
                if (mPackageDetails.m_isThisPackAddedToKeyboard) {
                    viewHolder.purchasedpackbtn.setImageResource(R.drawable.present_inkeyboard_button);
                } else {
                    viewHolder.purchasedpackbtn.setImageResource(R.drawable.allready_purchased_button);
                }

            }

        }
    }

    /**
     * Caches one row's views and handles its taps and long presses. It keeps the adapter so
     * handlers read the list and screen number as they are at click time.
     */
    public static class AppLandingScreenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Index i here matches sticker i of the bound pack, and the indicator at the same index is
         * its GIF badge.
         */
        private ImageView[] stickerArray;

        private ImageView[] stickerGifArray;

        private RelativeLayout mainRelativeLayout;

        private TextViewPlus mtvTitle;

        private ImageButton purchasedpackbtn;

        private TextViewPlus mtvStickerCount;

        private TextViewPlus buyPackageTextView;

        private AppLandingScreenRecycleViewAdapter adapterInstance;

        /**
         * The parameter named screenNo is the owning adapter.
         */
        public AppLandingScreenViewHolder(View rowLayout, AppLandingScreenRecycleViewAdapter screenNo) {
            super(rowLayout);
            adapterInstance = screenNo;
            stickerArray = new ImageView[HiArtConstants.NO_OF_STICKERS_PER_ROW];
            stickerGifArray = new ImageView[HiArtConstants.NO_OF_STICKERS_PER_ROW];

            stickerArray[0] = (ImageView) rowLayout.findViewById(R.id.sticker1);
            stickerArray[1] = (ImageView) rowLayout.findViewById(R.id.sticker2);
            stickerArray[2] = (ImageView) rowLayout.findViewById(R.id.sticker3);
            stickerArray[3] = (ImageView) rowLayout.findViewById(R.id.sticker4);
            stickerArray[4] = (ImageView) rowLayout.findViewById(R.id.sticker5);
            stickerArray[5] = (ImageView) rowLayout.findViewById(R.id.sticker6);
            stickerArray[6] = (ImageView) rowLayout.findViewById(R.id.sticker7);
            stickerArray[7] = (ImageView) rowLayout.findViewById(R.id.sticker8);

            stickerGifArray[0] = (ImageView) rowLayout.findViewById(R.id.img1indicator);
            stickerGifArray[1] = (ImageView) rowLayout.findViewById(R.id.img2indicator);
            stickerGifArray[2] = (ImageView) rowLayout.findViewById(R.id.img3indicator);
            stickerGifArray[3] = (ImageView) rowLayout.findViewById(R.id.img4indicator);
            stickerGifArray[4] = (ImageView) rowLayout.findViewById(R.id.img5indicator);
            stickerGifArray[5] = (ImageView) rowLayout.findViewById(R.id.img6indicator);
            stickerGifArray[6] = (ImageView) rowLayout.findViewById(R.id.img7indicator);
            stickerGifArray[7] = (ImageView) rowLayout.findViewById(R.id.img8indicator);

            mainRelativeLayout = (RelativeLayout) rowLayout.findViewById(R.id.main_row);
            // The row, the buy label, the purchased button and all eight sticker images get the
            // click listener; only the sticker images also get the long-press listener.
            mainRelativeLayout.setOnClickListener(this);

            mtvTitle = (TextViewPlus) rowLayout.findViewById(R.id.tv_title);

            purchasedpackbtn = (ImageButton) rowLayout.findViewById(R.id.purchased_packbtn);
            purchasedpackbtn.setOnClickListener(this);

            mtvStickerCount = (TextViewPlus) rowLayout.findViewById(R.id.tv_stickercount);

            buyPackageTextView = (TextViewPlus) rowLayout.findViewById(R.id.tv_purchase);
            buyPackageTextView.setOnClickListener(this);

            for (int i = 0; i < stickerArray.length; i++) {
                stickerArray[i].setOnClickListener(this);
                stickerArray[i].setOnLongClickListener(this);
            }

        }


        @Override
        public void onClick(View v) {
            // Dispatches on view id. Sticker images and the row itself have neither button id, so
            // they reach the default branch.
            switch (v.getId()) {
                case R.id.tv_purchase:
                    // The position is read when the click happens, and the size check skips the
                    // tap if the list no longer has that row.
                    if (adapterInstance.packagesList != null && adapterInstance.packagesList.size() > getPosition()) {
                        OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packToBuy = adapterInstance.packagesList.get(getPosition());
                        // Both buttons call the same helper with the same source label, "8-sticker
                        // pack view"; the helper decides whether to buy or add the pack.
                        HiArtUtilities.checkIfWeneedToBuythisPackageAndThenAdd(mActivity, packToBuy, "8-sticker pack view");
                    }
                    break;

                case R.id.purchased_packbtn:
                    if (adapterInstance.packagesList != null && adapterInstance.packagesList.size() > getPosition()) {
                        OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails pack = adapterInstance.packagesList.get(getPosition());
                        HiArtUtilities.checkIfWeneedToBuythisPackageAndThenAdd(mActivity, pack, "8-sticker pack view");
                    }
                    break;

                default:
                    moveToPackageDetailScreen(getPosition(), v);
                    break;
            }
        }

        /**
         * Passes the row position rather than a package id as STICKER_SELECTED, along with the
         * screen the row belongs to.
         */
        private void moveToPackageDetailScreen(int packageSelectedNo, View view) {
            Intent goToPackageDetails = new Intent(mActivity, FullPackageActivity.class);
            goToPackageDetails.putExtra("SCREEN_COMMING_FROM", adapterInstance.currentScreenNo);
            goToPackageDetails.putExtra("STICKER_SELECTED", packageSelectedNo);

            HiArtUtilities.startNewActivity(mActivity, goToPackageDetails);
        }

        /**
         * Shares only if the tagged sticker is free or its pack was bought. It logs one Flurry
         * event and two Mixpanel events, then starts HiArtShareGIFImageTask with the sticker's
         * full image URL, not its thumbnail. Otherwise a toast asks the user to buy the pack. A
         * slot with a null tag is ignored. Any exception is caught and printed, and the long press
         * still counts as handled.
         */
        @Override
        public boolean onLongClick(View stickerImageView) {
            try {
                if (stickerImageView.getTag() != null) {
                    if (((OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers) stickerImageView.getTag()).isFree ||
                            ((OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers) stickerImageView.getTag()).m_isThisPackagePurchasedInPast) {
                        HiArtUtilities.stickerShareFlurry(mActivity, (OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers) stickerImageView.getTag(), "8-sticker pack view", "Sticker_Sent_In_Message_All");
                        HiArtUtilities.stickerShareMixPanle(mActivity, (OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers) stickerImageView.getTag(), "8-sticker pack view", "Sticker_Sent_In_Message_All");
                        HiArtUtilities.stickerShareMixPanle(mActivity, (OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers) stickerImageView.getTag(), "8-sticker pack view", "Sticker_Sent_In_Message_Long_Press");
                        if (((OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers) stickerImageView.getTag()).image.endsWith(".gif")) {
                            new HiArtShareGIFImageTask(stickerImageView.getContext(), ((OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers) stickerImageView.getTag()).image, true, stickerImageView, false);
                        } else {
                            new HiArtShareGIFImageTask(stickerImageView.getContext(), ((OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails.Stickers) stickerImageView.getTag()).image, true, stickerImageView, false);
                        }
                    } else {
                        HiArtUtilities.showToast(mActivity, "To share this sticker please purchase the package!");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true; // the long press is consumed here
        }
    }
}
