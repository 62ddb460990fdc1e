/*
 * Runs an animated fan live wallpaper. The engine redraws the fan on a timer and moves it through
 * idle, accelerate, spin and slow-down phases. drawFrame locks the surface, hands the canvas to
 * drawScene, and reposts itself through the handler every frameDelay milliseconds while running is
 * true. drawScene advances the shared hue in hsv, sizes the fan from displayWidth and centres it
 * on screenWidth and screenHeight. It then picks a branch by state: idle and accelerate change
 * state after frame counts, while a touch inside the sector circle starts an idle fan or brakes a
 * spinning one.
 */
package com.teltario.rgbfanlivewallpaper;

import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class MyWallpaperService extends WallpaperService {
  @Override
  public Engine onCreateEngine() {
    return new FanEngine();
  }


  /**
   * All animation state lives in mutable fields that the handler-driven drawFrame loop and the
   * surface, touch and visibility callbacks share. The no-argument Handler attaches to the looper
   * of the thread that constructs the engine, so ticks run on that thread.
   */
  public class FanEngine extends Engine {
    public final Handler handler = new Handler();
    /**
     * This single Runnable is both posted and removed, so removeCallbacks(frameTick) can cancel
     * whatever frame is pending.
     */
    public final Runnable frameTick = new Runnable() {
      @Override
      public void run() {
        drawFrame();
      }
    };
    /**
     * Field initializers run after the Engine superclass constructor and before the constructor
     * body, so prefs is ready when the body calls loadPreferences.
     */
    public final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    /**
     * Shared stroke paint for the outer ring, the housing square and the hub rings. Each branch
     * recolours it to the current hue first and to black for the hub, so later draws depend on
     * that order.
     */
    public Paint ringPaint = new Paint();
    public boolean touchEnabled;
    /**
     * Milliseconds between frames. loadPreferences always sets it to 5.
     */
    public long frameDelay;
    /**
     * drawFrame reschedules only while this is true. Once it is false, the loop stops after the
     * current frame until onVisibilityChanged sets it true and posts again.
     */
    public boolean running = true;
    public boolean forward = true;
    public boolean singleColor;
    public String brandText;
    public int screenWidth;
    public int screenHeight;
    public int baseHue;
    /**
     * State codes are compared with == in drawScene and onTouchEvent. The cycle is IDLE to
     * ACCELERATE to SPIN. SPIN moves to SLOW_DOWN only on a touch, and SLOW_DOWN returns to IDLE
     * once speed falls below 3.
     */
    public int STATE_ACCELERATE = 1;
    public int STATE_SPIN = 2;
    public int STATE_SLOW_DOWN = 3;
    public int STATE_IDLE = 0;
    /**
     * Rotation in degrees for the accelerate phase. It grows by a fifth each frame from 1, so it
     * passes 400 after 33 frames (1.2^33 ≈ 411).
     */
    public float accelAngle = 1f;
    /**
     * Frames spent idle. The idle branch starts accelerating once this exceeds 100. Starting at 1
     * means the first automatic start comes on the 100th idle frame.
     */
    public int idleFrames = 1;
    /**
     * Hue, saturation and value for Color.HSVToColor. Only index 0, the hue in degrees, ever
     * changes.
     */
    public float[] hsv = {1, .8f, 1};
    /**
     * Accumulated spin rotation, growing 0.3 degrees per frame. It is never reset, so a later spin
     * resumes from the previous angle.
     */
    public float spinAngle = 0;
    //Initial State of the Fan
    public int state = STATE_IDLE;
    /**
     * Braking value for SLOW_DOWN. It starts at 1000, loses 4% each frame, and is restored to 1000
     * when the fan returns to idle.
     */
    public float speed = 1000;
    /**
     * Sweep of each coloured sector. The starts are 60 degrees apart, so each sector leaves a
     * 25-degree gap to the next.
     */
    public float sweepAngle = 35;

    public Paint fillPaint;
    public Paint secondFillPaint;
    public Paint textPaint;
    /**
     * fanRadius, sectorRadius, bladeArcRadius and bladeOffset are recomputed from displayWidth on
     * every drawScene call, so they stay zero until onSurfaceCreated sets displayWidth.
     */
    public int fanRadius;
    public float sectorRadius;
    public int displayWidth;
    public Paint bladePaint;
    public Paint fanCenterPaint;
    public int bladeArcRadius;
    public int bladeOffset;



    /**
     * Sets up the paints and starts the frame loop at once. The first tick may run before a
     * surface exists; drawFrame copes because lockCanvas can return null.
     */
    public FanEngine() {
      super();

      loadPreferences();
      ringPaint.setAntiAlias(true);
      ringPaint.setColor(Color.WHITE);
      ringPaint.setStyle(Paint.Style.STROKE);
      ringPaint.setStrokeJoin(Paint.Join.ROUND);
      ringPaint.setStrokeCap(Paint.Cap.ROUND);
      // A stroke width of 30 paints each ring 15 pixels either side of its radius, and the hub
      // layering relies on this.
      ringPaint.setStrokeWidth(30);
      fillPaint = new Paint();
      fillPaint.setAntiAlias(true);
      fillPaint.setStrokeWidth(50);
      secondFillPaint = new Paint();
      secondFillPaint.setAntiAlias(true);
      secondFillPaint.setStrokeWidth(50);
      // textPaint copies ringPaint's anti-aliasing and STROKE style, so the brand text is outlined
      // with a 2-pixel stroke rather than filled.
      textPaint = new Paint(ringPaint);
      textPaint.setStrokeWidth(2);
      textPaint.setColor(Color.WHITE);
      textPaint.setTextSize(30);
      handler.post(frameTick);

      // If any of these four keys is already stored, the flag "purchase" is written as true.
      // commit writes synchronously before construction finishes.
      if (prefs.contains("touch") || prefs.contains("brightness") || prefs.contains("timeDelay") || prefs.contains("numberOfCircles")) {
        Log.d("ContentValues", "MyWallpaperEngine: Prefs contain touch?" + prefs.contains("touch"));
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
          .edit()
          .putBoolean("purchase", true)
          .commit();
      }
    }

    /*
    Draws one frame of the fan and schedules the next one
     */
    public final void drawFrame() {
      // lockCanvas returns null when the surface is not ready. In that case nothing is drawn, but
      // the loop still reschedules below.
      SurfaceHolder holder = getSurfaceHolder();
      Canvas c = null;
      try {
        c = holder.lockCanvas();
        if (c != null) {
          drawScene(c);
        }
      } finally {
        // Unlocking in finally means a throw inside drawScene still releases the locked canvas. A
        // failure while posting is only printed.
        if (c != null) {
          try {
            holder.unlockCanvasAndPost(c);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      // Removing pending ticks first keeps at most one frameTick queued. Without it, drawFrame
      // calls from onTouchEvent would start a second chain in parallel.
      handler.removeCallbacks(frameTick);
      if (running) {
        handler.postDelayed(frameTick, frameDelay);
      }
    }

    public final void drawScene(Canvas canvas) {
      // displayWidth / 2 is integer division before the 0.84 factor. For example, width 1080 gives
      // 540 × 0.84 = 453.6, truncated to a fanRadius of 453 and a sectorRadius of 407.7.
      fanRadius = (int) (displayWidth / 2 * 0.84);
      sectorRadius = fanRadius * 0.9f;

      // Continuing the 1080 example, bladeArcRadius = (int)(453 × 1.216) = 550 and bladeOffset =
      // (int)(550 × 0.726) = 399. The point (cx−399, cy−399) lies about 564 pixels from the
      // centre, near the blade arc circle.
      bladeArcRadius = (int) (fanRadius * 1.216);
      bladeOffset = (int) (bladeArcRadius * 0.726);

      Log.d("ContentValues", "drawCircles: state=" + state);

      // In single-colour mode the hue swings up to 40 degrees either side of baseHue, one degree
      // per frame. With baseHue 180 it climbs to 220, falls to 140, then climbs again. The float
      // equality tests work because the hue moves in whole steps from an integer start.
      if (singleColor) {
        if (forward) {
          hsv[0] += 1;
          hsv[0] %= 361;
          if (hsv[0] == (baseHue + 40) % 361) {
            forward = false;
          }
        } else {
          hsv[0] -= 1;
          if (hsv[0] < 0) {
            hsv[0] += 360;
          }
          if (hsv[0] == (baseHue - 40 + 360) % 360) {
            forward = true;
          }
        }
      } else {
        // In multi-colour mode the hue runs through every value from 0 to 360 and wraps, one
        // degree per frame.
        hsv[0] += 1;
        hsv[0] %= 361;
      }

      // Opaque colour for the rings and blades. The sector fills use the same hue with alpha 100
      // of 255.
      int hsvColor = Color.HSVToColor(hsv);

      if (state == STATE_ACCELERATE) {
        Log.d("ContentValues", "draw: hsvhue:" + hsv[0]);
        int hexColor = Color.HSVToColor(100, hsv);
        fillPaint.setColor(hexColor);
        ringPaint.setColor(hsvColor);
        // Every branch clears to black and redraws the whole scene, so nothing from the previous
        // frame survives.
        canvas.drawColor(Color.BLACK);
        Log.d("ContentValues", "drawCircles: fanFrameSize=" + fanRadius);
        RectF fanFrame = new RectF((float) (screenWidth / 2 - fanRadius), (float) (screenHeight / 2 - fanRadius), (float) (screenWidth / 2 + fanRadius), (float) (screenHeight / 2 + fanRadius));
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), (float) fanRadius, ringPaint);


        bladePaint = new Paint(ringPaint);
        bladePaint.setStrokeWidth(50);
        fanCenterPaint = new Paint(ringPaint);
        fanCenterPaint.setColor(Color.BLACK);

        RectF bladeFrame = new RectF((float) (screenWidth / 2 - bladeArcRadius), (float) (screenHeight / 2 - bladeArcRadius), (float) (screenWidth / 2 + bladeArcRadius), (float) (screenHeight / 2 + bladeArcRadius));
        // Draws one blade: a 14-degree arc from 38 to 52 degrees on the bladeFrame circle, plus a
        // 10-pixel dot on the upper-left diagonal. The canvas then turns 90 degrees for the next
        // quadrant. The four turns add up to 360, returning the canvas to its starting orientation
        // before the square and sectors are drawn; dropping one would tilt everything after it.
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));


        // Drawn after the four turns cancel out, so the housing square is axis-aligned.
        canvas.drawRoundRect(fanFrame, 5, 5, ringPaint);

        //Moves the canvas to the center
        canvas.translate(screenWidth / 2, screenHeight / 2);
        //Draws arcs with an accelerating angle
        accelAngle += accelAngle / 5;
        // The translate, rotate, translate sequence turns the canvas about the screen centre
        // rather than the canvas origin. The 20% growth per frame makes the sectors turn faster
        // and faster.
        canvas.rotate(accelAngle);
        //Moves the canvas back
        canvas.translate(-screenWidth / 2, -screenHeight / 2);
        //Draws six sectors 60 degrees apart from each other
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 120, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), -60, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 60, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), -120, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 180, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 0, sweepAngle, true, fillPaint);

        // The hue ring at radius 85 with stroke 30 covers radii 70–100. The black rings at 75
        // (60–90), 50 (35–65) and 20 (5–35) then cover most of it, leaving only the band from 90
        // to 100 coloured.
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 85.0f, ringPaint);
        // ringPaint is set to black here, which is why every branch recolours it at its start.
        // Otherwise the next outer ring would come out black.
        ringPaint.setColor(Color.BLACK);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 75.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 50.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 20.0f, ringPaint);

        // The text starts 65 pixels left of the centre and 10 below it. It is drawn on the
        // still-rotated canvas, so it turns with the sectors.
        canvas.drawText(brandText, (float) (screenWidth / 2 - 65), (float) (screenHeight / 2 + 10), textPaint);


        // Once the angle passes 400 degrees, after 33 frames, the fan switches to a steady spin.
        // accelAngle returns to 1 so the next acceleration starts slowly again.
        if (accelAngle > 400) {
          state = STATE_SPIN;
          accelAngle = 1;
        }

      } else if (state == STATE_SPIN) {
        // Spin has no automatic exit; only a touch inside the fan moves it to SLOW_DOWN.
        // idleFrames is held at zero while spinning.
        idleFrames = 0;

        Log.d("ContentValues", "draw: hsvhue:" + hsv[0]);
        int hexColor = Color.HSVToColor(100, hsv);
        fillPaint.setColor(hexColor);
        ringPaint.setColor(hsvColor);
        canvas.drawColor(Color.BLACK);

        RectF fanFrame = new RectF((float) (screenWidth / 2 - fanRadius), (float) (screenHeight / 2 - fanRadius), (float) (screenWidth / 2 + fanRadius), (float) (screenHeight / 2 + fanRadius));
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), (float) fanRadius, ringPaint);

        bladePaint = new Paint(ringPaint);
        bladePaint.setStrokeWidth(50);
        fanCenterPaint = new Paint(ringPaint);
        fanCenterPaint.setColor(Color.BLACK);

        RectF bladeFrame = new RectF((float) (screenWidth / 2 - bladeArcRadius), (float) (screenHeight / 2 - bladeArcRadius), (float) (screenWidth / 2 + bladeArcRadius), (float) (screenHeight / 2 + bladeArcRadius));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawRoundRect(fanFrame, 5, 5, ringPaint);

        canvas.translate(screenWidth / 2, screenHeight / 2);

        // A constant 0.3-degree step per frame gives the steady turn.
        spinAngle = (float) (spinAngle + 0.3d);
        canvas.rotate(spinAngle);
        canvas.translate(-screenWidth / 2, -screenHeight / 2);

        // Only two opposite sectors are drawn, then a translucent disc of sectorRadius covers the
        // rest, so those two sectors show denser colour. No brand text is drawn in this branch.
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 120, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), -60, sweepAngle, true, fillPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 85.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), (float) sectorRadius, fillPaint);
        ringPaint.setColor(Color.BLACK);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 75.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 50.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 20.0f, ringPaint);

      } else if (state == STATE_SLOW_DOWN) {
        Log.d("ContentValues", "draw: hsvhue:" + hsv[0]);
        // The two alphas cross-fade as speed decays. At speed 1000, fadeOutAlpha is 66 and
        // fadeInAlpha is 0; at speed 3 they are 0 and 99. The two-sector spin look fades out while
        // the six-sector look fades in.
        int fadeOutAlpha = (int) (speed / 15);
        int fadeInAlpha = (int) (100 - (speed / 10));
        int hexColor = Color.HSVToColor(fadeOutAlpha, hsv);
        int hexColor2 = Color.HSVToColor(fadeInAlpha, hsv);
        fillPaint.setColor(hexColor);
        secondFillPaint.setColor(hexColor2);
        ringPaint.setColor(hsvColor);
        canvas.drawColor(Color.BLACK);

        RectF fanFrame = new RectF((float) (screenWidth / 2 - fanRadius), (float) (screenHeight / 2 - fanRadius), (float) (screenWidth / 2 + fanRadius), (float) (screenHeight / 2 + fanRadius));
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), (float) fanRadius, ringPaint);

        bladePaint = new Paint(ringPaint);
        bladePaint.setStrokeWidth(50);
        fanCenterPaint = new Paint(ringPaint);
        fanCenterPaint.setColor(Color.BLACK);

        RectF bladeFrame = new RectF((float) (screenWidth / 2 - bladeArcRadius), (float) (screenHeight / 2 - bladeArcRadius), (float) (screenWidth / 2 + bladeArcRadius), (float) (screenHeight / 2 + bladeArcRadius));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawRoundRect(fanFrame, 5, 5, ringPaint);

        //Moves the canvas to the center
        canvas.translate(screenWidth / 2, screenHeight / 2);
        //Rotates by an angle that decays with the speed
        speed -= speed / 25;
        float negativeSpeed = -Math.abs(speed);
        // While speed is positive, speed / 5 − |speed| equals −0.8 × speed. That is −768 degrees
        // on the first slow-down frame (speed 960) and about −2.3 on the last. The angle comes
        // from speed alone, not from a running sum.
        canvas.rotate(speed / 5 + negativeSpeed);
        //Moves the canvas back
        canvas.translate(-screenWidth / 2, -screenHeight / 2);
        //Draws six sectors 60 degrees apart from each other
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 120, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), -60, sweepAngle, true, fillPaint);
        // The 120 and −60 sectors are drawn with both paints. The other four appear only as the
        // fade-in alpha grows.
        canvas.drawArc(new RectF(((float) (screenWidth / 2) - sectorRadius), ((float) (screenHeight / 2) - sectorRadius), (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 120, sweepAngle, true, secondFillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), -60, sweepAngle, true, secondFillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 60, sweepAngle, true, secondFillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), -120, sweepAngle, true, secondFillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 180, sweepAngle, true, secondFillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 0, sweepAngle, true, secondFillPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 85.0f, ringPaint);
        // The disc uses fillPaint, so it fades out together with the two spin sectors.
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), (float) sectorRadius, fillPaint);
        ringPaint.setColor(Color.BLACK);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 75.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 50.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 20.0f, ringPaint);

        canvas.drawText(brandText, (float) (screenWidth / 2 - 65), (float) (screenHeight / 2 + 10), textPaint);
        // Below speed 3 the fan is at rest again. Restoring speed readies the next brake, and
        // zeroing idleFrames means automatic acceleration begins after 101 idle frames.
        if (speed < 3) {
          state = STATE_IDLE;
          speed = 1000;
          idleFrames = 0;
        }

      } else if (state == STATE_IDLE) {
        Log.d("ContentValues", "draw: hsvhue:" + hsv[0]);
        int hexColor = Color.HSVToColor(100, hsv);
        fillPaint.setColor(hexColor);
        ringPaint.setColor(hsvColor);
        idleFrames++;

        Log.d("ContentValues", "drawCircles: i=" + idleFrames);


        // The switch takes effect on the next frame; this frame is still drawn as idle.
        if (idleFrames > 100) {
          state = STATE_ACCELERATE;
          Log.d("ContentValues", "drawCircles: state changed to accelerate!");
        }


        canvas.drawColor(Color.BLACK);
        RectF fanFrame = new RectF((float) (screenWidth / 2 - fanRadius), (float) (screenHeight / 2 - fanRadius), (float) (screenWidth / 2 + fanRadius), (float) (screenHeight / 2 + fanRadius));

        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), (float) fanRadius, ringPaint);
        bladePaint = new Paint(ringPaint);
        bladePaint.setStrokeWidth(50);
        fanCenterPaint = new Paint(ringPaint);
        fanCenterPaint.setColor(Color.BLACK);

        RectF bladeFrame = new RectF((float) (screenWidth / 2 - bladeArcRadius), (float) (screenHeight / 2 - bladeArcRadius), (float) (screenWidth / 2 + bladeArcRadius), (float) (screenHeight / 2 + bladeArcRadius));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawArc(bladeFrame, 38, 14, false, bladePaint);
        canvas.drawCircle((float) (screenWidth / 2 - bladeOffset), (float) (screenHeight / 2 - bladeOffset), 10, bladePaint);
        canvas.rotate(90, (float) (screenWidth / 2), (float) (screenHeight / 2));
        canvas.drawRoundRect(fanFrame, 5, 5, ringPaint);

        // No rotation comes before these arcs, so idle sectors and text sit at fixed, level
        // positions.
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 120, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), -60, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 60, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), -120, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 180, sweepAngle, true, fillPaint);
        canvas.drawArc(new RectF((float) (screenWidth / 2) - sectorRadius, (float) (screenHeight / 2) - sectorRadius, (float) (screenWidth / 2) + sectorRadius, (float) (screenHeight / 2) + sectorRadius), 0, sweepAngle, true, fillPaint);

        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 85.0f, ringPaint);
        ringPaint.setColor(Color.BLACK);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 75.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 50.0f, ringPaint);
        canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), 20.0f, ringPaint);
        canvas.drawText(brandText, (float) (screenWidth / 2 - 65), (float) (screenHeight / 2 + 10), textPaint);
      }
    }

    /**
     * Refreshes settings from shared preferences, with defaults of touch on, multi-colour and hue
     * 180. It also puts the hue back to baseHue, so each call restarts the colour cycle.
     */
    public final void loadPreferences() {
      touchEnabled = prefs.getBoolean("touchV2", true);
      frameDelay = 5;
      singleColor = prefs.getBoolean("singleColor", false);
      brandText = prefs.getString("brandText", "TELTARIO");
      baseHue = prefs.getInt("hue", 180);
      hsv[0] = (float) baseHue;

    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      // Rereading preferences here lets settings changes take effect when the surface changes.
      // screenWidth and screenHeight place the centre, while the fan radius comes from
      // displayWidth.
      loadPreferences();
      screenWidth = width;
      screenHeight = height;
      super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
      super.onSurfaceCreated(holder);
      // displayWidth is captured only when the surface is created, so fan size follows the
      // creation width even if onSurfaceChanged later reports another.
      displayWidth = Math.abs(holder.getSurfaceFrame().width());
      Log.d("ContentValues", "onSurfaceCreated: DispalyWidth=" + displayWidth);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
      super.onSurfaceDestroyed(holder);
      // Stops rescheduling and drops any pending tick, so no queued frame runs after the surface
      // is gone.
      running = false;
      handler.removeCallbacks(frameTick);
    }


    @Override
    public void onTouchEvent(MotionEvent event) {
      // When touch is disabled the event is ignored entirely, including the extra frame and the
      // superclass call.
      if (touchEnabled) {
        float xp = event.getX();
        float yp = event.getY();
        Log.d("ContentValues", "onTouchEvent: x=" + xp + "y=" + yp);
        // Compares the squared distance from the centre with sectorRadius squared, which avoids a
        // square root. With sectorRadius 407.7, a tap 300 right and 250 down gives 90,000 + 62,500
        // = 152,500, which is at most 166,219, so it counts as inside.
        if (Math.pow(xp - (float) (screenWidth / 2), 2.0f) + Math.pow(yp - (float) (screenHeight / 2), 2.0f) <= sectorRadius * sectorRadius) {
          // A hit starts an idle fan or brakes a spinning one. During acceleration or slow-down it
          // only zeroes idleFrames.
          idleFrames = 0;
          if (state == STATE_IDLE) {
            state = STATE_ACCELERATE;
          } else if (state == STATE_SPIN) {
            state = STATE_SLOW_DOWN;
          }

        }
        // Every touch, inside the fan or not, draws a frame immediately. Because drawFrame also
        // reschedules, the 5 ms wait restarts.
        drawFrame();
        super.onTouchEvent(event);
      }

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
      // Rereading on every show and hide picks up settings changes, but it also resets the hue to
      // baseHue.
      loadPreferences();
      // running follows visibility, so drawFrame stops reposting once hidden. Posting when visible
      // restarts the chain, and drawFrame's removeCallbacks keeps it to a single chain.
      running = visible;
      if (visible) {
        handler.post(frameTick);
      } else {
        handler.removeCallbacks(frameTick);
      }
    }
  }
}
