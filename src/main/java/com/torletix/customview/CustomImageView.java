/*
 * Lets the user drag this ImageView with one finger, and resize and rotate it with two, by
 * rewriting its RelativeLayout margins, width and height. init posts a runnable so the parent is
 * in place before the touch listener is installed. Down events record the finger-to-margin offset,
 * the starting size and, for two pointers, the starting distance and angle. Move events turn that
 * state into new margins, or into a new size plus a rotation. Every event also goes to a
 * GestureDetector that reports double taps to one registered listener, and FlipImage mirrors the
 * shown bitmap.
 */
package com.torletix.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CustomImageView extends ImageView {
    /**
     * NONE lasts between gestures, DRAG is set for one finger, and ZOOM is set once two pointers
     * have a measured start distance and angle.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Only one listener is held; it is called from gestureDetector on a double tap.
     */
    private onDoubleTap doubleTapListner;
    private int mode = NONE;
    /**
     * h1 and w1 are the view size taken at ACTION_DOWN, and d1 is the pointer distance when two
     * pointers started; a resize is base size plus (current distance minus d1).
     */
    float h1 = 0;
    float w1 = 0;
    float d1 = 0;
    /**
     * basex and basey are the offsets from the raw finger position to the margins, so that
     * leftMargin = rawX - basex keeps the same spot of the image under the finger.
     */
    int pivx, pivy, basex, basey;
    double delta_x, delta_y;
    /**
     * Angle from rotation() when the two-pointer gesture started.
     */
    float drotation;
    RelativeLayout imgsnap;
    RelativeLayout.LayoutParams layoutParams_cus;
    /**
     * Smallest width and height, in pixels, that a two-finger resize may set.
     */
    int size_cus = 20;
    /**
     * The parent; its width and height bound the drag.
     */
    RelativeLayout layBg;
    RelativeLayout rlface;


    /**
     * Stays false until the first drag move. That move pins width and height to the size taken at
     * ACTION_DOWN, and later moves set negative right and bottom margins so the view can extend
     * past those parent edges.
     */
    boolean onetime = false;
    Context mcntxt;

    public void onDoubleTapListner(onDoubleTap listner) {
        this.doubleTapListner = listner;
    }

    public interface onDoubleTap {
        void getDoubleTapEvent();
    }

    public CustomImageView(Context context) {
        super(context);
        mcntxt = context;
        init();

    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcntxt = context;
        init();

    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcntxt = context;
        init();
    }


    /**
     * post defers the setup until the view is attached, so getParent returns the layout holding
     * it; touches before the runnable runs do not reach this listener.
     */
    public void init() {
        post(new Runnable() {

            @Override
            public void run() {
                // The parent must be a RelativeLayout; this cast is outside the try below.
                layBg = (RelativeLayout) getParent();

                setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        try {
                            int x_cord, y_cord;

                            // The same params object is edited for every event and reapplied at
                            // the end of the handler.
                            layoutParams_cus = (RelativeLayout.LayoutParams) CustomImageView.this.getLayoutParams();
                            Log.e("", "" + v.getId());
                            delta_x = 0;
                            delta_y = 0;


                            // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and
                            // ACTION_POINTER_UP match whichever finger caused them.
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN:
                                    // With rawX 300 and leftMargin 120, basex is 180; a later rawX
                                    // of 350 gives leftMargin 170.
                                    basex = (int) (event.getRawX() - layoutParams_cus.leftMargin);
                                    basey = (int) (event.getRawY() - layoutParams_cus.topMargin);
                                    if (event.getPointerCount() == 1) {
                                        mode = DRAG;
                                    }


                                    h1 = getHeight();
                                    w1 = getWidth();


                                    // Pointers 120 px apart in x and 160 px apart in y give a d1
                                    // of 200.
                                    if (event.getPointerCount() == 2) {
                                        float x = event.getX(0) - event.getX(1);
                                        float y = event.getY(0) - event.getY(1);
                                        d1 = (float) Math.sqrt(x * x + y * y);
                                        mode = ZOOM;
                                        drotation = rotation(event);

                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    mode = NONE;
                                    if (event.getPointerCount() == 2) {
                                        float x = event.getX(0) - event.getX(1);
                                        float y = event.getY(0) - event.getY(1);
                                        d1 = (float) Math.sqrt(x * x + y * y);
                                        mode = ZOOM;
                                        drotation = rotation(event);

                                    }
                                    // A transparent filter leaves the pixels as they are, removing
                                    // any tint.
                                    setColorFilter(Color.TRANSPARENT);
                                    invalidate();
                                    break;

                                // The pointer count still includes the lifting finger, so a count
                                // of 2 re-measures from both pointers.
                                case MotionEvent.ACTION_POINTER_UP:
                                    mode = NONE;
                                    if (event.getPointerCount() == 2) {
                                        float x = event.getX(0) - event.getX(1);
                                        float y = event.getY(0) - event.getY(1);
                                        d1 = (float) Math.sqrt(x * x + y * y);
                                        mode = ZOOM;
                                        drotation = rotation(event);

                                    }
                                    invalidate();
                                    break;
                                // When a second finger lands, the distance and angle are measured
                                // here, while h1 and w1 keep the size from ACTION_DOWN.
                                case MotionEvent.ACTION_POINTER_DOWN:
                                    if (event.getPointerCount() == 2) {
                                        float x = event.getX(0) - event.getX(1);
                                        float y = event.getY(0) - event.getY(1);
                                        d1 = (float) Math.sqrt(x * x + y * y);
                                        mode = ZOOM;
                                        drotation = rotation(event);

                                    }
                                    if (event.getPointerCount() == 1) {
                                        mode = DRAG;
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // Raw screen coordinates are used because view-relative ones
                                    // shift as the view itself moves, which would break the basex
                                    // and basey offsets.
                                    x_cord = (int) event.getRawX();
                                    y_cord = (int) event.getRawY();

                                    // Only exactly two pointers resize; a third finger stops the
                                    // resize.
                                    if (event.getPointerCount() == 2 && mode == ZOOM) {

                                        float xx = event.getX(0) - event.getX(1);
                                        float yy = event.getY(0) - event.getY(1);

                                        float d2 = (float) Math.sqrt(xx * xx + yy * yy);

                                        // With h1 400, d1 200 and d2 260 this is 460; a width
                                        // that would fall to size_cus or below is held at it.
                                        // Width and height grow by the same pixel amount, so the
                                        // aspect ratio is not kept.
                                        float height = (int) h1 + (int) (d2 - d1);

                                        // An axis counts as in bounds when at least half the view
                                        // stays inside the parent on it. For a 200 px wide view in
                                        // a 1000 px parent, x_cord - basex must lie between -100
                                        // and 900.
                                        if ((((x_cord - basex) > -(getWidth() / 2) && (x_cord - basex) < (layBg.getWidth() - getWidth() / 2))
                                                || ((y_cord - basey) > -(getHeight() / 2) && (y_cord - basey) < (layBg.getHeight() - getHeight() / 2)))
                                                && height > size_cus) {

                                            if ((int) h1 + (int) (d2 - d1) > size_cus) {
                                                layoutParams_cus.height = (int) h1 + (int) (d2 - d1);
                                            } else {
                                                layoutParams_cus.height = size_cus;
                                            }
                                            // With w1 300 and d2 - d1 of 60, the width becomes
                                            // 360.
                                            if ((int) w1 + (int) (d2 - d1) > size_cus) {
                                                layoutParams_cus.width = (int) w1 + (int) (d2 - d1);
                                            } else {
                                                layoutParams_cus.width = size_cus;
                                            }
                                            // Current angle between the two pointers.
                                            float d = rotation(event);
                                            // Rotate by the difference to the angle taken when the second pointer went down.
                                            setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                            // A rotation of 10, a start angle of 30 and a current
                                            // angle of 45 give 25.
                                            setRotation(getRotation() + d - drotation);

                                        }

                                    }
                                    //move only
                                    if (mode == DRAG) {
                                        // Each axis is checked on its own, so the in-bounds axis
                                        // moves while the other keeps its margin.
                                        if ((x_cord - basex) > -(getWidth() / 2) && (x_cord - basex) < (layBg.getWidth() - getWidth() / 2)) {
                                            layoutParams_cus.leftMargin = x_cord - basex;
                                        }
                                        if ((y_cord - basey) > -(getHeight() / 2) && (y_cord - basey) < (layBg.getHeight() - getHeight() / 2)) {
                                            layoutParams_cus.topMargin = y_cord - basey;
                                        }
                                        if (onetime) {
                                            layoutParams_cus.rightMargin = -1000;
                                            layoutParams_cus.bottomMargin = -1000;

                                        } else {
                                            onetime = true;

                                            layoutParams_cus.height = (int) h1;
                                            layoutParams_cus.width = (int) w1;
                                        }

                                    }

                                    break;
                                default:
                                    break;
                            }

                            // Reapplied on every action, including DOWN and UP, which requests a
                            // new layout.
                            setLayoutParams(layoutParams_cus);
                            invalidate();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when the code above throws; returning true keeps later MOVE
                        // and UP events coming to this listener.
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }

                });
            }

        });

    }

    /**
     * Angle in degrees of the line from the first to the second pointer
     */
    private float rotation(MotionEvent event) {
        // Pointer 1 minus pointer 0. With dx 100 and dy 100 the result is 45; y grows downward, so
        // a positive angle is clockwise on screen, the same sense as setRotation.
        delta_x = event.getX(1) - event.getX(0);
        delta_y = event.getY(1) - event.getY(0);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * A listener must be set before a double tap arrives, because it is called directly.
     */
    GestureDetector gestureDetector = new GestureDetector(mcntxt, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleTapListner.getDoubleTapEvent();
            return false;
        }
    });

    /**
     * Builds a mirrored bitmap of the same width and height; the input bitmap is left unchanged.
     */
    public Bitmap createHFlipImage(Bitmap originalImage) {
        // Initialize the matrix
        Matrix matrix = new Matrix();

        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        // Mirror horizontally and shift back into view
        matrix.preScale(-1, 1);
        // In a 100 px wide image, x 10 goes to -10 under the scale and then to 90 after this
        // shift.
        matrix.postTranslate(width, 0);

        // Create and return the flipped bitmap
        return Bitmap.createBitmap(originalImage, 0, 0,
                width, height, matrix, false);
    }

    /**
     * The drawable must be a BitmapDrawable. Each call mirrors the current image, so two calls
     * restore the original orientation.
     */
    public void FlipImage() {
        // Get bitmap from drawable
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        // Flip the bitmap
        setImageBitmap(createHFlipImage(bitmap));
    }
}
