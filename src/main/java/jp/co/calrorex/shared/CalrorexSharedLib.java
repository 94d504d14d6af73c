/*
 * Keeps one process-wide Context for library code; initializeLibrary must store it before any
 * getContext call, or that call throws IllegalStateException.
 */
package jp.co.calrorex.shared;

import android.content.Context;

public class CalrorexSharedLib {
    private static final String TAG = CalrorexSharedLib.class.getSimpleName();

  private static Context mContext;

  public static final Context getContext() {
    if (mContext == null) {
      throw new IllegalStateException(
          "必ずApplication継承クラスのonCreateにてinitializeLibraryを呼び出し初期化を行ってください");
    }

    return mContext;
  }

  /**
   * A later call replaces the stored Context without any check.
   */
  public static final void initializeLibrary(Context context) {
    mContext = context;
  }
}
