/*
 * Drives the live menu and the portal through NicoNicoCocos and follows what the engine's native
 * side hears, read from the output captured by SdkScreens. The first test runs a whole live
 * session: create, start from the menu, a viewer comment, pause, the microphone switch, close,
 * stop, and a second live that must start with no comments or statistics. The second test opens
 * the portal, publishes from the child screen it opens, and reloads the portal to find the new
 * program. heard is reset before the part under test, so viewEvents and the expected lists cover
 * only that part. awaitHeard moves the main looper's clock forward while it polls.
 */
package jp.solveren.android.sdk.ui.livemenu;

import static jp.solveren.android.sdk.ui.login.LoginScreen.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.ui.SdkScreens;
import jp.solveren.android.sdk.ui.livecreate.PublishScreen;

import org.junit.Test;

/**
 * The live menu and the portal as the game opens them through NicoNicoCocos, against the broadcast
 * service's stand-in (each test signs in with its own account of stubs/server/live.txt; the portal
 * lists its programs on air and those created).
 */
public class LiveMenuTest extends SdkScreens {
    /**
     * One show-then-hide cycle of the top-level view, with no child-view events.
     */
    private static final List<String> SHOW_AND_HIDE = Arrays.asList("[native] nativeNiconicoWillShowView()",
            "[native] nativeNiconicoDidShowView()", "[native] nativeNiconicoWillHideView()",
            "[native] nativeNiconicoDidHideView()");

    private void awaitHeard(String line) throws InterruptedException {
        // the live ticks each second of the game's clock
        await(line, () -> {
            // Each poll advances the main looper by one second, so timed work such as the
            // elapsed-time tick runs while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return heard.toString().contains(line);
        });
    }

    /** The view events that the engine's native stand-in heard. */
    private List<String> viewEvents() {
        List<String> lines = new ArrayList<String>();
        // Splits on any line break, because the captured output is written line by line.
        for (String line : heard.toString().split("\\R")) {
            // Matches the eight view-event forms (Will or Did, Show or Hide, with or without
            // Child) and drops everything else, such as the ready, publishing and comment
            // callbacks.
            if (line.matches("\\[native\\] nativeNiconico(Will|Did)(Show|Hide)(Child)?View\\(\\)")) {
                lines.add(line);
            }
        }
        return lines;
    }

    private String text(int id) {
        // Reads from the activity's whole view tree, so the id must belong to a TextView that is
        // on screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuShowsTheLiveOverTheGameItsActionsReachTheControllerAndTheNextLiveStartsClean() throws Exception {
        signIn("mei@live.example", "meipass21");
        assertTrue(NicoNicoCocos.showPublishView());
        PublishScreen.confirmWalkthrough(activity);
        PublishScreen.start(activity, "メイの配信");
        awaitHeard(READY);
        // Cleared after the ready line, so the view events asserted later start from the first
        // menu.
        heard.reset();
        assertTrue(NicoNicoCocos.showPublishMenu());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NicoNicoCocos.isViewVisible());
        assertFalse(NicoNicoCocos.isChildViewVisible());
        // A second request while the menu is visible is refused.
        assertFalse(NicoNicoCocos.showPublishMenu());
        assertEquals("メイの配信", text(R.id.niconico_sdk_prefix_livemenu_title));
        // start closes the menu, then publishing starts
        activity.findViewById(R.id.niconico_sdk_prefix_livemenu_start).performClick();
        // The menu is already hidden when performClick returns.
        assertFalse(NicoNicoCocos.isViewVisible());
        awaitHeard("[native] nativeNiconicoDidStartPublishing()");
        // a viewer's comment is among the latest comments of the menu
        URL comment = new URL(ApiClient.BASE_URL + "/comment?program_id=" + NicoNicoCocos.program_getProgramId()
                + "&text=" + URLEncoder.encode("がんばれ", "UTF-8"));
        // Posts a comment as a viewer would, straight to the service's comment endpoint for the
        // current program.
        HttpURLConnection connection = (HttpURLConnection) comment.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        // Only the prefix up to "(" is awaited, because the comment's arguments follow it.
        awaitHeard("[native] nativeNiconicoDidReceiveComment(");
        await("the statistics", () -> NicoNicoCocos.getCommentCount() == 1);
        assertTrue(NicoNicoCocos.showPublishMenu());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("がんばれ", text(R.id.niconico_sdk_prefix_livemenu_comments));
        assertEquals("配信中", text(R.id.niconico_sdk_prefix_livemenu_status));
        // The pattern allows one to nine seconds, since each poll of awaitHeard moved the clock by
        // a second after publishing started.
        assertTrue(text(R.id.niconico_sdk_prefix_livemenu_elapsed_time), text(R.id.niconico_sdk_prefix_livemenu_elapsed_time).matches("経過時間 0:00:0[1-9]"));
        activity.findViewById(R.id.niconico_sdk_prefix_livemenu_pause).performClick();
        awaitHeard("[native] nativeNiconicoDidPausePublishing()");
        assertTrue(NicoNicoCocos.publisher_isPaused());
        assertEquals("一時停止中", text(R.id.niconico_sdk_prefix_livemenu_status));
        CheckBox microphone = (CheckBox) activity.findViewById(R.id.niconico_sdk_prefix_livemenu_microphone);
        assertTrue(microphone.isChecked());
        // Unchecking the box turns the microphone off in the controller itself, not only on
        // screen.
        microphone.performClick();
        assertFalse(AccountManager.getInstance().isMicEnabled());
        activity.findViewById(R.id.niconico_sdk_prefix_livemenu_close).performClick();
        assertFalse(NicoNicoCocos.isViewVisible());
        // Two cycles: the first menu was closed by start, the second by close.
        List<String> twice = new ArrayList<String>(SHOW_AND_HIDE);
        twice.addAll(SHOW_AND_HIDE);
        assertEquals(twice, viewEvents());
        // a paused live is still in progress: no portal
        assertFalse(NicoNicoCocos.showPortalViewWithPickUpContents(new String[] { "ルナたん" }));
        // the next live starts with no comments or statistics, waiting in the menu
        assertTrue(NicoNicoCocos.publisher_stopPublishing());
        // Stopping ends the paused live, so the output is cleared before the next live.
        awaitHeard("[native] nativeNiconicoDidFinishPublishing()");
        heard.reset();
        assertTrue(NicoNicoCocos.showPublishView());
        PublishScreen.start(activity, "メイの二回目");
        awaitHeard(READY);
        // Nothing from the first live carries over: no latest comments and a comment count of 0.
        assertEquals(0, NicoNicoCocos.publisher_getLatestComments().length);
        assertEquals(0, NicoNicoCocos.getCommentCount());
        assertTrue(NicoNicoCocos.showPublishMenu());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("メイの二回目", text(R.id.niconico_sdk_prefix_livemenu_title));
        // Status "配信待ち": the new live waits in the menu and has not started publishing.
        assertEquals("配信待ち", text(R.id.niconico_sdk_prefix_livemenu_status));
        assertEquals("", text(R.id.niconico_sdk_prefix_livemenu_comments));
    }

    @Test
    public void thePortalListsTheProgramsForTheContentsAndLeadsToThePublishScreenFilledIn() throws Exception {
        signIn("ren@live.example", "renpass22");
        heard.reset();
        // The arguments after the pick-up contents are the title, description and tags that the
        // publish screen is filled in with.
        assertTrue(NicoNicoCocos.showPortalViewWithPickUpContents(new String[] { "ルナたん" }, "レンのルナたん",
                "1面から", new String[] { "ルナたん" }));
        await("the programs", () -> titles().size() > 0);
        // Both programs are listed before this account has made any.
        assertEquals(Arrays.asList("ルナたん実況 1面から", "たんのまったり配信"), titles());
        assertTrue(NicoNicoCocos.isViewVisible());
        // the publish screen over the portal is a child view, filled in by the game
        activity.findViewById(R.id.niconico_sdk_prefix_portal_publish).performClick();
        PublishScreen.confirmWalkthrough(activity);
        // The publish screen opened from the portal counts as a child view.
        assertTrue(NicoNicoCocos.isChildViewVisible());
        View screen = PublishScreen.loaded(activity);
        assertEquals("レンのルナたん", ((TextView) screen.findViewById(R.id.niconico_sdk_prefix_livecreateview_title_edit)).getText().toString());
        assertEquals("1面から", ((TextView) screen.findViewById(R.id.niconico_sdk_prefix_livedetailview_description)).getText().toString());
        screen.findViewById(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        awaitHeard(READY);
        // Once publishing is ready the child view is gone, while the portal stays.
        assertFalse(NicoNicoCocos.isChildViewVisible());
        assertArrayEquals(new String[] { "ルナたん" }, NicoNicoCocos.program_getTags());
        // the program created is picked up when the portal reloads
        AccountManager.getInstance().showPortal();
        // The reload lists one more program, and the new one comes last, at index 2.
        await("the new program", () -> titles().size() == 3);
        assertEquals("レンのルナたん", titles().get(2));
        activity.findViewById(R.id.niconico_sdk_prefix_portal_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NicoNicoCocos.isViewVisible());
        // The child's show and hide events are nested inside the portal's own show and hide.
        assertEquals(Arrays.asList("[native] nativeNiconicoWillShowView()", "[native] nativeNiconicoDidShowView()",
                "[native] nativeNiconicoWillShowChildView()", "[native] nativeNiconicoDidShowChildView()",
                "[native] nativeNiconicoWillHideChildView()", "[native] nativeNiconicoDidHideChildView()",
                "[native] nativeNiconicoWillHideView()", "[native] nativeNiconicoDidHideView()"), viewEvents());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        LinearLayout programs = (LinearLayout) activity.findViewById(R.id.niconico_sdk_prefix_portal_programs);
        // With no portal on screen programs is null and the list stays empty, so the await
        // predicates can poll before the portal appears.
        for (int i = 0; programs != null && i < programs.getChildCount(); i++) {
            titles.add(((TextView) programs.getChildAt(i).findViewById(R.id.niconico_sdk_prefix_portal_program_title)).getText().toString());
        }
        return titles;
    }
}
