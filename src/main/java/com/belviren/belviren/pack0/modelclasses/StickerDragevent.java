/*
 * Carries a drag state, such as DRAG_START or DRAG_END, taken from the constructor argument.
 */
package com.belviren.belviren.pack0.modelclasses;

public class StickerDragevent {
	public static final int DRAG_START = 0x01;
	public static final int DRAG_END   = 0x02;
	public int mDragevent = DRAG_START;
	
	public StickerDragevent(final int dragEvent){
		mDragevent = dragEvent;
		
	}
}
