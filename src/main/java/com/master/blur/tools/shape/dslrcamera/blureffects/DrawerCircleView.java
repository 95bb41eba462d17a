/*
 * Draws an adjustable focus ring over an image and cuts a soft-edged circular hole out of a source
 * bitmap to match it. On ACTION_DOWN a touch picks a handle (center, outer ring or inner ring),
 * and each ACTION_MOVE then moves the center or changes one radius within fixed gaps. Each of
 * these changes rebuilds the masked bitmap through applyBlurMask and pushes it into the ImageView
 * given to configure. That ImageView must be set before any source bitmap exists, because
 * applyBlurMask writes to it whenever one does. After the finger lifts, the ring fades out over
 * two seconds until the next touch restores it.
 */
package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DrawerCircleView extends View {

    Context context;
    ImageView targetImage;
    Path circlePath;
    Paint fillPaint,strokePaint, dashPaint;
    /**
     * Outer ring radius in pixels. The touch handlers keep it more than 30 above innerRadius, and
     * the gap between the two sets the blur width.
     */
    int outerRadius;
    int innerRadius;
    /**
     * Upper bound for outerRadius while dragging, derived from the view size.
     */
    int maxRadius;
    Bitmap sourceBitmap;
    Bitmap canvasBitmap;
    float blurRadius;
    ValueAnimator fadeAnimator;
    /**
     * ACTION_DOWN sets exactly one of these three flags and ACTION_UP clears all of them.
     */
    boolean movingCenter = false;
    boolean resizingOuter = false;
    boolean resizingInner = false;
    float centerX = 0;
    float centerY = 0;
    /**
     * Last touch position. A value of 0 on either axis is read as no touch yet by both onDraw and
     * onTouchEvent.
     */
    float touchX = 0;
    float touchY = 0;
    float sourceScale;

    public DrawerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        circlePath = new Path();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);


        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setColor(Color.RED);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
        dashPaint.setStyle(Paint.Style.STROKE);


        int sw = DpUtils.dpToPx(context, 3);
        strokePaint.setStrokeWidth(sw);
        dashPaint.setStrokeWidth(sw);

        // getWidth and getHeight are normally 0 while the constructor runs, so onSizeChanged
        // computes these values again once the view has a size.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        if (width > height) {
            maxRadius = width - DpUtils.dpToPx(context, 10);
        } else {
            maxRadius = height - DpUtils.dpToPx(context, 10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        // The larger half-dimension wins, so for a 1080x1920 view maxRadius is 960 minus 10dp in
        // pixels.
        if (width > height) {
            maxRadius = width - DpUtils.dpToPx(context, 10);
        } else {
            maxRadius = height - DpUtils.dpToPx(context, 10);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // While the center is dragged, the rings are drawn at the raw touch point, which is one
        // event ahead of centerX/centerY. The mask is still built around centerX/centerY.
        if (movingCenter && !resizingInner && !resizingOuter) {
            if (touchX != 0.0 && touchY != 0.0) {
                canvas.drawCircle(touchX, touchY, DpUtils.dpToPx(context, 10), fillPaint);
                canvas.drawCircle(touchX, touchY, innerRadius, strokePaint);
                canvas.drawCircle(touchX, touchY, outerRadius, dashPaint);
                applyBlurMask(centerX, centerY);
            } else {
                canvas.drawCircle(centerX, centerY, DpUtils.dpToPx(context, 10), fillPaint);
                canvas.drawCircle(centerX, centerY, innerRadius, strokePaint);
                canvas.drawCircle(centerX, centerY, outerRadius, dashPaint);
                applyBlurMask(centerX, centerY);
            }
        } else {
            canvas.drawCircle(centerX, centerY, DpUtils.dpToPx(context, 10), fillPaint);
            canvas.drawCircle(centerX, centerY, innerRadius, strokePaint);
            canvas.drawCircle(centerX, centerY, outerRadius, dashPaint);
            applyBlurMask(centerX, centerY);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Commits the previous touch point as the center before this event's coordinates are read,
        // so during a drag the center trails the finger by one event.
        if (touchX != 0.0 && touchY != 0.0 && movingCenter) {
            centerX = touchX;
            centerY = touchY;
        }

        touchX = event.getX();
        touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A new touch stops any running fade and returns the ring to full opacity.
                if(fadeAnimator != null) {
                    fadeAnimator.cancel();
                }
                strokePaint.setAlpha(255);
                dashPaint.setAlpha(255);
                fillPaint.setAlpha(255);

                float dx = touchX - centerX;
                float dy = touchY - centerY;

                // Decide which handle was touched: the center dot, the outer circle or the inner circle
                double distance = Math.sqrt(dx * dx + dy * dy);
                // Hits a band of plus or minus 10dp around 25 pixels from the center. For example,
                // if 10dp were 30px, the band would be -5 to 55, so any touch within 55px of the
                // center grabs it.
                if (distance > CENTER_WEIGHT - DpUtils.dpToPx(context, 10) && distance < CENTER_WEIGHT + DpUtils.dpToPx(context, 10)) {

                    centerX = touchX;
                    centerY = touchY;
                    movingCenter = true;
                    resizingInner = false;
                    resizingOuter = false;
                } else if ((distance <= innerRadius - DpUtils.dpToPx(context, 10) || distance >= innerRadius + DpUtils.dpToPx(context, 10)) && (distance > outerRadius - DpUtils.dpToPx(context, 10) && distance < outerRadius + DpUtils.dpToPx(context, 10))) {
                    movingCenter = false;
                    resizingOuter = true;
                    resizingInner = false;
                } else {
                    movingCenter = false;
                    resizingOuter = false;
                    resizingInner = true;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                strokePaint.setAlpha(255);
                dashPaint.setAlpha(255);
                fillPaint.setAlpha(255);

                // Distance between the current touch point and the center point
                float dxMove = touchX - centerX;
                float dyMove = touchY - centerY;
                double distanceMove = Math.sqrt(dxMove * dxMove + dyMove * dyMove);

                if (resizingInner) {
                    // The inner radius follows the finger's distance from the center but must stay
                    // more than 30 below the outer radius. Moves that break this rule are ignored,
                    // not clamped.
                    int OUTER_WEIGHT = outerRadius - 30;
                    int newInnerRadius = (int) distanceMove;
                    if (newInnerRadius < OUTER_WEIGHT) {
                        innerRadius = newInnerRadius;

                        applyBlurMask(centerX, centerY);

                        invalidate();
                    }
                } else if (!resizingOuter && movingCenter) {

                    applyBlurMask(centerX, centerY);

                    invalidate();
                } else {

                    // For example, with innerRadius 100 only distances from 131 up to maxRadius
                    // minus 1 are accepted as the new outer radius.
                    int newOuterRadius = (int) distanceMove;
                    if (newOuterRadius < maxRadius && newOuterRadius > innerRadius + 30) {
                        outerRadius = newOuterRadius;

                        applyBlurMask(centerX, centerY);

                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if(movingCenter){
                    movingCenter = false;
                }
                if(resizingInner){
                    resizingInner = false;
                }
                if(resizingOuter){
                    resizingOuter = false;
                }


                // Lifting the finger starts the fade that hides the ring until the next
                // ACTION_DOWN.
                startFadeAnimation();
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /**
     * Sets the inner radius to i and puts the outer ring 30 pixels beyond it. Stores the bitmap to
     * mask, the view that shows the result, and the scale, then redraws.
     */
    public void configure(int i, Bitmap copy, ImageView imageView, float focusX, float scale) {
        this.innerRadius = i;
        outerRadius = i + 30;
        sourceBitmap = copy;
        targetImage = imageView;
        sourceScale = scale;
        invalidate();
    }

    private static final int CENTER_WEIGHT = 25;

    /**
     * Swaps only the source bitmap. The radii and the target view stay as they are.
     */
    public void setValuesOnCanvas1(Bitmap copy) {
        this.sourceBitmap = copy;
        invalidate();
    }

    /**
     * Builds a new mask bitmap the size of the source on every call, which happens on each draw
     * and each accepted move. It returns the unmasked source.
     */
    private Bitmap applyBlurMask(float touchX, float touchY) {
        if (sourceBitmap != null) {
            // The blur spans the ring gap. For example, inner 100 and outer 130 give a 30-pixel
            // soft edge.
            blurRadius = outerRadius - innerRadius;
            Paint maskPaint = new Paint();
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            maskPaint.setAntiAlias(true);

            Bitmap maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);
            Path maskPath = new Path();
            // View coordinates are used directly as pixel positions in the source-sized bitmap.
            maskPath.addCircle(touchX, touchY, outerRadius, Path.Direction.CW);
            maskCanvas.drawPath(maskPath, maskPaint);
            // With SRC_OUT the source is kept only where the blurred circle left the mask
            // transparent. The result is a clear hole inside the circle that fades in across the
            // blurred edge.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            maskPaint.setMaskFilter(null);
            maskCanvas.drawBitmap(sourceBitmap, 0, 0, maskPaint);
            targetImage.setImageBitmap(maskBitmap);
        }

        return sourceBitmap;
    }


    private void startFadeAnimation() {
         // Fades the alpha of all three paints from 255 to 0 over 2000 ms.
         fadeAnimator = ValueAnimator.ofInt(255, 0);
        fadeAnimator.setDuration(2000);
        fadeAnimator.addUpdateListener(new AlphaUpdateListener());
        fadeAnimator.start();

        // The listener is attached after start and does nothing in any callback.
        fadeAnimator.addListener(new EmptyAnimatorListener());
    }


    /**
     * Applies each animated alpha to the three ring paints and redraws.
     */
    class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            strokePaint.setAlpha((int) animation.getAnimatedValue());
            dashPaint.setAlpha((int) animation.getAnimatedValue());
            fillPaint.setAlpha((int) animation.getAnimatedValue());
            invalidate(); // Redraw the circle with updated alpha
        }
    }

    class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {}

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}

    }

}
