/*
 * An ImageView fixed at construction to the MATRIX scale type with an identity matrix, so it draws
 * the image only through the matrices LiveFrameLayout sets for fitting, panning and zooming.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LiveSurfaceView extends ImageView {
    public String TAG = "LiveSurfaceView";

    public LiveSurfaceView(Context context) {
        super(context);
        initSurfaceView();
    }

    public LiveSurfaceView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        initSurfaceView();
    }

    public void initSurfaceView() {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(new Matrix());
    }
}
