package eu.telridor.android.elementaljewels.system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

import eu.telridor.android.elementaljewels.implementations.GemColorImpl;
import eu.telridor.android.elementaljewels.surface.SurfaceGameView;
import eu.telridor.jewels.enums.FXType;
import eu.telridor.jewels.interfaces.BitmapManager;
import eu.telridor.jewels.interfaces.GemColor;

/**
 * A short board effect. It has no timer of its own: the view clears its list after each clear.
 */
public class FXEffect {

    private static final GemColor COLORS = new GemColorImpl();

    public int color;
    public float sx, sy;
    public float fontSize = 1;
    public float sparkleOffsetX, sparkleOffsetY;

    private final FXType type;
    private final Path path = new Path();
    private final float sparkleRadius;
    private float px, py;
    private int fxFrame;

    private FXEffect(FXType type, int gemType) {
        this.type = type;
        this.color = COLORS.getColor(gemType);
        this.sparkleRadius = SurfaceGameView.gemSize / 8;
    }

    /**
     * LINE between two pixel points.
     */
    public FXEffect(float x1, float y1, float x2, float y2, int gemType, FXType type) {
        this(type, gemType);
        line(x1, y1, x2, y2);
    }

    /**
     * SPECIAL: an explosion 1.75 cells wide centred on the cell whose top-left is (x, y).
     */
    public FXEffect(float x, float y, FXType type) {
        this(type, -1);
        sx = x - 0.375f * SurfaceGameView.gemSize;
        sy = y - 0.375f * SurfaceGameView.gemSize;
    }

    /**
     * CIRCLE around the pixel centre of a circle explosive.
     */
    public FXEffect(float cx, float cy, int gemType, FXType type) {
        this(type, gemType);
        path.addCircle(cx, cy, 1.5f * SurfaceGameView.gemSize, Path.Direction.CW);
        sparkleOffsetX = sparkleOffsetY = 1;
    }

    /**
     * POINT on a cell.
     */
    public FXEffect(int cellX, int cellY, int gemType, float gemSize, int gap, float margin, FXType type) {
        this(type, gemType);
        px = cellX * (gemSize + gap) + margin + gemSize / 2;
        py = cellY * (gemSize + gap) + gemSize / 2;
    }

    /**
     * LINE_* from cell to cell; BOLD_LINE_* outline the three-cell band around the line. End
     * indices past the board are clamped to its last cell.
     */
    public FXEffect(int cx1, int cy1, int cx2, int cy2, int gemType, FXType type,
                    float gemSize, int gap, float margin, float sparkleMiddle) {
        this(type, gemType);
        float step = gemSize + gap;
        int maxX = SurfaceGameView.boardWidth - 1, maxY = SurfaceGameView.boardHeigth - 1;
        cx2 = Math.min(cx2, maxX);
        cy2 = Math.min(cy2, maxY);
        if (type == FXType.BOLD_LINE_VERTICAL) {
            cx1 = Math.max(cx1 - 1, 0);
            cx2 = Math.min(cx2 + 1, maxX);
        } else if (type == FXType.BOLD_LINE_HORIZONTAL) {
            cy1 = Math.max(cy1 - 1, 0);
            cy2 = Math.min(cy2 + 1, maxY);
        } else {
            line(cx1 * step + margin + sparkleMiddle, cy1 * step + sparkleMiddle,
                    cx2 * step + margin + sparkleMiddle, cy2 * step + sparkleMiddle);
            return;
        }
        path.addRect(cx1 * step + margin, cy1 * step, cx2 * step + margin + gemSize, cy2 * step + gemSize,
                Path.Direction.CW);
    }

    private void line(float x1, float y1, float x2, float y2) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        if (x1 == x2) {
            sparkleOffsetX = 1;
        } else {
            sparkleOffsetY = 1;
        }
    }

    public FXType getType() {
        return type;
    }

    public Path getEffectPath() {
        return path;
    }

    public float getEffectSparkleRadius() {
        return sparkleRadius;
    }

    public int getFxFrame() {
        return fxFrame;
    }

    public void updateAnimationFrame(int frameCount) {
        fxFrame = (fxFrame + 1) % frameCount;
    }

    /**
     * POINT: a flame frame centred on the cell.
     */
    public void draw(Canvas canvas, BitmapManager bitmapManager) {
        Bitmap[] flames = bitmapManager.getAnimFlame();
        Bitmap bitmap = flames[fxFrame];
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2f, py - bitmap.getHeight() / 2f, null);
        }
        updateAnimationFrame(flames.length);
    }
}
