// Stand-in for the falling-objects view library (not served here): a view that drops copies of a drawable
// from random places along its top edge and lets them fall out through the bottom, one step a frame.
package com.dingmouren.fallingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallingView extends View {
    private final List<float[]> objects = new ArrayList<>(); // x, y, speed in px per frame
    private final Random random = new Random();
    private Drawable drawable;

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFallObject(Drawable drawable, int count) {
        this.drawable = drawable;
        for (int i = 0; i < count; i++) {
            objects.add(new float[] {random.nextFloat() * getWidth(), -random.nextFloat() * getHeight(), 4 + random.nextFloat() * 8});
        }
        invalidate();
    }

    public void clear() {
        objects.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = drawable == null ? 0 : drawable.getIntrinsicWidth();
        for (int i = objects.size() - 1; i >= 0; i--) {
            float[] o = objects.get(i);
            o[1] += o[2];
            if (o[1] > getHeight()) {
                objects.remove(i);
                continue;
            }
            drawable.setBounds((int) o[0], (int) o[1], (int) o[0] + size, (int) o[1] + size);
            drawable.draw(canvas);
        }
        if (!objects.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
