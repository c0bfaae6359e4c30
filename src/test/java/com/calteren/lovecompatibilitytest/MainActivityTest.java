/*
 * Builds MainActivity from the intent that the opening screen's start button fires, then drives it
 * the way a user would. longPress sends a down event and an up event through the window's decor
 * view, moving the looper clock on between them, so the view's own long-press handling fires. scan
 * then idles so the scan that press started can finish. The tests cover the scan's visibility
 * changes, the three-character rule for names, that scanning one fingerprint twice does not count
 * for the other, and the intent that carries both names to ResultActivity.
 */
package com.calteren.lovecompatibilitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private Activity main;

  @Before
  public void openFromTheStartButton() throws Exception {
    Activity opening = AppLauncher.launch();
    opening.findViewById(R.id.start_button).performClick();
    Intent intent = shadowOf(opening).getNextStartedActivity();
    main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  // Presses the middle of the view through the window, as a finger does, for longer than a long
  // press takes.
  private void longPress(int id) {
    View view = main.findViewById(id);
    int[] location = new int[2];
    // Touch coordinates given to the decor view are in window space, so the view's window location
    // plus half its size is its middle.
    view.getLocationInWindow(location);
    float x = location[0] + view.getWidth() / 2f;
    float y = location[1] + view.getHeight() / 2f;
    View window = main.getWindow().getDecorView();
    long downTime = SystemClock.uptimeMillis();
    window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime,
                                                 MotionEvent.ACTION_DOWN, x, y, 0));
    // Moving the clock while the finger is down lets the pending long-press check run; an up sent
    // at once would be taken as a tap.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The up event keeps the down event's time, so both belong to one gesture.
    window.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                                                 MotionEvent.ACTION_UP, x, y, 0));
  }

  // Robolectric runs the scan's frames as soon as the looper idles, moving the clock on with them.
  private void scan(int frameId) {
    longPress(frameId);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void typeNames(String nameOne, String nameTwo) {
    ((EditText) main.findViewById(R.id.first_name_edit_text)).setText(nameOne);
    ((EditText) main.findViewById(R.id.second_name_edit_text)).setText(nameTwo);
  }

  private void pressResult() {
    main.findViewById(R.id.result_button).performClick();
  }

  @Test
  public void longPressScansTheFingerprint() {
    View frame = main.findViewById(R.id.fingerprint_frame_two_image_view);
    View bar = main.findViewById(R.id.bar_two_image_view);
    View fingerprint = main.findViewById(R.id.fingerprint_two_image_view);

    // performLongClick runs the long-click handling directly, with no touch events.
    frame.performLongClick();
    assertEquals(View.VISIBLE, bar.getVisibility());
    assertEquals(View.INVISIBLE, fingerprint.getVisibility());
    // The frame stays disabled while its scan runs.
    assertFalse(frame.isEnabled());

    long scanStart = SystemClock.uptimeMillis();
    shadowOf(Looper.getMainLooper()).idle();
    // The scan's frames ran during the idle and moved the clock on at least 2000 ms. After that
    // the bar is hidden and the fingerprint is shown again.
    assertTrue(SystemClock.uptimeMillis() - scanStart >= 2000);
    assertEquals(View.INVISIBLE, bar.getVisibility());
    assertEquals(View.VISIBLE, fingerprint.getVisibility());
  }

  @Test
  public void resultStartsTheResultScreenWithTheNames() {
    typeNames("Anna", "Ben");
    // Frame two is scanned before frame one, so the order of the scans does not matter.
    scan(R.id.fingerprint_frame_two_image_view);
    scan(R.id.fingerprint_frame_one_image_view);
    pressResult();

    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("Anna", intent.getStringExtra("name_one"));
    assertEquals("Ben", intent.getStringExtra("name_two"));
    // MainActivity finishes itself once it has started the result screen.
    assertTrue(main.isFinishing());
  }

  @Test
  public void namesAreCheckedFirstAndNeedThreeCharacters() {
    // Both fingerprints are scanned, so only the names can hold the press back.
    scan(R.id.fingerprint_frame_one_image_view);
    scan(R.id.fingerprint_frame_two_image_view);

    // "Bo" has two characters, one short of the three needed.
    typeNames("Anna", "Bo");
    pressResult();
    assertEquals(main.getString(R.string.incomplete_names_warning),
                 ShadowToast.getTextOfLatestToast());
    typeNames("An", "Ben");
    pressResult();
    assertEquals(main.getString(R.string.incomplete_names_warning),
                 ShadowToast.getTextOfLatestToast());
    // Neither refused press started an activity.
    assertNull(shadowOf(main).getNextStartedActivity());

    // "Ann" has exactly three characters, the shortest name accepted.
    typeNames("Ann", "Ben");
    pressResult();
    assertEquals(ResultActivity.class.getName(),
                 shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aScanCountsOnceSoBothFingerprintsAreNeeded() {
    typeNames("Anna", "Ben");
    scan(R.id.fingerprint_frame_one_image_view);
    // Frame one is scanned twice and frame two never, so the press is refused for the fingerprints
    // even though the names pass.
    scan(R.id.fingerprint_frame_one_image_view);
    assertEquals(View.INVISIBLE, main.findViewById(R.id.bar_one_image_view).getVisibility());
    pressResult();

    assertEquals(main.getString(R.string.incomplete_fingerprint_warning),
                 ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());
  }
}
