/*
 * Asks the user whether a calling app may take over this app's stored restore ID, and returns the
 * answer as the activity result. onCreate refuses the request unless a restore ID is stored, the
 * activity was started for a result and the intent carries the expected protocol version. It then
 * builds its layout in code, with a progress overlay above the message and buttons. If the caller
 * is not yet known to be permitted, OK stays disabled while an Operation reloads the app config in
 * the background, and onFinished then either enables OK or ends with NOT_PERMITTED. Every exit
 * goes through setResult and finish with a result code extra, and only OK adds the restore ID.
 */
package jp.co.calrorex.shared.apputil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.calrorex.shared.plca.PLCAAppConfig;
import jp.co.calrorex.shared.util.operation.Operation;

public class AppIdActivity extends Activity implements Operation.OperationListener {
  private static final String TAG = AppIdActivity.class.getSimpleName();

  /**
   * Static, so a title or icon set once applies to every later instance in the process until it is
   * changed; onCreate reads them only once, so set them before the activity is created.
   */
  private static String mCustomizedTitle;
  /**
   * Zero means keep the default window icon; onCreate applies only a non-zero resource ID.
   */
  private static int mCustomizedIcon = 0;

  /**
   * Package of the activity that started this one for a result; it is checked against the
   * permitted list before OK is enabled.
   */
  private String mCallingPackageName;

  private Button mPositiveButton;
  /**
   * Overlay stacked above the content in the root FrameLayout, covering it while the config loads.
   */
  private LinearLayout mProgressView;

  /**
   * AppIdActivity のタイトルを独自のものに変更する
   */
  public static void setCustomTitle(final String title) {
    mCustomizedTitle = title;
  }

  /**
   * AppIdActivity のアイコンを独自のものに変更する
   */
  public static void setCustomIcon(int resId) {
    mCustomizedIcon = resId;
  }

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);

    // Must be requested before setContentView, which the platform requires; it is what lets a
    // custom left icon be set further down.
    requestWindowFeature(Window.FEATURE_LEFT_ICON);

    // RestoreId がなければエラー
    if (AppIdManager.sharedInstance().getRestoreId() == null) {
      // The ID is read from stored preferences on every call, so once it is cleared elsewhere,
      // later requests end here with code 400.
      onError(AppIdManager.APPID_RESULTCODE_NO_ID);
      return;
    }
    // 呼び出し元のアクティビティが取得できなければ拒否
    ComponentName caller = getCallingActivity();
    // getCallingActivity is null when the activity was launched with startActivity instead of
    // startActivityForResult, so a caller that could not receive the result is refused with code
    // 300.
    if (caller == null) {
      onError(AppIdManager.APPID_RESULTCODE_NOT_PERMITTED);
      return;
    }
    mCallingPackageName = caller.getPackageName();

    // インテントを処理する
    if (!handleIntent(getIntent())) {
        onError(AppIdManager.APPID_RESULTCODE_NOT_PERMITTED);
      return;
    }

    // Factor for turning dp margins into pixels; the int casts below truncate, e.g. 8 * 1.33125 =
    // 10.65 gives a 10 px margin.
    float scale = getResources().getDisplayMetrics().density;

    mProgressView = new LinearLayout(getApplicationContext());
    mProgressView.setOrientation(LinearLayout.VERTICAL);
    mProgressView.setGravity(Gravity.CENTER);
    LayoutParams progressViewLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);

    ProgressBar progressBar = new ProgressBar(getApplicationContext(), null,
        android.R.attr.progressBarStyleLarge);
    progressBar.setLayoutParams(progressViewLayout);

    mProgressView.addView(progressBar);

    LinearLayout layout = new LinearLayout(getApplicationContext());
    layout.setOrientation(LinearLayout.VERTICAL);

    LayoutParams textLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    int scaledWidth = (int) (8 * scale);
    textLayout.setMargins(scaledWidth, scaledWidth, scaledWidth, scaledWidth);
    TextView text = new TextView(getApplicationContext());
    text.setLayoutParams(textLayout);
    text.setGravity(Gravity.CENTER);

    PackageManager pm = getPackageManager();
    ApplicationInfo callingAppInfo;

    // Stays empty if the caller's package cannot be looked up, so the message then shows the quote
    // brackets with nothing between them.
    String appName = "";
    try {
      callingAppInfo = pm.getApplicationInfo(mCallingPackageName, PackageManager.GET_META_DATA);
      appName = pm.getApplicationLabel(callingAppInfo).toString();
    } catch (NameNotFoundException e) {
    }

    String msg = "この" + "アプリのユーザー情報を引き継ぐことで、" + "\n" + "『" + appName + "』" + "を" + "\n" + "すぐに利用開始できます。"
        + "\n\n" + "引き継いでよろしいですか？";

    text.setText(msg);

    LinearLayout buttonsLayout = new LinearLayout(getApplicationContext());
    buttonsLayout.setOrientation(LinearLayout.VERTICAL);

    LayoutParams positiveLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    scaledWidth = (int) (4 * scale);
    positiveLayout.setMargins(scaledWidth, scaledWidth, scaledWidth, scaledWidth);
    // Kept in a field so the config-load callback can enable it later.
    mPositiveButton = new Button(getApplicationContext());
    mPositiveButton.setLayoutParams(positiveLayout);

    LayoutParams negativeLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    // The decline button wraps its text and sits at the right, under the full-width OK button.
    negativeLayout.gravity = Gravity.RIGHT;
    negativeLayout.setMargins(scaledWidth, scaledWidth, scaledWidth, scaledWidth);
    Button negative = new Button(getApplicationContext());
    negative.setLayoutParams(negativeLayout);

    mPositiveButton.setText("OK");
    mPositiveButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        onPositiveButton();
      }
    });

    // Below Honeycomb neither branch runs, so the decline button keeps its normal button
    // background and skips the link colour and underline applied below.
    boolean applyBackground = false;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
      negative.setBackground(null);
      applyBackground = true;
    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
      negative.setBackgroundDrawable(null);
      applyBackground = true;
    }

    negative.setText("引き継がない＞");
    negative.setTextSize(10);

    if (applyBackground) {
      // Styles the decline text in the link colour with an underline so it reads as a link once
      // its background is removed; getColor falls back to 0 if the attribute is not found, and the
      // typed array is recycled after its one value is read.
      TypedValue tv = new TypedValue();
      int typedId = tv.data;
      int[] attr = { android.R.attr.textColorLink };
      TypedArray color = obtainStyledAttributes(typedId, attr);
      negative.setTextColor(color.getColor(0, 0));
      color.recycle();

      negative.setPaintFlags(negative.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    negative.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        onNegativeButton();
      }
    });

    layout.addView(text);

    buttonsLayout.addView(mPositiveButton);
    buttonsLayout.addView(negative);
    layout.addView(buttonsLayout);

    // Both children fill the frame; the progress view is added second, so it draws on top and
    // hides the text and buttons while it is visible.
    FrameLayout root = new FrameLayout(getApplicationContext());

    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    layout.setLayoutParams(fl);

    root.addView(layout);

    fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    mProgressView.setLayoutParams(fl);
    root.addView(mProgressView);

    setContentView(root);

    // Applied after setContentView; the icon call depends on the FEATURE_LEFT_ICON request made at
    // the start.
    if (mCustomizedTitle != null) {
      setTitle(mCustomizedTitle);
    }

    if (mCustomizedIcon != 0) {
      getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, mCustomizedIcon);
    }

    // If the config was already loaded in this process and the caller is on the permitted list,
    // the dialog is ready at once; otherwise the config is fetched and OK waits for onFinished.
    if (PLCAAppConfig.isLoaded() && AppIdManager.sharedInstance().isHikaritvPackageName(mCallingPackageName)) {
      mPositiveButton.setEnabled(true);
      mProgressView.setVisibility(View.GONE);
    } else {
      mPositiveButton.setEnabled(false);
      mProgressView.setVisibility(View.VISIBLE);

      requestAppConfig();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (!handleIntent(intent)) {
      return;
    }
  }

  /**
   * Touches outside the decor view's hit rectangle are consumed here and never reach default
   * dispatch, which for a dialog-styled window can close it on an outside touch.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    Rect rt = new Rect();
    getWindow().getDecorView().getHitRect(rt);
    if (!rt.contains((int) ev.getX(), (int) ev.getY())) {
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onChangeExecuting(Operation operation, boolean executing) {
  }

  /**
   * Runs when the background load ends, whether or not it succeeded, and checks the caller against
   * the permitted list as it stands then. UI changes are posted to the main looper so they run on
   * the UI thread whichever thread calls this.
   */
  @Override
  public synchronized void onFinished(Operation operation) {
    if (AppIdManager.sharedInstance().isHikaritvPackageName(mCallingPackageName)) {
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(new Runnable() {
        public void run() {
          mProgressView.setVisibility(View.GONE);
          mPositiveButton.setEnabled(true);
        }
      });

    } else {
      // A caller still missing from the list after the reload ends the activity with code 300.
      onError(AppIdManager.APPID_RESULTCODE_NOT_PERMITTED);
      return;
    }
  }

  @Override
  public void onCancelled(Operation operation) {
  }

  private void requestAppConfig() {
    // Only a successful load replaces the permitted and installed lists with the config's app IDs;
    // after a failed load, onFinished checks the lists that were already there.
    Operation op = new Operation() {
      public void main() {
        boolean result = PLCAAppConfig.loadAppConfig();
        if (result) {
          AppIdManager.sharedInstance().setHikaritvPackageNames(PLCAAppConfig.getAppIds());
        }
      }
    };
    // Registering this activity as listener is what routes the end of the load to onFinished.
    op.setListener(this);
    op.start();
  }

  private boolean handleIntent(Intent it) {
    // A missing extra reads as 0, which never equals the required version 1, so an intent without
    // the key is refused.
    int protocolVersion = it.getIntExtra(AppIdManager.APPID_REQUEST_PROTOCOL_VERSION_KEY, 0);
    if (protocolVersion != AppIdManager.APPID_REQUEST_PROTOCOL_VERSION) {
      return false;
    }
    return true;
  }

  /**
   * Shared exit for refusals: RESULT_CANCELED plus the reason code, e.g. 400 when no restore ID is
   * stored or 300 for a caller that is not accepted.
   */
  private void onError(int resultCode) {
    Intent it = new Intent();
    it.putExtra(AppIdManager.APPID_RESULTCODE_KEY, resultCode);
    setResult(RESULT_CANCELED, it);
    finish();
  }

  private void onPositiveButton() {
    Intent it = new Intent();
    it.putExtra(AppIdManager.APPID_RESULTCODE_KEY, AppIdManager.APPID_RESULTCODE_USER_OK);
    // The ID is read from storage again at the moment of confirmation, not captured in onCreate,
    // and goes back with code 100 and RESULT_OK.
    it.putExtra(AppIdManager.APPID_RESULT_ID_KEY, AppIdManager.sharedInstance().getRestoreId());
    setResult(RESULT_OK, it);
    finish();
  }

  private void onNegativeButton() {
    Intent it = new Intent();
    // A decline also reports RESULT_CANCELED, so callers must read the result code (200 here) to
    // tell it apart from the refusal codes.
    it.putExtra(AppIdManager.APPID_RESULTCODE_KEY, AppIdManager.APPID_RESULTCODE_USER_CANCEL);
    setResult(RESULT_CANCELED, it);
    finish();
  }
}
