/*
 * AES/CBC/PKCS5Padding encryption and decryption of strings, with the IV and key given as hex
 * strings. encryptString returns the UTF-8 ciphertext as unwrapped Base64, and decryptString
 * reverses that. Both return null for null or empty input, and also when any of the caught crypto
 * or encoding exceptions occurs.
 */
package jp.co.calrorex.shared.util;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {
	static public String encryptString(String iv, String key, String src) {
		String dstString = null;
		if ((src!=null) && (src.length()!=0)) {
			try {
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				// The IV must decode to 16 bytes (32 hex digits) and the key to an AES key length
				// such as 16 bytes. Other lengths throw exceptions that are caught below, leaving
				// null.
				IvParameterSpec ivSpec = new IvParameterSpec(hexToByte(iv));
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexToByte(key),"AES"), ivSpec);
				byte[] enc = cipher.doFinal(src.getBytes("UTF-8"));
				// NO_WRAP keeps the result on one line, and the DEFAULT decoding in decryptString
				// accepts it.
				dstString = new String(Base64.encode(enc,Base64.NO_WRAP));
			} catch (NoSuchAlgorithmException e) {
			} catch (NoSuchPaddingException e) {
			} catch (IOException e) {
			} catch (InvalidKeyException e) {
			} catch (InvalidAlgorithmParameterException e) {
			} catch (IllegalBlockSizeException e) {
			} catch (BadPaddingException e) {
			}
		}
		return dstString;
	}
	static public String decryptString(String iv, String key, String src) {
		String dstString = null;
		if ((src!=null) && (src.length()!=0)) {
			try {
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				IvParameterSpec ivSpec = new IvParameterSpec(hexToByte(iv));
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToByte(key),"AES"), ivSpec);
				// A wrong key or IV normally breaks the padding check, which is caught as
				// BadPaddingException and gives null.
				byte[] dst = cipher.doFinal(Base64.decode(src.getBytes("UTF-8"),Base64.DEFAULT));
				dstString = new String(dst,"UTF-8");
			} catch (NoSuchAlgorithmException e) {
			} catch (NoSuchPaddingException e) {
			} catch (IOException e) {
			} catch (InvalidKeyException e) {
			} catch (InvalidAlgorithmParameterException e) {
			} catch (IllegalBlockSizeException e) {
			} catch (BadPaddingException e) {
			}
		}
		return dstString;
	}
	static private byte[] hexToByte(String hex) {
		// Two hex digits make one byte, rounded up. For example, "abc" gives 2 bytes, 0xab and
		// then 0xc0, because a lone last digit becomes the high nibble with a zero low nibble.
		byte[] ret = new byte[(hex.length()+1)/2];
		int j=0;
		for (int i=0;i<hex.length();i+=2) {
			ret[j]=(byte)(((Character.digit(hex.charAt(i),16))*16)+(i+1<hex.length()?Character.digit(hex.charAt(i+1),16):0));
			j++;
		}
		return ret;
	}
}
