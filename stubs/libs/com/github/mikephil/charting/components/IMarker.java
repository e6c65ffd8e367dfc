/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Drawn by the chart at a highlighted entry.
 */
public interface IMarker {

    /**
     * Called before drawing, with the entry it is drawn for.
     */
    void refreshContent(Entry e, Highlight highlight);

    /**
     * Draws the marker for the entry drawn at (posX, posY).
     */
    void draw(Canvas canvas, float posX, float posY);
}
