/*
 * Builds the channel broadcast screen: it inflates the layout, fills a channel picker with the
 * given programs, shows the first program's title, description and times, and wires the account
 * menu, camera/mic selector, start button and description scrolling to helper listeners. Outside
 * callers drive a loading overlay and error dialogs through its public methods, and user choices
 * go out through ChannelSelectViewListener. isCancelable combines an animation flag, kept by the
 * base view's animation hooks, with the session's busy state.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.SdkBaseView;
import jp.solveren.android.sdk.ui.SdkNavigation;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

public final class ChannelSelectView extends SdkBaseView
    implements SdkNavigation.Cancelable
{
    public static interface ChannelSelectViewListener
    {

        public abstract void onClosed();

        public abstract void onCancelled();

        public abstract void onChannelConfirmed(ChannelProgram program);

        public abstract void onPanelOpened();
    }


    /**
     * Package-private so the confirm dialog can read the camera and mic switches.
     */
    final SdkLiveCameraMicSelectorView cameraMicSelector;
    final SdkSession userSession;
    /**
     * May stay null; the confirm dialog checks it before calling.
     */
    ChannelSelectViewListener listener;
    private final View loadingView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView startTimeView;
    private final TextView endTimeView;
    private final SimpleDateFormat dateFormat;
    /**
     * True between onAnimationStart and onAnimationEnd; it blocks cancelling mid-animation.
     */
    private boolean isAnimating;
    boolean isDialogShown;

    public ChannelSelectView(Activity activity, SdkSession session, List<ChannelProgram> programs, AccountInfo accountInfo)
    {
        super(activity);
        setHeaderButtonEnabled(SdkBaseView.HeaderButton.HOME_AS_UP);
        // Inflation must run before any findViewById call below, which would otherwise return
        // null.
        inflate(activity, R.layout.niconico_sdk_prefix_livechannelview, this);
        userSession = session;
        // The pattern comes from a string resource, so the date layout follows the app's localized
        // text; the formatter uses the default locale.
        dateFormat = new SimpleDateFormat(getContext().getString(R.string.niconico_sdk_prefix_livechannelview_date_format));
        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);
        findViewById(R.id.niconico_sdk_prefix_live_menu_account).setOnClickListener(new AccountMenuClickListener(this, this));
        ((TextView)findViewById(R.id.niconico_sdk_prefix_live_menu_account_name)).setText(accountInfo.getName());
        titleView = (TextView)findViewById(R.id.niconico_sdk_prefix_livechannelview_title);
        descriptionView = (TextView)findViewById(R.id.niconico_sdk_prefix_livechannelview_description);
        startTimeView = (TextView)findViewById(R.id.niconico_sdk_prefix_livechannelview_start_time);
        endTimeView = (TextView)findViewById(R.id.niconico_sdk_prefix_livechannelview_end_time);
        SdkLiveChannelSelectorView channelSelector = (SdkLiveChannelSelectorView)findViewById(R.id.niconico_sdk_prefix_livechannelview_channel_selector);
        channelSelector.setTitle(activity.getString(R.string.niconico_sdk_prefix_livechannelview_channel));
        channelSelector.setItems(programs);
        channelSelector.setOnItemClickListener(new ChannelItemClickListener(this));
        cameraMicSelector = (SdkLiveCameraMicSelectorView)findViewById(R.id.niconico_sdk_prefix_livechannelview_camera_mic_selector);
        cameraMicSelector.setup(activity, session);
        ((Button)findViewById(R.id.niconico_sdk_prefix_livechannelview_start_live_channel)).setOnClickListener(new StartChannelClickListener(this, this, channelSelector));
        ((ScrollView)findViewById(R.id.niconico_sdk_prefix_livechannelview_description_scrollview)).setOnTouchListener(new ChannelScrollTouchListener(this));
        // Precondition: programs must hold at least one entry; an empty list throws here because
        // the first program fills the panel.
        setInformationView(programs.get(0));
    }

    /**
     * Overwrites all four text fields, so calling it with another program fully replaces the
     * panel.
     */
    final void setInformationView(ChannelProgram program)
    {
        titleView.setText(program.getTitle());
        descriptionView.setText(program.getDescription());
        // Start and end share one SimpleDateFormat, which is not thread-safe; like the view
        // updates, this stays on the UI thread.
        startTimeView.setText(dateFormat.format(program.getStartTime().getTime()));
        endTimeView.setText(dateFormat.format(program.getEndTime().getTime()));
    }

    @Override
    public final boolean isCancelable()
    {
        // Example: while an animation runs, or while the user state reports busy, this returns
        // false so navigation cannot cancel the screen.
        return !isAnimating && !userSession.getUserState().isBusy();
    }

    @Override
    protected final void onAnimationEnd()
    {
        super.onAnimationEnd();
        isAnimating = false;
    }

    @Override
    protected final void onAnimationStart()
    {
        super.onAnimationStart();
        isAnimating = true;
    }

    public final void setSdkLiveChannelViewListener(ChannelSelectViewListener listener)
    {
        this.listener = listener;
    }

    public final void showLoading()
    {
        // showLoading and hideLoading only toggle visibility, so calls do not nest; one hide
        // clears any number of shows.
        loadingView.setVisibility(VISIBLE);
    }

    public final void showErrorDialog(SdkError error)
    {
        // Only one error dialog at a time; the dismiss listener clears this flag.
        if (!isDialogShown)
        {
            isDialogShown = true;
            // The dialog gets a dismiss listener and an extra settings button, both bound to this
            // view.
            ErrorDialogs.create(getContext(), userSession, error, new ErrorDialogDismissListener(this)).setButton(R.string.niconico_sdk_prefix_livecreateview_setting, new SettingsButtonListener(this)).show();
        }
    }

    public final void hideLoading()
    {
        loadingView.setVisibility(GONE);
    }
}
