/*
 * Tests startConnectRemote, which moves the current sign-in onto another device through a passcode
 * screen or an entry code screen. The passcode helper starts the flow from the game, checks the
 * title and fills the three passcode boxes. The entrycode helper goes on from that screen to the
 * entry code screen and fills the BBAN and the four code boxes. Each test needs a token first,
 * since without one no screen opens, as the last test shows. A successful connect replaces the
 * token and BBAN, while a refused or malformed code keeps the user on the same screen with an
 * alert and sends no result.
 */
package jp.co.calrorex.shared.plca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import jp.co.calrorex.shared.plca.AuthInterface.AuthResult;
import jp.co.calrorex.shared.plca.ui.AuthActivity;
import jp.co.calrorex.shared.plca.ui.AuthConnectEntrycodeFragment;
import jp.co.calrorex.shared.plca.ui.AuthConnectPasscodeFragment;
import jp.co.calrorex.shared.plca.ui.PLCAWebViewFragment;

import org.junit.Test;

/** AuthInterface.startConnectRemote: the passcode and entry code screens. */
public class ConnectRemoteTest extends AuthScreens {

    /**
     * Opens the connect screens and fills the passcode boxes in order; called with no arguments it
     * only opens the screen.
     */
    private AuthConnectPasscodeFragment passcode(String... boxes) {
        auth.startConnectRemote(game);
        AuthActivity activity = open();
        assertEquals(activity.getString(R.string.plca_label_connect_remote_title), activity.getActionBar().getTitle());
        AuthConnectPasscodeFragment passcode = screen(AuthConnectPasscodeFragment.class);
        for (int i = 0; i < boxes.length; i++) {
            // The inline array maps the argument position to a box, so more than three arguments
            // would throw ArrayIndexOutOfBoundsException.
            type(passcode, new int[] {R.id.plca_edittext_passcode1, R.id.plca_edittext_passcode2, R.id.plca_edittext_passcode3}[i], boxes[i]);
        }
        return passcode;
    }

    /** Goes on from the passcode screen to the entry code screen and fills in the BBAN and the code. */
    private AuthConnectEntrycodeFragment entrycode(String bban, String... boxes) {
        // Needs the passcode screen to be showing, since it presses that screen's button to reach
        // the entry code screen.
        click(screen(AuthConnectPasscodeFragment.class), R.id.plca_action_connect_entrycode);
        AuthConnectEntrycodeFragment entry = screen(AuthConnectEntrycodeFragment.class);
        type(entry, R.id.plca_edittext_bban, bban);
        for (int i = 0; i < boxes.length; i++) {
            // Four boxes here; fewer arguments leave the later boxes empty.
            type(entry, new int[] {R.id.plca_edittext_entrycode1, R.id.plca_edittext_entrycode2,
                    R.id.plca_edittext_entrycode3, R.id.plca_edittext_entrycode4}[i], boxes[i]);
        }
        return entry;
    }

    @Test
    public void passcodeReplacesTheTokenAndBban() throws Exception {
        // A signed-in token is needed, otherwise startConnectRemote refuses at once.
        signIn("user01", "pass0001");
        auth.setOptionStoreBban(true);
        String token = auth.getAuthToken();
        // With these boxes the connect succeeds and replaces the token.
        click(passcode("PASS", "0000", "01"), R.id.plca_action_connect);
        assertEquals(AuthResult.OK, result());
        assertNotEquals(token, auth.getAuthToken());
        // No BBAN was typed on the passcode screen, so this value comes from the connect's answer.
        assertEquals("1000000001", auth.getAuthBban());
        assertEquals("1000000001", restartedModel().getAuthBban());

        // the token it replaced is no longer valid: alert, then INVALID_AUTH_ERROR
        auth.updateAuthToken(token);
        click(passcode("PASS", "0000", "01"), R.id.plca_action_connect);
        alert(R.string.plca_alert_invalid_auth, DialogInterface.BUTTON_POSITIVE);
        assertEquals(AuthResult.INVALID_AUTH_ERROR, result());
    }

    @Test
    public void entryCodeWithTheBbanConnects() throws Exception {
        signIn("user05", "pass0005");
        // Opens the passcode screen with empty boxes only to reach its activity and go on to the
        // entry code screen.
        AuthActivity activity = (AuthActivity) passcode().getActivity();
        AuthConnectEntrycodeFragment entry = entrycode("1000000005", "AAAA", "1111", "BBBB", "2226");
        // The entry code screen sets its own title on the same activity.
        assertEquals(activity.getString(R.string.plca_label_connect_entrycode_title), activity.getActionBar().getTitle());
        click(entry, R.id.plca_action_connect);
        assertEquals(AuthResult.OK, result());
        assertEquals("1000000005", auth.getAuthBban());
    }

    @Test
    public void wrongCodesGetAnAlertAndStay() throws Exception {
        signIn("user01", "pass0001");
        String token = auth.getAuthToken();
        // Only the last box differs from the successful passcode, so the server refuses the code.
        AuthConnectPasscodeFragment passcode = passcode("PASS", "0000", "99");
        click(passcode, R.id.plca_action_connect);
        alert(R.string.plca_alert_unmatch_passcode, DialogInterface.BUTTON_POSITIVE);
        // The same fragment instance is still showing after the alert is closed.
        assertEquals(passcode, screen(AuthConnectPasscodeFragment.class));

        AuthConnectEntrycodeFragment entry = entrycode("1000000009", "AAAA", "AAAA", "AAAA", "AAAA");
        click(entry, R.id.plca_action_connect);
        alert(R.string.plca_alert_unmatch_entrycode_or_bban, DialogInterface.BUTTON_POSITIVE);
        assertEquals(entry, screen(AuthConnectEntrycodeFragment.class));
        // Neither refusal sent a result, and the token stays as it was.
        assertTrue(results.isEmpty());
        assertEquals(token, auth.getAuthToken());
    }

    @Test
    public void inputIsCheckedBeforeSending() throws Exception {
        // Any token is enough to open the screens; these checks are on what was typed.
        auth.updateAuthToken("any-token");
        // The middle box has three characters, so the length check raises its alert.
        AuthConnectPasscodeFragment passcode = passcode("PASS", "000", "03");
        click(passcode, R.id.plca_action_connect);
        alert(R.string.plca_alert_passcode_length, DialogInterface.BUTTON_POSITIVE);

        click(passcode, R.id.plca_action_show_help_passcode);
        WebView web = screen(PLCAWebViewFragment.class).getView().findViewById(R.id.plca_terms_webview);
        assertEquals(PLCAApi.getHelpPasscodeUrl(), shadowOf(web).getLastLoadedUrl());
        back(passcode.getActivity());

        // A nine-digit BBAN fails its length check before any connect is made.
        AuthConnectEntrycodeFragment entry = entrycode("100000000", "AAAA", "AAAA", "AAAA", "AAAA");
        click(entry, R.id.plca_action_connect);
        alert(R.string.plca_alert_bban_length, DialogInterface.BUTTON_POSITIVE);

        // Choosing to log in again ends the flow with USER_SELECT_RE_LOGIN and keeps the token set
        // earlier.
        click(entry, R.id.plca_action_select_re_login);
        assertEquals(AuthResult.USER_SELECT_RE_LOGIN, result());
        assertEquals("any-token", auth.getAuthToken());
    }

    @Test
    public void withoutATokenNoScreenOpens() {
        // With no token, the error is posted to the main looper and no activity is started, so the
        // result is read from the list after idling.
        auth.startConnectRemote(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AuthResult.INVALID_AUTH_ERROR, results.remove(0));
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
