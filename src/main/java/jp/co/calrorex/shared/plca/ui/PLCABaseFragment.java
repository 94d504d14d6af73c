/*
 * Base fragment that logs lifecycle callbacks, delivers Handler messages only while resumed, and
 * wraps fragment transactions and child-view access. Messages sent through postMessage reach
 * handleMessage on the handler's thread. While the fragment is not resumed they are copied into a
 * queue, and onResume re-posts them in arrival order, so onMessage sees them only while resumed.
 * After onDestroy the handler is null and postMessage and post drop their input. The view helpers
 * each take a root view and a resource id and do nothing when the root or the child is missing.
 */
package jp.co.calrorex.shared.plca.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.util.LibLog;

public class PLCABaseFragment extends Fragment
{
	private static final String TAG = PLCABaseFragment.class.getSimpleName();

	protected static final String WEBVIEW_ARGUMENT_KEY_TITLE = "title";
	protected static final String WEBVIEW_ARGUMENT_KEY_URL = "url";

	protected static final String OVERLAP_ARGUMENT_KEY = "overlap";

	/**
	 * Created with no looper argument in onCreate, so it uses the creating thread's looper; nulled
	 * in onDestroy.
	 */
	private Handler mHandler;
	/**
	 * Messages that arrived while not resumed, in arrival order; drained by onResume.
	 */
	private Queue<Message> mPendingMessageQueue;
	/**
	 * True between onResume and onPause; decides whether handleMessage delivers a message or
	 * queues it.
	 */
	private boolean mResumed;

	@Override
	public void onAttach(Activity activity)
	{
		LibLog.v(getClass().getSimpleName(), "onAttach");

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LibLog.v(getClass().getSimpleName(), "onCreate");

		super.onCreate(savedInstanceState);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message message)
			{
				PLCABaseFragment.this.handleMessage(message);
			}
		};

		mPendingMessageQueue = new LinkedList<Message>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LibLog.v(getClass().getSimpleName(), "onCreateView");

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		LibLog.v(getClass().getSimpleName(), "onActivityCreated");

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		LibLog.v(getClass().getSimpleName(), "onStart");

		super.onStart();
	}

	@Override
	public void onResume()
	{
		LibLog.v(getClass().getSimpleName(), "onResume");

		super.onResume();

		// Set before draining, so the re-posted messages are delivered on dispatch instead of
		// being queued again; they go back through the handler and run after this callback
		// returns.
		mResumed = true;

		// For example, two messages that arrived while paused are sent again in the order they
		// arrived.
		while (mPendingMessageQueue.size() > 0) {
			Message message = mPendingMessageQueue.remove();
			postMessage(message);
		}
	}

	@Override
	public void onPause()
	{
		LibLog.v(getClass().getSimpleName(), "onPause");

		super.onPause();

		mResumed = false;
	}

	@Override
	public void onStop()
	{
		LibLog.v(getClass().getSimpleName(), "onStop");

		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		LibLog.v(getClass().getSimpleName(), "onDestroyView");

		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		LibLog.v(getClass().getSimpleName(), "onDestroy");

		super.onDestroy();

		// From here on, postMessage and post drop whatever they are given.
		mHandler = null;
	}

	@Override
	public void onDetach()
	{
		LibLog.v(getClass().getSimpleName(), "onDetach");

		super.onDetach();
	}

	public void postMessage(Message message)
	{
		if (mHandler != null) {
			mHandler.sendMessage(message);
		}
	}

	public void post(Runnable r)
	{
		if (mHandler != null) {
			mHandler.post(r);
		}
	}

	protected void handleMessage(Message message)
	{
		// Messages that arrive while paused are delayed, not dropped, and the queue has no size
		// bound.
		if (mResumed) {
			onMessage(message);
		} else {
			// The looper recycles the original after dispatch, so keep a copy
			mPendingMessageQueue.add(Message.obtain(message));
		}
	}

	protected boolean onMessage(Message message)
	{
		// The default ignores every message; subclasses override it to act and report whether they
		// handled the message.
		return false;
	}

	protected void replaceFragment(Fragment fragment)
	{
		// Replaces the container's fragment without a back stack entry, so Back does not return to
		// the replaced screen.
		FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragmentTransaction.setCustomAnimations(
				R.anim.abc_popup_enter, R.anim.abc_fade_out);

        fragmentTransaction.replace(R.id.plca_fragment_container, fragment);
		fragmentTransaction.commit();
	}

	protected void pushFragment(Fragment fragment)
	{
		FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Four animations: enter and exit for this change, plus the pop enter and exit used when
        // Back pops this entry.
        fragmentTransaction.setCustomAnimations(
				R.anim.abc_popup_enter, R.anim.abc_fade_out,
				R.anim.abc_popup_enter, R.anim.abc_popup_exit);

        fragmentTransaction.replace(R.id.plca_fragment_container, fragment);
        // The back stack entry lets Back restore the previous fragment.
        fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
    }

	protected void pushOverlapFragment(Fragment fragment)
	{
		// Any arguments the fragment already had are replaced by a bundle holding only the overlap
		// flag.
		Bundle bundle = new Bundle();
		bundle.putBoolean(OVERLAP_ARGUMENT_KEY, true);

		fragment.setArguments(bundle);

		FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragmentTransaction.setCustomAnimations(
				R.anim.abc_popup_enter, R.anim.abc_fade_out,
				R.anim.abc_popup_enter, R.anim.abc_popup_exit);

        fragmentTransaction.replace(R.id.plca_fragment_container, fragment);
        fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	protected void pushWebViewFragment(String title, String url)
	{
		Bundle bundle = new Bundle();
		bundle.putString(WEBVIEW_ARGUMENT_KEY_TITLE, title);
		bundle.putString(WEBVIEW_ARGUMENT_KEY_URL, url);

		// The title and url go in as arguments, and the fragment is pushed, so Back returns to the
		// current screen.
		Fragment fragment = new PLCAWebViewFragment();
		fragment.setArguments(bundle);

		pushFragment(fragment);
	}

	protected void setActionBarTitle(String title)
	{
		AppCompatActivity activity = ((AppCompatActivity)getActivity());

		// No title is set when the fragment is detached or when the activity has no support action
		// bar.
		if (getActivity() != null) {
			ActionBar actionBar = activity.getSupportActionBar();
			if (actionBar != null) {
				activity.getSupportActionBar().setTitle(title);
			}
		}
	}

	protected void setOnClickListener(View view, int resId,
			View.OnClickListener onClickListener)
	{
		if (view != null) {
			View childView = view.findViewById(resId);
			if (childView != null) {
				childView.setOnClickListener(onClickListener);
			}
		}
	}

	protected void setOnCheckedChangeListener(View view, int resId,
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener)
	{
		if (view != null) {
			CompoundButton button = ((CompoundButton)view.findViewById(resId));
			if (button != null) {
				button.setOnCheckedChangeListener(onCheckedChangeListener);
			}
		}
	}

	protected void addTextChangedListener(View view, int resId,
			TextWatcher textWatcher)
	{
		if (view != null) {
			TextView textView = ((TextView)view.findViewById(resId));
			if (textView != null) {
				textView.addTextChangedListener(textWatcher);
			}
		}
	}

	protected void setOnEditorActionListener(View view, int resId,
			TextView.OnEditorActionListener onEditorActionListener)
	{
		if (view != null) {
			TextView textView = ((TextView)view.findViewById(resId));
			if (textView != null) {
				textView.setOnEditorActionListener(onEditorActionListener);
			}
		}
	}

	protected void setTextViewText(View view, int resId, String text)
	{
		if (view != null) {
			TextView textView = (TextView)view.findViewById(resId);
			if (textView != null) {
				if (text != null) {
					textView.setText(text);
				} else {
					// A null text clears the view instead of being passed on.
					textView.setText("");
				}
			}
		}
	}

	protected String getTextViewText(View view, int resId)
	{
		// Returns null when the root or the view is missing, which callers must tell apart from
		// empty text.
		String text = null;

		if (view != null) {
			TextView textView = (TextView)view.findViewById(resId);
			if (textView != null) {
				text = textView.getText().toString();
			}
		}

		return text;
	}

	protected void requestTextViewForcus(View view, int resId)
	{
		if (view != null) {
			TextView textView = (TextView)view.findViewById(resId);
			if (textView != null) {
				textView.requestFocus();
			}
		}
	}

	protected void setCheckBoxChecked(View view, int resId, boolean checked)
	{
		if (view != null) {
			CheckBox checkBox = (CheckBox)view.findViewById(resId);
			if (checkBox != null) {
				checkBox.setChecked(checked);
			}
		}
	}

	protected void setViewEnabled(View view, int resId, boolean enabled)
	{
		if (view != null) {
			View childView = view.findViewById(resId);
			// Children that are hidden or gone keep their current enabled state.
			if (childView != null && childView.getVisibility() == View.VISIBLE) {
				childView.setEnabled(enabled);
			}
		}
	}
}
