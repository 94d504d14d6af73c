/*
 * Checks that launching LunatanActivity initializes the shared library with the running
 * Application. It also checks that the game's view is the first child of the activity's content.
 */
package jp.co.calrorex.lunatan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.calrorex.shared.CalrorexSharedLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startInitializesTheLibraryAndShowsTheGameView() {
        LunatanActivity activity = Robolectric.setupActivity(LunatanActivity.class);
        // assertSame requires the library to hold the Application object itself, not some other
        // Context such as the activity.
        assertSame(RuntimeEnvironment.getApplication(), CalrorexSharedLib.getContext());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Expects the first child of the content frame to be a TextView reading "Lunatan". A
        // different first view type fails with a ClassCastException rather than an assertion
        // message.
        assertEquals("Lunatan", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
