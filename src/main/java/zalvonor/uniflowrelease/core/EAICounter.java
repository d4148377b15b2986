/*
 * Immutable counter reading made of a job type, a color mode, a format string and a count, all set
 * by the constructor.
 */
package zalvonor.uniflowrelease.core;

public class EAICounter{
	
	public enum COUNTER_TYPE {
		PRINT, COPY, SCAN, FAX, MAIL;
		/**
		 * These overrides return the plain constant name, so printing gives PRINT or BW, for
		 * example.
		 */
		public String toString() {
		    return super.toString();
		}
	}
	public enum COUNTER_COLOR {
		COLOR, BW;
		public String toString() {
		    return super.toString();
		}
	}
	private COUNTER_TYPE m_type;
	private COUNTER_COLOR m_color;
	private String m_strFormat;
	private int m_number;
	
	public EAICounter(COUNTER_TYPE t, COUNTER_COLOR c, String f, int n){
		m_type = t;
		m_color = c;
		m_strFormat = f;
		m_number = n;
	}
	
	public COUNTER_COLOR GetColor(){
		return m_color;
	}
	public COUNTER_TYPE GetType(){
		return m_type;
	}
	public String GetFormat(){
		return m_strFormat;
	}
	public int GetNumber(){
		return m_number;		
	}
};
