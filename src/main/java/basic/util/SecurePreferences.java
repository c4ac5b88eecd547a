/*
 * Stores string preferences in "secure_prefs" encrypted with AES/ECB/PKCS5Padding under a key
 * taken from the package name. getString decrypts the value or falls back to the default. Editor
 * encrypts values and writes them through a normal preferences editor.
 */
package basic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密保存的 SharedPreferences：值以 AES（密钥由包名派生）加密后存入 secure_prefs
 */
public class SecurePreferences {

	private SharedPreferences sp;
	private SecretKeySpec key;

	public SecurePreferences(Context context) {
		sp = context.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
		try {
			byte[] k = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes("UTF-8"));
			// Only the first 16 of the 32 SHA-256 bytes are used, giving a 128-bit AES key.
			key = new SecretKeySpec(k, 0, 16, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String getString(String name, String defValue) {
		// A missing key returns defValue without decrypting; a value that fails to decode or
		// decrypt also returns defValue via the catch.
		String value = sp.getString(name, null);
		if (value == null) {
			return defValue;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return defValue;
		}
	}

	public Editor edit() {
		return new Editor();
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, key);
		return c;
	}

	public class Editor {
		/**
		 * Each Editor has its own underlying editor, so nothing is stored until its commit.
		 */
		private SharedPreferences.Editor editor = sp.edit();

		public Editor putString(String name, String value) {
			try {
				editor.putString(name, Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP));
			} catch (Exception e) {
				// If encryption throws (a null value included), the key is removed instead of
				// keeping an old value.
				editor.remove(name);
			}
			return this;
		}

		public boolean commit() {
			return editor.commit();
		}
	}
}
