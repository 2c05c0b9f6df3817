/*
 * Encrypts a short text with an RSA public key that is given as Base64 text, for use by the code
 * in this package.
 */
package app.com.rakhinsweets.ccavenue;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

	/** The text encrypted with the Base64 X.509 public key (RSA/ECB/PKCS1Padding), as Base64; null on failure. */
	public static String encrypt(String plainText, String key) {
		try {
			// The key is trimmed, Base64-decoded and read as an X.509 SubjectPublicKeyInfo. With
			// PKCS1 padding, the plain text can be at most the key's byte length minus 11, for
			// example 245 bytes for a 2048-bit key.
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key.trim(), Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
