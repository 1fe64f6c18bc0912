/*
 * Draws one day row by hand. setDay stores the text and flags and calls invalidate, and onDraw
 * then paints the background, text and dot from those fields, in that order.
 */
package app.ui.helper.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of the day list: the date in the middle, a rounded background when it is the clicked
 * day and a dot below it when it is today.
 */
public class DayView extends View {
    public String date = "";
    public boolean clicked;
    public boolean today;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public DayView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        bgPaint.setColor(0xFFFF6B4A);
        // Sets its own fixed 48dp height because DayAdapter creates the view without a parent
        // layout.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
    }

    public void setDay(String date, boolean clicked, boolean today) {
        this.date = date;
        this.clicked = clicked;
        this.today = today;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (clicked) {
            float half = 4 * density;
            canvas.drawRoundRect(half, half, getWidth() - half, getHeight() - half, 8 * density, 8 * density, bgPaint);
        }
        textPaint.setColor(clicked ? 0xFFFFFFFF : 0xFF333333);
        // ascent is negative and descent positive, so this moves the baseline down by half the
        // text height to centre the text; with ascent -15 and descent 4, the baseline sits 5.5px
        // below cy.
        canvas.drawText(date, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        if (today) {
            // On the orange background the dot uses the white text paint, and otherwise the orange
            // background paint, so it stays visible either way.
            canvas.drawCircle(cx, getHeight() - 6 * density, 2 * density, clicked ? textPaint : bgPaint);
        }
    }
}
