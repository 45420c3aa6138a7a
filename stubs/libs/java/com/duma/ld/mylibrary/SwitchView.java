// Stand-in for SwitchView (com.duma.ld.mylibrary): an on/off switch, a rounded track with the texts textLeft/textRight and a knob that slides right when checked; a click goes to the click listener only.
package com.duma.ld.mylibrary;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String textLeft;
    private final String textRight;
    private boolean checked;
    private float knob;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textLeft = attrs == null ? null : attrs.getAttributeValue(NS, "textLeft");
        textRight = attrs == null ? null : attrs.getAttributeValue(NS, "textRight");
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        ValueAnimator animator = ValueAnimator.ofFloat(knob, checked ? 1 : 0).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knob = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor((int) new ArgbEvaluator().evaluate(knob, 0xffdddddd, 0xff4cd964));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(0xffffffff);
        float left = knob * w / 2;
        canvas.drawRoundRect(left + 2, 2, left + w / 2 - 2, h - 2, r, r, paint);
        paint.setColor(0xff666666);
        float baseline = h / 2 - (paint.descent() + paint.ascent()) / 2;
        if (textLeft != null) {
            canvas.drawText(textLeft, w / 4, baseline, paint);
        }
        if (textRight != null) {
            canvas.drawText(textRight, w * 3 / 4, baseline, paint);
        }
    }
}
