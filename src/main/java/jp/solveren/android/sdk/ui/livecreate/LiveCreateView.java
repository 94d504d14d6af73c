/*
 * Builds the screen where a user sets up a live broadcast and passes the user's choices to a
 * LiveCreateViewListener. The constructor links each widget to a small listener class that keeps a
 * reference back to this view. loadLiveInfo runs three tasks whose callbacks fill PublishState.
 * Once the user, the programs and a status have all arrived, ReadyPublishHandler decides which
 * dialog follows. The status result switches the form between create mode, with editable fields
 * restored from saved settings, and resume mode, with locked fields copied from the running
 * program. The shared flags requesting and animating let only one dialog open at a time and hold
 * back clicks during a transition.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.core.api.live.PermittedAudience;
import jp.solveren.android.sdk.core.api.login.LoginOptions;
import jp.solveren.android.sdk.core.session.settings.live.LiveCreateSettings;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.api.live.LiveCreateTarget;
import jp.solveren.android.sdk.model.api.live.LiveTag;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.publishing.LoginTask;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.SdkBaseView;
import jp.solveren.android.sdk.ui.dialog.MessageDialog;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;
import jp.solveren.android.sdk.ui.dialog.NewsDialogManager;
import jp.solveren.android.sdk.ui.header.HeaderButtonListener;
import jp.solveren.android.sdk.ui.header.PublishButtonListener;
import jp.solveren.android.sdk.ui.navigation.BackPressListener;
import jp.solveren.android.sdk.ui.task.UserInfoTask;

/**
 * Acts as the click guard for the submit and resume listeners it builds. It is also the header,
 * back and publish button listener, so leaving by the header or back button goes through
 * refreshPublishState first.
 */
public final class LiveCreateView extends SdkBaseView implements BackPressListener, GuardedClickListener.Guard,
        HeaderButtonListener, PublishButtonListener {
    final SdkSession session;
    final Handler handler;
    private final View loadingView;
    private final NewsDialogManager newsDialogManager;
    /**
     * Receives the screen's actions and may be null. In that case submit and resume clicks do
     * nothing and refreshPublishState skips onReset.
     */
    LiveCreateViewListener listener;
    final TextView accountNameText;
    final SdkLiveCreateEditText titleEdit;
    final View titleLengthError;
    final View titleInvalidCharError;
    final SdkLiveCreateEditText descriptionEdit;
    final View descriptionLengthError;
    final View descriptionInvalidCharError;
    final SdkLiveCameraMicSelectorView cameraMicSelector;
    final SdkLiveSnsToggleButton twitterToggle;
    final SdkLiveSnsToggleButton facebookToggle;
    final SdkLiveCommunitySelectorView communitySelector;
    final Switch timeshiftSwitch;
    final Switch permittedAudienceSwitch;
    final Button createButton;
    final Button detailStartButton;
    final View detailView;
    final ImageView showDetailArrow;
    final CollapsibleViewController detailToggle;
    /**
     * Shared by both showMessageDialog overloads and showErrorDialog. While it is true, any new
     * dialog request is dropped rather than queued.
     */
    boolean requesting;
    /**
     * True from onAnimationStart until the news dialogs finish, or at once false if the view is
     * hidden. isClickAllowed refuses clicks while it is set.
     */
    boolean animating;
    final LiveCreateView.PublishState publishState;
    /**
     * The submit or resume handler that setCreateMode or setLiveResumeMode installs on both start
     * buttons. It stays null until the status load picks a mode, so the header publish button does
     * nothing before then.
     */
    OnClickListener actionClickListener = null;

    public LiveCreateView(Activity activity, SdkSession session, Handler handler) {
        super(activity);
        this.session = session;
        this.handler = handler;
        // Starts with only the up button enabled. The mode setters later enable the create or
        // resume publish button.
        this.setHeaderButtonEnabled(SdkBaseView.HeaderButton.HOME_AS_UP);
        // Inflates the layout into this view, so every findViewById below searches that layout.
        inflate(activity, R.layout.niconico_sdk_prefix_livecreateview, this);
        this.loadingView = this.findViewById(R.id.niconico_sdk_prefix_loadingview);
        // The debug notice is visible only outside the production environment.
        this.findViewById(R.id.niconico_sdk_prefix_livecreateview_debug_mode_text)
                .setVisibility(AccountManager.getInstance().isProductionEnvironment() ? View.GONE : View.VISIBLE);
        this.findViewById(R.id.niconico_sdk_prefix_live_menu_account)
                .setOnClickListener(new AccountMenuClickListener(this, this));
        this.accountNameText = (TextView) this.findViewById(
                R.id.niconico_sdk_prefix_live_menu_account_name);
        this.titleEdit = (SdkLiveCreateEditText)
                this.findViewById(R.id.niconico_sdk_prefix_livecreateview_title_edit);
        // Title validation runs while the user types, not only when the form is submitted.
        this.titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        this.titleLengthError =
                this.findViewById(
                        R.id.niconico_sdk_prefix_livecreateview_title_validation_error_length_over);
        this.titleInvalidCharError =
                this.findViewById(
                        R.id.niconico_sdk_prefix_livecreateview_title_validation_error_invalid_character);
        this.descriptionEdit = (SdkLiveCreateEditText)
                this.findViewById(R.id.niconico_sdk_prefix_livedetailview_description);
        this.descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));
        this.descriptionLengthError =
                this.findViewById(
                        R.id.niconico_sdk_prefix_livedetailview_description_length_over_error);
        this.descriptionInvalidCharError =
                this.findViewById(
                        R.id.niconico_sdk_prefix_livedetailview_description_invalid_characters_error);
        this.cameraMicSelector = (SdkLiveCameraMicSelectorView)
                this.findViewById(R.id.niconico_sdk_prefix_livecreateview_camera_mic_selectoer);
        this.cameraMicSelector.setup(activity, session);
        this.twitterToggle = (SdkLiveSnsToggleButton)
                this.findViewById(R.id.niconico_sdk_prefix_livecreateview_twitter);
        // The Twitter toggle becomes visible and clickable only when the session reports Twitter
        // as available. Otherwise it keeps the visibility the layout gave it.
        if (session.getSnsSettings().isTwitterAvailable()) {
            this.twitterToggle.setVisibility(VISIBLE);
            this.twitterToggle.setOnClickListener(
                    new TwitterToggleClickListener(this, this));
        }
        this.facebookToggle = (SdkLiveSnsToggleButton)
                this.findViewById(R.id.niconico_sdk_prefix_livecreateview_facebook);
        session.getSnsSettings();
        // When both share toggles are gone, the whole share container is hidden so that no empty
        // section remains.
        if (this.twitterToggle.getVisibility() == GONE
                && this.facebookToggle.getVisibility() == GONE) {
            this.findViewById(R.id.niconico_sdk_prefix_livecreateview_sns_share_container)
                    .setVisibility(GONE);
        }
        this.communitySelector = (SdkLiveCommunitySelectorView)
                this.findViewById(R.id.niconico_sdk_prefix_livedetailview_community_selector);
        this.communitySelector.setTitle(
                activity.getString(R.string.niconico_sdk_prefix_livecreateview_community));
        this.timeshiftSwitch = (Switch)
                this.findViewById(R.id.niconico_sdk_prefix_livedetailview_timeshift_switch);
        this.permittedAudienceSwitch = (Switch)
                this.findViewById(R.id.niconico_sdk_prefix_livedetailview_permitted_audience_switch);
        this.createButton = (Button)
                this.findViewById(R.id.niconico_sdk_prefix_livecreateview_start_button);
        this.detailStartButton = (Button)
                this.findViewById(R.id.niconico_sdk_prefix_livedetailview_start_button);
        this.detailView =
                this.findViewById(R.id.niconico_sdk_prefix_livecreateview_detailview);
        View showDetailButton =
                this.findViewById(R.id.niconico_sdk_prefix_livecreateview_show_detail_button);
        this.showDetailArrow = (ImageView)
                this.findViewById(R.id.niconico_sdk_prefix_livecreateview_show_detail_button_arrow);
        showDetailButton.setOnClickListener(
                new ShowDetailClickListener(this, this));
        ScrollView allLayout = (ScrollView)
                findViewById(R.id.niconico_sdk_prefix_livecreateview_all_layout);
        // Expands or collapses the detail section inside the scroll view when the show-detail
        // button is used. Its changes go to DetailToggleListener.
        this.detailToggle = new CollapsibleViewController(
                activity, this.detailView, allLayout, showDetailButton);
        this.detailToggle.setListener(new DetailToggleListener(this));
        this.publishState = new LiveCreateView.PublishState();
        // PublishState calls this handler once the user, the programs and a status are all
        // present.
        this.publishState.setReadyCallback(new ReadyPublishHandler(this));
        // News dialogs are loaded in onAnimationStart. Their completion reloads the account
        // through LiveCreateNewsListener.
        this.newsDialogManager = new NewsDialogManager(activity, session, handler,
                new LiveCreateNewsListener(this));
    }

    // Only one dialog is shown at a time; the flag is cleared on reload.
    void showMessageDialog(int messageId) {
        if (!this.requesting) {
            this.requesting = true;
            MessageDialog.create(this.getContext(), this.session, messageId,
                    new MessageIdDialogListener(this)).show();
        }
    }

    void showMessageDialog(String message) {
        if (!this.requesting) {
            this.requesting = true;
            MessageDialog.create(this.getContext(), this.session, message,
                    new MessageTextDialogListener(this)).show();
        }
    }

    /**
     * Runs a login in default mode on the view's handler. The result goes only to the listener
     * passed in.
     */
    void startLogin(LoginTask.Listener loginListener) {
        LoginOptions options = new LoginOptions(LoginOptions.Mode.DEFAULT);
        LoginTask loginTask = new LoginTask(this.getContext(), this.session, options, this.handler);
        loginTask.setListener(loginListener);
        loginTask.execute();
    }

    /**
     * Uses the same requesting gate as the message dialogs, so an error that arrives while another
     * dialog is open is dropped. The dialog has an extra settings button handled by
     * OpenSettingsClickListener, and ErrorDialogDismissListener handles its dismissal.
     */
    void showErrorDialog(SdkError error) {
        if (!this.requesting) {
            this.requesting = true;
            ErrorDialogs.create(this.getContext(), this.session, error,
                    new ErrorDialogDismissListener(this))
                    .setButton(R.string.niconico_sdk_prefix_livecreateview_setting,
                            new OpenSettingsClickListener(this))
                    .show();
        }
    }

    /**
     * Shows exactly one of the two title error views for each known code. For example, a title
     * over the length limit shows the length view and hides the invalid-character view. Any other
     * code hides both.
     */
    void showTitleValidationError(LiveInputValidator.ValidationException e) {
        switch (e.getErrorCode()) {
            case UPLOAD_VALIDATION_TITLE_OVER:
                this.titleLengthError.setVisibility(View.VISIBLE);
                this.titleInvalidCharError.setVisibility(View.GONE);
                break;
            case UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS:
                this.titleLengthError.setVisibility(View.GONE);
                this.titleInvalidCharError.setVisibility(View.VISIBLE);
                break;
            default:
                this.hideTitleErrors();
                break;
        }
    }

    /**
     * Tests a point given in window coordinates against the part of the view that is visible on
     * screen. Only the visible part counts, so a point over a clipped part of the field reads as
     * outside.
     */
    private static boolean isPointInView(final View view, final int x, final int y) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        return bounds.contains(x, y);
    }

    /**
     * Mirrors the title method. A description over the limit shows the length view, invalid
     * characters show the other view, and any other code hides both.
     */
    void showDescriptionValidationError(LiveInputValidator.ValidationException e) {
        switch (e.getErrorCode()) {
            case UPLOAD_VALIDATION_DESCRIPTION_OVER:
                this.descriptionLengthError.setVisibility(View.VISIBLE);
                this.descriptionInvalidCharError.setVisibility(View.GONE);
                break;
            case UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS:
                this.descriptionLengthError.setVisibility(View.GONE);
                this.descriptionInvalidCharError.setVisibility(View.VISIBLE);
                break;
            default:
                this.hideDescriptionErrors();
                break;
        }
    }

    final void hideTitleErrors() {
        titleLengthError.setVisibility(GONE);
        titleInvalidCharError.setVisibility(View.GONE);
    }

    /**
     * Looks the two views up by id and sets GONE only on those that are not already gone. Repeated
     * calls on each keystroke therefore leave hidden views untouched.
     */
    final void hideDescriptionErrors() {
        View lengthError =
                this.findViewById(R.id.niconico_sdk_prefix_livedetailview_description_length_over_error);
        View invalidError =
                this.findViewById(R.id.niconico_sdk_prefix_livedetailview_description_invalid_characters_error);
        if (lengthError.getVisibility() != View.GONE) {
            lengthError.setVisibility(GONE);
        }
        if (invalidError.getVisibility() != View.GONE) {
            invalidError.setVisibility(GONE);
        }
    }

    /**
     * Runs when the user leaves by the header or back button, and first dismisses any news
     * dialogs. Only in create mode are the current inputs stored through CurrentInputProvider,
     * together with the detail visibility. In resume mode the fields hold the running program's
     * data, so nothing is written over the saved settings.
     */
    private void refreshPublishState() {
        this.newsDialogManager.dismissAll();
        if (this.isHeaderButtonEnabled(SdkBaseView.HeaderButton.CREATE_PUBLISH)) {
            this.session.getLiveCreateSettingsStore().update(new CurrentInputProvider(this));
            this.session.getLiveCreateSettingsStore().setDetailShown(this.detailView.getVisibility() == View.VISIBLE);
        }
        if (this.listener != null) {
            this.listener.onReset();
        }
    }

    /**
     * Shows the spinner and clears requesting so that dialogs can open again, then reloads the
     * account. LiveCreateStateListener receives the result.
     */
    void reloadAccount() {
        this.showLoading();
        this.requesting = false;
        AccountManager.getInstance().loadAccount(this.handler, new LiveCreateStateListener(this));
    }

    // Starts the three loads whose results are combined in PublishState.
    void loadLiveInfo() {
        // Resetting first stops results from an earlier round from combining with new ones and
        // dispatching early.
        this.publishState.reset();
        // Each task gets its own token provider over the same session. The three tasks run
        // independently, and PublishState accepts their results in any order.
        UserInfoTask userInfoTask = new UserInfoTask(this.session, this.handler,
                new SessionTokenProvider<>(this.session));
        userInfoTask.setListener(new UserInfoLoadListener(this));
        userInfoTask.execute();
        ProvidedProgramsTask programsTask = new ProvidedProgramsTask(this.session, this.handler,
                new SessionTokenProvider<>(this.session));
        programsTask.setListener(new ChannelLoadListener(this));
        programsTask.execute();
        LiveStatusTask statusTask = new LiveStatusTask(this.getContext(), this.session, this.handler,
                new SessionTokenProvider<>(this.session));
        statusTask.setListener(new LiveStatusListener(this));
        statusTask.execute();
    }

    /**
     * Stores the camera and microphone state in the broadcast device settings and the detail
     * visibility in the settings store. Submit and resume call it just before they hand off to the
     * listener.
     */
    void saveInputSettings() {
        this.session.getBroadcastState().getDeviceSettings().setCameraEnabled(this.cameraMicSelector.isCameraEnabled());
        this.session.getBroadcastState().getDeviceSettings().setMicrophoneEnabled(this.cameraMicSelector.isMicEnabled());
        this.session.getLiveCreateSettingsStore().setDetailShown(this.detailView.getVisibility() == View.VISIBLE);
    }

    /**
     * Turns the form into a read-only copy of the running program. Both start buttons and the
     * header publish button resume it, the text turns gray, and every input, the share toggles
     * included, is disabled.
     */
    final void setLiveResumeMode(LiveProgram resumeData) {
        this.actionClickListener =
                new ResumeClickListener(this, this, resumeData);
        this.setHeaderButtonEnabled(SdkBaseView.HeaderButton.RESUME_PUBLISH);
        this.createButton.setText(R.string.niconico_sdk_prefix_livecreateview_live_resume);
        this.createButton.setOnClickListener(this.actionClickListener);
        this.detailStartButton.setText(R.string.niconico_sdk_prefix_livecreateview_live_resume);
        this.detailStartButton.setOnClickListener(this.actionClickListener);
        this.descriptionEdit.setTextColor(this.getResources().getColor(R.color.niconico_sdk_prefix_text_gray));
        this.titleEdit.setTextColor(this.getResources().getColor(R.color.niconico_sdk_prefix_text_gray));
        this.titleEdit.setText(resumeData.getTitle());
        this.descriptionEdit.setText(resumeData.getDescription());
        this.communitySelector.setCurrentItem(resumeData.getCommunity());
        this.timeshiftSwitch.setChecked(resumeData.isTimeshiftEnabled());
        // Walks the audiences in order. ALL or NICONICO_USER turns the switch off and stops, while
        // COMMUNITY_USER turns it on and keeps looking. For example, [COMMUNITY_USER, ALL] ends
        // unchecked, and an empty list leaves the switch as it was.
        for (PermittedAudience audience : resumeData.getPermittedAudiences()) {
            if (PermittedAudience.ALL.equals(audience) || PermittedAudience.NICONICO_USER.equals(audience)) {
                this.permittedAudienceSwitch.setChecked(false);
                break;
            } else if (PermittedAudience.COMMUNITY_USER.equals(audience)) {
                this.permittedAudienceSwitch.setChecked(true);
            }
        }
        this.titleEdit.setEnabled(false);
        this.descriptionEdit.setEnabled(false);
        this.twitterToggle.setEnabled(false);
        this.facebookToggle.setEnabled(false);
        this.communitySelector.setEnabled(false);
        this.timeshiftSwitch.setEnabled(false);
        this.permittedAudienceSwitch.setEnabled(false);
        this.communitySelector.setEditable(false);
    }

    /**
     * Restores the editable form from the saved settings and sets both start buttons and the
     * header publish button to create. The saved title and description pass through the sanitizers
     * before they are set. Setting them runs the text watchers, so any validation error that
     * remains shows at once.
     */
    void setCreateMode() {
        this.actionClickListener = new SubmitClickListener(this, this);
        this.setHeaderButtonEnabled(SdkBaseView.HeaderButton.CREATE_PUBLISH);
        this.createButton.setText(R.string.niconico_sdk_prefix_livecreateview_live_create);
        this.createButton.setOnClickListener(this.actionClickListener);
        this.detailStartButton.setText(R.string.niconico_sdk_prefix_livecreateview_live_create);
        this.detailStartButton.setOnClickListener(this.actionClickListener);
        this.descriptionEdit.setTextColor(this.getResources().getColor(R.color.niconico_sdk_prefix_text_dark));
        this.titleEdit.setTextColor(this.getResources().getColor(R.color.niconico_sdk_prefix_text_dark));
        LiveCreateSettings settings = this.session.getLiveCreateSettingsStore().load();
        this.titleEdit.setText(LiveInputValidator.sanitizeTitle(settings.getTitle()));
        this.descriptionEdit.setText(LiveInputValidator.sanitizeDescription(settings.getDescription()));
        this.communitySelector.setCurrentItem(settings.getCommunity());
        this.timeshiftSwitch.setChecked(settings.isTimeshiftEnabled());
        this.permittedAudienceSwitch.setChecked(settings.isCommunityOnly());
        // The detail section and its arrow follow the saved visibility: an up arrow when the
        // section is shown, a down arrow when it is hidden.
        if (settings.isDetailShown()) {
            this.detailView.setVisibility(View.VISIBLE);
            this.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_up);
        } else {
            this.detailView.setVisibility(View.GONE);
            this.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_down);
        }
        this.titleEdit.setEnabled(true);
        this.descriptionEdit.setEnabled(true);
        this.twitterToggle.setEnabled(true);
        this.facebookToggle.setEnabled(true);
        this.communitySelector.setEnabled(true);
        this.timeshiftSwitch.setEnabled(true);
        this.permittedAudienceSwitch.setEnabled(true);
        this.communitySelector.setEditable(true);
    }

    @Override
    public final boolean isClickAllowed() {
        return !this.animating && !this.session.getBroadcastState().isBroadcasting() &&
                this.loadingView.getVisibility() != VISIBLE;
    }

    @Override
    public final boolean onHeaderButtonClicked(int buttonId) {
        this.refreshPublishState();
        return false;
    }

    @Override
    public final boolean onBackPressed() {
        this.refreshPublishState();
        return false;
    }

    @Override
    public final void onPublishButtonClicked() {
        if (this.actionClickListener != null) {
            this.actionClickListener.onClick(null);
        }
    }

    /**
     * Discards any partial load results and disables both header publish buttons, whichever mode
     * is active.
     */
    public final void disablePublish() {
        this.publishState.reset();
        this.setHeaderButtonDisabled(SdkBaseView.HeaderButton.CREATE_PUBLISH);
        this.setHeaderButtonDisabled(SdkBaseView.HeaderButton.RESUME_PUBLISH);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The touch is local to this view; the fields' rectangles are in window coordinates.
            int[] origin = new int[2];
            this.getLocationInWindow(origin);
            // For example, with this view at window offset (0, 200), a touch at local (50, 30) is
            // tested at (50, 230).
            int x = (int) ev.getX() + origin[0];
            int y = (int) ev.getY() + origin[1];
            if (this.titleEdit.isFocused() && !isPointInView(this.titleEdit, x, y)) {
                this.titleEdit.setFocusableAndInTouchMode(false);
            }
            if (this.descriptionEdit.isFocused() && !isPointInView(this.descriptionEdit, x, y)) {
                this.descriptionEdit.setFocusableAndInTouchMode(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void showLoading() {
        // While the spinner is visible, isClickAllowed refuses clicks.
        this.loadingView.setVisibility(VISIBLE);
    }

    public final void hideLoading() {
        this.loadingView.setVisibility(GONE);
    }

    @Override
    protected final void onAnimationEnd() {
        super.onAnimationEnd();
    }

    /**
     * Hides the keyboard before the transition. If the view is visible, news dialogs are loaded
     * behind the overlay; their listener later reloads the account and clears the animating flag.
     * A hidden view clears it at once; onAnimationEnd does not clear that flag.
     */
    @Override
    protected final void onAnimationStart() {
        super.onAnimationStart();
        this.animating = true;
        InputMethodManager imm = (InputMethodManager)
                this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // If the view is visible, the spinner blocks clicks until LiveCreateNewsListener hides it.
        if (this.getVisibility() == VISIBLE) {
            this.showLoading();
            this.newsDialogManager.load();
        } else {
            this.hideLoading();
            this.animating = false;
        }
    }

    /**
     * Passes the camera restriction to the camera and microphone selector.
     */
    public final void setCameraUseForbidden(boolean forbiddenCameraUsing) {
        this.cameraMicSelector.setCameraUseForbidden(forbiddenCameraUsing);
    }

    public final void setSdkLiveCreateViewListener(LiveCreateViewListener listener) {
        this.listener = listener;
    }

    // Collects the user info, provided programs and live status, and notifies once all have arrived.
    static final class PublishState {
        private AccountInfo user;
        /**
         * Kept apart from statusError because a null error is also a valid status result.
         */
        private boolean hasStatus;
        private SdkError statusError;
        private List<LiveProgram> programs;
        /**
         * Set on each dispatch and cleared only by reset.
         */
        private boolean dispatched;
        private LiveCreateView.PublishState.ReadyCallback readyCallback;

        interface ReadyCallback {
            void onReady(AccountInfo user,
                         SdkError statusError,
                         List<LiveProgram> programs);
        }

        /**
         * Fires on every setter call once all three results are present, not only the first time.
         * For example, a later setPrograms after completion calls onReady again. The dispatched
         * flag is set even when there is no callback.
         */
        private void dispatchIfReady() {
            if (this.user != null &&
                    this.hasStatus &&
                    this.programs != null) {
                this.dispatched = true;
                if (this.readyCallback != null) {
                    this.readyCallback.onReady(this.user, this.statusError, this.programs);
                }
            }
        }

        final void setPrograms(List<LiveProgram> programs) {
            this.programs = programs;
            this.dispatchIfReady();
        }

        final void setUser(AccountInfo user) {
            this.user = user;
            this.dispatchIfReady();
        }

        /**
         * Marks the status as received. A null error means the load succeeded and a mode has
         * already been set.
         */
        final void setStatusError(SdkError statusError) {
            this.hasStatus = true;
            this.statusError = statusError;
            this.dispatchIfReady();
        }

        final void setReadyCallback(LiveCreateView.PublishState.ReadyCallback readyCallback) {
            this.readyCallback = readyCallback;
        }

        final boolean isDispatched() {
            return this.dispatched;
        }

        /**
         * Does not clear statusError; it is only used once hasStatus is true again.
         */
        final void reset() {
            this.dispatched = false;
            this.user = null;
            this.hasStatus = false;
            this.programs = null;
        }
    }

    /**
     * Implemented by the host to receive this screen's actions. Each caller in this view checks
     * for null before using it.
     */
    public interface LiveCreateViewListener {
        void onAccountMenuClicked();
        void onDetailVisibilityChanged(boolean isShown);
        void onReset();
        void onSettingsRequested();
        /**
         * SubmitClickListener calls this only after validation passes. It sends one audience
         * entry, and willShareToTwitter is true only when Twitter is available and the toggle is
         * on.
         */
        void onCreateLive(Community community, String title, String description,
                           List<PermittedAudience> permittedAudiences,
                           boolean isTimeShiftEnabled,
                           boolean cameraAndMicEnabled,
                           boolean willShareToTwitter,
                           boolean isDetailShown);

        /**
         * Receives the running program's id from ResumeClickListener after the input settings are
         * saved.
         */
        void onResumeLive(String liveId);

        void onChannelProvideConfirmed(List<LiveProgram> programs, AccountInfo user);
    }

    /**
     * The live-create container's events, as LiveCreateScreen passes them on.
     */
    public interface Listener {
        void onLoginRequested();

        void onIdEntered(String liveId);

        void onChannelsLoaded(List<ChannelProgram> programs, AccountInfo account);

        void onCreateRequested(LiveCreateTarget target, String title, String description, List<LiveTag> tags,
                               boolean cameraEnabled, boolean micEnabled, boolean commentsEnabled,
                               boolean premiumEnabled);

        void onSelectorToggled(boolean shown);

        void onCloseRequested();

        void onChannelsRequested();
    }

}
