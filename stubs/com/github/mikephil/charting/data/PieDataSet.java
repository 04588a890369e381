// Stand-in for the chart library's pie data set, which no registry serves at the version the code
// calls: the entries, their label and the slice colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<Entry> yVals;
    private final String label;
    private List<Integer> colors;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    // Drawing settings: the plain slices use none of them.
    public void setSliceSpace(float spaceDp) {
    }

    public void setValueTextSize(float size) {
    }
}
