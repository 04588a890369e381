// Stand-in for the chart library's pie chart, which no registry serves at the version the code
// calls. The renderer is not rebuilt: the view draws nothing and keeps the data it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {

    private PieData data;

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

    // Drawing settings: with no renderer they change nothing.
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
