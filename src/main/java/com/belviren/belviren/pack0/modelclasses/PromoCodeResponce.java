package com.belviren.belviren.pack0.modelclasses;

/**
 * Answer of the promo code service: error code 0 with a message and the pack id of a redeemed code,
 * or 403 with an error message.
 */
public class PromoCodeResponce {
	private int error_code;
	private String message;
	private String error_message;
	private int pack_id;

	public int getErrorCode() {
		return error_code;
	}

	public String getMessage() {
		return message;
	}

	public String getError_message() {
		return error_message;
	}

	public int getPackId() {
		return pack_id;
	}
}
