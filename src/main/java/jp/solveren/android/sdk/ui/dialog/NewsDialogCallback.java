package jp.solveren.android.sdk.ui.dialog;

import android.app.Dialog;
import android.app.FragmentTransaction;

import java.util.List;

import jp.solveren.android.sdk.domain.preference.SharedPreferenceStore;
import jp.solveren.android.sdk.model.entity.news.NewsItem;

/**
 * Handles the close of one news dialog, then shows the next queued one or completes the sequence.
 */
final class NewsDialogCallback implements NewsDialog.Listener {

    final NewsFetchCallback callbackOwner;
    final NewsItem item;
    final NewsDialog dialog;

    NewsDialogCallback(NewsFetchCallback sourceCallback, NewsItem item, NewsDialog dialog) {
        this.callbackOwner = sourceCallback;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onOk(Dialog dialog) {
        // このニュースを既読として保存する
        SharedPreferenceStore store = new SharedPreferenceStore(callbackOwner.owner.activity, SharedPreferenceStore.StorageType.NICONICO_NEWS);
        SharedPreferenceStore.Editor editor = store.edit();
        List<Integer> idList = store.getIntegerList(NewsDialogManager.newsIdKey);
        // Only OK marks an item as read; cancel leaves it to appear again on a later load.
        idList.add(item.getId());
        editor.putIntegerList(NewsDialogManager.newsIdKey, idList);
        editor.commit();

        if (this.dialog != null) {
            // Removing this dialog makes the next one the new head at index 0.
            callbackOwner.owner.dialogs.remove(this.dialog);
        }

        dialog.dismiss();

        // An empty queue ends the sequence even if dismissAll was called, so the listener still
        // completes.
        if (callbackOwner.owner.dialogs.size() <= 0) {
            callbackOwner.owner.listener.onComplete();
        } else {
            NewsDialog nextDialog = callbackOwner.owner.dialogs.get(0);
            if (!callbackOwner.owner.dismissed && nextDialog != null) {
                FragmentTransaction ft = callbackOwner.owner.activity.getFragmentManager().beginTransaction();
                ft.add(nextDialog, null);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onCancel(Dialog dialog) {
        // Same queue advance as onOk but nothing is saved, so the item is not marked as read.
        if (this.dialog != null) {
            callbackOwner.owner.dialogs.remove(this.dialog);
        }

        dialog.dismiss();

        if (callbackOwner.owner.dialogs.size() <= 0) {
            callbackOwner.owner.listener.onComplete();
        } else {
            NewsDialog nextDialog = callbackOwner.owner.dialogs.get(0);
            if (!callbackOwner.owner.dismissed && nextDialog != null) {
                FragmentTransaction ft = callbackOwner.owner.activity.getFragmentManager().beginTransaction();
                ft.add(nextDialog, null);
                ft.commitAllowingStateLoss();
            }
        }
    }
}
