/*
 * Holds the process-wide login state as a lazily created singleton: option flags set by the host
 * app, the current token and credentials, and cached device, account and terms objects.
 * Credentials are mirrored into encrypted preferences through SecretPrefs, keyed by the restore id
 * from AppIdManager. With no restore id, nothing is read or written, and only memory changes.
 * Stored values are read only in initialize, so it must run before the getters report them. The
 * set, update and clear methods then change memory and storage together, and the store options
 * decide which fields persist.
 */
package jp.co.calrorex.shared.plca.model;

import android.text.TextUtils;

import jp.co.calrorex.shared.CalrorexSharedLib;
import jp.co.calrorex.shared.apputil.AppIdManager;

public class AuthModel {

	/**
	 * Only isInitialized and initialize are synchronized; the other accessors read and write
	 * fields without a lock.
	 */
	private boolean mIsInitialized;

	private String mServiceId;

	/**
	 * Set by the host app. The three Store flags decide, in setLoginAuth and both credential
	 * updateAuth overloads, whether the login id, password and bban are written or removed. The
	 * constructor enables only auto id support.
	 */
	private boolean mOptionAuthRequired;
	private boolean mOptionSupportAutoId;
	private boolean mOptionPublishAutoIdNoConfirm;
	private boolean mOptionStoreAccount;
	private boolean mOptionStorePassword;
	private boolean mOptionStoreBban;

	/**
	 * In-memory credentials. After initialize with a restore id, these fields match the stored
	 * values, and every mutator below writes memory and storage in the same call.
	 */
	private String mAuthToken;
	private boolean mAuthAutoIdFlag;
	private String mAuthLoginId;
	private String mAuthPassword;
	private String mAuthBban;

	private DeviceIdInfo mDeviceIdInfo;
	private AuthAccount mAuthAccount;
	private TermsInfo mTermsInfo;

	/**
	 * Cache used by getSecretPrefs: the instance built for mSecretPrefsSeed, replaced when the
	 * restore id differs.
	 */
	private SecretPrefs mSecretPrefs;
	private String mSecretPrefsSeed;

	/**
	 * Holder-class idiom: the JVM creates the instance on first access and does so only once.
	 */
	public static AuthModel sharedInstance() {
		return InstanceHolder.instance;
	}

	private AuthModel() {
		mIsInitialized = false;

		mOptionAuthRequired = false;
		mOptionSupportAutoId = true;
		mOptionPublishAutoIdNoConfirm = false;
		mOptionStoreAccount = false;
		mOptionStorePassword = false;
		mOptionStoreBban = false;

		mDeviceIdInfo = null;
		mTermsInfo = null;

		mSecretPrefs = null;
	}

	public synchronized boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * Runs once; later calls return at once, even with a different serviceId. Stored values load
	 * only when a restore id exists; otherwise the credential fields keep their defaults of null
	 * and false.
	 */
	public synchronized void initialize(String serviceId) {
		if (mIsInitialized) {
			return;
		}

		mServiceId = serviceId;

		if (!TextUtils.isEmpty(AppIdManager.sharedInstance().getRestoreId())) {
			mAuthToken = loadPreference(KEY_AUTHTOKEN);

			mAuthAutoIdFlag = false;
			// The flag is stored as text. Only an exact match with VALUE_AUTOIDFLAG_ON sets it, so
			// a missing value, an unreadable value or the OFF value all leave it false.
			String authAutoIdFlagChar = loadPreference(KEY_AUTOIDFLAG);
			if (!(TextUtils.isEmpty(authAutoIdFlagChar))) {
				if (authAutoIdFlagChar.equals(VALUE_AUTOIDFLAG_ON)) {
					mAuthAutoIdFlag = true;
				}
			}
			mAuthLoginId = loadPreference(KEY_LOGINID);
			mAuthPassword = loadPreference(KEY_PASSWORD);
			mAuthBban = loadPreference(KEY_BBAN);
		}

		mIsInitialized = true;

		return;
	}

	public String getServiceId() {
		return mServiceId;
	}

	public boolean isOptionAuthRequired() {
		return mOptionAuthRequired;
	}
	public void setOptionAuthRequired(boolean optionAuthRequired) {
		mOptionAuthRequired = optionAuthRequired;
	}

	public boolean isOptionSupportAutoId() {
		return mOptionSupportAutoId;
	}
	public void setOptionSupportAutoId(boolean optionSupportAutoId) {
		mOptionSupportAutoId = optionSupportAutoId;
	}

	public boolean isOptionPublishAutoIdNoConfirm() {
		return mOptionPublishAutoIdNoConfirm;
	}
	public void setOptionPublishAutoIdNoConfirm(boolean publishAutoIdNoConfirm) {
		mOptionPublishAutoIdNoConfirm = publishAutoIdNoConfirm;
	}

	public boolean isOptionStoreAccount() {
		return mOptionStoreAccount;
	}
	public void setOptionStoreAccount(boolean optionStoreAccount) {
		mOptionStoreAccount = optionStoreAccount;
	}

	public boolean isOptionStorePassword() {
		return mOptionStorePassword;
	}
	public void setOptionStorePassword(boolean optionStorePassword) {
		mOptionStorePassword = optionStorePassword;
	}

	public boolean isOptionStoreBban() {
		return mOptionStoreBban;
	}
	public void setOptionStoreBban(boolean optionStoreBban) {
		mOptionStoreBban = optionStoreBban;
	}

	public String getAuthToken() {
		return mAuthToken;
	}

	public boolean getAuthAutoIdFlag() {
		return mAuthAutoIdFlag;
	}

	public String getAuthLoginId() {
		return mAuthLoginId;
	}

	public String getAuthPassword() {
		return mAuthPassword;
	}

	public String getAuthBban() {
		return mAuthBban;
	}

	/**
	 * Auto-id credentials are persisted whatever the store options say. Any bban is dropped from
	 * memory and storage.
	 */
	public void setAutoIdAuth(String authToken, String autoId, String autoIdPass) {
		mAuthToken = authToken;

		mAuthAutoIdFlag = true;
		mAuthLoginId = autoId;
		mAuthPassword = autoIdPass;

		mAuthBban = null;

		savePreference(KEY_AUTHTOKEN, authToken);

		savePreference(KEY_AUTOIDFLAG,  VALUE_AUTOIDFLAG_ON);
		savePreference(KEY_LOGINID, autoId);
		savePreference(KEY_PASSWORD, autoIdPass);

		removePreference(KEY_BBAN);

		return;
	}

	/**
	 * The token and the auto-id flag are always saved. The login id and password are saved when
	 * autoIdFlag is true or their store option is on; otherwise their stored copies are removed.
	 * Example: with autoIdFlag false, store account on and store password off, the id is kept and
	 * the password deleted. The bban is saved only when its option is on and the value is
	 * non-empty. Memory keeps every argument either way.
	 */
	public void setLoginAuth(String authToken, boolean autoIdFlag, String loginId, String loginPass, String loginBban) {
		mAuthToken = authToken;

		mAuthAutoIdFlag = autoIdFlag;
		mAuthLoginId = loginId;
		mAuthPassword = loginPass;

		mAuthBban = loginBban;

		savePreference(KEY_AUTHTOKEN, authToken);

		savePreference(KEY_AUTOIDFLAG,  autoIdFlag ? VALUE_AUTOIDFLAG_ON : VALUE_AUTOIDFLAG_OFF);

		if (autoIdFlag || isOptionStoreAccount()) {
			savePreference(KEY_LOGINID,  loginId);
		} else {
			removePreference(KEY_LOGINID);
		}

		if (autoIdFlag || isOptionStorePassword()) {
			savePreference(KEY_PASSWORD,  loginPass);
		} else {
			removePreference(KEY_PASSWORD);
		}

		if (isOptionStoreBban() && !(TextUtils.isEmpty(loginBban))) {
			savePreference(KEY_BBAN,  loginBban);
		} else {
			removePreference(KEY_BBAN);
		}

		return;
	}

	public void updateAuth(String authToken) {
		mAuthToken = authToken;

		savePreference(KEY_AUTHTOKEN, authToken);

		return;
	}

	/**
	 * Replaces the token and the bban. The bban follows the same store rule as setLoginAuth, so an
	 * empty bban deletes any stored one.
	 */
	public void updateAuth(String authToken, String bban) {
		mAuthToken = authToken;
		mAuthBban = bban;

		savePreference(KEY_AUTHTOKEN, authToken);

		if (isOptionStoreBban() && !(TextUtils.isEmpty(bban))) {
			savePreference(KEY_BBAN,  bban);
		} else {
			removePreference(KEY_BBAN);
		}

		return;
	}

	/**
	 * Applies the same persistence rules as setLoginAuth but leaves the token unchanged.
	 */
	public void updateAuth(boolean autoIdFlag, String loginId, String loginPass, String loginBban) {
		mAuthAutoIdFlag = autoIdFlag;
		mAuthLoginId = loginId;
		mAuthPassword = loginPass;

		mAuthBban = loginBban;

		savePreference(KEY_AUTOIDFLAG, autoIdFlag ? VALUE_AUTOIDFLAG_ON : VALUE_AUTOIDFLAG_OFF);

		if (autoIdFlag || isOptionStoreAccount()) {
			savePreference(KEY_LOGINID,  loginId);
		} else {
			removePreference(KEY_LOGINID);
		}

		if (autoIdFlag || isOptionStorePassword()) {
			savePreference(KEY_PASSWORD,  loginPass);
		} else {
			removePreference(KEY_PASSWORD);
		}

		if (isOptionStoreBban() && !(TextUtils.isEmpty(loginBban))) {
			savePreference(KEY_BBAN,  loginBban);
		} else {
			removePreference(KEY_BBAN);
		}

		return;
	}

	/**
	 * Drops only the token. The credentials stay, so canAutoLogin can still return true
	 * afterwards.
	 */
	public void invalidateAuthToken() {
		mAuthToken = null;

		removePreference(KEY_AUTHTOKEN);

		return;
	}

	/**
	 * Resets the credentials in memory and deletes all five stored keys. Option flags and the
	 * device, account and terms objects are kept.
	 */
	public void clearAuth() {
		mAuthToken = null;
		mAuthAutoIdFlag = false;
		mAuthLoginId = null;
		mAuthPassword = null;

		mAuthBban = null;

		removePreference(KEY_AUTHTOKEN);
		removePreference(KEY_AUTOIDFLAG);
		removePreference(KEY_LOGINID);
		removePreference(KEY_PASSWORD);
		removePreference(KEY_BBAN);

		return;
	}

	/**
	 * True only for an auto-id login with a non-empty id and password; the token is not checked.
	 */
	public boolean canAutoLogin() {
		if (mAuthAutoIdFlag && !(TextUtils.isEmpty(mAuthLoginId)) && !(TextUtils.isEmpty(mAuthPassword))) {
			return true;
		}
		return false;
	}

	public DeviceIdInfo getDeviceIdInfo() {
		return mDeviceIdInfo;
	}
	public void setDeviceIdInfo(DeviceIdInfo deviceIdInfo) {
		mDeviceIdInfo = deviceIdInfo;
	}

	public AuthAccount getAuthAccount() {
		return mAuthAccount;
	}
	public void setAuthAccount(AuthAccount authAccount) {
		mAuthAccount = authAccount;
	}

	public TermsInfo getTermsInfo() {
		return mTermsInfo;
	}
	public void setTermsInfo(TermsInfo termsInfo) {
		mTermsInfo = termsInfo;
	}

	private static final String TAG = AuthModel.class.getSimpleName();

	private static final String PREFERENCE_NAME = "plca";

	private static final String KEY_AUTHTOKEN = "at";
	private static final String KEY_AUTOIDFLAG = "af";
	private static final String KEY_LOGINID = "lid";
	private static final String KEY_PASSWORD = "ps";
	private static final String KEY_BBAN = "bb";

	private static final String VALUE_AUTOIDFLAG_ON = "1";
	private static final String VALUE_AUTOIDFLAG_OFF = "0";

	private static class InstanceHolder {
		private static final AuthModel instance = new AuthModel();
	}

	/**
	 * TextUtils.equals compares by value and treats null against null as equal, so a first call
	 * with no restore id returns null without building anything. When the id changes, a new
	 * SecretPrefs keyed by the new id replaces the old one. Values already stored are not
	 * re-encrypted.
	 */
	private synchronized SecretPrefs getSecretPrefs() {
		String seed = AppIdManager.sharedInstance().getRestoreId();
		if (!TextUtils.equals(seed, mSecretPrefsSeed)) {
			// 復帰IDが変わったら、その復帰IDを鍵にして作り直す
			mSecretPrefs = null;
			mSecretPrefsSeed = seed;
			if (!(TextUtils.isEmpty(seed))) {
				mSecretPrefs = new SecretPrefs(CalrorexSharedLib.getContext(), PREFERENCE_NAME, seed);
			}
		}

		return mSecretPrefs;
	}

	/**
	 * Does nothing while no restore id exists, and the caller gets no signal that the write was
	 * skipped.
	 */
	private void savePreference(String key, String value) {
		SecretPrefs secretPrefs = getSecretPrefs();
		if (secretPrefs != null) {
			secretPrefs.savePreference(CalrorexSharedLib.getContext(), key, value);
		}
		return;
	}

	/**
	 * Returns null when there is no restore id, when the key is absent, and when decryption
	 * reports a padding or block-size error.
	 */
	private String loadPreference(String key) {
		SecretPrefs secretPrefs = getSecretPrefs();
		if (secretPrefs != null) {
			return secretPrefs.loadPreference(CalrorexSharedLib.getContext(), key);
		}
		return null;
	}

	private void removePreference(String key) {
		SecretPrefs secretPrefs = getSecretPrefs();
		if (secretPrefs != null) {
			secretPrefs.removePreference(CalrorexSharedLib.getContext(), key);
		}
		return;
	}
}
