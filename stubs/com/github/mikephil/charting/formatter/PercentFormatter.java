// Stand-in for the chart library's percent formatter, which no registry serves at the version the
// code calls. The chart draws no value text, so nothing formats values.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
