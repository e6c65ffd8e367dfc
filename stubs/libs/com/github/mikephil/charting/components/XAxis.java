/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

/**
 * The x axis, drawn below the chart.
 */
public class XAxis extends AxisBase {
}
