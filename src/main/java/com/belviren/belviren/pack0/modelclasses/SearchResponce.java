/*
 * Models a paged sticker search reply: paging counts, a string error code and message, and the
 * matching stickers. Each SearchSticker has thumbnail and image URLs, brand and artist ids, the
 * artist, and the packs it belongs to; SearchAdapter loads the thumbnail and checks image for a
 * .gif ending. SearchedStickerResponse repeats the paging fields and list without the error
 * fields.
 */
package com.belviren.belviren.pack0.modelclasses;

import java.util.ArrayList;

public class SearchResponce {
	public int             total_results      = 0;
	public int             total_pages        = 0;
	public int             results_per_page   = 0;
	public int             page               = 0;
	public String          error_code;
	public String          error_message;
	public ArrayList<SearchSticker> data               = null;
	
	public class SearchedStickerResponse{
		public int                   total_results      = 0;
		public int                   total_pages        = 0;
		public int                   results_per_page   = 0;
		public int                   page               = 0;
		public ArrayList<SearchSticker> data               = null;
		
	}

	public class SearchSticker{
		public int    id         = 0;
		public String thumbnail;
		public String image;
		public String brand;
		public String brand_id;
		public int    artist_id  = 0;
		public int    update_flag= 0;
		public Artist artist     = null;
		public ArrayList<Packs> packs      = null;


		
		public class Packs{
			public int    id           = 0;
			public String title;
			public int    sticker_count= 0;
		}
		public class Artist{
			public String art_name;
			public int             id          = 0;
			public boolean      in_house    = false;
		}
	}
}
