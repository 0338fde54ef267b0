/*
 * Draws a ring-style progress view. setProgress and setMainText store values and call
 * invalidate(); onDraw then rebuilds all geometry from the current size and padding. The view
 * first draws a grey full circle, then a green arc for the progress, then two centred lines of
 * text: the main text, and below it a smaller "在线率 N%" line. onMeasure uses a 96dp square when the
 * size is not fixed by the parent. Paint objects and the arc rectangle are allocated once and
 * reused on every draw.
 */
package zyt.v3.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色圆环上画出在线率的弧，中间是主文字（车辆总数），下面一行小字为在线率
 */
public class CircleProgressView extends View {

    private static final int RING_COLOR = Color.parseColor("#FFDDDDDD");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF2E9E44");
    private static final int MAIN_TEXT_COLOR = Color.parseColor("#FF212121");
    private static final int SUB_TEXT_COLOR = Color.parseColor("#FF757575");

    /**
     * Created once and only given their width and text size in onDraw, because those depend on the
     * current diameter.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single paint is shared by both text lines. onDraw resets its colour, bold flag and size
     * before each line, so that order must be kept.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final RectF arcRect = new RectF();

    /**
     * Never null. setMainText turns null into an empty string, so drawText always gets a string.
     */
    private String mainText = "";
    /**
     * Always kept within 0–100 by setProgress.
     */
    private int progress = 0;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(RING_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置中间的主文字
     *
     * @param text
     */
    public void setMainText(String text) {
        // Calling invalidate() makes the change show on the next draw; without it the old text
        // would stay until something else redrew the view.
        this.mainText = text == null ? "" : text;
        invalidate();
    }

    public String getMainText() {
        return mainText;
    }

    /**
     * 设置进度（在线率），超出 0-100 时取边界值
     *
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Clamps the value, so 150 becomes 100 and -5 becomes 0. The sweep in onDraw therefore
        // never goes past a full circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时默认 96dp 见方
        int defaultSize = Math.round(96 * getResources().getDisplayMetrics().density);
        // resolveSize uses the parent's size for an EXACTLY spec, the smaller of 96dp and the
        // limit for AT_MOST, and 96dp when UNSPECIFIED. At density 2.0 the default is 192 px.
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The content area excludes padding, and the ring is centred in it.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the shorter side, so a wide view still draws a circle rather than an oval.
        float diameter = Math.min(w, h);
        // Returns before drawing when the view has no usable area, for example when padding is
        // larger than the size.
        if (diameter <= 0)
            return;
        // Every size below is a fraction of the diameter, so the whole drawing scales together.
        // For a 192 px diameter the stroke is 16 px.
        float stroke = diameter / 12f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The stroke is centred on the path, so its outer edge lies at diameter/2. With diameter
        // 192 and stroke 16 the radius is 88, and the outer edge is 88 + 8 = 96.
        float radius = (diameter - stroke) / 2f;

        // 圆环与进度弧（自 12 点方向顺时针）
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The bounding square of the arc path, centred on the content area.
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        // Skipped at 0 so no progress colour shows. At 75 the sweep is 360·75/100 = 270°, starting
        // from -90°, which is 12 o'clock.
        if (progress > 0)
            canvas.drawArc(arcRect, -90, 360f * progress / 100f, false, progressPaint);

        // 主文字
        textPaint.setColor(MAIN_TEXT_COLOR);
        textPaint.setFakeBoldText(true);
        // 192 / 4.5 ≈ 42.7 px for a 192 px diameter.
        textPaint.setTextSize(diameter / 4.5f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of (ascent + descent) centres the glyphs vertically on cy. Moving up a
        // further diameter/12 leaves room for the second line.
        float mainBaseline = cy - (fm.ascent + fm.descent) / 2f - diameter / 12f;
        canvas.drawText(mainText, cx, mainBaseline, textPaint);

        // 在线率
        textPaint.setColor(SUB_TEXT_COLOR);
        textPaint.setFakeBoldText(false);
        // The second line is smaller: diameter/10, so 19.2 px for a 192 px diameter.
        textPaint.setTextSize(diameter / 10f);
        // Placed diameter/6 below the main baseline, which is 32 px lower for a 192 px diameter.
        // It always reads the clamped progress value.
        canvas.drawText("在线率 " + progress + "%", cx, mainBaseline + diameter / 6f, textPaint);
    }
}
