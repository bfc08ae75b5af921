// Stand-in for the outside qqtheme AndroidPicker library (not served): a scrolling wheel of texts (a NumberPicker) with the picker's divider lines.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DividerConfig divider;

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(String[] items, int index, boolean cycle) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(index);
        setWrapSelectorWheel(cycle);
    }

    public void setDividerConfig(DividerConfig config) {
        divider = config;
        setSelectionDividerHeight(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider != null && divider.thick > 0) {
            paint.setColor(divider.color);
            paint.setAlpha(divider.alpha);
            paint.setStrokeWidth(divider.thick);
            float inset = getWidth() * divider.ratio, h = getHeight();
            canvas.drawLine(inset, h / 3, getWidth() - inset, h / 3, paint);
            canvas.drawLine(inset, h * 2 / 3, getWidth() - inset, h * 2 / 3, paint);
        }
    }

    public static class DividerConfig {
        int color = 0xFF83CDE6;
        int alpha = 220;
        float ratio = 0.1f;
        float thick = 1;

        public void setColor(int color) {
            this.color = color;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setThick(float thick) {
            this.thick = thick;
        }
    }
}
