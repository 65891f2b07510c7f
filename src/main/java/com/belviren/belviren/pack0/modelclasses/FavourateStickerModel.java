/*
 * Holds a favourite sticker's package id, sticker id, and thumbnail and image URLs, all set by the
 * constructor.
 */
package com.belviren.belviren.pack0.modelclasses;

public class FavourateStickerModel {
	public int packageId;
	public int stickerId;
	public String thumbnail_url;
	public String image_url;
	
	public FavourateStickerModel(final int packageId, final int stickerId,
			final String thumbnail_url, final String image_url){
		this.packageId     = packageId;
		this.stickerId     = stickerId;
		this.thumbnail_url = thumbnail_url;
		this.image_url     = image_url;
	}
}
