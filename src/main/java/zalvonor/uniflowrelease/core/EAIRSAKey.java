/*
 * Wraps an RSA key built through the Bouncy Castle provider, here under its Spongy Castle package
 * names. One constructor makes a public key from the key block of a PEM string; the other reads a
 * PKCS#8 private key from a PEM stream. Each instance holds only one of the two keys and leaves
 * the other null. A key that fails to parse also stays null, since errors are only printed.
 */
package zalvonor.uniflowrelease.core;

import android.util.Base64;

import java.io.IOException;
import java.io.Reader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.io.pem.PemObject;
import org.spongycastle.util.io.pem.PemReader;

public class EAIRSAKey {

	
	/* our RSA private key object */
	private  PrivateKey m_privateKey; 
	private  PublicKey m_publicKey;
	
	/* pem file, modulo and exponent of RSA public key */
	private String m_strPEM;
	/**
	 * Stored as given and returned by the getters; they play no part in building m_publicKey.
	 */
	private byte[] m_bytesModulo;
	private byte[] m_bytesExponent;
	
	
	/* public accessor methods */
	public byte[] GetExponent() {
		return m_bytesExponent;
	}
	
	public byte[] GetModulo() {
		return m_bytesModulo;
	}
	
	public String GetPEM() {
		return m_strPEM;
	}
	
	public PublicKey GetPublicKey() {
		return m_publicKey;
	}
	
	public PrivateKey GetRSAPrivateKey() {
		return m_privateKey;
	}

	
	
	public EAIRSAKey(byte[] exponent, byte[] modulo, String PEM) {	
		/* add .pem file support */
		Security.addProvider(new BouncyCastleProvider());
		
		/* store the cert information */
		m_bytesExponent = exponent;
		m_bytesModulo = modulo;
		m_strPEM = PEM;
		m_privateKey = null;
				
		/* convert PEM to RSAPublicKey */
		if(PEM!=null) {
			// Only the text between the BEGIN PUBLIC KEY marker and the start of the END marker is
			// decoded. A PEM with other labels, or missing either marker, leaves the public key
			// null.
			String strTag = "-----BEGIN PUBLIC KEY-----";
			int startIndex = m_strPEM.indexOf(strTag);
			int endIndex = m_strPEM.indexOf("-----END PUBLIC KEY");
			if(startIndex!=-1 &&  endIndex!=-1) {
				String strBase64 = m_strPEM.substring(startIndex+strTag.length(),endIndex);
					
				try {
					 //decode the BASE64 encoded string 
					byte[] bytes = Base64.decode(strBase64, Base64.NO_WRAP);
					
					X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
					// "BC" resolves to the provider registered at the start of the constructor;
					// Security.addProvider does nothing when that provider is already installed.
					KeyFactory factory = KeyFactory.getInstance("RSA", "BC");
					m_publicKey = factory.generatePublic(keySpec);
				
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchProviderException e) {
					e.printStackTrace();
				} catch (InvalidKeySpecException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * Reads only the first PEM object of the stream and treats its content as a PKCS#8 private
	 * key, without closing the stream. On any caught exception the private key stays null.
	 */
	EAIRSAKey(Reader input) { 
		Security.addProvider(new BouncyCastleProvider());
		
		m_bytesExponent = null;
		m_bytesModulo = null;
		m_strPEM = null;
		
		PemReader reader = new PemReader(input);
	
		try {
			PemObject pem = reader.readPemObject();
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(pem.getContent());
			   
			try {
				KeyFactory factory = KeyFactory.getInstance("RSA", "BC");
				m_privateKey = (RSAPrivateKey)factory.generatePrivate(keySpec);
						 		
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			}
						
		} catch (IOException e) {
			e.printStackTrace();
		}
						
        /* we are handling a private key. not a public key */
		m_publicKey = null;
	}
	
}
