/*
 * Stores string values in a private SharedPreferences file after AES/CBC encryption and Base64
 * encoding, and reverses both steps on load. The constructor derives the key and the IV as MD5
 * digests. The IV comes from saltBase plus the device serial, or ANDROID_ID when no serial is
 * available. The key comes from saltBase plus the package name. Both ciphers are set up once with
 * the same key and IV, so the same saltBase on the same device and app reproduces them and earlier
 * values read back. Every operation takes a Context from the caller.
 */
package jp.co.calrorex.shared.plca.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecretPrefs {

	private static final String TAG = SecretPrefs.class.getSimpleName();

	private Cipher mEncryptCipher;
	private Cipher mDecryptCipher;
	private String mPrefsName;

	/**
	 * An MD5 digest is 16 bytes, which gives an AES-128 key and the 16-byte IV that CBC requires.
	 * A different saltBase gives a different key and IV, and values saved under one will not
	 * decrypt to their text under the other.
	 */
	public SecretPrefs(Context context, String prefsName, String saltBase) {
		try {
			// IVを生成(Deviceの状態に依存)
			StringBuilder sbIvSaltBase = new StringBuilder(saltBase);
			String saltText;
			// deviceの状態に依存(OSのバージョンアップなどで変化する可能性あり)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				saltText = Build.SERIAL;
			} else {
				saltText = null;
			}
			if (!(TextUtils.isEmpty(saltText))) {
				// とれる状況であれば使う
				sbIvSaltBase.append(saltText);
			} else {
				// 取れない場合はANDROID_IDを使う
				saltText = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (!(TextUtils.isEmpty(saltText))) {
					sbIvSaltBase.append(saltText);
				}
			}

			// 鍵を生成(Applicationに依存)
			StringBuilder sbKeySaltBase = new StringBuilder(saltBase);
			String keySaltText = context.getPackageName();
			if (!(TextUtils.isEmpty(keySaltText))) {
				sbKeySaltBase.append(keySaltText);
			}

			// パディング方式
			mEncryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// AlgorithmParameterSpecをIVから生成
			IvParameterSpec encryptIvSpec = new IvParameterSpec(createHash(sbIvSaltBase.toString()));

			// IV, Keyを指定
			mEncryptCipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(createHash(sbKeySaltBase.toString()), "AES"),
					encryptIvSpec);

			// パディング方式
			mDecryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// AlgorithmParameterSpecをIVから生成
			IvParameterSpec decryptIvSpec = new IvParameterSpec(createHash(sbIvSaltBase.toString()));

			// IV, Keyを指定
			mDecryptCipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(createHash(sbKeySaltBase.toString()), "AES"),
					decryptIvSpec);

			// 保存先を指定
			mPrefsName = prefsName;
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
	}

	/**
	 * Writes only when encryption returned text, so on failure the previous stored value stays.
	 * The commit call writes synchronously on the calling thread.
	 */
	public void savePreference(Context context, String key, String value) {
		String encryptValue = encrypt(value);
		if (encryptValue != null) {
			SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, encryptValue);
			editor.commit();
		}

		return;
	}

	/**
	 * A missing key returns null without using the cipher.
	 */
	public String loadPreference(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
		String encryptValue = prefs.getString(key, null);
		if (encryptValue != null) {
			return decrypt(encryptValue);
		}

		return null;
	}

	public void removePreference(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();

		return;
	}

	/**
	 * getBytes uses the platform default charset, so the digest of a non-ASCII salt depends on it.
	 * Returns 16 bytes, or null if MD5 is unavailable.
	 */
	private byte[] createHash(String salt) {
		byte[] result = null;
		// MD5でハッシュ生成
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			result = digest.digest(salt.getBytes());
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}

	/**
	 * doFinal returns the cipher to its initialized state, so the one instance is reused for every
	 * call. NO_WRAP keeps the stored text on one line, and decrypt's DEFAULT flag still accepts
	 * it.
	 */
	private String encrypt(String input) {
		String result = null;
		try {
			byte[] enc = mEncryptCipher.doFinal(input.getBytes("UTF-8"));

			byte[] enc64 = Base64.encode(enc, Base64.NO_WRAP);
			result = new String(enc64);
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}

	/**
	 * Reverses encrypt: Base64 decode, then AES decrypt, then UTF-8 decode. Padding or block-size
	 * errors give null.
	 */
	private String decrypt(String input) {
		String result = null;
		try {
			byte[] dec = Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT);
			dec = mDecryptCipher.doFinal(dec);

			result = new String(dec, "UTF-8");
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}

}
