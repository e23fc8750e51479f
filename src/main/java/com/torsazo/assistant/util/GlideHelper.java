/*
 * Builds RoundedCornersTransformation objects for Glide image loads with zero margin, rounding all
 * four corners or only the top or bottom pair.
 */
package com.torsazo.assistant.util;

import android.content.Context;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * <pre>
 *     desc   : A helper class for Glide's convenience
 * </pre>
 */
public class GlideHelper {
    /** <p>Rounds all four corners.</p>
     */
    public static RoundedCornersTransformation createBitmapRoundedCorners(Context context, int roundingRadius) {
        // A margin of 0 draws the rounding at the bitmap's own edge.
        return new RoundedCornersTransformation(roundingRadius, 0);
    }

    // cornerType: 1 = all corners, 2 = top corners, 3 = bottom corners
    public static RoundedCornersTransformation createBitmapRoundedCorners(Context context, int roundingRadius, int cornerType) {
        if ( cornerType == 1) {
            return new RoundedCornersTransformation(roundingRadius, 0);
        } else if (cornerType == 2) {
            return new RoundedCornersTransformation(roundingRadius, 0, RoundedCornersTransformation.CornerType.TOP);
        } else if(cornerType == 3) {
            return new RoundedCornersTransformation(roundingRadius, 0, RoundedCornersTransformation.CornerType.BOTTOM);
        } else {
            // Any cornerType other than 1, 2 or 3, e.g. 0 or 4, throws at call time instead of
            // falling back to all corners.
            throw new RuntimeException("not supported cornerType: " + cornerType);
        }
    }
}
