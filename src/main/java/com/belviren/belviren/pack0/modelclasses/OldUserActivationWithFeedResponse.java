/*
 * Models an activation reply that also carries a paged feed of sticker packs. Unlike the new-user
 * reply, its top-level error code and the data block's category and update fields are strings.
 * Each package holds its sticker and artist lists plus m_-prefixed fields with defaults for
 * purchase, price and keyboard state. Each sticker carries fields named like package-level values,
 * such as package id, price and free flag.
 */
package com.belviren.belviren.pack0.modelclasses;

import java.util.ArrayList;

public final class OldUserActivationWithFeedResponse {
	public String            error_code;
	public String            error_message;
	public OldUserActivationData data       = null;

	/**
	 * Inner classes are non-static, so creating one outside a parser needs an enclosing instance.
	 */
	public class StickersPacksResponse {
		public int                   total_results    = 0;
		public int                   total_pages      = 0;
		public int                   results_per_page = 0;
		public int                   page             = 0;
		public int                   error_code       = 0;
		public String                error_message;
		/**
		 * Paging fields default to 0 and the pack list to null, so fields absent from a reply stay
		 * at those values.
		 */
		public ArrayList<PackageDetails> data            = null;

		public class PackageDetails {
			public int      id           = 0;
			public String   title;
			public String   summary;
			public String   image;
			public String   product_id;
			public ArrayList<String>   gzip      = null;
			public String   brand;
			public int      sticker_count= 0;
			public String   created_at;
			public int      featured     = 0;
			public String   updated_at;
			public String   m_StickerCountProcessed;
			public boolean  available    = false;
			public ArrayList<String>   group     = null;
			public boolean m_isThisPackageBought = false;
			public boolean m_isPriceAvaliable    = false;
			public boolean m_isThisPackAddedToKeyboard = false;
			public String  m_PriceOfthisPackage  = "";
			public boolean m_isThisFreePackage   = false;
			public boolean m_isThisPackagePurchasedInPast = false;
			public ArrayList<Stickers> stickers     = null;
			public ArrayList<Artists>  artists      = null;

			public class Artists {
				public int    id       = 0;
				public String art_name;
			}

			/**
			 * StickerPageAdapter reads thumbnail and image from these to fill keyboard grid cells.
			 */
			public class Stickers {
				public int    update_flag = 0;
				public int    artist_id   = 0;
				public String thumbnail;
				public String image;
				public int    id          = 0;
				public String brand_id;
				public String created_at;
				public boolean available  = false;
				public String updated_at;
				public int     mPackageId = 0;
				public boolean isFree     = false;
				public String  mArtistName   = "";
				public String  mTittle       = "";
				public String  mPackagePrice = "";
				public int  mStickerCount = 0;
				public boolean m_isThisFreePackage=false;
				public boolean m_isThisPackAddedToKeyboard = false;
				public boolean m_isThisPackagePurchasedInPast = false;
			}

		}

	}

	public class OldUserActivationData {
		public String            user_category;
		public String            x;
		public String            update_available;
		public String            update_required;
		public String            app_store_url;
		public String            gzip_url;
		public StickersPacksResponse packs;
	}

}
