/*
 * Holds, as one lazily created instance, the list of other packages that are permitted to receive
 * this app's restore ID, a cursor over those of them that are installed, and the restore ID
 * itself. The lists are seeded from a built-in array at construction and can be replaced from a
 * list or a JSON array; each replacement rebuilds both lists and rewinds the cursor. The restore
 * ID is stored encrypted in private shared preferences and decrypted on every read. All Context
 * access goes through the shared library, so initializeLibrary must run before sharedInstance is
 * first called.
 */
package jp.co.calrorex.shared.apputil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.calrorex.shared.CalrorexSharedLib;
import jp.co.calrorex.shared.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

/** AppIdManager (Singleton). Application ID の保存と復帰を管理します。 */
public class AppIdManager {
    private static final String TAG = AppIdManager.class.getSimpleName();

  private static final String PROVIDER_POSTFIX = ".provider.appidprovider";

  /**
   * The same pair is passed to StringUtils both when encrypting on save and when decrypting on
   * load.
   */
  private static final String KEY1 = "A04F5FA3C2B636357DCE56F7E5188FED";
  private static final String KEY2 = "E70DF89119158CAE8C36E76F5530463E";

  // PackageName for Initialization.
  public final static String[] INITIAL_HIKARITV_PACKAGE_NAMES = { "jp.co.calrorex.Dokodemo",
      "jp.co.calrorex.android.europa", "jp.co.calrorex.hikaritvmusic", "jp.co.calrorex.bukatsu",
      "jp.co.calrorex.iptvf.cloudbrowser", "com.sucseed.nyannyan" };

  /**
   * Every listed name except this app's own package; isHikaritvPackageName searches it.
   */
  private List<String> mPermittedPackages;
  /**
   * Subset of the permitted names that the PackageManager could resolve when the lists were last
   * set; hasNext and next walk it.
   */
  private List<String> mInstalledPackages;

  /**
   * Cursor into mInstalledPackages; every list replacement and resetIndex set it back to 0.
   */
  private int mPackageIndex;

  /**
   * Flag that callers set and clear; this class only reports it through getRequested.
   */
  private boolean mRequested = false;

  /**
   * Fully qualified name of AppIdActivity as a string, for building an explicit component in
   * another app.
   */
  public static final String HIKARITV_APPID_ACTIVITY = "jp.co.calrorex.shared.apputil.AppIdActivity";

  public static final String APPID_REQUEST_PROTOCOL_VERSION_KEY = "protocol_version";

  /**
   * Callers must send exactly this value under protocol_version; AppIdActivity refuses any other
   * value, including a missing extra.
   */
  public static final int APPID_REQUEST_PROTOCOL_VERSION = 1;

  public static final String APPID_RESULTCODE_KEY = "result_code";

  /**
   * Result codes returned under result_code: 100 user accepted, 200 user declined, 300 caller
   * refused, 400 no stored ID.
   */
  public static final int APPID_RESULTCODE_USER_OK = 100;

  public static final int APPID_RESULTCODE_USER_CANCEL = 200;

  public static final int APPID_RESULTCODE_NOT_PERMITTED = 300;

  public static final int APPID_RESULTCODE_NO_ID = 400;
  
  public static final String APPID_RESULT_ID_KEY = "result_id";

  /** preference name when key-value is saved. */
  private static final String PREFERENCE_NAME = "appid";

  /** key of the restore id in preference. */
  private static final String RESTORE_ID_KEY = "rid";

  /** holder for singleton */
  private static class InstanceHolder {
    /**
     * The JVM creates this once and thread-safely on first use of the holder; because the
     * constructor reads the shared Context, a call before initializeLibrary fails during this
     * initialization.
     */
    private final static AppIdManager instance = new AppIdManager();
  }
  
  private AppIdManager() {
    // Seeding here means both lists are non-null from construction onward.
    setHikaritvPackageNames(Arrays.asList(INITIAL_HIKARITV_PACKAGE_NAMES));
  }

  /** get singleton instance. */
  public static AppIdManager sharedInstance() {
    return InstanceHolder.instance;
  }

  /**
   * 他 HikariTV アプリのパッケージ名を格納する
   * 
   * @param packageNames 他 HikariTV アプリのパッケージ名のリスト
   */
  public void setHikaritvPackageNames(JSONArray packageNames) {
    // Null is ignored and the current lists stay as they are.
    if (packageNames == null) {
      return;
    }
    try {
      // All names are read before anything is replaced, so a JSONException on any element leaves
      // the previous lists untouched.
      ArrayList<String> names = new ArrayList<String>();
      int count = packageNames.length();
      for (int i = 0; i < count; i++) {
        names.add(packageNames.getString(i));
      }
      setHikaritvPackageNames(names);
    } catch (JSONException e) {
    }
  }

  /**
   * New lists are built and assigned instead of clearing the old ones, and duplicate names are
   * kept. Example: running as one of the six initial names leaves five permitted; if two of those
   * are installed, hasNext returns true twice before the cursor runs out.
   */
  public void setHikaritvPackageNames(List<String> packageNames) {
    String current = CalrorexSharedLib.getContext().getPackageName();

    mPermittedPackages = new ArrayList<String>();
    mInstalledPackages = new ArrayList<String>();

    for (String packageName : packageNames) {
      // The app's own package is never permitted and never iterated.
      if (packageName.equals(current)) {
        continue;
      }
      mPermittedPackages.add(packageName);

      // add installed packages
      try {
        // getApplicationInfo with no flags serves only as a presence check; NameNotFoundException
        // means the package is not installed, so it stays permitted but is left out of iteration.
        CalrorexSharedLib.getContext().getPackageManager().getApplicationInfo(packageName, 0);
      } catch (PackageManager.NameNotFoundException e) {
        continue;
      }
      
      mInstalledPackages.add(packageName);
    }
    
    mPackageIndex = 0;
  }

  public boolean isHikaritvPackageName(String packageName) {
    // Exact, case-sensitive match against the permitted list; an empty list gives false.
    for (String name : mPermittedPackages) {
      if (packageName.equals(name)) {
        return true;
      }
    }
    return false;
  }

  public int getIndex() {
    return mPackageIndex;
  }

  public void resetIndex() {
    mPackageIndex = 0;
  }

  public boolean hasNext() {
    return mPackageIndex < mInstalledPackages.size();
  }

  public String next() {
    // Returns the current name, then advances; going past the end throws
    // IndexOutOfBoundsException, so check hasNext first.
    return mInstalledPackages.get(mPackageIndex++);
  }

  public boolean getRequested() {
    return mRequested;
  }

  public void setRequested() {
    mRequested = true;
  }

  public void resetRequested() {
    mRequested = false;
  }

  /**
   * RestoreId 設定を取得します。
   */
  public synchronized String getRestoreId() {
    // Reads storage on every call and returns null when nothing is stored; this method,
    // setRestoreId and clearRestoreId share this instance's lock, so they do not interleave with
    // each other.
    return loadRestoreId(CalrorexSharedLib.getContext());
  }

  /**
   * Restore id設定を行います。
   * 
   * @param id , Restore するID文字列
   * @return true 設定成功
   */
  public synchronized boolean setRestoreId(String id) {
    return saveRestoreId(CalrorexSharedLib.getContext(), id);
  }

  /**
   * Restore id設定を削除します。
   */
  public synchronized void clearRestoreId() {
    removeRestoreId(CalrorexSharedLib.getContext());
  }

  private String loadRestoreId(Context context) {
    SharedPreferences appIdPrefs = context.getSharedPreferences(PREFERENCE_NAME,
        Context.MODE_PRIVATE);
    // A missing key gives null, which is returned without decrypting; AppIdActivity treats that as
    // no ID.
    String value = appIdPrefs.getString(RESTORE_ID_KEY, null);
    if (value != null) {
      value = StringUtils.decryptString(KEY1, KEY2, value);
    }
    return value;
  }

  private boolean saveRestoreId(Context context, String value) {
    // If encryption returns null, nothing is written and false is returned; commit writes
    // synchronously, but its result is not read, so true means the encrypted value was handed to
    // the editor.
    String enc = StringUtils.encryptString(KEY1, KEY2, value);
    if (enc != null) {
      SharedPreferences appIdPrefs = context.getSharedPreferences(PREFERENCE_NAME,
          Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = appIdPrefs.edit();
      editor.putString(RESTORE_ID_KEY, enc);
      editor.commit();
      return true;
    }
    return false;
  }

  private boolean removeRestoreId(Context context) {
    SharedPreferences appIdPrefs = context.getSharedPreferences(PREFERENCE_NAME,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = appIdPrefs.edit();
    editor.remove(RESTORE_ID_KEY);
    editor.commit();
    // Reports true whatever commit returns.
    return true;
  }

}
