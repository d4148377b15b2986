/*
 * Builds the outgoing MOMEAI envelope as one string. Each constructor stores header state in the
 * base class and creates the EAICrypt that Format later uses for signing and encryption. Format
 * writes the XML declaration, then the MOMEAI start tag with MESSAGE and TYPE, an optional
 * DEVICEID, an optional SIGNATURE, ENCRYPTION with ENCRYPTION-KEY when encrypting, and UNBOUND for
 * unbound clients. It then writes the message XML with its root tags removed, either as is or
 * 3DES-encrypted and Base64-encoded, followed by the closing tag.
 */
package zalvonor.uniflowrelease.core;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EAIOutgoingMessageFormatter extends EAIMessageFormatter{

	
	private EAICrypt m_encryptor;

	public EAIOutgoingMessageFormatter(String deviceID, String encryptionAlgorithmName,
			String encrpytionKey, String signature, boolean bIsBoundDeviceClient) {
		super();
		super.SetDeviceID(deviceID);
		super.SetEncryptionAlgorithmName(encryptionAlgorithmName);
		super.SetEncryptionKey(encrpytionKey);
		super.SetSignature(signature);
		super.SetIsBoundDeviceClient(bIsBoundDeviceClient);
		
		try {
			m_encryptor=new EAICrypt();
		} catch (NoSuchPaddingException e) {
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * The algorithm name is PLAIN and the key and signature are empty strings.
	 */
	public EAIOutgoingMessageFormatter(String deviceID, boolean bIsBoundDeviceClient) {
		super();
		super.SetDeviceID(deviceID);
		super.SetEncryptionAlgorithmName(EAIMessageFormatter.ENCRYPT_PLAIN_STRING);
		super.SetEncryptionKey("");
		super.SetSignature("");
		super.SetIsBoundDeviceClient(bIsBoundDeviceClient);
		
		try {
			m_encryptor=new EAICrypt();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}
	
	//Minimal constructor when no deviceID is needed and no security (PLAIN mode) is used
	public EAIOutgoingMessageFormatter(boolean bIsBoundDeviceClient) {
		super();
		super.SetDeviceID("");
		super.SetEncryptionAlgorithmName(EAIMessageFormatter.ENCRYPT_PLAIN_STRING);
		super.SetEncryptionKey("");
		super.SetSignature("");
		super.SetIsBoundDeviceClient(bIsBoundDeviceClient);
		
		try {
			m_encryptor=new EAICrypt();
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}
	
	//A message that cannot be signed, encrypted or written throws, so no cut message is sent
	public String Format(EAIMessage msg, EAIRSAKey publicKey, byte[] desKey, EAIRSAKey privateKey, boolean bIncludeDeviceID) throws IOException{
		//Append header	
		ByteArrayOutputStream res=new ByteArrayOutputStream(1024);
		try{
			res.write(XML_HEADER_STRING.getBytes());
			res.write(new String("<"+MESSAGE_HEADER_TAG+" ").getBytes());
			res.write(new String(MESSAGE_NAME_TAG+"=\"" + msg.getName() +"\" ").getBytes());
			// REQUEST prints as "Request" and the other constants print their enum names; the
			// incoming side compares without regard to case.
			res.write(new String(MESSAGE_TYPE_TAG+"=\""+msg.getType().toString()+"\" ").getBytes());
			// An empty device ID, which the minimal constructor sets, leaves the attribute out.
			if (bIncludeDeviceID && !"".equals(GetDeviceID())){
				res.write(new String(MESSAGE_DEVICEID_TAG+"=\"" + GetDeviceID() +"\" ").getBytes());
			}
			
			//Compute signature only if a valid private key is given
			if (privateKey != null){
				//Compute signature from the internal message contents
				String contents=msg.GetAggregatedContents();
				// Aggregated contents are only filled after fromMessageXObject, so a message built
				// from a raw XML string gets no SIGNATURE.
				if (contents != null && contents.length()>0){
					byte[] signed = m_encryptor.SignRSA(contents.getBytes(), privateKey.GetRSAPrivateKey());
					String b64 = new String(Base64.encode(signed, Base64.NO_WRAP));
					res.write(new String(MESSAGE_SIGNATURE_TAG+"=\""+ b64 +"\" ").getBytes());
				}
			}
			//Add the encryption algorithm used
			//encrypt the message if both RSA and 3DES keys are available
			if (publicKey != null  && desKey!=null){
				res.write(new String(MESSAGE_ENCRYPTION_TAG+"=\"" + ENCRYPT_RSA_STRING +"\" ").getBytes());
				
				// The 3DES key is sent RSA-encrypted with the receiver's public key and
				// Base64-encoded with no line breaks, so it fits in one attribute value.
				String encryptedKeyStr = new String(Base64.encode(m_encryptor.EncryptRSA( desKey, publicKey), Base64.NO_WRAP));
				res.write(new String(MESSAGE_ENCRYPTION_KEY_TAG+"=\""+encryptedKeyStr+"\" ").getBytes());
				
			}else{		
				res.write(new String(MESSAGE_ENCRYPTION_TAG+"=\""+ENCRYPT_PLAIN_STRING+"\" ").getBytes());
			}
			
			 if (!IsBoundDeviceClient()){
	        	res.write(new String(MESSAGE_UNBOUND_TAG+"=\"true\"").getBytes());
	        }
			
			
			//end headers
			//header closing tag
			res.write(new String(">").getBytes());
			
			//add the content
			byte[] msgBody = TrimRootElement(msg.getXml(), msg.getName()).getBytes();
			if (publicKey==null){//plain mode
				res.write(msgBody);
			}else{
				// The receiver Base64-decodes this text and decrypts it with the 3DES key, then
				// wraps the result in the message-name element again.
				res.write(Base64.encode(m_encryptor.EncryptDES(msgBody, desKey), Base64.NO_WRAP));
			}
			
			
			//close tag
			res.write(new String("</"+MESSAGE_HEADER_TAG+">").getBytes());
		
		}catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException | InvalidKeySpecException
				| IllegalStateException | IllegalBlockSizeException | BadPaddingException e) {
			// Every crypto failure reaches the caller as an IOException that names the message,
			// with the original exception as its cause.
			throw new IOException("Cannot format message " + msg.getName(), e);
		}
		
		
		return new String(res.toByteArray());
	}
	
	//format with no encryption or signature, but with included deviceID information
	public String Format(EAIMessage msg) throws IOException{
		// No keys, so no signature and a PLAIN body, but the device ID is written when it is
		// non-empty.
		return Format(msg,null,null,null,true);
	}
	
	//Trim the starting and closing root element
	private String TrimRootElement(String xml, String msgName){
		String res=xml;
		// Plain string replacement removes every exact "<name>" and "</name>", nested ones
		// included, and it does not match a start tag that has attributes.
		res=res.replace("<"+msgName+">", "");
		res=res.replace("</"+msgName+">", "");
		return res;
	}
	
	
	
}
