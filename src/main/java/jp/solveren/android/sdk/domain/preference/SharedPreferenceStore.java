/*
 * Wraps one private SharedPreferences file chosen by the storage type. Reads go straight to that
 * file; writes go through an Editor from edit and take effect only on commit. Integer lists are
 * joined with commas on write and split and parsed on read.
 */
package jp.solveren.android.sdk.domain.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A preference file of the SDK. Integer lists are kept as comma-separated text.
 */
public class SharedPreferenceStore {

    /**
     * The preference files.
     */
    public enum StorageType {
        /**
         * Each constant names its own file, so keys in different types never clash.
         */
        NICONICO_NEWS("niconico_sdk_prefix_news"),
        LIVE_WALKTHROUGH("niconico_sdk_prefix_live_walkthrough");

        final String fileName;

        StorageType(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * Changes to the store, written by commit.
     */
    public static final class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        /**
         * For example [3, 1, 4] is stored as "3,1,4", and an empty list as an empty string.
         */
        public Editor putIntegerList(String key, List<Integer> values) {
            editor.putString(key, TextUtils.join(",", values));
            return this;
        }

        /**
         * Writes synchronously and returns whether the write succeeded.
         */
        public boolean commit() {
            return editor.commit();
        }
    }

    private final SharedPreferences preferences;

    public SharedPreferenceStore(Context context, StorageType type) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(type.fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A missing key or empty text gives an empty list; "3,1,4" gives [3, 1, 4]. A piece that is
     * not an integer, such as the empty piece in "3,,4", throws NumberFormatException.
     */
    public List<Integer> getIntegerList(String key) {
        List<Integer> values = new ArrayList<Integer>();
        String text = preferences.getString(key, "");
        if (text.length() > 0) {
            for (String value : text.split(",")) {
                values.add(Integer.valueOf(value));
            }
        }
        return values;
    }

    /**
     * Each call starts a separate set of changes, so nothing written is visible until that editor
     * commits.
     */
    public Editor edit() {
        return new Editor(preferences.edit());
    }
}
