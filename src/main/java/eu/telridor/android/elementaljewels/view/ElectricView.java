/*
 * Draws a short flashing electric arc along one randomly chosen edge of the view, then waits and
 * repeats with a new edge and color. start() picks the first edge and posts the ESpark runnable.
 * Each run bumps a frame counter, which update() stores before requesting a redraw, and onDraw
 * builds a fresh random zigzag for every frame while that counter stays under LIMIT_COUNTER.
 * stop() clears the alive flag so the chain ends after its next run.
 */
package eu.telridor.android.elementaljewels.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.activity.MenuActivity;
import eu.telridor.dutils.sfx.DUtilsSfx;

import java.util.Random;

public class ElectricView extends View {

    /**
     * Frames per burst: run passes counter values 1 to 25, so onDraw draws 24 frames and the 25th
     * redraw leaves the view blank until the next burst.
     */
    public static final int LIMIT_COUNTER = 25;
    /**
     * Upper bound of the random pause added to a 1000 ms base, giving waits of 1000 to 5999 ms
     * between bursts.
     */
    public static final int LIMIT_DELAY = 5000;
    /**
     * One color is picked per burst for the glow; if this array is empty, nextInt throws and
     * prepareNextSparkle falls back to blue.
     */
    public static int[] colors = {Color.BLUE, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.YELLOW};
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private final Random random = new Random();
    private BORDER border = BORDER.BOTTOM;
    private ESpark spark = new ESpark();
    private int counter = 0;
    private int color = 0x0;
    private int sparkleOffsetX = 0;
    private int sparkleOffsetY = 0;
    /**
     * Scaled from density-independent units once, when the view is built: jitter along the arc,
     * vertex step, depth of the band the arc wanders in, glow offset and inset from the edge.
     */
    private int sparkleShiftRand = Math.round(5 * MenuActivity.screenDpi);
    private int sparkleShiftSize = Math.round(12 * MenuActivity.screenDpi);
    private int sparkleRandSize = Math.round(45 * MenuActivity.screenDpi);
    private int sparkleOffsetRange = Math.round(4 * MenuActivity.screenDpi);
    private int borderGap = Math.round(5 * MenuActivity.screenDpi);
    private float sparkleRadius = 1.8f * MenuActivity.screenDpi;

    public ElectricView(Context context) {
        super(context);
        init();
    }

    public ElectricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ElectricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.paint.setColor(0xFFFFFFFF);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((int) (2 * MenuActivity.screenDpi));
    }

    public void update(int counter) {
        this.counter = counter;
        // postInvalidate allows calls from any thread; the redraw reads the counter stored here.
        postInvalidate();
    }

    public void stop() {
        if (this.spark != null) {
            this.spark.alive = false;
        }
    }

    /**
     * Resets the burst and drawn counters and schedules the first frame after 20 ms.
     */
    public void start() {
        if (this.spark != null) {
            this.spark.alive = true;
            this.spark.sparkCounter = 0;
            this.counter = 0;
            prepareNextSparkle();
            // Dropping any pending run first keeps repeated start calls from running two chains at
            // once.
            removeCallbacks(this.spark);
            postDelayed(this.spark, 20);
        }
    }

    private void prepareNextSparkle() {
        int rand = random.nextInt(4);
        try {
            this.color = colors[random.nextInt(colors.length)];
        } catch (Exception e) {
            this.color = Color.BLUE;
        }
        // Top and bottom arcs run horizontally, so their glow is offset vertically; left and right
        // arcs get a horizontal offset.
        switch (rand) {
            case 0:
                border = BORDER.TOP;
                sparkleOffsetX = 0;
                sparkleOffsetY = sparkleOffsetRange;
                break;
            case 1:
                border = BORDER.LEFT;
                sparkleOffsetX = sparkleOffsetRange;
                sparkleOffsetY = 0;
                break;
            case 2:
                border = BORDER.RIGHT;
                sparkleOffsetX = sparkleOffsetRange;
                sparkleOffsetY = 0;
                break;
            case 3:
                border = BORDER.BOTTOM;
                sparkleOffsetX = 0;
                sparkleOffsetY = sparkleOffsetRange;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.counter < LIMIT_COUNTER && this.spark != null && this.spark.alive) {
            generatePath(border);

            // The same path is drawn twice with the shadow on opposite sides, for example 4 px
            // above and 4 px below a bottom arc at density 1, so the glow shows on both sides of
            // the line.
            paint.setShadowLayer(sparkleRadius, sparkleOffsetX, sparkleOffsetY, color);
            canvas.drawPath(this.path, paint);

            paint.setShadowLayer(sparkleRadius, -sparkleOffsetX, -sparkleOffsetY, color);
            canvas.drawPath(this.path, paint);
        }
    }

    public void generatePath(BORDER border) {
        this.path.reset();
        switch (border) {
            case TOP:
                getTopSparkle();
                break;
            case LEFT:
                getLeftSparkle();
                break;
            case BOTTOM:
                getBottomSparkle();
                break;
            case RIGHT:
                getRightSparkle();
                break;
        }
    }

    /**
     * Vertex i sits at 12·i plus up to 5 px of jitter across, and up to 45 px above the inset edge
     * (density 1). The loop stops once a vertex reaches right, so with right at 300 it adds 26
     * segments.
     */
    public void getBottomSparkle() {
        int bottom = getBottom() - borderGap;
        int right = getRight();
        float dx = getRandValue(sparkleShiftRand);
        float dy = bottom - getRandValue(sparkleRandSize);
        this.path.moveTo(dx, dy);
        int i = 0;
        while (dx < right) {
            dx = sparkleShiftSize * i + getRandValue(sparkleShiftRand);
            dy = bottom - getRandValue(sparkleRandSize);
            this.path.lineTo(dx, dy);
            i++;
        }
    }

    /**
     * Mirror of the bottom arc, with the band hanging below the top inset.
     */
    public void getTopSparkle() {
        int top = getTop() + borderGap;
        int right = getRight();
        float dx = getRandValue(sparkleShiftRand);
        float dy = top + getRandValue(sparkleRandSize);
        this.path.moveTo(dx, dy);
        int i = 0;
        while (dx < right) {
            dx = sparkleShiftSize * i + getRandValue(sparkleShiftRand);
            dy = top + getRandValue(sparkleRandSize);
            this.path.lineTo(dx, dy);
            i++;
        }
    }

    /**
     * Same stepping turned vertical: y advances until it reaches bottom while x wanders inside the
     * band right of the left inset.
     */
    public void getLeftSparkle() {
        int bottom = getBottom();
        int left = getLeft() + borderGap;
        float dy = getRandValue(sparkleShiftRand);
        float dx = left + getRandValue(sparkleRandSize);
        this.path.moveTo(dx, dy);
        int i = 0;
        while (dy < bottom) {
            dy = sparkleShiftSize * i + getRandValue(sparkleShiftRand);
            dx = left + getRandValue(sparkleRandSize);
            this.path.lineTo(dx, dy);
            i++;
        }
    }

    public void getRightSparkle() {
        int bottom = getBottom();
        int right = getRight() - borderGap;
        float dy = getRandValue(sparkleShiftRand);
        float dx = right - getRandValue(sparkleRandSize);
        this.path.moveTo(dx, dy);
        int i = 0;
        while (dy < bottom) {
            dy = sparkleShiftSize * i + getRandValue(sparkleShiftRand);
            dx = right - getRandValue(sparkleRandSize);
            this.path.lineTo(dx, dy);
            i++;
        }
    }

    public float getRandValue(float range) {
        return random.nextFloat() * range;
    }

    public static enum BORDER {TOP, LEFT, BOTTOM, RIGHT}

    ;

    /**
     * Posted on the view's message queue; sparkCounter counts frames of the current burst, and the
     * view's counter only mirrors it for drawing.
     */
    public class ESpark implements Runnable {

        public boolean alive = true;
        public int sparkCounter = 0;

        @Override
        public void run() {
            // Sound plays on the first frame of each burst, since the counter is zero only after
            // start or a reset.
            if (sparkCounter == 0 && alive) {
                DUtilsSfx.playSound(EJResources.soundEl05, 0.7f, EJResources.SOUNDS);
            }
            sparkCounter++;
            update(sparkCounter);

            //Check if is time to reset
            if (alive && sparkCounter >= LIMIT_COUNTER) {
                sparkCounter = 0;
                prepareNextSparkle();
                postDelayed(spark, random.nextInt(LIMIT_DELAY) + 1000);
            } else if (alive) {
                postDelayed(spark, 35);
            }
        }
    }

}
