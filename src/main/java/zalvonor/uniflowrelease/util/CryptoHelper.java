/*
 * getInstance builds one shared helper from the application context and loads or creates the key.
 * encrypt and decrypt then use that key with a fresh random IV per call, so the same text encrypts
 * differently each time.
 */
package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored credentials with an AES key that is made once per install and kept in the
 * app's private preferences. The output is Base64 text: the random IV followed by the cipher text.
 */
public class CryptoHelper
{
	private static final String PREFERENCES_NAME = "crypto";
	private static final String KEY_PREFERENCE = "key";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private static CryptoHelper m_theInstance;

	private final SecretKey m_key;

	public static synchronized CryptoHelper getInstance(Context context) throws Exception
	{
		if (m_theInstance == null)
		{
			m_theInstance = new CryptoHelper(context.getApplicationContext());
		}
		return m_theInstance;
	}

	private CryptoHelper(Context context) throws Exception
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String storedKey = prefs.getString(KEY_PREFERENCE, null);
		// On first use a 128-bit key is generated and committed at once; later instances decode
		// the stored one. If the stored key is lost, earlier output no longer decrypts to the
		// original text.
		if (storedKey == null)
		{
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			m_key = generator.generateKey();
			prefs.edit().putString(KEY_PREFERENCE, Base64.encodeToString(m_key.getEncoded(), Base64.NO_WRAP)).commit();
		}
		else
		{
			m_key = new SecretKeySpec(Base64.decode(storedKey, Base64.NO_WRAP), "AES");
		}
	}

	public String encrypt(String plainText) throws Exception
	{
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, m_key, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));

		// A 5-byte UTF-8 text pads to 16 bytes of cipher text. With the IV that makes 32 bytes,
		// which Base64 writes as 44 characters.
		byte[] output = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, output, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, output, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(output, Base64.NO_WRAP);
	}

	public String decrypt(String encryptedText) throws Exception
	{
		byte[] input = Base64.decode(encryptedText, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first 16 decoded bytes are the IV and the rest is cipher text, so the input must
		// come from encrypt with this same key.
		cipher.init(Cipher.DECRYPT_MODE, m_key, new IvParameterSpec(input, 0, IV_LENGTH));
		return new String(cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH), "UTF-8");
	}
}
