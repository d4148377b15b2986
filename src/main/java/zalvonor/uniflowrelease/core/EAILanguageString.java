/*
 * Immutable holder pairing a string value with a language string and an integer code, all fixed at
 * construction and exposed only through getters.
 */
package zalvonor.uniflowrelease.core;

public class EAILanguageString {

	private String m_value;
	private String m_strLanguage;
	private int m_code;
	
	public EAILanguageString(String value, String lang, int code){
		m_value=value;
		m_strLanguage=lang;
		m_code=code;
	}
	
	public String GetValue(){
		return m_value;
	}
	
	public String GetLanguage(){
		return m_strLanguage;
	}
	
	public int GetCode(){
		return m_code;
	}
	
}
