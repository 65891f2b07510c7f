/*
 * Holds process-wide state for a sticker app: on startup it builds the shared event bus, starts
 * ACRA crash reporting and loads the favourite stickers. Favourites, purchased pack ids and
 * keyboard packs are each stored as one Gson JSON string under its own MyPrefManager key. Reads
 * deserialize a fresh list every time, and writes serialize and replace the whole list. Keyboard
 * add and remove persist first and then post a HiArtKeyboardUpdateListner on the bus, so they need
 * onCreate to have run. Other pack lists and the last search response sit in static fields that
 * callers fill through the setters.
 */
package com.belviren.belviren;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.modelclasses.SearchResponce;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Reports carry only the listed fields, and TOAST mode shows the crash_toast_text string to the
 * user when a report is sent.
 */
@ReportsCrashes(formKey = "",
        customReportContent = { ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.BRAND, ReportField.PHONE_MODEL, ReportField.PACKAGE_NAME, ReportField.USER_CRASH_DATE, ReportField.STACK_TRACE, ReportField.LOGCAT },
        mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class HiArtApplicationClass extends Application {

    // This is the only list findThisPackageUsingId searches. It stays null until
    // setmAllPacksDataWithExtraPack is called.
    private static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mAllPacksDataWithExtraPackage;
    private static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mAllPacksData;
    private static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mArtistPacksData;
    private static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mFreePacksData;
    private static SearchResponce mSearchedStickerResponse;
    // Only checkIfThisPackageAlreadyPresentInKeyBoard writes this field. The add and remove
    // methods declare local lists with the same name and leave it alone.
    private static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> keybordPackagesList;

    // Null until onCreate runs, then set once for the life of the process.
    private static Bus mEventBus;

    //Favorate stickers List;
    public static ArrayList<FavourateStickerModel> appFavorateSickersList=new ArrayList<>();


    // Runs once per process before any screen, so the bus, ACRA and the favourites list are ready
    // only after this returns.
    @Override
    public void onCreate() {
        super.onCreate();

        //Initialize the Bus System;
        // ANY places no restriction on the thread events are posted from. Screens register in
        // every onStart and stay registered while stopped, so an object already registered stays
        // as it is instead of throwing. They unregister when destroyed, which may come without a
        // start (a screen that finishes in onCreate), so an object not registered stays as it is.
        mEventBus = new Bus(ThreadEnforcer.ANY) {
            // Registering an object that is already registered is allowed twice and does nothing
            // the second time.
            @Override
            public void register(Object object) {
                try {
                    super.register(object);
                } catch (IllegalArgumentException e) {
                    // Only this exact message is ignored. Any other IllegalArgumentException, such
                    // as one raised for a bad subscriber, is still thrown.
                    if (!"Object already registered.".equals(e.getMessage()))
                        throw e;
                }
            }

            @Override
            public void unregister(Object object) {
                try {
                    super.unregister(object);
                } catch (IllegalArgumentException e) {
                    // The null check must come first because startsWith on a null message would
                    // throw a NullPointerException. Messages without this prefix are rethrown.
                    if (e.getMessage() == null || !e.getMessage().startsWith("Missing event "))
                        throw e;
                }
            }
        };

        // Reads the @ReportsCrashes settings declared on this class.
        ACRA.init(this);
        // Replaces the empty default list with the stored one. Gson returns null for a null
        // string, so this field can become null when nothing is stored.
        appFavorateSickersList=getFavrateStickersList(this);
    }

    // Returns null if called before onCreate.
    public  static Bus getEventBus(){
        return mEventBus;
    }






    // Scans only the in-memory list, so it reflects the last load, reset or toggle, not
    // preferences written by other means. For example, with stored thumbnails [a, b], asking for b
    // returns true and asking for c returns false.
    public  static boolean isThisFavourateSticker (String stickerUrl){
        if(appFavorateSickersList!=null){
            for(FavourateStickerModel currentItem:appFavorateSickersList){
                // stickerUrl must not be null, or this call throws.
                if(stickerUrl.equals(currentItem.thumbnail_url))
                    return true;
            }
        }
    return false;
    }

    // Overwrites FAVOURATE_STICKERS with the whole list, reloads the in-memory list from it and
    // always returns true. Gson writes a null list as "null", which reads back as null.
    public static boolean createDefaultFavStickersList(ArrayList<FavourateStickerModel> favStickerList, Context mContext) {
        Gson gson=new Gson();
        String json=gson.toJson(favStickerList);
        MyPrefManager.saveData(mContext, MyPrefManager.FAVOURATE_STICKERS, json);
        // Reloading means the field holds freshly deserialized objects rather than the list the
        // caller passed in.
        appFavorateSickersList=getFavrateStickersList(mContext);
        return true;
    }

    // Toggles a favourite matched by thumbnail_url and returns true when added or false when
    // removed. For example, with stored [a], toggling a leaves [] and returns false, and toggling
    // a again gives [a] and returns true.
    public static boolean addOrRemoveThisStickerToFavorates(FavourateStickerModel favSticker, Context mContext){
        // The list is re-read from preferences first, so in-memory changes that were never saved
        // are dropped.
        appFavorateSickersList=getFavrateStickersList(mContext);
        if(appFavorateSickersList==null){
            appFavorateSickersList=new ArrayList<>();
        }
        for (FavourateStickerModel currentItem:appFavorateSickersList){
            if(currentItem.thumbnail_url.equals(favSticker.thumbnail_url)){
                // Removing inside a for-each loop is only allowed because the method returns
                // straight after. Going on iterating would throw a
                // ConcurrentModificationException.
                appFavorateSickersList.remove(currentItem);
                Gson gson=new Gson();
                String json=gson.toJson(appFavorateSickersList);
                MyPrefManager.saveData(mContext, MyPrefManager.FAVOURATE_STICKERS, json);
                return false;
            }
        }
        //if you are here then it is new sticker and needs to be added to list;
            appFavorateSickersList.add(favSticker);
        Gson gson=new Gson();
        String json=gson.toJson(appFavorateSickersList);
        MyPrefManager.saveData(mContext, MyPrefManager.FAVOURATE_STICKERS, json);
        return true;
    }

    // If the stored string is null, Gson returns null, so every caller must handle a null list.
    // getData's result must be a String or null, or the cast throws.
    public static ArrayList<FavourateStickerModel> getFavrateStickersList(Context cmgContext) {
        //Get the list from preferences and return the list
        String favourateStickerUrls=(String)MyPrefManager.getData(cmgContext,MyPrefManager.FAVOURATE_STICKERS);
        Type type=new TypeToken<ArrayList<FavourateStickerModel>>(){}.getType();

        Gson gson=new Gson();
        return gson.fromJson(favourateStickerUrls,type);

    }

    // Adds the id only if it is absent. For example, adding 5 to [3, 5] leaves [3, 5], and adding
    // 7 gives [3, 5, 7].
    public static void storePurchasedPackIdToPrefrences(int packageIdToAdd, Context mContext) {
        ArrayList<Integer>packIds=getPurchasedPackIds(mContext);
        if(packIds==null)
            packIds=new ArrayList<>();
        // The int is autoboxed to an Integer, so contains compares by value.
        if(!packIds.contains(packageIdToAdd))
            packIds.add(packageIdToAdd);
        Gson gson=new Gson();
        String json=gson.toJson(packIds);
        MyPrefManager.saveData(mContext,MyPrefManager.PURCHASED_PACK_IDS,json);
    }

    // Replaces the whole stored list in PURCHASED_PACK_IDS rather than merging with it.
    public static void restorePurchasePackIds(ArrayList<Integer> purchasedPackLIst, Context mContext) {
        Gson gson=new Gson();
         String json= gson.toJson(purchasedPackLIst);
        MyPrefManager.saveData(mContext,MyPrefManager.PURCHASED_PACK_IDS,json);

    }
    // Returns null when nothing is stored, and each call returns a new list.
    public  static ArrayList<Integer>getPurchasedPackIds(Context cmgContext){

        String packidsData=(String)MyPrefManager.getData(cmgContext,MyPrefManager.PURCHASED_PACK_IDS);
        Type type=new TypeToken<ArrayList<Integer>>(){}.getType();

        Gson gson=new Gson();
        return gson.fromJson(packidsData, type);
    }
    // A missing list counts as not purchased.
    public  static boolean checkIfThisPackageIsAllreadyPurchasedByUserInPast(int packageIdToCheck,Context cmgContext){
        ArrayList<Integer>packIds=getPurchasedPackIds(cmgContext);
        if(packIds!=null){
            if(packIds.contains(packageIdToCheck))
                return true;
        }
        return false;
    }
    // Each call returns newly built objects, so changing a flag on a returned package is not saved
    // unless the list is stored again.
    public static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> getKeyBoardPacksData(Context cmgContext) {
        String stickerKeyboardData=(String)MyPrefManager.getData(cmgContext,MyPrefManager.STICKER_KEYBOARD_DATA);
        Type type=new TypeToken<ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails>>(){}.getType();

        Gson gson=new Gson();
        return gson.fromJson(stickerKeyboardData, type);

    }
    // Overwrites the whole stored keyboard list with the one given.
    private static void storeKeybordPacksDataToPrefrences(ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails>keyboardPackagesToStore, Context mContext) {
        Gson gson=new Gson();
        String json=gson.toJson(keyboardPackagesToStore);
        MyPrefManager.saveData(mContext,MyPrefManager.STICKER_KEYBOARD_DATA,json);
    }
    // The cache is reloaded from preferences on every call, so it holds the stored keyboard as it
    // is now.
    public static boolean checkIfThisPackageAlreadyPresentInKeyBoard(OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails cmgPackage,Context cmgContext) {
            keybordPackagesList=getKeyBoardPacksData(cmgContext);
            if (keybordPackagesList != null){
            for(OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPack:keybordPackagesList){
                if(currentPack.id==cmgPackage.id)
                    return true;
            }
        }
        return false;
    }

    // Returns false and changes nothing when a pack with the same id is already on the keyboard.
    // Otherwise it flags the caller's package, appends it, saves the data, logs to two analytics
    // services, posts PACK_ADDED and shows a toast.
    public static boolean addThisPackgeToKeybord(OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails cmgPackage, Context cmgContext,String addedFrom) {
        // This local list hides the static field of the same name.
        ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> keybordPackagesList=getKeyBoardPacksData(cmgContext);
        if(keybordPackagesList==null)
            keybordPackagesList=new ArrayList<>();
            for(OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPack:keybordPackagesList){
                if(currentPack.id==cmgPackage.id)
                    return false;
            }
        cmgPackage.m_isThisPackAddedToKeyboard=true;
        cmgPackage.m_isThisPackageBought=true;
        cmgPackage.m_isThisPackagePurchasedInPast=true;
        keybordPackagesList.add(cmgPackage);
            //Store the keybore packages data to perferences save it;
        HiArtApplicationClass.storePurchasedPackIdToPrefrences(cmgPackage.id,cmgContext);
        // Saved before the event is posted, so subscribers that re-read preferences see the new
        // pack.
        HiArtApplicationClass.storeKeybordPacksDataToPrefrences(keybordPackagesList,cmgContext);
        //Log the Pack Added Event;
        HiArtUtilities.createMapandLogFlurryEvent(cmgContext,cmgPackage,"Pack_Added_Keyboard",addedFrom);
        HiArtUtilities.createJsonandlogMixPanelEvent(cmgContext,cmgPackage,"Pack_Added_Keyboard",addedFrom);

        //Trigger the Keybord Update Bus Method;
        HiArtApplicationClass.getEventBus().post(new HiArtKeyboardUpdateListner(cmgPackage, HiArtKeyboardUpdateListner.PACK_ADDED));
        HiArtUtilities.showToast(cmgContext,"You have just added " +cmgPackage.title+" to your Keyboard.");
        return true;
    }

    // Returns the first pack whose id matches, or null when there is no match or the list was
    // never set.
    public static OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails findThisPackageUsingId(int packageIdToSearch) {
        OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails foundPackage=null;
    if(mAllPacksDataWithExtraPackage!=null){
        for(OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPackage:mAllPacksDataWithExtraPackage){
            if(currentPackage.id==packageIdToSearch){
                foundPackage=currentPackage;
                break;
            }
        }
    }
        return foundPackage;
    }

    // Removes the first stored pack with a matching id, saves the list and posts PACK_REMOVED. It
    // returns false, without posting, when the list is missing or has no such id. Purchased ids
    // are left as they are.
    public static boolean removeThisPackgefromKeybord(OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails cmgPackage, Context cmgContext) {
        ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> keybordPackagesList=getKeyBoardPacksData(cmgContext);
        if(keybordPackagesList!=null){
           for(int i=0;i<keybordPackagesList.size();i++){
               OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails currentPack= keybordPackagesList.get(i);
               if(currentPack.id==cmgPackage.id){
                   currentPack.m_isThisPackAddedToKeyboard=false;
                   // Removing by object is followed at once by a return, so the shifted indices
                   // are never visited.
                   keybordPackagesList.remove(currentPack);
                   HiArtApplicationClass.storeKeybordPacksDataToPrefrences(keybordPackagesList, cmgContext);
                   //Trigger the Keybord Update Bus Method;
                   HiArtApplicationClass.getEventBus().post(new HiArtKeyboardUpdateListner(cmgPackage, HiArtKeyboardUpdateListner.PACK_REMOVED));

                       return true;
               }
           }
        }
        return false;
    }

    public static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> getmAllPacksDataWithExtraPack() {
        return mAllPacksDataWithExtraPackage;
    }

    // Stores the caller's list reference, so later changes to that list show up here.
    public static void setmAllPacksDataWithExtraPack(ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> cmgAllPacks) {
        mAllPacksDataWithExtraPackage = cmgAllPacks;
    }

    public static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> getmAllPacksData() {
        return mAllPacksData;
    }

    public static void setmAllPacksData(ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mAllPacksData) {
        HiArtApplicationClass.mAllPacksData = mAllPacksData;
    }

    public static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> getmArtistPacksData() {
        return mArtistPacksData;
    }

    public static void setmArtistPacksData(ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mArtistPacksData) {
        HiArtApplicationClass.mArtistPacksData = mArtistPacksData;
    }

    public static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> getmFreePacksData() {
        return mFreePacksData;
    }

    public static void setmFreePacksData(ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> mFreePacksData) {
        HiArtApplicationClass.mFreePacksData = mFreePacksData;
    }

    public static SearchResponce getmSearchedStickerResponse() {
        return mSearchedStickerResponse;
    }

    public static void setmSearchedStickerResponse(SearchResponce mSearchedStickerResponse) {
        HiArtApplicationClass.mSearchedStickerResponse = mSearchedStickerResponse;
    }
}
