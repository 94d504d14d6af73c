/*
 * Launches the app's LunatanActivity under Robolectric with native graphics, after starting the
 * local server. It then dumps the window: show walks the decor view's visible tree to the console
 * and renders the same view into a PNG file. show is package-visible so other tests in this
 * package can capture a screen the same way.
 */
package jp.co.calrorex.lunatan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: starts the Application and the launcher Activity as a user would, prints
 * the visible views with their texts and saves the screen as target/start.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // StandInServer.start returns at once if this JVM already started the server, so calling
        // it from every test is cheap.
        StandInServer.start();
        // setupActivity runs the activity through create, start and resume, so the views exist and
        // are measured when show reads their sizes.
        Activity activity = Robolectric.setupActivity(LunatanActivity.class);
        show(activity, "target/start.png");
    }

    static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap matches the decor view's measured size. A zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png);
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree, even if
        // children are themselves marked VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and contents are printed in
        // quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
