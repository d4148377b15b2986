/*
 * Describes one printer: its identity and asset details plus the finishing options and
 * configurations it supports, and answers whether a given option or configuration is available.
 * Capability lists arrive either as ready lists or as comma-separated strings. The protected
 * string setters parse each token, ignoring case, against the toString values of EAIPrintJob's
 * enums. The IsSupported overloads then scan those lists, and a list that was never set counts as
 * supporting nothing.
 */
package zalvonor.uniflowrelease.core;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class EAIPrinter {

	
	/* Variables */
	private String m_name;	
	private String m_id;
	private String m_serial;
	private String m_assetNumber;
	private String m_model;
	private String m_location;
	/**
	 * These stay null until a setter runs; each IsSupported overload treats a null list as
	 * supporting nothing.
	 */
	private ArrayList<EAIPrintJob.COLOR_TYPE> m_supportedColor;
	private ArrayList<EAIPrintJob.DUPLEX_TYPE> m_supportedDuplex;
	private ArrayList<EAIPrintJob.STAPLE_TYPE> m_supportedStaple;
	private ArrayList<EAIPrintJob.HOLEPUNCH_TYPE> m_supportedHolepunch;
	private ArrayList<EAIConfig> m_supportedConfigs;
	
	
	/* Constructor */
	public EAIPrinter(String id, String name) {
		m_id = id;
		m_name = name;
		
	}
	
	
	/**
	 * Copies field references only, so the five capability lists are the same objects in both
	 * printers and a change to one list through either printer shows in both.
	 */
	public EAIPrinter(EAIPrinter printer) {
		m_name = printer.m_name;
		m_id = printer.m_id;
		m_serial = printer.m_serial;
		m_assetNumber = printer.m_assetNumber;
		m_model = printer.m_model;
		m_location = printer.m_location;
		m_supportedColor = printer.m_supportedColor;
		m_supportedDuplex = printer.m_supportedDuplex;
		m_supportedStaple = printer.m_supportedStaple;
		m_supportedHolepunch = printer.m_supportedHolepunch;
		m_supportedConfigs = printer.m_supportedConfigs;
	}
	
	/* Get/Set methods */
	public String GetName(){
		return m_name;
	}
	

	public String GetID() {
		return m_id;
	}
	
	
	protected void SetSerial(String serial) {
		m_serial = serial;
	}
	
	public String GetSerial(){
		return m_serial;
	}
	
	
	protected void SetModel(String model) {
		m_model = model;
	}
	
	public String GetModel(){
		return m_model;
	}
	
	
	protected void SetAssetNumber(String assetNumber) {
		m_assetNumber = assetNumber;
	}
	
	public String GetAssetNumber() {
		return m_assetNumber;
	}
	
	
	protected void SetLocation(String location) {
		m_location = location;
	}
	
	public String GetLocation() {
		return m_location;
	}
	
	public void SetSupportedColors(ArrayList<EAIPrintJob.COLOR_TYPE> colors) {
		m_supportedColor = colors;
	}
	
	public  ArrayList<EAIPrintJob.COLOR_TYPE> GetSupportedColors(){
		return m_supportedColor;
	}
	
	/**
	 * Replaces the list with one parsed from a string such as "BW,color", which yields [BW,
	 * COLOR]. Tokens are split on commas only, so a leading or trailing space stays in the token
	 * and stops it matching. Unknown tokens, DEFAULT and NAME are dropped, and a repeated token is
	 * added again.
	 */
	protected void SetSupportedColors(String strSupportedColors){
		m_supportedColor = new ArrayList<EAIPrintJob.COLOR_TYPE>();
		StringTokenizer st = new StringTokenizer(strSupportedColors, ",");
		String color;
		while( st.hasMoreElements()  ) {
			color = st.nextToken();
			if(color.equalsIgnoreCase(EAIPrintJob.COLOR_TYPE.BW.toString())) {
				m_supportedColor.add(EAIPrintJob.COLOR_TYPE.BW);
			}
			else if(color.equalsIgnoreCase(EAIPrintJob.COLOR_TYPE.COLOR.toString())) {
				m_supportedColor.add(EAIPrintJob.COLOR_TYPE.COLOR);
			}
		}
	}
	
	/**
	 * Same parsing as the colour setter; only LONGEDGE, SHORTEDGE and SIMPLEX are kept, in input
	 * order, so "simplex,longedge" gives [SIMPLEX, LONGEDGE].
	 */
	protected void SetSupportedDuplex(String strSupportedDuplex) {
		m_supportedDuplex = new ArrayList<EAIPrintJob.DUPLEX_TYPE>();
		StringTokenizer st = new StringTokenizer(strSupportedDuplex, ",");
		String duplex;
		while( st.hasMoreElements()  ) {
			duplex = st.nextToken();
			if(duplex.equalsIgnoreCase(EAIPrintJob.DUPLEX_TYPE.LONGEDGE.toString())) {
				m_supportedDuplex.add(EAIPrintJob.DUPLEX_TYPE.LONGEDGE);
			}
			else if(duplex.equalsIgnoreCase(EAIPrintJob.DUPLEX_TYPE.SHORTEDGE.toString())) {
				m_supportedDuplex.add(EAIPrintJob.DUPLEX_TYPE.SHORTEDGE);
			}
			else if(duplex.equalsIgnoreCase(EAIPrintJob.DUPLEX_TYPE.SIMPLEX.toString())) {
				m_supportedDuplex.add(EAIPrintJob.DUPLEX_TYPE.SIMPLEX);
			}
		}
	}
	
	/**
	 * Keeps only LEFTLOWER, LEFTUPPER, RIGHTUPPER and NONE, matched ignoring case and added in the
	 * order the tokens appear.
	 */
	protected void SetSupportedStaple(String strSupportedStaple) {
		m_supportedStaple = new ArrayList<EAIPrintJob.STAPLE_TYPE>();
		StringTokenizer st = new StringTokenizer(strSupportedStaple, ",");
		String staple;
		while( st.hasMoreElements()  ) {
			staple = st.nextToken();
			if(staple.equalsIgnoreCase(EAIPrintJob.STAPLE_TYPE.LEFTLOWER.toString())) {
				m_supportedStaple.add(EAIPrintJob.STAPLE_TYPE.LEFTLOWER);
			}
			else if(staple.equalsIgnoreCase(EAIPrintJob.STAPLE_TYPE.LEFTUPPER.toString())) {
				m_supportedStaple.add(EAIPrintJob.STAPLE_TYPE.LEFTUPPER);
			}
			else if(staple.equalsIgnoreCase(EAIPrintJob.STAPLE_TYPE.RIGHTUPPER.toString())) {
				m_supportedStaple.add(EAIPrintJob.STAPLE_TYPE.RIGHTUPPER);
			}
			else if(staple.equalsIgnoreCase(EAIPrintJob.STAPLE_TYPE.NONE.toString())) {
				m_supportedStaple.add(EAIPrintJob.STAPLE_TYPE.NONE);
			}
		}
	}
	
	/**
	 * Tokens are matched against the enum's toString forms, so the string must say 2HOLES, 3HOLES,
	 * 4HOLES or NONE; a token reading TWOHOLES is dropped.
	 */
	protected void SetSupportedHolepunch(String strSupportedHolepunch) {
		m_supportedHolepunch = new ArrayList<EAIPrintJob.HOLEPUNCH_TYPE>();
		StringTokenizer st = new StringTokenizer(strSupportedHolepunch, ",");
		String holepunch;
		while( st.hasMoreElements()  ) {
			holepunch = st.nextToken();
			if(holepunch.equalsIgnoreCase(EAIPrintJob.HOLEPUNCH_TYPE.FOURHOLES.toString())) {
				m_supportedHolepunch.add(EAIPrintJob.HOLEPUNCH_TYPE.FOURHOLES);
			}
			else if(holepunch.equalsIgnoreCase(EAIPrintJob.HOLEPUNCH_TYPE.TWOHOLES.toString())) {
				m_supportedHolepunch.add(EAIPrintJob.HOLEPUNCH_TYPE.TWOHOLES);
			}
			else if(holepunch.equalsIgnoreCase(EAIPrintJob.HOLEPUNCH_TYPE.THREEHOLES.toString())) {
				m_supportedHolepunch.add(EAIPrintJob.HOLEPUNCH_TYPE.THREEHOLES);
			}
			else if(holepunch.equalsIgnoreCase(EAIPrintJob.HOLEPUNCH_TYPE.NONE.toString())) {
				m_supportedHolepunch.add(EAIPrintJob.HOLEPUNCH_TYPE.NONE);
			}
		}
	}
	
	/**
	 * Sets the same field as SetSupportedConfigs, so whichever of the two is called last decides
	 * the list.
	 */
	protected void SetConfigurations(ArrayList<EAIConfig> confArray) {
		m_supportedConfigs = confArray;
	}
	
	/**
	 * Enum constants are compared by identity and the loop stops at the first hit. Asking about
	 * DEFAULT or NAME returns false unless such a constant was placed in a list handed to the list
	 * setter.
	 */
	public boolean IsSupported(EAIPrintJob.COLOR_TYPE color) {
		boolean bRet = false;
		if(m_supportedColor != null) {
			for(int i=0; i<m_supportedColor.size(); i++)  {
				if(color == m_supportedColor.get(i)) {	
					bRet= true;
					break;
				}
			}
		}
		return bRet;
	}
	
	public boolean IsSupported(EAIPrintJob.DUPLEX_TYPE duplex) {
		boolean bRet = false;
		if(m_supportedDuplex != null) {
			for(int i=0; i<m_supportedDuplex.size(); i++) { 
				if(duplex == m_supportedDuplex.get(i)) {	
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}
	
	public boolean IsSupported(EAIPrintJob.HOLEPUNCH_TYPE holepunch) {
		boolean bRet = false;
		if(m_supportedHolepunch != null) {
			for(int i=0; i<m_supportedHolepunch.size(); i++) {  
			if(holepunch == m_supportedHolepunch.get(i)) {
				bRet = true;
				break;
			}
		}
		}
		return bRet;
	}
	
	public boolean IsSupported(EAIPrintJob.STAPLE_TYPE staple) {
		boolean bRet = false;
		if(m_supportedStaple != null) {
			for(int i=0; i<m_supportedStaple.size(); i++) {
				if(staple == m_supportedStaple.get(i)) {
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}
	
	/**
	 * A match needs both category and name equal, ignoring case. conf is dereferenced only when
	 * the list has entries, and its name only after a category matches.
	 */
	public boolean IsSupported(EAIConfig conf) {
		boolean bRet = false;
		EAIConfig temp;
		
		if(m_supportedConfigs != null) {
			for(int i=0; i<m_supportedConfigs.size(); i++) {
				temp = m_supportedConfigs.get(i);
				if(conf.GetCategory().equalsIgnoreCase(temp.GetCategory()) && conf.GetName().equalsIgnoreCase(temp.GetName())) {
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}
	
	protected void SetSupportedDuplex(ArrayList<EAIPrintJob.DUPLEX_TYPE> duplex) {
		m_supportedDuplex = duplex;
	}
	
	public  ArrayList<EAIPrintJob.DUPLEX_TYPE> GetSupportedDuplex(){
		return m_supportedDuplex;
	}
	
	protected void SetSupportedStaple(ArrayList<EAIPrintJob.STAPLE_TYPE> staple) {
		m_supportedStaple = staple;
	}
	
	public ArrayList<EAIPrintJob.STAPLE_TYPE> GetSupportedStaple() {
		return m_supportedStaple;
	}
	
	protected void SetSupportedHolepunch(ArrayList<EAIPrintJob.HOLEPUNCH_TYPE> holepunch) {
		m_supportedHolepunch = holepunch;
	}
	
	public ArrayList<EAIPrintJob.HOLEPUNCH_TYPE> GetSupportedHolepunch() {
		return m_supportedHolepunch;
	}
	
	protected void SetSupportedConfigs(ArrayList<EAIConfig> confs) {
		m_supportedConfigs = confs;
	}
	
	public ArrayList<EAIConfig> GetSupportedConfigs(){
		return m_supportedConfigs;
	}
	
	
    /**
     * toString gives the mixed-case labels Name, Serial, Location, Model and AssetNumber for the
     * matching printer details.
     */
    public enum FIELD {
        NAME {
            public String toString() {
                return "Name";
            }
        },
        SERIAL {
            public String toString() {
	             return "Serial";
	        }
		},
		LOCATION {
	         public String toString() {
	             return "Location";
	        }
		},
		MODEL {
	        public String toString() {
	            return "Model";
	        }
		},
		ASSETNUMBER {
		    public String toString() {
		       return "AssetNumber";
		   }
		};
    }
	
}
