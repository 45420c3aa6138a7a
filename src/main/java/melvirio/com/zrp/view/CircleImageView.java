/*
 * Clips its image to a circle by drawing the normal ImageView content into an offscreen layer and
 * then erasing everything outside the circle. The erasing uses a DST_OUT paint on an
 * inverse-filled circle path that is rebuilt whenever the size changes.
 */
package melvirio.com.zrp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar. Whatever drawable the ImageView draws (also Glide's cross-fade) is cut to the
 * largest circle that fits the view.
 */
public class CircleImageView extends ImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole view with the image, so the circle has no empty edges inside
        // it.
        setScaleType(ScaleType.CENTER_CROP);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskPath.reset();
        // Example: a 200 x 120 view gets a circle centered at (100, 60) with radius 60.
        maskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer isolates the image pixels, so DST_OUT erases only them and not what the parent
        // drew beneath this view.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Everything outside the circle is erased from the layer.
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(saved);
    }
}
