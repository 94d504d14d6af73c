package jp.solveren.android.sdk.ui.livemenu;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.base.live.LiveContext;
import jp.solveren.android.sdk.domain.comment.Comment;

/**
 * The live menu over the game: the program, the comments and the publishing actions.
 */
public final class LiveMenu {

    /**
     * Listens to the menu.
     */
    public interface MenuListener {
    }

    /**
     * Carries out the menu's actions.
     */
    public interface ActionHandler {
    }

    final Activity activity;
    final LiveContext context;
    final Handler handler;
    final List<Comment> comments;
    private final LiveMenuView view;
    private MenuListener menuListener;
    private ActionHandler actionHandler;
    private boolean released;

    public LiveMenu(Activity activity, LiveContext context, Handler handler, List<Comment> comments) {
        this.activity = activity;
        this.context = context;
        this.handler = handler;
        this.comments = comments;
        this.view = new LiveMenuView(activity);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public boolean isReleased() {
        return released;
    }

    public Object getView() {
        return view;
    }
}
