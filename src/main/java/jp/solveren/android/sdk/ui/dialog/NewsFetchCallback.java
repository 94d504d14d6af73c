package jp.solveren.android.sdk.ui.dialog;

import android.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.domain.preference.SharedPreferenceStore;
import jp.solveren.android.sdk.model.entity.news.NewsItem;
import jp.solveren.android.sdk.publishing.NewsLoader;

/**
 * Receives the loader result and turns each unread news item into a queued dialog; only the head
 * of the queue is shown.
 */
final class NewsFetchCallback implements NewsLoader.Callback {

    final NewsDialogManager owner;

    NewsFetchCallback(NewsDialogManager manager) {
        owner = manager;
    }

    @Override
    public final void onError() {
        owner.listener.onFailure();
    }

    @Override
    public final void onNewsLoaded(List<NewsItem> items) {
        List<NewsItem> targets = new ArrayList<NewsItem>();

        // 既読として保存済みのニュースを除外する
        SharedPreferenceStore store = new SharedPreferenceStore(owner.activity, SharedPreferenceStore.StorageType.NICONICO_NEWS);
        // Ids saved by NewsDialogCallback.onOk; an item whose id is in this list is skipped.
        List<Integer> idList = store.getIntegerList(NewsDialogManager.newsIdKey);

        for (NewsItem item : items) {
            if (idList.indexOf(item.getId()) < 0) {
                targets.add(item);
            }
        }

        // With nothing unread, the manager's listener completes at once and no dialog is added.
        if (targets.size() > 0) {
            for (NewsItem item : targets) {
                NewsDialog dialog = new NewsDialog();
                dialog.setup(owner.activity, owner.session, item, true, new NewsDialogCallback(this, item, dialog));
                owner.dialogs.add(dialog);
            }

            // Only the first dialog is shown now; the rest are shown one by one as each one is
            // closed.
            NewsDialog dialog = owner.dialogs.get(0);
            if (!owner.dismissed && dialog != null) {
                FragmentTransaction ft = owner.activity.getFragmentManager().beginTransaction();
                ft.add(dialog, null);
                ft.commitAllowingStateLoss();
            }
        } else {
            owner.listener.onComplete();
        }
    }
}
