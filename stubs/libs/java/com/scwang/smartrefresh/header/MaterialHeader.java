// Stand-in for SmartRefreshHeader 1.x MaterialHeader: a spinning progress circle, optionally over a bezier wave.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialHeader extends FrameLayout {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBezierWave;

    public MaterialHeader(Context context) {
        super(context);
        wavePaint.setColor(0xff11bbff);
        // This ProgressBar spins from the moment the header is built, whatever the pull, unlike
        // the library's circle, which follows the pull and spins only while refreshing.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (showBezierWave) {
            Path wave = new Path();
            wave.lineTo(getWidth(), 0);
            wave.lineTo(getWidth(), getHeight() / 2f);
            wave.quadTo(getWidth() / 2f, getHeight() * 1.5f, 0, getHeight() / 2f);
            wave.close();
            canvas.drawPath(wave, wavePaint);
        }
        super.dispatchDraw(canvas);
    }
}
