/*
 * Shared base for the incoming and outgoing MOMEAI formatters: it fixes the envelope's tag and
 * attribute names, the TYPE and ENCRYPTION strings and the XML declaration, and keeps one
 * formatter's header state (device ID, encryption algorithm name, encryption key, signature and
 * the bound-client flag). Getters are public but setters are protected, so this state is only
 * filled by subclasses. The incoming formatter copies it from each parsed envelope header, while
 * the outgoing formatter sets it once in its constructors and reads it back while writing every
 * header.
 */
package zalvonor.uniflowrelease.core;

public class EAIMessageFormatter {


	protected static final String MESSAGE_HEADER_TAG="MOMEAI";
	protected static final String MESSAGE_NAME_TAG="MESSAGE";
	protected static final String MESSAGE_TYPE_TAG="TYPE";
	protected static final String MESSAGE_ENCRYPTION_TAG="ENCRYPTION";
	protected static final String MESSAGE_ENCRYPTION_KEY_TAG="ENCRYPTION-KEY";
	protected static final String MESSAGE_SIGNATURE_TAG="SIGNATURE";
	protected static final String MESSAGE_DEVICEID_TAG="DEVICEID";
	protected static final String MESSAGE_UNBOUND_TAG="UNBOUND";
	
	protected static final String TYPE_REQUEST_STRING="REQUEST";
	protected static final String TYPE_RESPONSE_STRING="RESPONSE";
	/**
	 * The incoming formatter compares TYPE only with REQUEST and RESPONSE, so any other value,
	 * this one included, becomes REQUESTRESPONSE.
	 */
	protected static final String TYPE_REQUESTRESPONSE_STRING="REQUEST|RESPONSE";
	
	public static final String ENCRYPT_PLAIN_STRING="PLAIN";
	public static final String ENCRYPT_3DES_STRING="3DES";
	/**
	 * Written as ENCRYPTION when both an RSA public key and a 3DES key are given, and the only
	 * value for which the incoming formatter decrypts the content.
	 */
	public static final String ENCRYPT_RSA_STRING="RSA-3DES";
	
	protected static final String XML_HEADER_STRING="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	private String m_strDeviceID;
	private String m_strEncryptionAlgorithmName;
	private String m_strEncryptionKey;
	private String m_strSignature;
	
	/**
	 * Stays false until a subclass sets it; the outgoing header then carries UNBOUND="true".
	 */
	private boolean m_bIsBoundDeviceClient;

	public String GetDeviceID(){
		return m_strDeviceID;
	}
	
	protected void SetDeviceID(String deviceID){
		m_strDeviceID=deviceID;
	}
	
	public String GetEncryptionAlgorithmName(){
		return m_strEncryptionAlgorithmName;
	}
	
	protected void SetEncryptionAlgorithmName(String algoName){
		m_strEncryptionAlgorithmName=algoName;
	}
	
	//Returns the encryption key as a Base64 encoded string
	public String GetEncryptionKey(){
		return m_strEncryptionKey;
	}
	
	protected void SetEncryptionKey(String key){
		m_strEncryptionKey=key;
	}
	
	//Returns the signature as a String Base-64 encoded
	public String GetSignature(){
		return m_strSignature;
	}
	
	protected void SetSignature(String sig){
		m_strSignature=sig;
	}
	
	public boolean IsBoundDeviceClient(){
		return m_bIsBoundDeviceClient;
	}
	
	protected void SetIsBoundDeviceClient(boolean bIsBoundDeviceClient){
		m_bIsBoundDeviceClient=bIsBoundDeviceClient;
	}
	
}
