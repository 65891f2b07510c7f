/*
 * Builds the sticker keyboard's tabbed pager. It loads the sticker pack list into a static field
 * that the grid pages read by index, then gives a ViewPager one page per pack, with a favourites
 * page first and an SD-card page last. The list comes from the application-class cache, else from
 * JSON stored in preferences (which is then handed back to the application class), else an empty
 * list, so the pager always has at least the two fixed pages. The tab strip's extra button leaves
 * the keyboard for the main app screen.
 */
package com.belviren.belviren.pack4.sticker_keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStripForKeyboard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Frag1_StickerKeyboard extends Fragment {

    private PagerSlidingTabStripForKeyboard mPagerSlidingTabStrip;

    /**
     * Public and static so the grid pages can index into it; each onCreateView reassigns it.
     */
    public static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> keyboardPackageList = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keyboard_sticker_fragment, container, false);

        // Being offline only shows a toast; the pack list still loads from stored data.
        if (!HiArtUtilities.isOnline(getActivity())) {
            HiArtUtilities.showToast(getActivity(), "Please check your internet connection");
        }

        keyboardPackageList = HiArtApplicationClass.getKeyBoardPacksData(getActivity());

        if (keyboardPackageList == null) {

            // Falls back to the JSON stored under STICKER_KEYBOARD_DATA; Gson turns a null
            // preference into a null list, which the later check replaces with an empty one.
            String stickerKeyboardData = (String) MyPrefManager.getData(getActivity(), MyPrefManager.STICKER_KEYBOARD_DATA);
            Type packageType = new TypeToken<ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails>>() {
            }.getType();
            keyboardPackageList = new Gson().fromJson(stickerKeyboardData, packageType);

            if (keyboardPackageList != null) {

                // A successfully parsed list is passed to the application class through
                // setmFreePacksData.
                HiArtApplicationClass.setmFreePacksData(keyboardPackageList);
            }
        }
        /**
         * If no pack data is available, fall back to an empty list
         * */

        if (keyboardPackageList == null) {

            keyboardPackageList = new ArrayList<>();

        }

        final ViewPager emojisPager = (ViewPager) view.findViewById(R.id.emojis_pager);


        mPagerSlidingTabStrip = (PagerSlidingTabStripForKeyboard) view.findViewById(R.id.keyboard_stickertab);
        // The extra button logs the tap to Flurry and Mixpanel, opens ApplandingActivity and
        // closes the hosting activity with a fade.
        mPagerSlidingTabStrip.setmExtraButtonClickListner(new PagerSlidingTabStripForKeyboard.OnExtraButtonClick() {
            @Override
            public void onExtraButtonClicked() {

                HiArtUtilities.logFlurryEvent("Plus_Sign_Keyboard_To_App_Clicked");
                HiArtUtilities.logMixPanelEvent(getActivity(), "Plus_Sign_Keyboard_To_App_Clicked");

                HiArtUtilities.startNewActivity(getActivity(), new Intent(getActivity(), ApplandingActivity.class));
                HiArtUtilities.finishThisActivityWithFadeOut(getActivity());

            }
        });

        // The child fragment manager holds the pages because they live inside this fragment; their
        // listener lookup still finds the activity first.
        EmojisPagerAdapter emojisAdapter = new EmojisPagerAdapter
                (getChildFragmentManager(), keyboardPackageList);

        emojisPager.setAdapter(emojisAdapter);
        emojisPager.setCurrentItem(0);

        mPagerSlidingTabStrip.setViewPager(emojisPager);

        return view;
    }

    /**
     * Page layout for n packs: page 0 is favourites, pages 1..n are packs shifted down by one, and
     * page n+1 is the SD-card page. With 3 packs there are 5 pages, page 2 shows pack index 1, and
     * page 4 is the SD card.
     */
    private static class EmojisPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> packagesAddedInKeyboardList;

        public EmojisPagerAdapter(FragmentManager fm, ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> keyBoardPackageList) {
            super(fm);
            packagesAddedInKeyboardList = keyBoardPackageList;
        }


        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            if (position == 0) {
                Frag3_FavourateGridViewPagerPage favFragment = new Frag3_FavourateGridViewPagerPage();
                Bundle args = new Bundle();
                args.putInt("POSITION", position);
                favFragment.setArguments(args);
                fragment = favFragment;

            } else if (position == packagesAddedInKeyboardList.size() + 1) {
                SdCardStickerGridPageNew scsgpn = new SdCardStickerGridPageNew();
                fragment = scsgpn;

                Bundle args = new Bundle();
                args.putInt("POSITION", position);  // we need actual position here as we are showing from sdcard tab.
                scsgpn.setArguments(args);
            } else {

                Frag2_StickerGridViewPagerPage stickerpage = new Frag2_StickerGridViewPagerPage();
                fragment = stickerpage;
                Bundle args = new Bundle();
                // Subtracting one skips the favourites page and gives the index into
                // keyboardPackageList that the grid page reads.
                args.putInt("POSITION", position - 1);
                stickerpage.setArguments(args);

            }

            return fragment;
        }

        @Override
        public int getCount() {
            return packagesAddedInKeyboardList.size() + 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (position == 0) {

                return "FAV";

            } else if (position == packagesAddedInKeyboardList.size() + 1) {

                return "FROM SD-CARD";
            } else {

                // Pack tabs are titled with the thumbnail string of the pack's first sticker, so
                // each pack needs at least one sticker for its title to be read.
                return packagesAddedInKeyboardList.get(position - 1).stickers.get(0).thumbnail;
            }

        }
    }

}
