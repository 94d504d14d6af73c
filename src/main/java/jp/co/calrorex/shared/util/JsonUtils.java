/*
 * Reads JSON fields without throwing. A null object, missing key or JSON null gives null for
 * strings and false for booleans.
 */
package jp.co.calrorex.shared.util;

import org.json.JSONObject;

public class JsonUtils {
	// キーが無い、または値がnullの場合はnullを返す
	static public String getString(JSONObject json, String key) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return null;
		}
		return json.optString(key);
	}

	// キーが無い場合はfalseを返す
	static public boolean getBoolean(JSONObject json, String key) {
		return json != null && json.optBoolean(key, false);
	}
}
