package com.calteren.lovecompatibilitytest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app through its launcher intent, as Android does, and writes the screen
 * it shows to target/screen.png. Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
  /** Starts the activity that the manifest's launcher intent resolves to. */
  static Activity launch() throws ClassNotFoundException {
    Context context = RuntimeEnvironment.getApplication();
    // This is null when the manifest declares no launcher activity; the next line would then
    // throw.
    Intent intent =
      context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // asSubclass throws if the launcher class is not an Activity.
    Class<? extends Activity> activityClass =
      Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
    // Runs the work posted during setup, such as the ad answers, before the activity is handed
    // back.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void writeScreen() throws Exception {
    View screen = launch().getWindow().getDecorView();
    // createBitmap throws on a zero width or height, so the decor view must already be laid out.
    Bitmap bitmap =
      Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new android.graphics.Canvas(bitmap));

    // Relative to the working directory. The target folder must exist, or the stream cannot be
    // opened.
    File file = new File("target/screen.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality of 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen written to " + file);
  }
}
