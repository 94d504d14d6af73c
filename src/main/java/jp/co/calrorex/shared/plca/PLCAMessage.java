/*
 * Builds pooled android.os.Message objects so dialog and presenter events travel through a Handler
 * in one shape. The what field holds the MessageWhat ordinal that names the event family. The arg1
 * field holds the ordinal of the specific DialogMessage or PresenterMessage, arg2 holds the
 * caller's dialog or presenter id, and obj holds an optional payload. A receiver must decode arg1
 * with the enum that matches what.
 */
package jp.co.calrorex.shared.plca;

import android.os.Message;

public class PLCAMessage {
	public static enum MessageWhat {
		DIALOG_MESSAGE,
		PRESENTER_MESSAGE,
	}
	
	public static Message createDialogMessage(PLCAMessage.DialogMessage dialogMessage, int dialogId, Object obj) {
		Message msg = Message.obtain();
		msg.what = MessageWhat.DIALOG_MESSAGE.ordinal();
		msg.arg1 = dialogMessage.ordinal();
		msg.arg2 = dialogId;
		msg.obj = obj;
		
		return msg;
	}
	
	public static Message createPresenterMessage(PLCAMessage.PresenterMessage presenterMessage, int presenterId, Object obj) {
		Message msg = Message.obtain();
		msg.what = MessageWhat.PRESENTER_MESSAGE.ordinal();
		msg.arg1 = presenterMessage.ordinal();
		msg.arg2 = presenterId;
		msg.obj = obj;
		
		return msg;
	}
	
	public static enum DialogMessage {
		ON_POSITIVE_BUTTON,
		ON_NEGATIVE_BUTTON,
		ON_NEUTRAL_BUTTON,
	}
	
	/**
	 * Messages carry ordinals rather than names, so inserting or reordering constants changes the
	 * numbers a receiver decodes; sender and receiver must share this exact order.
	 */
	public static enum PresenterMessage {
		OPERATION_EXECUTING,
		OPERATION_EXECUTED,
		GENERATE_DEVICEID_SUCCEED,
		GENERATE_DEVICEID_ERROR,
		GET_DEVICEID_INFO_SUCCEED,
		GET_DEVICEID_INFO_ERROR,
		ISSUE_AUTOID_SUCCEED,
		ISSUE_AUTOID_ERROR,
		CHECK_TERMS_SUCCEED,
		CHECK_TERMS_ERROR,
		LOGIN_SUCCEED,
		LOGIN_ERROR,
		LOGIN_BY_AUTOID_SUCCEED,
		LOGIN_BY_AUTOID_ERROR,
		AUTO_LOGIN_SUCCEED,
		AUTO_LOGIN_ERROR,
		CONNECT_PASSCODE_SUCCEED,
		CONNECT_PASSCODE_ERROR,
		CONNECT_ENTRYCODE_SUCCEED,
		CONNECT_ENTRYCODE_ERROR,
		LOAD_APP_CONFIG_SUCCEED,
		LOAD_APP_CONFIG_ERROR,
		LOAD_RELATED_APPLICATION_IMAGE_SUCCEED,
		LOAD_RELATED_APPLICATION_IMAGE_ERROR
	}
}
