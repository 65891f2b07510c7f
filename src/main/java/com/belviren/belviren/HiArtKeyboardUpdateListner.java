/*
 * Event posted on the application bus when a sticker pack is added to or removed from the
 * keyboard, carrying the package and PACK_ADDED or PACK_REMOVED.
 */
package com.belviren.belviren;

import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;

public class HiArtKeyboardUpdateListner {
    public OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageUpdated;
    public int updateState;

    public static final int PACK_ADDED=1;
    public static final int PACK_REMOVED=2;

    public HiArtKeyboardUpdateListner( OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails cmgpackupdated,int event ){
        this.packageUpdated=cmgpackupdated;
        this.updateState=event;
    }

}
