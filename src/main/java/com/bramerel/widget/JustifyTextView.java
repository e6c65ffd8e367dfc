/*
 * Replaces TextView drawing with its own loop over lines once a layout exists. For each line it
 * takes the text range and baseline from the Layout. Lines that end a paragraph are drawn as they
 * are, and the code points of other lines are spread until they reach the content width. Without a
 * layout it falls back to the normal drawing.
 */
package com.bramerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * A TextView that spreads each wrapped line over the full width; the last line of a paragraph
 * stays left-aligned.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        CharSequence text = getText();
        float contentWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        canvas.save();
        // Layout coordinates start at the content's top left, so the canvas is shifted by the
        // padding first; restore undoes the shift.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float baseline = layout.getLineBaseline(i);
            // The last line, or a line ending in a newline, closes a paragraph and keeps its
            // natural spacing.
            boolean paragraphEnd = i == lineCount - 1 || line.endsWith("\n");
            if (line.endsWith("\n")) {
                line = line.substring(0, line.length() - 1);
            }
            int glyphs = line.codePointCount(0, line.length());
            // With fewer than two code points there is no gap to share out.
            if (paragraphEnd || glyphs < 2) {
                canvas.drawText(line, 0, baseline, paint);
                continue;
            }
            // The spare width is shared among the gaps between glyphs. A 5-glyph line measuring
            // 280 in a 300-wide box gets 4 gaps of 5.
            float gap = (contentWidth - paint.measureText(line)) / (glyphs - 1);
            float x = 0;
            int offset = 0;
            while (offset < line.length()) {
                // Steps by code point, so a surrogate pair such as an emoji stays one glyph.
                int next = line.offsetByCodePoints(offset, 1);
                String glyph = line.substring(offset, next);
                canvas.drawText(glyph, x, baseline, paint);
                x += paint.measureText(glyph) + gap;
                offset = next;
            }
        }
        canvas.restore();
    }
}
