/*
 * Draws an animated polygraph: a scrolling paper strip with three coloured traces, three rotating
 * needle bitmaps, a fingertip pad composited offscreen, and a status bar with a result label. The
 * host drives it by calling onFrame. On every FrameTimer.framesFor(150)-th tick, onFrame scrolls
 * the paper, reads the pen position that onTouchEvent stored in touchX/touchY, advances each
 * Needle and pushes its elongation into that needle's FloatRingBuffer, then posts a redraw for
 * onDraw. The first onMeasure call runs calculateLayout, which creates the needles, buffers and
 * layout rectangles. onFrame, onDraw and the needle setters all read these, so a measure pass has
 * to happen before any of them. Bitmaps and the typeface are static, so every instance shares one
 * decoded copy.
 */
package com.cyredor.poligrafo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import polygraph.FloatRingBuffer;
import polygraph.FrameListener;
import polygraph.FrameTimer;
import polygraph.Needle;

import java.util.Random;

public class PoligrafoView extends View implements FrameListener {

    /**
     * Static, so they are decoded once by the first instance in initPaints and reused by later
     * views, because each decode is guarded by a null check.
     */
    static Bitmap bitmapBackground;
    static Bitmap bitmapNeedle;
    static Bitmap bitmapFrame;
    static Bitmap bitmapDot;
    static Bitmap bitmapOverlay;
    static Bitmap bitmapMask;
    static Bitmap bitmapMaskFrame;
    static Bitmap bitmapResult;

    /**
     * Set by loadFont in the constructor before initPaints runs, so textPaint picks it up; in edit
     * mode it stays at whatever a previous instance left.
     */
    static Typeface fontTypeface;

    /**
     * Where the three pens are along the horizontal axis
     */
    public static final float[] NEEDLE_RATIOS = new float[] {
        0.20930232f, 0.41860464f, 0.60465115f
    };

    /**
     * The colors of the three traces
     */
    public static final int[] TRACE_COLORS = new int[] {
        Color.parseColor("#FFEE868D"), Color.parseColor("#FF609875"), Color.parseColor("#FF6B74F7")
    };

    static final int TEXT_COLOR = Color.parseColor("#FF142D16");

    Paint tracePaint;

    /**
     * Pixel distance the pen must move between two processed frames before onFrame records an
     * event point, which drawMask then fades out over 300 ms.
     */
    int threshold;

    /**
     * One buffer per needle, created in calculateLayout, holding horizontal offsets in pixels that
     * drawTraces plots as a vertical line of samples.
     */
    FloatRingBuffer[] traces;

    /**
     * Id of the pointer that started the current touch; only an up or cancel event for this id
     * clears the touch.
     */
    int activePointer;

    /**
     * Maps pointer id to its last PointF; it holds at most one entry, because a down event only
     * adds a pointer when the map is empty.
     */
    private SparseArray touches;

    int bitmapWidth;
    int bitmapHeight;

    /**
     * Sums elapsed time over skipped frames, so the needles advance by the full time since the
     * last processed step.
     */
    float accumulator;
    float aspectRatio;
    float density;
    /**
     * View size over background bitmap size, times density; layout formulas divide by density
     * again, so bitmapHeight * ratio * scaleY / density reduces to ratio * view height.
     */
    float scaleX, scaleY;

    /**
     * Sized to the mask frame bitmap and redrawn from scratch by drawMask on every draw.
     */
    Bitmap bitmapOffscreen;
    private boolean maskVisible;
    int measuredWidth;
    int viewHeight;
    int width;
    int eventX;
    int eventY;


    public int getLed_display() {
        return led_display;
    }

    public void setLed_display(int led_display) {
        this.led_display = led_display;
    }


    public float getOffsetPapel() {
        return offsetPapel;
    }

    /**
     * Calls invalidate, so this must run on the UI thread; onFrame changes offsetPapel directly
     * and uses postInvalidate instead.
     */
    public void setOffsetPapel(float offsetPapel) {
        this.offsetPapel = offsetPapel;
        invalidate();
    }

    public boolean isDactilarEncendido() {
        return dactilarEncendido;
    }

    /**
     * Only stores the flag; nothing is redrawn until the next invalidation.
     */
    public void setDactilarEncendido(boolean fingerOn) {
        this.dactilarEncendido = fingerOn;
    }

    /**
     * onFrame reads this flag to decide whether the paper, pen and needles advance; it does not
     * start or stop needle oscillation.
     */
    public void setEncendido(boolean encendido) {
        this.encendido = encendido;
    }

    int height;

    /**
     * Destination rectangle of the paper strip, fractions of the view size set in calculateLayout.
     */
    int frameLeft;
    int frameTop;
    int frameRight;
    int frameBottom;

    /**
     * Counts onFrame calls; the modulo checks in onFrame use it to space out processing and
     * vibration.
     */
    long tick;

    /**
     * Time of the last blink flip of the aborted status bar.
     */
    long lastToggleTime;

    /**
     * Reused by onFrame on every step, so measuring pen movement allocates nothing.
     */
    PointF pointA;
    PointF pointB;
    private String status = "";

    /**
     * Rectangle of the status bar, also used as the box in which drawCenteredText centres the
     * label.
     */
    int areaLeft;
    int areaTop;
    int areaRight;
    int areaBottom;


    private boolean encendido;

    Paint dotPaint;
    Paint glowPaint;
    Paint textPaint;
    Paint statusPaint;
    Paint bitmapPaint;

    RectF textBounds;

    private PolygraphController controller;
    private int led_display;
    private float offsetPapel = 0;
    private boolean dactilarEncendido;
    Random random;

    /**
     * Touch pad rectangle: isInside tests touches against it, and drawMask maps pen positions from
     * it into mask bitmap coordinates.
     */
    int minX;
    int minY;
    int maxX;
    int maxY;

    boolean blinkOn = false;

    Rect bounds;

    int traceY;



    public void setOnCustomEventListener(OnCustomEventListener eventListener) {
    }


    public interface OnCustomEventListener {
    }


    /**
     * Replaces the default labels below with localized resources, upper-cased with the default
     * locale.
     */
    void loadStrings(Context context) {
        labelLie = getResources().getString(R.string.label_lie).toUpperCase();
        labelTrue = getResources().getString(R.string.label_true).toUpperCase();
        labelAborted = getResources().getString(R.string.label_aborted).toUpperCase();
    }

    String labelLie = "LIE";
    String labelTrue = "TRUE";

    String labelAborted = "ABORTED";

    boolean sized;
    private Context context;

    /**
     * Plain int codes that led_display is compared against by drawStatusBar, drawLabel and
     * onFrame.
     */
    public abstract static class DisplayMode {
        public static int modeOff = 1;
        public static int modeTrue = 2;
        public static int modeLie = 3;
        public static int modeAborted = 4;
    }


    /**
     * loadFont has to come before initPaints so that textPaint receives the typeface; layout
     * fields stay unset until the first onMeasure.
     */
    public PoligrafoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        led_display = DisplayMode.modeOff;

        // Load the font only when not in the editor
        if(!this.isInEditMode())
        {
            loadFont();
        }

        loadStrings(context);
        pointA = new PointF();
        pointB = new PointF();

        random = new Random();

        tick=0;
        encendido = false;
        initPaints();
        sized = false;

    }

    /**
     * Does nothing when the system returns no vibrator service.
     */
    private void vibrate(int milliseconds) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(milliseconds);
        }
    }

    /**
     * Converts degrees to radians
     */
    public static float toRadians(float degrees) {
        // Example: 90 degrees gives 90/180 * PI, about 1.5708.
        return (float) ((degrees / 180) * Math.PI);
    }


    /**
     * Bounds are inclusive, so a touch exactly on the pad edge counts as inside.
     */
    private boolean isInside(float x, float y) {

        if (x >= minX && x <= maxX && y >= minY
                && y <= maxY) {

            return true;
        }

        return false;

    }



    /**
     * density is scaledDensity, which follows the user's font scale, so trace width and text size
     * grow with that setting as well as with screen density.
     */
    private void initPaints() {

        touches = new SparseArray();

        density = getResources().getDisplayMetrics().scaledDensity;

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);


        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(Color.BLACK);
        dotPaint.setStrokeWidth(1);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        glowPaint.setColor(Color.RED);
        glowPaint.setStrokeWidth(1);
        glowPaint.setAlpha(120);

        statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        statusPaint.setColor(Color.RED); //test color
        statusPaint.setStrokeWidth(1);
        statusPaint.setAlpha(60);


        tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tracePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tracePaint.setStrokeWidth(2 * density);
        tracePaint.setAlpha(120);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(30 *density);
        textPaint.setTypeface(fontTypeface);
        textPaint.setAlpha(150);



        if(bitmapBackground == null)
            bitmapBackground = BitmapFactory.decodeResource(getResources(), R.drawable.background);

        // aspectRatio and the bitmap dimensions are only set when the background decodes; later
        // layout math divides by these sizes.
        if(bitmapBackground != null) {

            bitmapWidth = bitmapBackground.getWidth();
            bitmapHeight = bitmapBackground.getHeight();
            aspectRatio = (float)bitmapWidth / (float)bitmapHeight;

        }

        if(bitmapResult == null)
            bitmapResult = BitmapFactory.decodeResource(getResources(), R.drawable.cinta_papel_resultado);

        if(bitmapNeedle == null)
            bitmapNeedle = BitmapFactory.decodeResource(getResources(), R.drawable.aguja);

        if(bitmapFrame == null)
            bitmapFrame = BitmapFactory.decodeResource(getResources(), R.drawable.cinta_papel);

        if(bitmapDot == null)
            bitmapDot = BitmapFactory.decodeResource(getResources(), R.drawable.lapiz);

        if(bitmapOverlay == null)
            bitmapOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.mascara_capa);

        if(bitmapMask == null)
            bitmapMask = BitmapFactory.decodeResource(getResources(), R.drawable.mascara);


        if(bitmapMaskFrame == null)
            bitmapMaskFrame = BitmapFactory.decodeResource(getResources(), R.drawable.mascara_marco);


        // Requires bitmapMaskFrame, decoded just above, because the offscreen buffer takes its
        // size.
        if(bitmapOffscreen == null) {

            bitmapOffscreen = Bitmap.createBitmap(bitmapMaskFrame.getWidth(), bitmapMaskFrame.getHeight(), Bitmap.Config.ARGB_8888);

        }


    }


    /**
     * Called when the host resumes
     */
    public void resume() {
        status = "onResume";
        Log.d("PoligrafoView", "onResume");
    }

    /**
     * Only asks the controller to beep; it is a no-op when no controller has been set.
     */
    public void stopTest() {
        PolygraphController controller = this.controller;
        if (controller != null) {
            controller.playBeep();
        }
    }

    /**
     * These setters index needles directly, so calculateLayout must have run and needleId must be
     * 0 to 2; needlesReady lets callers check the first condition.
     */
    public void setNeedleSmoothingFactor(int needleId, float smoothingFactor) {
        needles[needleId].setSmoothingFactor(smoothingFactor);
    }
    public void setNeedleBiasMode(int needleId, int biasMode) {
        needles[needleId].setBiasMode(biasMode);
    }
    public void setNeedleOscillationMode(int needleId, int oscillationMode) {
        needles[needleId].setOscillationMode(oscillationMode);
    }
    public void setNeedleBiasPeriodMs(int needleId, int biasPeriodMs) {
        needles[needleId].setBiasPeriodMs(biasPeriodMs);
    }
    public void setNeedleOscillationDelayMs(int needleId, int oscillationDelayMs) {
         needles[needleId].setOscillationDelayMs(oscillationDelayMs);
    }


    /**
     * False before the first measure pass or if any slot is empty.
     */
    public boolean needlesReady() {
        if(needles == null) {
            return false;
        }

        for(int i=0; i<needles.length; ++i)
        {
            if(needles[i] == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onFrame(float elapsed) {

        tick++;

        // Work below runs only on every frameDivisor-th tick; elapsed time from the ticks in
        // between is summed in accumulator.
        int frameDivisor = FrameTimer.framesFor(150);

        accumulator += elapsed;

        Log.i("PoligrafoView", status = "encendido=" + encendido);



        if (tick % frameDivisor == 0) {


            // Replaces this frame's elapsed time with the summed total, so each Needle.advance
            // sees all time since the previous processed step.
            elapsed = accumulator;
            accumulator = 0;

            //Estado LED dial
            if (led_display == DisplayMode.modeAborted) {

                // Blinking runs whether or not the polygraph is on. Both branches flip blinkOn
                // once more than 500 ms have passed, giving roughly 500 ms on and 500 ms off,
                // checked only on processed ticks.
                long now = System.currentTimeMillis();



                if(blinkOn) {
                    if (now - lastToggleTime > 500) {
                        blinkOn = !blinkOn;
                        lastToggleTime = now;

                    }
                }
                else {
                    if (now - lastToggleTime > 500) {
                        blinkOn = !blinkOn;
                        lastToggleTime = now;

                    }

                }


                postInvalidate();


            }



            if(encendido)
            {

                //offset del papel, avance
                offsetPapel += sampleSpacing/10f;
                offsetPapel = offsetPapel % sampleSpacing;

                //posicion del lapiz
                pntX_lapiz_anterior = pntX_lapiz;
                pntY_lapiz_anterior = pntY_lapiz;
                pntX_lapiz = touchX;
                pntY_lapiz = touchY;

                //calcular distancia para escritura
                pointA.set(pntX_lapiz, pntY_lapiz);
                pointB.set(pntX_lapiz_anterior, pntY_lapiz_anterior);

                float distancia = distance(pointA, pointB);
                // Records where the pen was and when, so drawMask can fade a dot at that spot for
                // the next 300 ms.
                if(distancia > threshold){

                    eventX = (int) pntX_lapiz_anterior;
                    eventY = (int) pntY_lapiz_anterior;
                    timeEventMillis = System.currentTimeMillis();

                    Log.d("PoligrafoView", status = "distancia=" + distancia + ", distanciaumbral=" + threshold);


                }

                // Each needle advances and its angle is turned into a horizontal pixel offset
                // pushed into that needle's buffer, adding one new sample per needle per step.
                for (int i=0; i<NEEDLE_RATIOS.length; ++i)
                {
                    needles[i].advance(elapsed);

                    elongacion = elongationFor(needles[i].getAngle());

                    traces[i].push(elongacion);

                    status = "elongacion=" + elongacion;
                }

                postInvalidate();
            }
            else
            {


                // While off, redraws continue for 300 ms after release, so the fading dot in
                // drawMask can finish its fade.
                timeCurrentMillis = System.currentTimeMillis();

                //redibuja durante 300 ms tras soltar el dedo
                if (timeCurrentMillis - timeReleasedMillis <= 300) {
                    postInvalidate();
                }
            }

        }

        // Vibrates briefly every FrameTimer.framesFor(100) ticks, only while on.
        if (tick % FrameTimer.framesFor(100) == 0) {
            if(encendido)
                vibrate(15);
        }

    }



    /**
     * Switches the polygraph off
     */
    public void turnOff() {
        // Only clears the flag; needle oscillation keeps its state until releaseNeedles is called.
        encendido=false;
        Log.d("PoligrafoView", status = "encendido=" + encendido);
        vibrate(15);

        postInvalidate();
    }

    public void releaseNeedles() {

        // Skips a missing array or missing needles, so it is safe to call before layout.
        if(needles!= null){
            for (int i = 0; i < needles.length; ++i) {
                if(needles[i] != null)
                {
                    needles[i].setOscillating(false);
                }
            }
        }
    }

    void loadFont() {

        // Loads the typeface from the app's assets folder.
        fontTypeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Rajdhani-Bold.ttf");

    }

    void setController(PolygraphController controller) {
        this.controller = controller;
    }

    private Needle[] needles;

    int sampleSpacing;
    int traceX[];

    private long timeCurrentMillis;
    private long timeEventMillis;

    float touchX;
    float touchY;

    float prevTouchX;
    float prevTouchY;

    float pntX_lapiz;
    float pntY_lapiz;

    float pntX_lapiz_anterior;
    float pntY_lapiz_anterior;

    private float elongacion;
    private long timeReleasedMillis = 0;

    void calculateLayout()
    {
        // All positions below are fixed fractions of the view width or height, so the layout
        // scales with the view. Example with width 1080: threshold is 25 px and the pens sit at x
        // 226, 452 and 653.
        status = "calculaVariablesDibujo";

        //umbral para marcar con el lapiz sobre el eje
        threshold = (int)(width * 0.023255814f);

        frameLeft = (int)(width * 0.009302326f);


        /*
         * top of bottom containing box
         */
        frameTop = (int)(height * 0.1028169f);

        frameRight =(int)(width * 0.81627905f);


        frameBottom = (int)(height * 0.90140843f);


        // Because scaleY / density equals height / bitmapHeight, this reduces to about 0.0873 of
        // the view height; for a height of 1420 it gives 124 px.
        sampleSpacing = (int)((float)bitmapHeight
                * 0.08732394f
                * scaleY
                / (float)density);




        traceX = new int[NEEDLE_RATIOS.length];

        for (int i=0; i<traceX.length; ++i)
        {
            traceX[i] = (int)(width * NEEDLE_RATIOS[i]);
        }




        traceY = (int)(height * 0.35211268f);
        // Needle i pivots at traceX[i], traceY; the remaining constructor arguments configure each
        // needle differently. These objects are only created here, so they exist after the first
        // measure pass.
        needles = new Needle[NEEDLE_RATIOS.length];

        // creo 3 agujas
        needles[0] = new Needle(0,this,   traceX[0], traceY, false, 0, 0, true,  0, true, 1000, 250);
        needles[1] = new Needle(1, this,  traceX[1], traceY, true, 3, 2000, false, 0, false, 0, 0);
        needles[2] = new Needle(2,this,   traceX[2], traceY, true, 3, 1000, true, 0, false, 0, 0);


        minX=(int)(width * 0.7209302f);
        minY=(int)(height * 0.36619717f);

        maxX=(int)(width * 0.9976744f);
        maxY=(int)(height * 0.65915495f);

        // Frame height divided by one sample step. Both are fractions of the height: about 0.7986h
        // divided by 0.00873h, which gives about 91 samples at any view size, so a full buffer
        // spans the paper frame.
        final int sampleCount = (int) (((float) (frameBottom - frameTop))
                / ((float) sampleSpacing / 10f));

        areaLeft = (int)(width * 0.15813954f);
        areaTop =(int)(height * 0.03521127f);
        areaRight = (int)(width * 0.73023254f);
        areaBottom = (int)(height * 0.116901405f);



        Log.d("PoligrafoView", status = "Nº muestras=" + sampleCount);


        traces  = new FloatRingBuffer[NEEDLE_RATIOS.length];

        for (int i=0; i<traces.length; ++i)
        {
            traces[i] = new FloatRingBuffer(sampleCount);
        }

        //dibuja texto

        bounds = new Rect(areaLeft, areaTop, areaRight, areaBottom);
        // textBounds is scratch space that drawCenteredText resets from bounds before every use.
        textBounds = new RectF(bounds);


    }

    /**
     * Draws a needle rotated to its current angle
     *
     * @param canvas
     *            The canvas to draw on
     */
    void drawNeedle(Canvas canvas, int needleIndex)
    {
        if(needles!= null)
        {
            if(needles[needleIndex]!= null)
            {
                int needleX = needles[needleIndex].getPivotX();
                int needleY = needles[needleIndex].getPivotY();

                canvas.save();
                {

                    // The canvas is moved to the pivot and rotated by the angle in degrees, so the
                    // rectangle below is laid out in the needle's own frame with the pivot at the
                    // origin.
                    canvas.translate(needleX, needleY);
                    canvas.rotate(needles[needleIndex].getAngle());


                    // Horizontally centred on the pivot and about 0.0437 of the view height above
                    // it down to 0.1577 below. The 0.1577 length matches elongationFor, so a
                    // clockwise rotation by angle moves the tip sideways by -sin(angle) * length,
                    // which is exactly the pushed trace offset.
                    Rect dst = new Rect(0 - (int) (((float) bitmapNeedle.getWidth() * scaleX) / density / 2f),
                            0 - (int) (((float) bitmapHeight * 0.04366197f * scaleY) / density),
                            (int) (((float) bitmapNeedle.getWidth() * scaleX) / density / 2f),
                            (int) (((float) bitmapHeight * 0.15774648f * scaleY) / density));

                    canvas.drawBitmap(bitmapNeedle, null, dst, bitmapPaint);  //draw needle


                }
                canvas.restore();
            }
        }
    }

    /**
     * Draws the three traces from their sample buffers
     */
    void drawTraces(Canvas canvas) {
        int tracesLen = traces.length;

        for (int j = 0; j < tracesLen; ++j) {

            float traceCentered = traceX[j];

            // Trace samples start about 0.126 of the view height below the needle pivots.
            int baseline = (int)((float)traceY
                    + (float) bitmapHeight
                    * 0.12619719f
                    * scaleY
                    / (float)density);


            float[] values = traces[j].toArray();

            // Sample i sits i tenths of sampleSpacing below the baseline and is joined to sample i
            // + 1; a buffer with fewer than two values draws nothing.
            for (int i = 0; i < values.length - 1; ++i)
            {

                int x0 = (int) (traceCentered + values[i]);
                int y0 = (int) (baseline + (i * sampleSpacing / 10f));
                int x1 = (int) (traceCentered + values[i + 1]);

                tracePaint.setColor(TRACE_COLORS[j]);

                int y1 = (int) (baseline + ((i + 1) * sampleSpacing / 10f));
                canvas.drawLine(x0, y0, x1, y1, tracePaint);

            }
        }
    }



    void drawDot(Canvas canvas, int x, int y){

        // The pen dot is drawn only while the polygraph is on, so drawMask composites no dots when
        // it is off.
        if(encendido){
            canvas.save();
            canvas.translate(x, y);
            canvas.drawBitmap(bitmapDot, 0f - ((float)bitmapDot.getWidth() / 2f), 0f - ((float)bitmapDot.getHeight()/2f), dotPaint);
            canvas.restore();
        }
    }


    /**
     * Draw the status bar. This bar changes color to reflect the display mode
     *
     * @param canvas The canvas to draw on
     */
    void drawStatusBar(Canvas canvas) {

        // In aborted mode the bar alternates with blinkOn. A led_display value matching no mode
        // keeps the colour from the previous draw.
        if(led_display == DisplayMode.modeOff)
            statusPaint.setColor(DisplayColors.colorOff);
        else if(led_display == DisplayMode.modeTrue)
            statusPaint.setColor(DisplayColors.colorTrue);
        else if(led_display == DisplayMode.modeLie)
            statusPaint.setColor(DisplayColors.colorLie);
        else if(led_display == DisplayMode.modeAborted)
            if(blinkOn == true)
                statusPaint.setColor(DisplayColors.colorAborted);
            else
                statusPaint.setColor(DisplayColors.colorOff);



        // Set after setColor because setColor replaces the alpha with the colour's own alpha.
        statusPaint.setAlpha(120);

        //draws area behind the mask

        canvas.drawRect(areaLeft, areaTop, areaRight, areaBottom, statusPaint);

    }

    void drawMask(Canvas canvas, int offsetX, int offsetY) {

        // The buffer is cleared each draw, so dots from earlier frames do not accumulate.
        bitmapOffscreen.eraseColor(Color.TRANSPARENT);

        final Canvas offscreenCanvas = new Canvas(bitmapOffscreen);

        final Paint paintClip = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintClip.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


        offscreenCanvas.drawBitmap(bitmapMask, 0, 0, bitmapPaint);

        long timeNow = System.currentTimeMillis();

        int maskX;
        int maskY;

        int alpha = 255;


        // A movement event less than 300 ms old is drawn with alpha fading linearly from 255; at
        // 150 ms it is 255 - 0.5 * 255 = 127. Pad coordinates map linearly to mask pixels, minX to
        // 0 and maxX to the mask width.
        if(timeNow - timeEventMillis  < 300)
        {
            maskX = (int) (( (float)eventX - (float)minX) / ((float)maxX - (float)minX) * bitmapMask.getWidth());
            maskY = (int) (( (float)eventY - (float)minY) / ((float)maxY - (float)minY) * bitmapMask.getHeight());
            alpha = (int)((float)255-((float)(timeNow - timeEventMillis) / (float)300)*(float)255);

            dotPaint.setAlpha(alpha);

            drawDot(offscreenCanvas,  maskX,  maskY);

            Log.i("PoligrafoView", status = "alpha=" + alpha);

        }


        maskX = (int) (( (float)pntX_lapiz - (float)minX) / ((float)maxX - (float)minX) * bitmapMask.getWidth());
        maskY = (int) (( (float)pntY_lapiz - (float)minY) / ((float)maxY - (float)minY) * bitmapMask.getHeight());

        // With the finger down the current pen dot uses alpha, which is 255 unless an event fade
        // is running, in which case it shares that fading value. After release it fades over 300
        // ms from timeReleasedMillis instead.
        if (dactilarEncendido == true){

            dotPaint.setAlpha(alpha);
            drawDot(offscreenCanvas, maskX, maskY);

        }
        else{

            if(timeNow - timeReleasedMillis  <= 300)
            {
                alpha = (int)((float)255-((float)(timeNow - timeReleasedMillis) / (float)300)*(float)255);

                dotPaint.setAlpha(alpha);

                drawDot(offscreenCanvas,  maskX,  maskY);

                Log.i("PoligrafoView", status = "alpha=" + alpha);

            }

        }

        //Mascara capa

        offscreenCanvas.drawBitmap(bitmapMaskFrame, 0, 0, paintClip);

        offscreenCanvas.drawBitmap(bitmapOverlay, 0, 0, bitmapPaint);

        //resetear paintClip
        paintClip.setXfermode(null);

        // The offscreen result is scaled into a rectangle the size of the touch pad, centred on
        // offsetX, offsetY.
        canvas.drawBitmap(bitmapOffscreen, null, new Rect( offsetX - (int)((float)(maxX-minX) / 2f), offsetY - (int)((float)(maxY-minY) / 2f) ,  offsetX + (int)((float)(maxX-minX) / 2f), offsetY + (int)((float)(maxY-minY) / 2f)), bitmapPaint);


    }

    /** {@inheritDoc} */
    @Override
    protected void onDraw(Canvas canvas) {

        // Paper and traces are drawn before the background, so they show only where the background
        // bitmap is transparent; needles, label and result image are then drawn on top.
        drawFrame(canvas);

        drawTraces(canvas);

        drawBackground(canvas);

        int offsetX = (int) (minX + ((float)(maxX-minX) / 2f) );

        int offsetY = (int) (minY + ((float)(maxY-minY) / 2f) );

        drawMask(canvas, offsetX, offsetY);

        drawStatusBar(canvas);

        for (int i = 0; i < NEEDLE_RATIOS.length; ++i)
        {
            drawNeedle(canvas, i);
        }

        drawLabel(canvas);

        if(maskVisible)
            drawResultImage(canvas);
    }

    /**
     * Measure width in comparison to height.
     *
     * @param widthMeasureSpec
     *            The horizontal space requirement as imposed by the parent.
     * @param heightMeasureSpec
     *            The vertical space requirement as imposed by the parent.
     */


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Sizes are taken straight from the specs whatever their mode, and the view always reports
        // exactly that size.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        height = viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        width = measuredWidth;

        /* las X del lienzo son las X de la imagen en el eje X por la densidad de pixeles */
        scaleX =  ((((float) width / (float) bitmapBackground.getWidth())) * (float) density);

        /* las Ys del lienzo son las Ys de la imagen en el eje Y*/
        scaleY =  ((((float) height / (float) bitmapBackground.getHeight())) * (float) density);

        status = "ancho=" + width + ", bm.getWidth=" + bitmapBackground.getWidth() + ", alto=" + height + ", bm.getHeight=" + bitmapBackground.getHeight() + " , scaleDensity=" + density;
        Log.d("PoligrafoView", status = status + ", escalaX=" + scaleX + " , escalaY=" + scaleY);

        // Layout is computed only on the first measure pass, so later size changes keep the first
        // layout and the existing needles and buffers.
        if (!sized) {
            calculateLayout();

        }
        sized = true;
        setMeasuredDimension(width, height);

    }

    /**
     * Gets triggered whenever there are touch event(s).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // get pointer index from the event object
        int pointerIndex = event.getActionIndex();

        // get pointer ID
        int pointerId = event.getPointerId(pointerIndex);

        // get masked (not specific to a pointer) action
        int maskedAction = event.getActionMasked();

        switch (maskedAction) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // We have a new pointer. Lets add it to the list of pointers
                if(touches.size() == 0) { // only respond to the first press
                    activePointer = pointerId;
                    PointF f = new PointF();
                    f.x = event.getX(pointerIndex);
                    f.y = event.getY(pointerIndex);
                    touches.put(pointerId, f);

                    if(isInside(f.x, f.y))
                    {
                        dactilarEncendido = true;
                        timeReleasedMillis = System.currentTimeMillis();
                        touchX = f.x;
                        touchY = f.y;
                        prevTouchX = f.x;
                        prevTouchY = f.y;

                        pntX_lapiz_anterior = f.x;
                        pntY_lapiz_anterior = f.y;
                        pntX_lapiz = f.x;
                        pntY_lapiz = f.y;
                    }
                }


                break;
            }
            case MotionEvent.ACTION_MOVE: { // a pointer was moved
                break;
            }
            // Only the tracked pointer ends the touch. These cases return early and skip the
            // position update loop below.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                if(activePointer == pointerId) {
                    touches.remove(pointerId);
                    if(dactilarEncendido)
                    {
                        dactilarEncendido = false;
                        timeReleasedMillis = System.currentTimeMillis();

                    }
                }
                invalidate();
                return true;
            }
            default:
                invalidate();
                return true;
        }

        final int count = event.getPointerCount();


        // Runs for down and move events. A tracked finger that leaves the pad turns the pen off
        // and keeps the last inside position; otherwise the new position becomes touchX/touchY for
        // onFrame to read.
        for (int i = 0; i < count; i++) {
            int id = event.getPointerId(i);
            PointF point = (PointF) touches.get(id);
            if (point != null) {
                point.x = event.getX(i);
                point.y = event.getY(i);
                if(dactilarEncendido)
                {
                    if(!isInside(point.x, point.y))
                    {
                        prevTouchX = touchX;
                        prevTouchY = touchY;
                        dactilarEncendido = false;
                    }
                    else
                    {
                        prevTouchX = touchX;
                        prevTouchY = touchY;
                        touchX = point.x;
                        touchY = point.y;
                        timeReleasedMillis = System.currentTimeMillis();
                    }
                }
            }
        }


        invalidate();

        return true;
    }

    void drawResultImage(Canvas canvas) {


        if(canvas == null)
        {
            return;
        }

        // The result image is stretched over the whole view and drawn last by onDraw.
        Rect destRect = new Rect(0, 0,
                width, height);

        canvas.drawBitmap(bitmapResult, null, destRect, bitmapPaint);


    }


    void drawFrame(Canvas canvas) {
        canvas.save();

        // Shifts the strip down by the current paper offset, which onFrame keeps between 0 and
        // sampleSpacing.
        canvas.translate(0, offsetPapel);

        Rect destRect = new Rect(frameLeft, frameTop,
                frameRight, frameBottom);

        canvas.drawBitmap(bitmapFrame, null, destRect, bitmapPaint);

        canvas.restore();
    }


    void drawBackground(Canvas canvas) {


        if(canvas==null)
        {
            return;
        }

        Rect destRect = new Rect(0, 0,
                width, height);

        // Stretched to the full view size, ignoring the bitmap's aspect ratio.
        canvas.drawBitmap(bitmapBackground, null, destRect, bitmapPaint);

    }



    void drawCenteredText(Canvas canvas, String text) {

        final Paint paint = textPaint;

        textBounds.set(bounds);

        // right and bottom temporarily hold the text width and height. Example: a 600 px wide box
        // and 200 px of text move left in by 200 px.
        textBounds.right = paint.measureText(text, 0, text.length());

        textBounds.bottom = paint.descent() - paint.ascent();

        textBounds.left += (bounds.width() - textBounds.right) / 2.0f;

        textBounds.top += (bounds.height() - textBounds.bottom) / 2.0f;

        // ascent is negative, so subtracting it turns the top of the centred box into the text
        // baseline.
        canvas.drawText(text, textBounds.left, textBounds.top - paint.ascent(),
                paint);
    }

    public void setShowMascaraResultado(boolean showResult) {

        // Uses postInvalidate, so it may be called from any thread.
        this.maskVisible = showResult;

        this.postInvalidate();
    }


    /**
     * @param canvas
     *            The canvas to draw on
     */

    void drawLabel(Canvas canvas) {
        // Off mode draws no label.
        if (led_display == DisplayMode.modeLie) {
            drawCenteredText(canvas, labelLie);
        } else if(led_display == DisplayMode.modeTrue) {
            drawCenteredText(canvas, labelTrue);
        }
        else if (led_display == DisplayMode.modeAborted) {
            drawCenteredText(canvas, labelAborted);
        }
    }



    public void pause() {
        status = "onPause";
        Log.d("PoligrafoView", "onPause");
        // Turns off only if on, so pausing an idle view does not vibrate.
        if(this.encendido)
            turnOff();
    }

    public float distance(PointF pointA, PointF pointB) {
        // Euclidean distance between the two points.
        return (float)Math.sqrt(Math.pow(pointB.x - pointA.x, 2) + Math.pow(pointB.y - pointA.y, 2));
    }


    public float elongationFor(float angle){
        // Tip offset of a needle whose length is about 0.1577 of the view height. Example with
        // height 1420: length 224 px, and a 30 degree angle gives -0.5 * 224 = -112 px.
        return (float) (- Math.sin(toRadians(angle)) * 0.15774647891521454 * bitmapHeight * scaleY / density);
    }

    public void activateNeedles() {
        // Requires calculateLayout to have created the needles array.
        for(int i=0; i<needles.length; ++i)
        {
            if(needles[i] != null)
            {
                needles[i].setOscillating(true);
            }
        }
    }



    /**
     * Status bar colours that drawStatusBar picks by display mode.
     */
    public abstract static class DisplayColors {

        public static int colorOff = Color.parseColor("#FF666666");
        public static int colorTrue = Color.parseColor("#FF42FF27");
        public static int colorLie = Color.parseColor("#FFF00101");
        public static int colorAborted = Color.parseColor("#FFEFE70F");
    }

}
