package com.belviren.belviren.pack3.mainscreen.packages.stickers.pagetransformrs;

import android.view.View;

import com.belviren.belviren.R;

/**
 * Page transformer class used to makes page to rotate.
 *
 */
public class RotateDownTransformer extends ABaseTransformer {

    /**The page will roate to an angle of 70*/
    private static final float ROT_MOD = -70f;

    /**Rotates the sticker image of the current page around its bottom centre,
     * in proportion to the page position.
     */
    @Override
    protected void onTransform(View view, float position) {
		// Every page must contain this view id, or the width lookup throws.
		View stickerImageview = view.findViewById(R.id.display_stickers_fragmet_thumbnail);

        final float width = stickerImageview.getWidth();
        final float height = stickerImageview.getHeight();
        // Position 1 gives -70 × 1 × -1.25 = 87.5°, position -1 gives -87.5°, and the centred page
        // (0) stays upright.
        final float rotation = ROT_MOD * position * -1.25f;
        stickerImageview.setPivotX(width * 0.5f);
        // The pivot sits at the bottom centre so the image swings from its base.
        stickerImageview.setPivotY(height);
        stickerImageview.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
