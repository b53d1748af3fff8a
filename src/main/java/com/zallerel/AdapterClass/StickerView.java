/*
 * Places one bitmap through a single Matrix, which centre sets once the view has a width and touch
 * gestures then change. Drawing and touch handling both map the bitmap's corners through that
 * matrix, so the border, the controls and their hit areas follow every move, scale or turn.
 * ACTION_DOWN picks a mode, each MOVE changes the matrix by the step since lastX and lastY, and UP
 * or CANCEL ends the gesture.
 */
package com.zallerel.AdapterClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zallerel.R;

/**
 * A sticker over the whole editor: draws its bitmap through a matrix, at first centred. In edit
 * mode it also draws a border round the bitmap, a delete control on its top-left corner and a
 * scale-and-turn control on its bottom-right corner. Touches outside the bitmap and its controls
 * are not taken, so they reach the views below.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TURN = 2;

    private Bitmap mBitmap;
    private final Bitmap deleteBitmap;
    private final Bitmap turnBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isInEdit;
    /**
     * Makes centre run once per bitmap, since its setTranslate would wipe out the user's moves if
     * a later size change ran it again.
     */
    private boolean centred;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    /**
     * onDeleteClick comes on a press in the delete control, onEdit on a press on the bitmap
     * outside edit mode, and onTop on every press on the bitmap; the listener must be set before
     * such a press, as it is called without a check.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        turnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_turn);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    /**
     * If the view has no width yet, centring waits for onSizeChanged.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        centred = false;
        centre();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    /**
     * Example: a 400x300 view and a 100x40 bitmap give a translation of (150, 130).
     */
    private void centre() {
        if (!centred && mBitmap != null && getWidth() > 0) {
            matrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
            centred = true;
        }
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left, then its centre. */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    private RectF control(Bitmap icon, float x, float y) {
        return new RectF(x - icon.getWidth() / 2f, y - icon.getHeight() / 2f,
                x + icon.getWidth() / 2f, y + icon.getHeight() / 2f);
    }

    /**
     * Maps the touch into bitmap coordinates through the inverse matrix, so the test follows any
     * turn or scale; points on the edges count as inside.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            // Steps i = 0, 2, 4, 6 join each corner to the next, the modulo closing the last line
            // back to the top-left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            RectF delete = control(deleteBitmap, c[0], c[1]);
            RectF turn = control(turnBitmap, c[4], c[5]);
            canvas.drawBitmap(deleteBitmap, delete.left, delete.top, null);
            canvas.drawBitmap(turnBitmap, turn.left, turn.top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Taken before this event changes the matrix, so TURN works round the centre as it was at
        // the last event.
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isInEdit && control(deleteBitmap, c[0], c[1]).contains(x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (isInEdit && control(turnBitmap, c[4], c[5]).contains(x, y)) {
                    mode = TURN;
                } else if (onBitmap(x, y)) {
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                    mode = MOVE;
                } else {
                    // Refusing the press means no more events of this gesture come here, so they
                    // reach the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Scale by the change of the control's distance from the centre, and turn by
                    // the change of its angle round it.
                    float cx = c[8], cy = c[9];
                    // Example: with the centre at (200, 150), moving from (250, 150) to (200, 50)
                    // doubles the distance from 50 to 100, a scale of 2, and turns by -90 degrees.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after DOWN too, so the first MOVE is measured from the press point.
        lastX = x;
        lastY = y;
        return true;
    }
}
