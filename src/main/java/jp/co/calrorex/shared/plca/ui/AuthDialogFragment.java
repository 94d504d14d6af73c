/*
 * Builds a non-cancelable alert dialog from values kept in its arguments Bundle: dialog ID,
 * container view ID, icon, title, message and up to three button labels. The three public
 * factories differ only in which button labels they pass as null to createInstance. A button click
 * becomes a PLCAMessage dialog message that carries the dialog ID. It is posted to whichever
 * AuthBaseFragment currently sits in the given container.
 */
package jp.co.calrorex.shared.plca.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import jp.co.calrorex.shared.plca.PLCAMessage;

public class AuthDialogFragment extends DialogFragment
		implements DialogInterface.OnClickListener {

	private static final String TAG = AuthDialogFragment.class.getSimpleName();

	/**
	 * Read back from the arguments in onCreateDialog and sent with every click message, so the
	 * receiving fragment can tell which request failed.
	 */
	private int mDialogId;
	/**
	 * The container is looked up again at click time, so the fragment that is in it at that moment
	 * receives the message, not the one that opened the dialog.
	 */
	private int mPresentViewResourceId;

	/**
	 * The constant names, through toString(), are the Bundle keys, so renaming a constant changes
	 * the stored key.
	 */
	private enum ArgumentKey {
		ID,
		PRESENTVIEW_RESOURCE_ID,
		ICON,
		TITLE,
		MESSAGE,
		POSITIVE_TITLE,
		NEGATIVE_TITLE,
		NEUTRAL_TITLE
	}

	public static AuthDialogFragment createPositiveOnly(int dialogId,
			int presentViewResourceId, int icon, String title, String message,
			String positiveTitle) {
		return createInstance(dialogId, presentViewResourceId, icon, title,
				message, positiveTitle, null, null);
	}

	public static AuthDialogFragment createPositiveAndNegative(int dialogId,
			int presentViewResourceId, int icon, String title, String message,
			String positiveTitle, String negativeTitle) {
		return createInstance(dialogId, presentViewResourceId, icon, title,
				message, positiveTitle, negativeTitle, null);
	}

	public static AuthDialogFragment createHasNeutral(int dialogId,
			int presentViewResourceId, int icon, String title, String message,
			String positiveTitle, String negativeTitle, String neutralTitle) {
		return createInstance(dialogId, presentViewResourceId, icon, title,
				message, positiveTitle, negativeTitle, neutralTitle);
	}

	private static AuthDialogFragment createInstance(int dialogId,
			int presentViewResourceId, int icon, String title, String message,
			String positiveTitle, String negativeTitle, String neutralTitle) {
		AuthDialogFragment dialogFragment = new AuthDialogFragment();

		Bundle argments = new Bundle();
		argments.putInt(ArgumentKey.ID.toString(), dialogId);
		argments.putInt(ArgumentKey.PRESENTVIEW_RESOURCE_ID.toString(), presentViewResourceId);
		// Missing values are left out of the Bundle. onCreateDialog then reads 0 or null for them
		// and skips the matching builder call; an icon of 0 means no icon.
		if (icon != 0) {
			argments.putInt(ArgumentKey.ICON.toString(), icon);
		}
		if (title != null) {
			argments.putString(ArgumentKey.TITLE.toString(), title);
		}
		if (message != null) {
			argments.putString(ArgumentKey.MESSAGE.toString(), message);
		}
		if (positiveTitle != null) {
			argments.putString(ArgumentKey.POSITIVE_TITLE.toString(), positiveTitle);
		}
		if (negativeTitle != null) {
			argments.putString(ArgumentKey.NEGATIVE_TITLE.toString(), negativeTitle);
		}
		if (neutralTitle != null) {
			argments.putString(ArgumentKey.NEUTRAL_TITLE.toString(), neutralTitle);
		}

		dialogFragment.setArguments(argments);
		return dialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		mDialogId = arguments.getInt(ArgumentKey.ID.toString());
		mPresentViewResourceId = arguments.getInt(ArgumentKey.PRESENTVIEW_RESOURCE_ID.toString());
		int icon = arguments.getInt(ArgumentKey.ICON.toString());
		String title = arguments.getString(ArgumentKey.TITLE.toString());
		String message = arguments.getString(ArgumentKey.MESSAGE.toString());
		String positiveTitle = arguments.getString(ArgumentKey.POSITIVE_TITLE.toString());
		String negativeTitle = arguments.getString(ArgumentKey.NEGATIVE_TITLE.toString());
		String neutralTitle = arguments.getString(ArgumentKey.NEUTRAL_TITLE.toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (icon != 0) {
			builder.setIcon(icon);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		// A button is added only for a non-empty label, so createPositiveOnly yields one button,
		// and an empty-string label also hides its button.
		if (!TextUtils.isEmpty(positiveTitle)) {
			builder.setPositiveButton(positiveTitle, this);
		}
		if (!TextUtils.isEmpty(negativeTitle)) {
			builder.setNegativeButton(negativeTitle, this);
		}
		if (!TextUtils.isEmpty(neutralTitle)) {
			builder.setNeutralButton(neutralTitle, this);
		}

		// With cancel turned off, back presses and outside touches do not close the dialog, so it
		// closes only through a button.
		setCancelable(false);

		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PLCAMessage.DialogMessage dialogMessage = null;
		// Any other value of which leaves dialogMessage null, and the click is ignored.
		switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				dialogMessage = PLCAMessage.DialogMessage.ON_POSITIVE_BUTTON;
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				dialogMessage = PLCAMessage.DialogMessage.ON_NEGATIVE_BUTTON;
				break;
			case AlertDialog.BUTTON_NEUTRAL:
				dialogMessage = PLCAMessage.DialogMessage.ON_NEUTRAL_BUTTON;
				break;
		}

		if (dialogMessage != null) {
			// If the container is empty or holds a fragment that is not an AuthBaseFragment, no
			// message is sent, although the button still closes the dialog.
			Fragment fragment = getFragmentManager().findFragmentById(mPresentViewResourceId);
			if (fragment != null && fragment instanceof AuthBaseFragment) {
				Message message = PLCAMessage.createDialogMessage(dialogMessage, mDialogId, null);
				((AuthBaseFragment) fragment).postPresenterMessage(message);
			}
		}
	}
}
