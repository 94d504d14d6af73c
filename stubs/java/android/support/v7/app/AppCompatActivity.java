/*
 * Stand-in for appcompat-v7's AppCompatActivity (no registry serves appcompat): the support-v4
 * FragmentActivity with the platform action bar behind the support ActionBar type. Only the
 * members the library calls.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar != null ? new ActionBar(actionBar) : null;
    }
}
