package jp.solveren.android.sdk.ui.livemenu;

import static jp.solveren.android.sdk.ui.login.LoginScreen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.calrorex.lunatan.LunatanActivity;
import jp.co.calrorex.lunatan.StandInServer;
import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.publishing.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live menu and the portal as the game opens them through NicoNicoCocos, the portal listing
 * the broadcast service's stand-in programs (stubs/server/live.txt). On the same Robolectric
 * configuration as PublishingControllerTest (the native stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMenuTest {
    private static final List<String> SHOW_AND_HIDE = Arrays.asList("[native] nativeNiconicoWillShowView()",
            "[native] nativeNiconicoDidShowView()", "[native] nativeNiconicoWillHideView()",
            "[native] nativeNiconicoDidHideView()");

    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private PrintStream out;
    private Activity activity;

    @Before
    public void startTheGame() {
        out = System.out;
        System.setOut(new PrintStream(heard, true));
        activity = Robolectric.setupActivity(LunatanActivity.class);
        NicoNicoCocos.createFeatures(0, 50, false, false, true, false, null, null, "cocos2d-x", "enable", false);
        NicoNicoCocos.initialize("client-id", "client-secret");
        idle();
    }

    @After
    public void forget() {
        System.setOut(out);
        NicoNicoCocos.initialize(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's callbacks that the native stand-in heard. */
    private List<String> heardLines() {
        List<String> lines = new ArrayList<String>();
        for (String line : heard.toString().split("\\R")) {
            if (line.startsWith("[native] nativeNiconico")) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void theMenuOpensOverTheGameAndItsSwitchesReachTheController() {
        assertTrue(NicoNicoCocos.showPublishMenu());
        idle();
        assertTrue(NicoNicoCocos.isViewVisible());
        assertFalse(NicoNicoCocos.isChildViewVisible());
        assertTrue(AccountManager.getInstance().isMenuOpen());
        // open already: a second menu is refused
        assertFalse(NicoNicoCocos.showPublishMenu());
        CheckBox microphone = (CheckBox) activity.findViewById(R.id.niconico_sdk_prefix_livemenu_microphone);
        assertTrue(microphone.isChecked());
        microphone.performClick();
        assertFalse(AccountManager.getInstance().isMicEnabled());
        activity.findViewById(R.id.niconico_sdk_prefix_livemenu_close).performClick();
        assertFalse(NicoNicoCocos.isViewVisible());
        assertEquals(SHOW_AND_HIDE, heardLines());
    }

    @Test
    public void thePortalListsTheStandInsProgramsForTheContents() throws Exception {
        StandInServer.start();
        assertTrue(NicoNicoCocos.showPortalViewWithPickUpContents(new String[] { "ルナたん" }));
        await("the programs", () -> titles(activity).size() > 0);
        assertEquals(Arrays.asList("ルナたん実況 1面から", "たんのまったり配信"), titles(activity));
        assertTrue(NicoNicoCocos.isViewVisible());
        activity.findViewById(R.id.niconico_sdk_prefix_portal_close).performClick();
        idle();
        assertFalse(NicoNicoCocos.isViewVisible());
        assertEquals(SHOW_AND_HIDE, heardLines());
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<String>();
        LinearLayout programs = (LinearLayout) activity.findViewById(R.id.niconico_sdk_prefix_portal_programs);
        for (int i = 0; programs != null && i < programs.getChildCount(); i++) {
            titles.add(((TextView) programs.getChildAt(i).findViewById(R.id.niconico_sdk_prefix_portal_program_title)).getText().toString());
        }
        return titles;
    }
}
