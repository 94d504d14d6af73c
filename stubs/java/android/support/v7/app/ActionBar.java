/*
 * Stand-in for appcompat-v7's ActionBar: hands the title to the platform action bar of the
 * activity's theme. Only the members the library calls.
 */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        mActionBar.setTitle(title);
    }
}
