// Stand-in for the chart library's pie chart, which no registry serves at the version the code
// calls. It draws its data set as plain filled slices, one an entry, sized by the entry's share of
// the sum and filled in the data set's colour of the same index; the other drawing settings change
// nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        List<Entry> entries = data.getDataSet().getYVals();
        List<Integer> colors = data.getDataSet().getColors();
        float sum = 0f;
        for (Entry entry : entries) {
            sum += entry.getVal();
        }
        if (sum == 0f) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        RectF oval = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        float start = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getVal() / sum;
            paint.setColor(colors.get(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    // Drawing settings: the plain slices use none of them.
    public void setHoleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    public void setDescription(String description) {
    }

    public void setUsePercentValues(boolean enabled) {
    }
}
