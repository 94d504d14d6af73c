/*
 * Base activity that logs each lifecycle callback under the runtime subclass name. It also offers
 * helpers that show, label or hide a shared progress overlay and that make the window background
 * opaque. The helpers look the views up by id on every call and do nothing when the current layout
 * lacks them.
 */
package jp.co.calrorex.shared.plca.ui;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.util.LibLog;

public class PLCABaseActivity extends AppCompatActivity
{
	private static final String TAG = PLCABaseActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// getClass() is used rather than TAG, so the log names the concrete subclass.
		LibLog.v(getClass().getSimpleName(), "onCreate");

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		LibLog.v(getClass().getSimpleName(), "onStart");

		super.onStart();
	}

	@Override
	public void onRestart()
	{
		LibLog.v(getClass().getSimpleName(), "onRestart");

		super.onRestart();
	}

	@Override
	public void onResume()
	{
		LibLog.v(getClass().getSimpleName(), "onResume");

		super.onResume();
	}

	@Override
	public void onPause()
	{
		LibLog.v(getClass().getSimpleName(), "onPause");

		super.onPause();
	}

	@Override
	public void onStop()
	{
		LibLog.v(getClass().getSimpleName(), "onStop");

		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		LibLog.v(getClass().getSimpleName(), "onDestroy");

		super.onDestroy();
	}

	public void setProgressText(String text)
	{
		LibLog.v(getClass().getSimpleName(), "setProgressText");

		View progressContainer = findViewById(R.id.plca_progress_container);
		// Any call shows the container; a null text hides only the label, leaving the overlay
		// without a caption.
		if (progressContainer != null) {
			progressContainer.setVisibility(View.VISIBLE);

			TextView progressText = (TextView)findViewById(R.id.plca_text_progress);
			if (progressText != null) {
				if (text != null) {
					progressText.setText(text);
					progressText.setVisibility(View.VISIBLE);
				} else {
					progressText.setVisibility(View.GONE);
				}
			}
		}
	}

	public void showProgress()
	{
		LibLog.v(getClass().getSimpleName(), "showProgress");

		View progressContainer = findViewById(R.id.plca_progress_container);

		if (progressContainer != null) {
			progressContainer.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress()
	{
		LibLog.v(getClass().getSimpleName(), "hideProgress");

		View progressContainer = findViewById(R.id.plca_progress_container);

		if (progressContainer != null) {
			// GONE rather than INVISIBLE, so the hidden container takes no layout space.
			progressContainer.setVisibility(View.GONE);
		}
	}

	public void setOpaque()
	{
		LibLog.v(getClass().getSimpleName(), "setOpaque");

        // Alpha 255 with zero red, green and blue gives a fully opaque black window background.
        PaintDrawable opaqueBackground = new PaintDrawable(Color.argb(255, 0, 0, 0));
        getWindow().setBackgroundDrawable(opaqueBackground);
	}
}
