/*
 * Encrypts with DES/ECB/PKCS5Padding under the static KEY and returns Base64 without line breaks;
 * any failure, including KEY unset, returns null.
 */
package basic.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（密钥取 KEY 的前 8 字节），结果为 Base64
 */
public class Des {

	public static String KEY;

	public static String encrypt(String str) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec takes the first 8 UTF-8 bytes of KEY; fewer than 8 bytes throws and leads
			// to null.
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
