/*
 * Stand-in for the circular dial library that no registry here serves: a dial drawn on a Canvas
 * whose value is set by touch. Its XML attributes are the ids in app.resources.AttributeIds.
 */
package io.feeeei.circleseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.resources.AttributeIds;

public class CircleSeekBar extends View {
    // Indices in AttributeIds.AttributeSet.
    private static final int CUR_PROCESS = 0;
    private static final int MAX_PROCESS = 1;
    private static final int POINTER_COLOR = 2;
    private static final int REACHED_COLOR = 3;
    private static final int UNREACHED_COLOR = 4;

    /** Called with the new value when a touch turns the dial. */
    public interface a_2 {
        void a(CircleSeekBar seekBar, int curProcess);
    }

    private int maxProcess;
    private int curProcess;
    private a_2 listener;
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, AttributeIds.AttributeSet);
        curProcess = attributes.getInt(CUR_PROCESS, 0);
        maxProcess = attributes.getInt(MAX_PROCESS, 100);
        pointerPaint.setColor(attributes.getColor(POINTER_COLOR, 0xFFFFFFFF));
        reachedPaint.setColor(attributes.getColor(REACHED_COLOR, 0xFFFFB300));
        unreachedPaint.setColor(attributes.getColor(UNREACHED_COLOR, 0xFF546E7A));
        attributes.recycle();
        float strokeWidth = 12 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[] {unreachedPaint, reachedPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = maxProcess;
        invalidate();
    }

    public void setCurProcess(int curProcess) {
        this.curProcess = curProcess;
        invalidate();
    }

    public int getCurProcess() {
        return curProcess;
    }

    public void setOnSeekBarChangeListener(a_2 listener) {
        this.listener = listener;
    }

    /** The dial's centre, inside the padding; drawing and touch both turn around it. */
    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = centerX();
        float centerY = centerY();
        float pointerRadius = reachedPaint.getStrokeWidth();
        float radius = Math.min(centerX - getPaddingLeft(), centerY - getPaddingTop()) - pointerRadius;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawCircle(centerX, centerY, radius, unreachedPaint);
        // The reached arc runs clockwise from the top.
        float sweep = maxProcess > 0 ? 360f * curProcess / maxProcess : 0;
        canvas.drawArc(arcBounds, -90, sweep, false, reachedPaint);
        double end = Math.toRadians(sweep - 90);
        canvas.drawCircle(centerX + (float) (radius * Math.cos(end)), centerY + (float) (radius * Math.sin(end)),
                pointerRadius, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        // The touch angle from the top, clockwise, in 0..360.
        float dx = event.getX() - centerX();
        float dy = event.getY() - centerY();
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        setCurProcess((int) Math.round(angle / 360 * maxProcess));
        if (listener != null) {
            listener.a(this, curProcess);
        }
        return true;
    }
}
