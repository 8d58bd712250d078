/*
 * Draws its picture through one Matrix. fitImage sets it to show the whole picture centred, the
 * scale listener multiplies it around the pinch point, and onTouchEvent shifts it by the finger's
 * movement. zoom is the scale relative to that fitted state and decides both whether dragging
 * moves the picture and whether the parent may take the touch.
 */
package my.app.user.mygallery.Classes;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture to the view and lets the user pinch it larger, up to the
 * maximum zoom, and drag it while it is zoomed in.
 */
public class ImageViewClass extends ImageView {
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float maxZoom = 4f;
    /**
     * Position of the previous down or move event, so each move adds only its own delta.
     */
    private float lastX, lastY;

    public ImageViewClass(Context context) {
        super(context);
        init(context);
    }

    public ImageViewClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // The MATRIX scale type makes the view draw with whatever setImageMatrix was given; other
        // scale types ignore it.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * A new limit applies from the next pinch; the current zoom is not clamped to it.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Centres the whole picture in the view at zoom 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // The super constructor can set a drawable before this class's fields exist.
        if (scaleDetector == null || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio. A 2000 by 1000 picture in a 1000 by 1000 view is scaled
        // by 0.5 to 1000 by 500 and placed 250 pixels down.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Recorded even when not panning, so a drag that goes on after a pinch does not
                // jump by the distance moved during the pinch.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // A zoomed picture keeps the drag; at zoom 1 a pager may take it for a swipe.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // At zoom 3 with maxZoom 4, a factor of 1.5 asks for 4.5 and is clamped to 4. The
            // matrix is then scaled by 4/3, so the total matches the clamped zoom.
            float newZoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
            // Reaching 1 refits instead of scaling, which also undoes any panning.
            if (newZoom == 1f) {
                fitImage();
                return true;
            }
            float factor = newZoom / zoom;
            zoom = newZoom;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(matrix);
            return true;
        }
    }
}
