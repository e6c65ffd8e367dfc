/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

/**
 * A y axis; the left one is drawn on the left side, the right one on the right.
 */
public class YAxis extends AxisBase {
}
