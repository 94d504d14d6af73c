package jp.solveren.android.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;

import jp.solveren.android.sdk.model.entity.news.NewsItem;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * Shows one news item.
 */
public final class NewsDialog extends DialogFragment {

    public interface Listener {
        void onOk(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    Activity activity;
    SdkSession session;
    NewsItem item;
    boolean cancelable;
    Listener listener;

    public void setup(Activity activity, SdkSession session, NewsItem item, boolean cancelable, Listener listener) {
        this.activity = activity;
        this.session = session;
        this.item = item;
        this.cancelable = cancelable;
        this.listener = listener;
    }
}
