/*
 * Launches GameClass once with native graphics so views draw real pixels. It prints the toolbar
 * and dialog titles, then draws the activity's decor view and the dialog's own window onto one
 * bitmap and writes it as PNG. The dialog has a separate window, so it is drawn second, on top.
 */
package miwi.damas.checkers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import miwi.damas.checkers.interface_.GameClass;

/**
 * Starts the game in Robolectric, which stands in for the Android host: prints the toolbar title
 * and the dialog that the start-up chain shows, and saves a picture of the screen as
 * target/start.png. Run by `mvn -B test -Dtest=Start`; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    GameClass activity = Robolectric.buildActivity(GameClass.class).setup().get();
    // Runs the start-up work posted to the main looper, which is when the first dialog appears.
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
    System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    System.out.println("Dialog: " + title.getText());

    View screen = activity.getWindow().getDecorView();
    View window = dialog.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    screen.draw(canvas);
    // Moves the canvas so the dialog sits centred on the screen. For example, a 1080-wide screen
    // and a 900-wide dialog give a shift of 90 pixels.
    canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
    window.draw(canvas);
    // FileOutputStream fails if the target folder does not exist, and the path is relative to the
    // working directory.
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
