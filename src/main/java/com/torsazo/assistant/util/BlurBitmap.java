/*
 * Produces a blurred copy of a bitmap with RenderScript's intrinsic blur, shrinking it first, so
 * the result is smaller than the input.
 */
package com.torsazo.assistant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmap {

    public static Bitmap blur(Context context, Bitmap bitmap) {
        // Shrinking to 40% cuts the pixel work and widens the apparent blur; a 1000x500 bitmap
        // becomes 400x200.
        float scaleFactor = 0.4f;
        
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * scaleFactor),
                Math.round(bitmap.getHeight() * scaleFactor),
                false);

        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // Radius 15 is close to the intrinsic's upper limit of 25.
        theIntrinsic.setRadius(15.f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);

        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

}
