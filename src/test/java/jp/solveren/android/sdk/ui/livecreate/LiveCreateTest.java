package jp.solveren.android.sdk.ui.livecreate;

import static jp.solveren.android.sdk.ui.login.LoginScreen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.NicoNicoError.ErrorCode;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.SdkScreens;
import jp.solveren.android.sdk.ui.dialog.NewsDialog;
import jp.solveren.android.sdk.ui.login.LoginScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The publish screen as the game opens it through NicoNicoCocos, against the broadcast service's
 * stand-in (accounts, communities and channel programs in stubs/server/live.txt; each test has its
 * own account, since the programs made live as long as the stand-in).
 */
public class LiveCreateTest extends SdkScreens {
    private LiveCreateContainerView container() {
        return PublishScreen.container(activity);
    }

    private View top() {
        return PublishScreen.top(activity);
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private void confirmTheWalkthrough(boolean opened) throws InterruptedException {
        assertTrue(opened);
        PublishScreen.confirmWalkthrough(activity);
    }

    /** Signs in through the game, then opens the publish screen; returns its view once loaded. */
    private LiveCreateView signInAndOpen(String emailOrPhoneNumber, String password, BooleanSupplier open)
            throws InterruptedException {
        signIn(emailOrPhoneNumber, password);
        confirmTheWalkthrough(open.getAsBoolean());
        return PublishScreen.loaded(activity);
    }

    private void create(String title) throws InterruptedException {
        PublishScreen.start(activity, title);
        awaitReady();
    }

    /** Lets the screen's animations run their frames for the given time. */
    private static void frames(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void awaitReady() throws InterruptedException {
        await("ready for publishing", () -> heard.toString().contains(READY));
    }

    @Test
    public void createFromTheGameStartsTheBroadcastAndHandsTheEngineThePublisher() throws Exception {
        confirmTheWalkthrough(NicoNicoCocos.showPublishView());
        // not signed in: the news, then the need-login message leads to the sign-in form
        await("the need-login message", () -> {
            for (NewsDialog news : LoginScreen.news(activity)) {
                LoginScreen.ok(news);
            }
            return message().equals(text(R.string.niconico_sdk_prefix_livecreateview_need_login));
        });
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(top() == container().loginForm.getView());
        LoginScreen.login(container(), "hana@live.example", "hanapass5");
        LiveCreateView view = PublishScreen.loaded(activity);
        assertEquals("ハナ", view.accountNameText.getText().toString());
        assertEquals(text(R.string.niconico_sdk_prefix_livecreateview_live_create), view.createButton.getText().toString());
        assertEquals("ハナの庭", view.communitySelector.getCurrentItem().toString());
        create("ハナの初配信");
        assertEquals(Arrays.asList("[native] nativeNiconicoWillShowView()", "[native] nativeNiconicoDidShowView()",
                "[native] nativeNiconicoWillHideView()", "[native] nativeNiconicoDidHideView()", READY),
                Arrays.asList(heard.toString().trim().split("\\R")));
        assertFalse(NicoNicoCocos.isViewVisible());
        assertTrue(NicoNicoCocos.publisher_isPublishReady());
        assertTrue(NicoNicoCocos.program_getProgramId(), NicoNicoCocos.program_getProgramId().matches("lv\\d+"));
        assertEquals("ハナの初配信", NicoNicoCocos.program_getTitle());
    }

    @Test
    public void aRunningProgramIsShownReadOnlyAndResumedAndTheWalkthroughShowsOnce() throws Exception {
        // opened with the title, description and tags filled in
        LiveCreateView created = signInAndOpen("09012345678", "tanpass22", () -> NicoNicoCocos.showPublishViewWithTitle(
                "たんの配信", "ゲームをします", new String[] { "ゲーム", "雑談" }));
        assertEquals("たんの配信", created.titleEdit.getText().toString());
        assertEquals("ゲームをします", created.descriptionEdit.getText().toString());
        created.createButton.performClick();
        awaitReady();
        assertEquals(Arrays.asList("ゲーム", "雑談"), Arrays.asList(NicoNicoCocos.program_getTags()));
        String programId = NicoNicoCocos.program_getProgramId();
        heard.reset();
        assertTrue(NicoNicoCocos.showPublishView());
        await("the screen", () -> top() != null);
        assertTrue(container().getChildAt(0) instanceof LiveCreateView);
        LiveCreateView view = PublishScreen.loaded(activity);
        assertEquals("たんの配信", view.titleEdit.getText().toString());
        assertFalse(view.titleEdit.isEnabled());
        assertFalse(view.descriptionEdit.isEnabled());
        assertFalse(view.timeshiftSwitch.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.niconico_sdk_prefix_text_gray), view.titleEdit.getCurrentTextColor());
        assertEquals(text(R.string.niconico_sdk_prefix_livecreateview_live_resume), view.createButton.getText().toString());
        view.createButton.performClick();
        awaitReady();
        assertEquals(programId, NicoNicoCocos.program_getProgramId());
        assertEquals("たんの配信", NicoNicoCocos.program_getTitle());
    }

    @Test
    public void providedChannelProgramsLeadToTheChannelViewAndTheChosenOneGoesOnAir() throws Exception {
        signInAndOpen("mika@live.example", "mikapass3", NicoNicoCocos::showPublishView);
        assertEquals(text(R.string.niconico_sdk_prefix_livecreateview_move_channel_provide_confirm), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        await("the channel view", () -> top() instanceof ChannelSelectView);
        ChannelSelectView channels = (ChannelSelectView) top();
        // each failed check shows its error, also once an earlier one was closed
        for (String error : new String[] { "一度目の失敗", "二度目の失敗" }) {
            channels.showErrorDialog(new SdkError(error));
            assertEquals(error, message());
            answer(AlertDialog.BUTTON_POSITIVE);
        }
        ListView list = (ListView) ((SdkLiveChannelSelectorView) channels.findViewById(
                R.id.niconico_sdk_prefix_livechannelview_channel_selector)).getChildAt(1);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("ミカの夜の公式生放送", ((TextView) channels.findViewById(R.id.niconico_sdk_prefix_livechannelview_title)).getText().toString());
        channels.findViewById(R.id.niconico_sdk_prefix_livechannelview_start_live_channel).performClick();
        assertEquals(text(R.string.niconico_sdk_prefix_livechannelview_start_confirm), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        awaitReady();
        assertEquals("lv900002", NicoNicoCocos.program_getProgramId());
        assertEquals("ミカの夜の公式生放送", NicoNicoCocos.program_getTitle());
    }

    @Test
    public void titleAndDescriptionRules() throws Exception {
        String a100 = new String(new char[100]).replace('\0', 'a');
        String a1000 = new String(new char[1000]).replace('\0', 'a');
        // the rules: lengths up to 100 and 1000, no control characters but line breaks and tabs in the description
        LiveInputValidator.validate(a100, a1000);
        LiveInputValidator.validateDescription("一行目\n\t二行目");
        assertRule(ErrorCode.UPLOAD_VALIDATION_TITLE_OVER, a100 + "a", "");
        assertRule(ErrorCode.UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS, "a\nb", "");
        assertRule(ErrorCode.UPLOAD_VALIDATION_DESCRIPTION_OVER, "a", a1000 + "a");
        assertRule(ErrorCode.UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS, "a", "a\u0007");
        assertEquals(a100, LiveInputValidator.sanitizeTitle("\u0007" + a100 + "b"));
        assertEquals("a\nb", LiveInputValidator.sanitizeDescription("a\n\u0000b"));
        // as typed, each broken rule shows its error view
        LiveCreateView view = signInAndOpen("sora@live.example", "sorapass4", NicoNicoCocos::showPublishView);
        // the detail part opens, and closes in one go: a tap while it closes is passed over
        View showDetail = view.detailToggle.anchorView;
        showDetail.performClick();
        frames(400);
        assertEquals(View.VISIBLE, view.detailView.getVisibility());
        showDetail.performClick();
        frames(200);
        showDetail.performClick();
        frames(150);
        assertEquals(View.GONE, view.detailView.getVisibility());
        view.titleEdit.setText(a100 + "a");
        assertShown(view.titleLengthError, view.titleInvalidCharError);
        view.titleEdit.setText("a\u0007");
        assertShown(view.titleInvalidCharError, view.titleLengthError);
        view.descriptionEdit.setText(a1000 + "a");
        assertShown(view.descriptionLengthError, view.descriptionInvalidCharError);
        view.descriptionEdit.setText("a\u0000");
        assertShown(view.descriptionInvalidCharError, view.descriptionLengthError);
        view.titleEdit.setText("ok");
        view.descriptionEdit.setText("ok");
        assertShown(null, view.titleLengthError, view.titleInvalidCharError, view.descriptionLengthError,
                view.descriptionInvalidCharError);
        // a too long title is refused on the screen, an empty one by the service: nothing is created
        view.titleEdit.setText(a100 + "a");
        view.createButton.performClick();
        assertEquals(text(R.string.niconico_sdk_prefix_livecreateview_title_length_over), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        view.titleEdit.setText("");
        view.createButton.performClick();
        await("the service's message", () -> message().equals("タイトルを入力してください。"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(heard.toString().contains(READY));
        // the service holds no program of this account yet, so a valid title is created
        create("ソラの配信");
        assertEquals("ソラの配信", NicoNicoCocos.program_getTitle());
    }

    private static void assertRule(ErrorCode expected, String title, String description) {
        try {
            LiveInputValidator.validate(title, description);
            fail("no error for " + expected);
        } catch (LiveInputValidator.ValidationException e) {
            assertEquals(expected, e.getErrorCode());
        }
    }

    private static void assertShown(View shown, View... hidden) {
        if (shown != null) {
            assertEquals(View.VISIBLE, shown.getVisibility());
        }
        for (View view : hidden) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }
}
