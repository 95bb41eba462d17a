/*
 * Draws a straight band over an image that the user can move, rotate and resize, and redraws the
 * masked image on every frame. On ACTION_DOWN, onTouchEvent picks one mode through a set of flags.
 * ACTION_MOVE then changes centerX/centerY, angle, smallRadius or largeRadius, and ACTION_UP
 * clears the flags. onDraw calls createBlurMask, which cuts a soft-edged band of half-height
 * largeRadius out of sourceBitmap and gives the result to the ImageView passed to configure.
 * onDraw then draws the guide outlines. The guides fade out over two seconds after each touch ends
 * and come back at full alpha on the next touch.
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
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DrawerRectView extends View {

    boolean showCenterCircle = true;
    Path path;
    Paint fillPaint;
    float blurStrength;
    ImageView imageView;
    Bitmap sourceBitmap;
    /**
     * Band rotation in degrees, counter-clockwise on screen, because it comes from atan2 with the
     * y difference flipped. Every draw and hit test rotates by its negation around the centre,
     * after truncation to int.
     */
    double angle = 0;
    boolean rotatingRect = false;
    /**
     * Difference between the band angle and the finger's angle at ACTION_DOWN, added back on each
     * move so rotation follows the finger without a jump.
     */
    double angleOffset = 0;
    boolean firstDraw = true;
    /**
     * Half-height in px of the outer dashed band. Dragging keeps it between smallRadius + 30 and
     * maxRadius.
     */
    int largeRadius;
    float blurRadius;
    boolean movingCenter = false;

    float centerX = 0;
    float centerY = 0;
    /**
     * Half-height in px of the inner solid band. Dragging keeps it at 15 or more and below
     * largeRadius - 30.
     */
    int smallRadius;
    /**
     * Length of the view's diagonal. It widens every band rect so the band still crosses the whole
     * view at any rotation.
     */
    double diagonal;
    boolean rotationFlag = false;
    boolean rotatingBigRect = false;
    double touchAngle = 0;
    /**
     * Edge-drag modes. Each edge check on ACTION_DOWN sets its own flag and clears the other
     * three.
     */
    boolean bigBottomDrag = false;
    boolean bigUpDrag = false;
    boolean smallBottomDrag = false;
    boolean smallUpDrag = false;
    boolean rotationActive = false;
    double startAngle = 0;
    Bitmap maskBitmap;
    ValueAnimator fadeAnimator;
    Paint strokePaint;
    Paint dashPaint;
    float touchX = 0;
    float touchY = 0;
    /**
     * Largest allowed largeRadius: half the longer view side minus 10dp.
     */
    int maxRadius;
    Context context;

    public DrawerRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        path = new Path();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.MITER);


        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);


        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setColor(Color.RED);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeJoin(Paint.Join.MITER);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));

        int width = DpUtils.dpToPx(context, 3);
        strokePaint.setStrokeWidth(width);
        fillPaint.setStrokeWidth(width);
        dashPaint.setStrokeWidth(width);
        dashPaint.setAlpha(255);


        // getWidth and getHeight return 0 before layout, so these start at 0 and maxRadius starts
        // at minus 10dp. onSizeChanged later sets the real values.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;


        int widthPix = getWidth() / 2;
        int heightPix = getHeight() / 2;

        if (widthPix > heightPix) {
            maxRadius = widthPix - DpUtils.dpToPx(context, 10);
        } else {
            maxRadius = heightPix - DpUtils.dpToPx(context, 10);
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // For a 1080x1920 view this is about 2202.9, which later code truncates to 2202.
        diagonal = Math.sqrt(Math.pow(getWidth(), 2) + Math.pow(getHeight(), 2));


        int widthPix = getWidth() / 2;
        int heightPix = getHeight() / 2;

        // For 1080x1920 at density 3, heightPix is 960 and 10dp is 30 px, so maxRadius is 930.
        if (widthPix > heightPix) {
            maxRadius = widthPix - DpUtils.dpToPx(context, 10);
        } else {
            maxRadius = heightPix - DpUtils.dpToPx(context, 10);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every branch rebuilds the mask and calls invalidate. invalidate schedules another
        // onDraw, so the ImageView gets a fresh mask on every frame while the view is drawn.
        if (movingCenter == true) {
            createBlurMask((int) angle);
            invalidate();
        } else if (firstDraw == true) {
            createBlurMask((int) angle);
            invalidate();
            firstDraw = false;
        } else {
            createBlurMask((int) angle);
            invalidate();
        }
        if (rotatingBigRect) {
            canvas.save();
            canvas.rotate(-(int) angle, centerX, centerY);
            // Horizontally the rect runs from -(diagonal - width) to diagonal + (diagonal -
            // width). For 1080x1920 with diagonal 2202 that is -1122 to 3324, so after rotation
            // about the centre it still spans the view. Vertically it covers centerY ±
            // smallRadius.
            canvas.drawRect(new Rect(-((int) diagonal - getWidth()), (int) (centerY - smallRadius), ((int) diagonal + (((int) diagonal - getWidth()))), (int) (centerY + smallRadius)), strokePaint);
            canvas.restore();
            createBlurMask((int) angle);
        }
        // Draws the same solid inner outline as the rotation branch, while an inner or outer edge
        // is being dragged.
        if (smallUpDrag || smallBottomDrag) {
            canvas.save();
            canvas.rotate(-(int) angle, centerX, centerY);
            canvas.drawRect(new Rect(-((int) diagonal - getWidth()), (int) (centerY - smallRadius), ((int) diagonal + (((int) diagonal - getWidth()))), (int) (centerY + smallRadius)), strokePaint);
            canvas.restore();

            createBlurMask((int) angle);
        }
        if (bigUpDrag || bigBottomDrag) {
            canvas.save();
            canvas.rotate(-(int) angle, centerX, centerY);
            canvas.drawRect(new Rect(-((int) diagonal - getWidth()), (int) (centerY - smallRadius), ((int) diagonal + (((int) diagonal - getWidth()))), (int) (centerY + smallRadius)), strokePaint);
            canvas.restore();

            createBlurMask((int) angle);
        }
        // Draws the centre handle, the inner band in solid stroke and the outer band in dashes,
        // all at the paints' current fade alpha.
        if (showCenterCircle) {
            canvas.drawCircle(centerX, centerY, DpUtils.dpToPx(context, 10), fillPaint);
            canvas.save();
            canvas.rotate(-(int) angle, centerX, centerY);
            canvas.drawRect(new Rect(-((int) diagonal - getWidth()), (int) (centerY - smallRadius), ((int) diagonal + (((int) diagonal - getWidth()))), (int) (centerY + smallRadius)), strokePaint);
            canvas.drawRect(new Rect(-((int) diagonal - getWidth()), (int) (centerY - largeRadius), ((int) diagonal + (((int) diagonal - getWidth()))), (int) (centerY + largeRadius)), dashPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Stopping a running fade and restoring alpha 255 keeps the guides fully visible
                // for the whole touch.
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                }
                strokePaint.setAlpha(255);
                fillPaint.setAlpha(255);
                dashPaint.setAlpha(255);


                float distX = touchX - centerX;
                float distY = touchY - centerY;
                double distance = Math.sqrt((distX * distX) + (distY * distY));


                // Touch lands on the ring around the centre handle: start moving the centre
                if (distance > 25 - DpUtils.dpToPx(context, 10) && distance < DpUtils.dpToPx(context, 10) + 25) {
                    // For a band tilted between 25° and 155° either way, only x follows the touch;
                    // otherwise only y does. For example, at angle 0 a touch 20 px right of and 10
                    // px below the centre moves the centre down 10 px and leaves x unchanged.
                    if ((angle > -155 && angle < -25) || (angle > 25 && angle < 155)) {
                        centerX = touchX;
                    } else {
                        centerY = touchY;
                    }
                    movingCenter = true;
                    smallUpDrag = false;
                    smallBottomDrag = false;
                    bigUpDrag = false;
                    bigBottomDrag = false;
                } else {
                    // Runs only when the ring missed. A touch anywhere inside the outer band
                    // starts rotation.
                    if (isInBigRect(touchX, touchY, "CheckBigRact")) {
                        movingCenter = false;
                        rotatingRect = true;
                        rotatingBigRect = true;
                        smallUpDrag = false;
                        invalidate();
                    }
                }
                // These checks run in order, and each match clears the modes set before it. An
                // edge strip therefore beats the band, and a later strip beats an earlier one
                // where they overlap. For example, a touch on the inner top edge first starts
                // rotation, because it lies inside the outer band, and then switches to
                // smallUpDrag.
                if (isInSmallRect(touchX, touchY, "CheckSmallUpRact")) {
                    movingCenter = false;
                    rotatingRect = false;
                    rotatingBigRect = false;
                    smallUpDrag = true;
                    smallBottomDrag = false;
                    bigUpDrag = false;
                    bigBottomDrag = false;
                    invalidate();
                }
                if (isInSmallRect(touchX, touchY, "CheckSmallBottomRact")) {
                    movingCenter = false;
                    rotatingRect = false;
                    rotatingBigRect = false;
                    smallUpDrag = false;
                    smallBottomDrag = true;
                    bigUpDrag = false;
                    bigBottomDrag = false;
                    invalidate();
                }
                if (isInBigRect(touchX, touchY, "CheckBigUpRact")) {
                    movingCenter = false;
                    rotatingRect = false;
                    rotatingBigRect = false;
                    smallUpDrag = false;
                    smallBottomDrag = false;
                    bigUpDrag = true;
                    bigBottomDrag = false;
                    invalidate();
                }
                if (isInBigRect(touchX, touchY, "CheckBigBottomRact")) {
                    movingCenter = false;
                    rotatingRect = false;
                    rotatingBigRect = false;
                    smallUpDrag = false;
                    smallBottomDrag = false;
                    bigUpDrag = false;
                    bigBottomDrag = true;
                    invalidate();
                }
                // Remember the offset between the current angle and the touch angle (degrees)
                startAngle = angle;
                // Example: with angle 30 and a touch at 90°, the offset is -60; moving the finger
                // round to 100° then gives angle 40.
                touchAngle = Math.atan2((centerY - event.getY()), (event.getX() - centerX)) * 180 / Math.PI;
                angleOffset = startAngle - touchAngle;
                break;
            case MotionEvent.ACTION_MOVE:
                strokePaint.setAlpha(255);
                fillPaint.setAlpha(255);
                dashPaint.setAlpha(255);

                // The centre follows only while the touch stays within x 5 to width-20 and y 25 to
                // height-20. Outside that area it stays where it was.
                if (movingCenter == true) {
                    if (touchY > 25 && touchY < getHeight() - 20) {
                        if (touchX > 5 && touchX < getWidth() - 20) {
                            centerX = touchX;
                            centerY = touchY;
                            createBlurMask((int) angle);
                            invalidate();
                        }
                    }
                }
                if (rotatingRect == true) {
                    // Uses the same convention as ACTION_DOWN, so adding angleOffset turns the
                    // band by exactly the finger's sweep around the centre. Setting
                    // rotatingBigRect makes onDraw show the outline.
                    angle = Math.atan2((centerY - event.getY()), (event.getX() - centerX)) * 180 / Math.PI;
                    Log.e("angle is", angle + " ," + angleOffset);
                    angle = angle + angleOffset;
                    rotatingBigRect = true;
                    invalidate();
                }
                // Edge drags: distance of the touch from the rotated centre line
                if (smallUpDrag) {
                    float distanceX = touchX - centerX;
                    float distanceY = touchY - centerY;
                    // 57.2957... is degrees per radian. sin(-(angle + touch direction)) times the
                    // touch distance gives the signed distance from the band's centre line,
                    // positive on the upper side. At angle 0, a touch 80 px above the centre gives
                    // 80.
                    int tempRadius = (int) (Math.sin(-((angle / 57.29577951308232) + (Math.atan2(distanceY, distanceX)))) * (Math.sqrt((distanceX * distanceX) + (distanceY * distanceY))));
                    // Values in [15, largeRadius - 30) are taken, values below 15 clamp to 15, and
                    // larger values leave smallRadius unchanged. This keeps a gap of at least 30
                    // px to the outer edge.
                    if (tempRadius >= 15 && tempRadius < largeRadius - 30) {
                        smallRadius = tempRadius;
                        Log.e("radious nowA", "" + smallRadius);
                        invalidate();
                    } else if (tempRadius < 15) {
                        Log.e("radious nowB", "" + smallRadius);
                        smallRadius = 15;
                        invalidate();
                    } else {
                        Log.e("radious nowC", "" + smallRadius);

                    }
                }
                if (smallBottomDrag) {
                    float distanceX = touchX - centerX;
                    float distanceY = touchY - centerY;
                    // Same distance with the sign flipped, so it is positive below the line: at
                    // angle 0, a touch 80 px below the centre gives 80. Limits match the top edge.
                    int tempRadius = (int) (Math.sin(((angle / 57.29577951308232) + (Math.atan2(distanceY, distanceX)))) * (Math.sqrt((distanceX * distanceX) + (distanceY * distanceY))));
                    if (tempRadius >= 15 && tempRadius < largeRadius - 30) {
                        smallRadius = tempRadius;
                        Log.e("radious nowA", "" + smallRadius);
                        invalidate();
                    } else if (tempRadius < 15) {
                        Log.e("radious nowB", "" + smallRadius);
                        smallRadius = 15;
                        invalidate();
                    } else {
                        Log.e("radious nowC", "" + smallRadius);

                    }
                }
                if (bigUpDrag) {


                    float distanceX = touchX - centerX;
                    float distanceY = touchY - centerY;
                    int tempRadius = (int) (Math.sin(-(((angle / 57.29577951308232) + (Math.atan2(distanceY, distanceX))))) * (Math.sqrt((distanceX * distanceX) + (distanceY * distanceY))));
                    // Accepts [smallRadius + 30, maxRadius]. Values below clamp to smallRadius +
                    // 30, so with smallRadius 50 a drag to 60 gives 80. Values above maxRadius
                    // keep the last largeRadius.
                    if (tempRadius >= smallRadius + 30 && tempRadius <= maxRadius) {
                        largeRadius = tempRadius;
                        invalidate();
                    } else if (tempRadius < smallRadius + 30) {
                        largeRadius = smallRadius + 30;
                        invalidate();
                    }
                }
                if (bigBottomDrag) {
                    float distanceX = touchX - centerX;
                    float distanceY = touchY - centerY;
                    int tempRadius = (int) (Math.sin((((angle / 57.29577951308232) + (Math.atan2(distanceY, distanceX))))) * (Math.sqrt((distanceX * distanceX) + (distanceY * distanceY))));
                    if (tempRadius >= smallRadius + 30 && tempRadius <= maxRadius) {
                        largeRadius = tempRadius;
                        invalidate();
                    } else if (tempRadius < smallRadius + 30) {
                        largeRadius = smallRadius + 30;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (movingCenter == true) {
                    movingCenter = false;
                    // One final bounded move of the centre to the release point.
                    if (touchY > 25 && touchY < getHeight() - 20) {
                        if (touchX > 5 && touchX < getWidth() - 20) {
                            movingCenter = false;
                            centerX = touchX;
                            centerY = touchY;
                        }
                    }
                }
                if (rotatingRect == true) {
                    rotatingBigRect = false;
                    rotatingRect = false;
                    rotationActive = false;
                    rotationFlag = false;
                }
                if (smallUpDrag == true) {
                    smallUpDrag = false;
                }
                if (smallBottomDrag == true) {
                    smallBottomDrag = false;
                }
                if (bigUpDrag == true) {
                    bigUpDrag = false;
                }
                if (bigBottomDrag == true) {
                    bigBottomDrag = false;
                }
                // The fade starts after every release, whatever mode was active.
                startFadeOut();
                break;
        }
        return true;
    }

    private void startFadeOut() {

        // Animates from 255 to 0 over 2000 ms. AlphaUpdateListener applies each value to all three
        // paints and redraws; the next ACTION_DOWN cancels the animation.
        fadeAnimator = ValueAnimator.ofInt(255, 0);
        fadeAnimator.setDuration(2000);
        fadeAnimator.addUpdateListener(new AlphaUpdateListener());
        fadeAnimator.start();
        fadeAnimator.addListener(new EmptyAnimatorListener());
    }

    /**
     * Hit-tests a strip 20dp tall centred on the inner band's top edge ("CheckSmallUpRact") or,
     * for any other string, its bottom edge. The strip is rotated about the centre exactly as
     * onDraw rotates the band.
     */
    private boolean isInSmallRect(float x, float y, String rectSide) {
        Path tp = new Path();

        if (rectSide.equals("CheckSmallUpRact")) {
            tp.addRect(-((int) diagonal - getWidth()), centerY - smallRadius - DpUtils.dpToPx(context, 10), ((int) diagonal + (((int) diagonal - getWidth()))), (centerY - smallRadius + DpUtils.dpToPx(context, 10)), Path.Direction.CW);
        } else {
            tp.addRect(-((int) diagonal - getWidth()), centerY + smallRadius - DpUtils.dpToPx(context, 10), ((int) diagonal + (((int) diagonal - getWidth()))), (centerY + smallRadius + DpUtils.dpToPx(context, 10)), Path.Direction.CW);
        }

        Matrix matrix1 = new Matrix();
        RectF r1 = new RectF();
        tp.computeBounds(r1, true);
        matrix1.postRotate(-(int) angle, centerX, centerY);
        tp.transform(matrix1);

        RectF r = new RectF();
        tp.computeBounds(r, true);
        Region region = new Region();
        // The rotated path becomes a Region clipped to its own bounds, and the point is tested
        // after truncation to ints.
        region.setPath(tp, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        if (region.contains((int) (x), (int) (y))) {
            return true;
        }
        return false;
    }


    /**
     * "CheckBigRact" tests the whole outer band, "CheckBigUpRact" a 20dp strip on its top edge,
     * and any other string a 20dp strip on its bottom edge. All are rotated like the drawn band.
     */
    private boolean isInBigRect(float x, float y, String rectSide) {
        Path tp = new Path();
        if (rectSide.equals("CheckBigRact")) {
            tp.addRect(-((int) diagonal - getWidth()), centerY - largeRadius, ((int) diagonal + (((int) diagonal - getWidth()))), (centerY + largeRadius), Path.Direction.CW);
        } else if (rectSide.equals("CheckBigUpRact")) {
            tp.addRect(-((int) diagonal - getWidth()), centerY - largeRadius - DpUtils.dpToPx(context, 10), ((int) diagonal + (((int) diagonal - getWidth()))), (centerY - largeRadius + DpUtils.dpToPx(context, 10)), Path.Direction.CW);

        } else {
            tp.addRect(-((int) diagonal - getWidth()), centerY + largeRadius - DpUtils.dpToPx(context, 10), ((int) diagonal + (((int) diagonal - getWidth()))), (centerY + largeRadius + DpUtils.dpToPx(context, 10)), Path.Direction.CW);
        }

        Matrix matrix1 = new Matrix();
        RectF r1 = new RectF();
        tp.computeBounds(r1, true);
        matrix1.postRotate(-(int) angle, centerX, centerY);
        tp.transform(matrix1);

        RectF r = new RectF();
        tp.computeBounds(r, true);
        Region region = new Region();
        region.setPath(tp, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        if (region.contains((int) (x), (int) (y))) {
            return true;
        }
        return false;
    }


    /**
     * largeRadius starts 20dp beyond smallRadius, which is 60 px at density 3. createBlurMask
     * reads sourceBitmap and imageView on every draw, so this has to run before the view first
     * draws.
     */
    public void configure(int smallRadius, Bitmap imageBitmap, ImageView imageView, float blurRadius, float blurStrength) {
        this.smallRadius = smallRadius;
        this.largeRadius = smallRadius + DpUtils.dpToPx(context, 20);
        this.sourceBitmap = imageBitmap;
        this.imageView = imageView;
        this.blurRadius = blurRadius;
        this.blurStrength = blurStrength;
        invalidate();
    }

    /**
     * Swaps the source image; the next frame's mask is built from it.
     */
    public void setValuesOnCanvas1(Bitmap imageBitmap) {
        this.sourceBitmap = imageBitmap;
        invalidate();
    }

    /**
     * Receives each fade value and applies it to all three guide paints, then redraws.
     */
    class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            strokePaint.setAlpha((int) animation.getAnimatedValue());
            fillPaint.setAlpha((int) animation.getAnimatedValue());
            dashPaint.setAlpha((int) animation.getAnimatedValue());
            invalidate();
        }
    }

    /**
     * The int parameter hides the angle field, so the band rotates by the truncated angle: 30.9°
     * is drawn as 30°.
     */
    private Bitmap createBlurMask(int angle) {

        // Example: smallRadius 50 and largeRadius 110 give blurRadius 60. Equal radii fall back to
        // blurStrength / 10, so a strength of 250 gives 25.
        int difference = largeRadius - smallRadius;
        if (difference != 0) {
            blurRadius = difference;
        } else {
            blurRadius = blurStrength / 10;
        }

        Paint clipPaint = new Paint();
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        clipPaint.setMaskFilter(null);
        Paint blurPaint = new Paint();
        blurPaint.setStyle(Paint.Style.FILL);
        blurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        blurPaint.setAntiAlias(true);
        // The mask has the source's size but the band uses view coordinates. Band and image
        // therefore line up when the bitmap is shown at the view's size and origin.
        Bitmap maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Path path1 = new Path();
        maskCanvas.save();
        if (angle != 0) {
            maskCanvas.rotate(-angle, centerX, centerY);
        }
        path1.addRect(-((int) diagonal - getWidth()), centerY - largeRadius, ((int) diagonal + (((int) diagonal - getWidth()))), (centerY + largeRadius), Path.Direction.CW);
        // The blur filter softens the band's edges over a width set by blurRadius, so opacity
        // falls off gradually at ±largeRadius.
        maskCanvas.drawPath(path1, blurPaint);
        maskCanvas.restore();
        // Keep only the source pixels outside the blurred band
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        blurPaint.setMaskFilter(null);
        // SRC_OUT scales each source pixel by the inverse of the mask's alpha. Fully opaque band
        // pixels become transparent, and the blurred edge leaves the source partly transparent.
        maskCanvas.drawBitmap(sourceBitmap, 0, 0, blurPaint);
        imageView.setImageBitmap(maskBitmap);
        // Returns the unchanged source. The masked bitmap reaches only the ImageView.
        return sourceBitmap;
    }

    /**
     * Every callback is empty, so attaching this listener changes nothing about the fade.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
