/*
 * Provides message cryptography: RSA encryption under a public key, random 3DES key generation,
 * 3DES CBC encryption and decryption, and SHA1withRSA signing. Every call re-initialises the
 * shared ciphers, so no key or mode carries over between calls. The 3DES and signing methods catch
 * failures and return null, so callers must check for null.
 */
package zalvonor.uniflowrelease.core;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class EAICrypt {
	private Cipher m_cipherRSA;
	private Cipher m_cipherDES;
	/**
	 * Security.addProvider does nothing and returns -1 when a provider of that name is already
	 * installed, so repeated construction adds no duplicates.
	 */
	public EAICrypt() throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException{
		Security.addProvider(new BouncyCastleProvider());
		m_cipherRSA = Cipher.getInstance("RSA/None/PKCS1Padding", "BC");
		// Zero-byte padding fills the last 8-byte block with zeros, so 13 bytes encrypt to 16.
		// Decryption strips trailing zeros, so plaintext that ends in zero bytes comes back
		// shorter.
		m_cipherDES = Cipher.getInstance("DESede/CBC/ZeroBytePadding", "BC");

	}
	
	/**
	 * With PKCS#1 v1.5 padding the input can be at most the key size in bytes minus 11, for
	 * example 245 bytes for a 2048-bit key; longer input makes doFinal throw.
	 */
	public byte[] EncryptRSA(byte[] rawData, EAIRSAKey eaiKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, IOException, InvalidKeyException, IllegalStateException, IllegalBlockSizeException, BadPaddingException{
		m_cipherRSA.init(Cipher.ENCRYPT_MODE, eaiKey.GetPublicKey());
		return m_cipherRSA.doFinal(rawData);
	}
	
	/**
	 * Returns the raw bytes of a random DESede key, which is 24 bytes with the default key size,
	 * or null if DESede is unavailable.
	 */
	public static byte[] GenerateTripleDESKey(){
	    KeyGenerator desEdeGen;
	    try {
	        desEdeGen = KeyGenerator.getInstance("DESede");
	        SecretKey key = desEdeGen.generateKey();
	        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
	        DESedeKeySpec spec = (DESedeKeySpec) factory.getKeySpec(key, DESedeKeySpec.class);
	        return spec.getKey();
	} 
	    catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    } 
	    catch (InvalidKeySpecException e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * DESedeKeySpec uses the first 24 bytes of desKey and rejects shorter keys, which gives null
	 * here. Encryption and decryption build the same eight-byte IV, so data encrypted with a key
	 * decrypts with it.
	 */
	public byte[] EncryptDES(byte[] rawData, byte[] desKey){
		byte[] cipherText;
		try {			
		    DESedeKeySpec spec = new DESedeKeySpec(desKey);
	        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
	        SecretKey key = factory.generateSecret(spec);
	        byte[] iv = new byte[8];
	        Arrays.fill(iv, (byte) 0x00);
	        IvParameterSpec ivp = new IvParameterSpec(iv);
	        m_cipherDES.init(Cipher.ENCRYPT_MODE,key, ivp);
	        cipherText = m_cipherDES.doFinal(rawData);
		} catch (InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException | IllegalStateException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) 
		{
	        cipherText = null;
	    }
		return cipherText;
	}
	
	/**
	 * A wrong key, or ciphertext whose length is not a multiple of 8, fails and returns null.
	 */
	public byte[] DecryptDES(byte[] cipherData, byte[] desKey){
		byte[] decipheredText;
		try {
		    DESedeKeySpec spec = new DESedeKeySpec(desKey);
	        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
	        SecretKey key = factory.generateSecret(spec);
	        byte[] iv = new byte[8];
	        Arrays.fill(iv, (byte) 0x00);
	        IvParameterSpec ivp = new IvParameterSpec(iv);
	        m_cipherDES.init(Cipher.DECRYPT_MODE, key, ivp);
	        decipheredText = m_cipherDES.doFinal(cipherData);
		} catch (InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException | IllegalStateException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) 
		{
	        decipheredText = null;
	    }
		return decipheredText;
	}
	
	/**
	 * A missing provider prints a stack trace and the other failures are silent; both cases return
	 * null.
	 */
	public byte[] SignRSA(byte[] contents, PrivateKey key) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA", "BC");
			signature.initSign(key);
			signature.update(contents);
			return signature.sign();
		}
		catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
		}
		catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
