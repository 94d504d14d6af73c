/*
 * Immutable result of a device id request, parsed from JSON by createFromJson and checked with
 * isValid before use.
 */
package jp.co.calrorex.shared.plca.model;

import android.text.TextUtils;

import jp.co.calrorex.shared.util.JsonUtils;

import org.json.JSONObject;

public class DeviceIdInfo {
	private static final String TAG = DeviceIdInfo.class.getSimpleName();

	private boolean autoIdFlag;
	private String webId;
	private String autoIdPassword;

	/**
	 * Reads autoid_flg, webid and autoid_passwd through JsonUtils. Absent keys yield whatever
	 * JsonUtils returns for them.
	 */
	public static DeviceIdInfo createFromJson(JSONObject result) {

		boolean autoIdFlag = JsonUtils.getBoolean(result, "autoid_flg");
		String webId = JsonUtils.getString(result, "webid");
		String autoIdPassword = JsonUtils.getString(result, "autoid_passwd");

		return new DeviceIdInfo(autoIdFlag, webId, autoIdPassword);
	}

	public DeviceIdInfo(boolean autoIdFlag, String webId, String autoIdPassword) {
		this.autoIdFlag = autoIdFlag;
		this.webId = webId;
		this.autoIdPassword = autoIdPassword;
	}

	/**
	 * With the flag on, both web id and password must be non-empty. With it off, valid means no
	 * password, and webId is not checked. Example: flag false with password "x" is invalid.
	 */
	public boolean isValid() {
		boolean result;
		if (autoIdFlag) {
			result = (!TextUtils.isEmpty(webId) && !TextUtils.isEmpty(autoIdPassword));
		} else {
			result = TextUtils.isEmpty(autoIdPassword);
		}

		return result;
	}

	public boolean getAutoIdFlag() {
		return autoIdFlag;
	}

	public String getWebId() {
		return webId;
	}

	public String getAutoIdPassword() {
		return autoIdPassword;
	}
}
