/*
 * Stand-in for appcompat-v7's AlertDialog: the platform AlertDialog and its Builder under the
 * support name. Only the members the library calls.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
