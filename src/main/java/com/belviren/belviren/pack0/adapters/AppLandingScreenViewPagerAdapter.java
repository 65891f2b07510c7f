/*
 * Feeds a ViewPager three fixed landing pages: all packages, free packages and artist packages, at
 * positions 0, 1 and 2. getItem creates a new fragment of the matching type. FragmentPagerAdapter
 * calls it only when the FragmentManager does not already hold that page. Every page title is
 * empty.
 */
package com.belviren.belviren.pack0.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belviren.belviren.pack3.mainscreen.Fragment1_AllPackagesList;
import com.belviren.belviren.pack3.mainscreen.Fragment2_FreePackagesList;
import com.belviren.belviren.pack3.mainscreen.Fragment3_ArtistPAckagesList;

public class AppLandingScreenViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the number of cases in getFragment; a position with no case yields a null
     * fragment.
     */
    private static final  int TOTAL_NO_OF_PAGES = 3;
    private static final  int ALL_PACKAGES = 0;
    private static final  int FREE_PACKAGES = 1;
    private static final  int ARTIST_PACKAGES = 2;

    public AppLandingScreenViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getCount() {
        return TOTAL_NO_OF_PAGES;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

   private Fragment getFragment(int position) {

       Fragment mfragment = null;

        // If a fragment constructor throws, the exception is printed and null is returned for that
        // page.
        try {
            switch (position) {
            case ALL_PACKAGES:
                mfragment = new Fragment1_AllPackagesList();
                break;
            case FREE_PACKAGES:
                mfragment = new Fragment2_FreePackagesList();
                break;
            case ARTIST_PACKAGES:
                mfragment = new Fragment3_ArtistPAckagesList();
                break;
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mfragment;
    }
}
