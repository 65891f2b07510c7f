/*
 * Declares Retrofit 1 service interfaces for sticker search, user activation and promo-code
 * checks. Each method returns void and delivers the parsed response body, or the failure, to the
 * Callback passed as its last argument. Retrofit builds a client for each interface through
 * RestAdapter.create, and every path here is relative to that adapter's endpoint.
 */
package com.belviren.belviren.pack0.network;

import com.belviren.belviren.pack0.modelclasses.NewUserActivationResponce;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.modelclasses.PromoCodeResponce;
import com.belviren.belviren.pack0.modelclasses.SearchResponce;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class WebserviceBuilder {

    public static interface SearchStickerWebServices{
        /**
         * The page number is sent as a String query value, so callers format it themselves.
         */
        @GET("/search.json")
        public void searchSticker(@Query("q") String searchString, @Query("page") String searchIndexcount, Callback<SearchResponce> callback);
    }

    public static interface RegisterUserWebService{
        // The password goes in the POST body, never in the URL that servers and proxies log.
        @FormUrlEncoded
        @POST("/activate.json")
        public void registerOldUser(@Query("a")String A,@Query("k") String K,@Query("version") String VERSION,@Query("user_id") String userID,@Field("password") String PASSWORD,@Query("packs")int NO_OF_PACKAGES_PURCHASED,Callback<OldUserActivationWithFeedResponse>callback);
        /**
         * Same endpoint as registerOldUser but sent as GET, with all of the new user's details
         * carried in the single user_info query parameter.
         */
        @GET("/activate.json")
        public void registerUser(@Query("a")String A,@Query("k") String K,@Query("version") String VERSION,@Query("user_info") String userInfoJsonString,Callback<NewUserActivationResponce> callback);
    }

    public  static interface HeatPromoCodeWebservice{
        /**
         * Retrofit substitutes both arguments into the path segments, URL-encoding them by
         * default.
         */
        @GET("/promocode/{user_id}/{promo_code}")
        public void checkPromocode(@Path("user_id") String USER_ID,@Path("promo_code") String promocode,Callback<PromoCodeResponce> callback);
    }



}
