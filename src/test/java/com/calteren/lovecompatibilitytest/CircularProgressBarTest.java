/*
 * Drives the progress bar outside any activity. The first test animates it from 0 to 73 and
 * records the listener's calls in order, idling the main looper so the 1500 ms animation runs to
 * its end. The second lays the bar out at 200 by 200 pixels, draws it onto a bitmap and reads what
 * the canvas shadow recorded.
 */
package com.calteren.lovecompatibilitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class CircularProgressBarTest {
  private final CircularProgressBar bar =
    new CircularProgressBar(RuntimeEnvironment.getApplication(), null);

  @Test
  public void animationReportsItsStartEachStepAndItsFinish() {
    final List<String> calls = new ArrayList<>();
    bar.animateProgressTo(0, 73, new CircularProgressBar.ProgressAnimationListener() {
      @Override
      public void onAnimationStart() {
        calls.add("start");
      }

      @Override
      public void onAnimationProgress(int progress) {
        calls.add(String.valueOf(progress));
      }

      @Override
      public void onAnimationFinish() {
        calls.add("finish");
      }
    });
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("start", calls.get(0));
    // The last step reports the end value, just before finish.
    assertEquals("73", calls.get(calls.size() - 2));
    assertEquals("finish", calls.get(calls.size() - 1));
    int previous = 0;
    for (String step : calls.subList(1, calls.size() - 1)) {
      assertTrue(Integer.parseInt(step) >= previous);
      previous = Integer.parseInt(step);
    }
    // More than four calls means at least three progress steps between start and finish.
    assertTrue(calls.size() > 4);
    assertEquals(73, bar.getProgress());
  }

  @Test
  public void drawsTheArcOfItsProgressAndItsTitle() {
    bar.layout(0, 0, 200, 200);
    bar.setProgress(25);
    bar.setTitle("25%");
    Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
    bar.draw(canvas);

    ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
    // The progress arc is drawn after the full background ring, so it is the last arc. At 25 of a
    // maximum of 100 it sweeps 360 × 25 / 100 = 90 degrees.
    assertEquals(90f, drawn.getDrawnArc(drawn.getArcPaintHistoryCount() - 1).sweepAngle, 0.01f);
    assertEquals("25%", drawn.getDrawnTextEvent(0).text);
  }
}
