/*
 * Drives sign-in, news, account creation and sign-out through the static NicoNicoCocos calls a
 * game makes, then checks both the engine-facing state and the screens. The tests step the login
 * UI through LoginScreen, which runs the main looper while answers come back from other threads.
 * They use heard, activity, message() and signIn from the SdkScreens base class. A test waits with
 * await on a condition, most often finished(), before it asserts anything.
 */
package jp.solveren.android.sdk.ui.login;

import static jp.solveren.android.sdk.ui.login.LoginScreen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.SdkScreens;
import jp.solveren.android.sdk.ui.account.create.AccountCreateProfileView;
import jp.solveren.android.sdk.ui.account.create.AccountCreateView;
import jp.solveren.android.sdk.ui.dialog.NewsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sign-in, news, account creation and sign-out as the game drives them through NicoNicoCocos,
 * against the broadcast service's stand-in (accounts and news in stubs/server/live.txt).
 */
public class LoginTest extends SdkScreens {
    /**
     * The last line a sign-in adds to heard, whether or not the user ends up signed in, so tests
     * wait for it instead of for a fixed time.
     */
    private static final String FINISHED = "[native] nativeNiconicoDidFinishAuthenticate()";

    /**
     * Searches all of heard on each call, so after heard.reset() it holds only once a new finish
     * line has been recorded.
     */
    private boolean finished() {
        return heard.toString().contains(FINISHED);
    }

    @Test
    public void signInFromTheGameClosesTheScreenAndGivesTheEngineTheUser() throws Exception {
        signIn("luna@live.example", "lunapass1");
        await("the end of the sign-in", this::finished);
        // Pins the exact order: the view is shown, then hidden, and only then is the finish
        // reported. The trim drops the trailing line break so that split on \R gives no empty last
        // element.
        assertEquals(Arrays.asList("[native] nativeNiconicoWillShowView()", "[native] nativeNiconicoDidShowView()",
                "[native] nativeNiconicoWillHideView()", "[native] nativeNiconicoDidHideView()", FINISHED),
                Arrays.asList(heard.toString().trim().split("\\R")));
        assertFalse(NicoNicoCocos.isViewVisible());
        assertTrue(NicoNicoCocos.isLogin());
        assertEquals("ルナ", NicoNicoCocos.getCurrentUserNickName());
        assertEquals("10001", NicoNicoCocos.getCurrentUserId());
        assertEquals("https://live.service.example/thumbnails/10001.png", NicoNicoCocos.getCurrentUserThumbnailURL());
        assertEquals("https://live.service.example/thumbnails/10001_s.png", NicoNicoCocos.getCurrentUserThumbnailSmallURL());
        assertTrue(NicoNicoCocos.getCurrentUserIsPremium());
    }

    @Test
    public void aWrongPasswordShowsTheServicesMessageAndTheFormStays() throws Exception {
        // The news must be closed with readNews before typing, because the form is not ready while
        // news dialogs are in front of it.
        NicoNicoCocos.authenticateWithCompletionHandler();
        LoginScreen.readNews(activity);
        LoginScreen.login(activity, "luna@live.example", "lunapass2");
        // The service answers on another thread, so the alert text is polled until it matches, not
        // read once.
        await("the error message", () -> message().equals("メールアドレス（電話番号）またはパスワードが違います。"));
        assertTrue(NicoNicoCocos.isViewVisible());
        assertFalse(NicoNicoCocos.isLogin());
        assertFalse(finished());
        // The failed attempt leaves the typed address in the form, so the retry below only needs
        // the right password.
        assertEquals("luna@live.example", LoginScreen.form(activity).emailField.getText().toString());
        // the form can be sent again once the message is closed
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginScreen.login(activity, "luna@live.example", "lunapass1");
        await("the end of the sign-in", this::finished);
        assertTrue(NicoNicoCocos.isLogin());
    }

    @Test
    public void newsReadWithOkIsNotShownAgainCancelledNewsIs() throws Exception {
        NicoNicoCocos.authenticateWithCompletionHandler();
        // News arrives after the screen opens, so the test waits for the first dialog before
        // counting.
        await("the first news", () -> !LoginScreen.news(activity).isEmpty());
        // one at a time, the login form waiting behind them
        assertEquals(1, LoginScreen.news(activity).size());
        // The form behind the dialog still shows its loading view while news is pending.
        assertTrue(LoginScreen.loading(LoginScreen.form(activity)));
        LoginScreen.ok(LoginScreen.news(activity).get(0));
        await("the second news", () -> !LoginScreen.news(activity).isEmpty());
        NewsDialog second = LoginScreen.news(activity).get(0);
        assertEquals("配信画面が新しくなりました", LoginScreen.title(second));
        // Cancelling, unlike pressing OK, does not count as reading, so this item must come back
        // in the later session.
        second.getDialog().cancel();
        await("the login form", () -> LoginScreen.form(activity).isReadyForDisplay());
        // the user leaves with back: the engine hears the end, still signed out
        ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(LoginContainerView.getTagName()))
                .getDialog().onBackPressed();
        // Leaving with back still sends the finish line, and the user stays signed out.
        await("the end of the sign-in", this::finished);
        assertFalse(NicoNicoCocos.isLogin());
        // a later session shows only the news that was not read with OK
        NicoNicoCocos.initialize("client-id", "client-secret");
        NicoNicoCocos.authenticateWithCompletionHandler();
        assertEquals(Collections.singletonList("配信画面が新しくなりました"), LoginScreen.readNews(activity));
    }

    @Test
    public void theCreateAccountButtonCreatesAnAccountWhoseProfileLeadsToItsSignIn() throws Exception {
        NicoNicoCocos.authenticateWithCompletionHandler();
        LoginScreen.readNews(activity);
        LoginScreen.form(activity).findViewById(R.id.niconico_sdk_prefix_loginview_create_niconico_account_button).performClick();
        LoginContainerView container = LoginScreen.container(activity);
        // Screens stack as children of the container, so the newest one, the account creation
        // form, is the last child.
        AccountCreateView form = (AccountCreateView) container.getChildAt(container.getChildCount() - 1);
        // a mail address that is taken: the service's message, the form stays
        create(form, "luna@live.example");
        await("the error message", () -> message().equals("このメールアドレス（電話番号）は登録済みです。"));
        assertFalse(LoginScreen.loading(form));
        // After the error the same creation form is still on top, and its loading view is hidden
        // again.
        assertTrue(form == container.getChildAt(container.getChildCount() - 1));
        // A per-run address the service has not seen before, so creation succeeds instead of
        // reporting the address as taken.
        String mail = "new" + System.nanoTime() + "@live.example";
        create(form, mail);
        await("the profile", () -> container.getChildAt(container.getChildCount() - 1) instanceof AccountCreateProfileView);
        String profile = ((TextView) container.findViewById(R.id.niconico_sdk_prefix_accountcreateprofileview_message)).getText().toString();
        // The profile text must give a five-digit id starting with 1, for example 10002, followed
        // by the address on its own line.
        assertTrue(profile, profile.matches("(?s)アカウントを作成しました。\nアカウントID: 1\\d{4}\n" + mail));
        // the profile's button brings the login form back, filled in; the user's login signs the new account in
        container.findViewById(R.id.niconico_sdk_prefix_accountcreateprofileview_login_button).performClick();
        LoginScreen.readNews(activity);
        // Going back to login removes the creation and profile screens, leaving the login form as
        // the only child.
        assertEquals(1, container.getChildCount());
        assertTrue(LoginScreen.form(activity) == container.getChildAt(0));
        assertEquals(mail, LoginScreen.form(activity).emailField.getText().toString());
        // Reaching the filled-in form does not end the sign-in; only the login tap below does.
        assertFalse(finished());
        LoginScreen.form(activity).findViewById(R.id.niconico_sdk_prefix_loginview_login_button).performClick();
        await("the end of the sign-in", this::finished);
        assertTrue(NicoNicoCocos.isLogin());
        assertEquals(mail.replaceFirst("@.*", ""), NicoNicoCocos.getCurrentUserNickName());
        // Takes the id from the profile's second line after its label, so "アカウントID: 10002" gives
        // "10002".
        assertEquals(profile.split("\n")[1].substring("アカウントID: ".length()), NicoNicoCocos.getCurrentUserId());
    }

    /**
     * Fills in the creation form with the given address and the fixed password newpass1, then taps
     * create; the tests use it for both the taken address and the new one.
     */
    private static void create(View form, String mail) {
        ((EditText) form.findViewById(R.id.niconico_sdk_prefix_accountcreateview_mail_address_form)).setText(mail);
        ((EditText) form.findViewById(R.id.niconico_sdk_prefix_accountcreateview_password_form)).setText("newpass1");
        form.findViewById(R.id.niconico_sdk_prefix_accountcreateview_create_button).performClick();
    }

    @Test
    public void destroySessionSignsOutAndTheNextSignInStartsOver() throws Exception {
        signIn("luna@live.example", "lunapass1");
        await("the end of the sign-in", this::finished);
        NicoNicoCocos.destroySession();
        // Runs the work that destroySession posted to the main thread before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NicoNicoCocos.isLogin());
        // After sign-out the user getters return empty strings, not null.
        assertEquals("", NicoNicoCocos.getCurrentUserNickName());
        assertEquals("", NicoNicoCocos.getCurrentUserId());
        assertEquals("", NicoNicoCocos.getCurrentUserThumbnailURL());
        assertEquals("", NicoNicoCocos.getCurrentUserThumbnailSmallURL());
        assertFalse(NicoNicoCocos.getCurrentUserIsPremium());
        // Without this reset, finished() would already hold from the first sign-in and the wait
        // below would end at once.
        heard.reset();
        // A phone number is accepted as the login id as well as a mail address.
        signIn("09012345678", "tanpass22");
        await("the end of the sign-in", this::finished);
        assertEquals("たん", NicoNicoCocos.getCurrentUserNickName());
        assertFalse(NicoNicoCocos.getCurrentUserIsPremium());
    }
}
