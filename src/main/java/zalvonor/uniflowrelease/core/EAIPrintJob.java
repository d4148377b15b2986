/*
 * Holds one print job's identity, selection flag, page range, copy count, price, spool time and
 * finishing options. toWebSubmissionFormat turns the settings that differ from their defaults into
 * newline-separated FIELD[value] lines. The nested enums supply both the option values and,
 * through their NAME constants, the field labels. Their toString strings are also what EAIPrinter
 * matches printer capability strings against. SetPages should run before SetFromPage and
 * SetToPage, because it resets the range to the whole document.
 */
package zalvonor.uniflowrelease.core;

public class EAIPrintJob {
	
	/* Variables */
	private float m_price;
	/**
	 * Selection flag, false for a new job, changed only through checked and toggleChecked.
	 */
	private boolean m_checked;
	
	private int m_fromPage;
	private int m_toPage;
	private int m_nPages;
	private int m_nCopies;
	private String m_spoolTime;
	private String m_strID;
	private String m_strName;	
	private String m_strFormat;
	private String m_strUsername;
	
	private COLOR_TYPE m_color;
	private DUPLEX_TYPE m_duplex;
	private STAPLE_TYPE m_staple;
	private HOLEPUNCH_TYPE m_holepunch;
	
	
	/* Constructor */
	public EAIPrintJob(String id, String name, String format, String strUsername){
		m_strID = id;
		m_strName = name;
		m_strFormat = format;
		m_checked = false;
		
		/* default nr of copies and starting page for a new print job */
		m_fromPage = 1;
		m_nCopies = 1;
		
		/* misc settings */
		m_toPage = 0;
		m_price = 0;
		// With toPage and nPages both 0, toWebSubmissionFormat emits no PAGERANGE line until
		// SetPages or SetToPage gives a value.
		m_nPages = 0;
		
		/* user must set document format settings. make them default to avoid crashes */
		m_duplex = DUPLEX_TYPE.DEFAULT;
		// DEFAULT values are skipped by toWebSubmissionFormat, so a new job sends none of these
		// four fields.
		m_holepunch = HOLEPUNCH_TYPE.DEFAULT;
		m_staple = STAPLE_TYPE.DEFAULT;
		m_color  =  COLOR_TYPE.DEFAULT;
		
		m_strUsername = strUsername; 
	}
	
	
	
	/* Job selected ? Get/Set methods */
	public boolean isChecked(){
		return m_checked;
	}
	
	public void checked(boolean b){
		m_checked = b;
	}
	
	public void toggleChecked(){
		m_checked = !m_checked;
	}
	
	

	/* Get/Set methods */
	public String GetID(){
		return m_strID;
	}
	
	public String GetName(){
		return m_strName;
	}
	
	public String GetFormat() {
		return m_strFormat;
	}
	
	public int GetPages() {
		return m_nPages;
	}
	
	public String GetUsername(){
		return m_strUsername;
	}
	
	public void SetPages(int nPages){
		m_nPages=nPages;
		/* set default fromPage and ToPage to be 1 and the total pages */
		m_fromPage = 1;
		// Overwrites any range set earlier, so SetPages(10) gives 1 to 10 even after
		// SetFromPage(3); set a narrower range afterwards.
		m_toPage = nPages;
	}
	
	public void SetFromPage(int fPage){
		m_fromPage = fPage;
	}
	
	public int GetFromPage() {
		return m_fromPage;
	}
	
	public void SetToPage(int tPage){
		m_toPage = tPage;
	}
	
	public int GetToPage() {
		return m_toPage;
	}
	
	public int GetCopies() {
        return m_nCopies;
    }

    public void SetCopies(int nCopies) {
       m_nCopies = nCopies;
    }
	
	
	public float GetPrice() {
		return m_price;
	}
	
	public void SetPrice(float price) {
		m_price = price;
	}
	
	public COLOR_TYPE GetColor() {
		return m_color;
	}
	
	public void SetColor(COLOR_TYPE color){
		m_color = color;
	}
	
	public String GetSpoolTime(){
		return m_spoolTime;
	}
	
	public void SetSpoolTime(String spoolTime) {
		m_spoolTime = spoolTime;
	}
	
	
	public DUPLEX_TYPE GetDuplex() {
		return m_duplex;
	}
	
	public void SetDuplex(DUPLEX_TYPE duplex){
		m_duplex = duplex;
	}
	
	public HOLEPUNCH_TYPE GetHolepunch() {
		return m_holepunch;
	}
	
	public void SetHolepunch(HOLEPUNCH_TYPE holepunch){
		m_holepunch = holepunch;
	}
	
	public STAPLE_TYPE GetStaple() {
		return m_staple;
	}
	
	public void SetStaple(STAPLE_TYPE staple){
		m_staple = staple;
	}
	
	
	public String toString() {
		return "Name:" + m_strName + ", Pages: " +m_nPages + ", Color:"+ m_color;
	}
	
	
	 /**
	  * Each constant's toString is the value written into the submission text. NAME is not an
	  * option but carries the field label, which for this enum is COLOR, so a colour setting emits
	  * COLOR[COLOR] or COLOR[BW].
	  */
	 public enum COLOR_TYPE {
	        DEFAULT {
	             public String toString() { return "DEFAULT";}
	        },
			COLOR {
	             public String toString() { return "COLOR";}
			},
			BW {
	             public String toString() { return "BW";}
			},
	        NAME {
	             public String toString() { return "COLOR";}
	        };
	 }
	 
	 
	 public enum DUPLEX_TYPE {
		 DEFAULT {
	             public String toString() { return "DEFAULT";}
		 },
		 SIMPLEX {
	             public String toString() { return "SIMPLEX";}
		 },	
		 LONGEDGE {
	             public String toString() { return "LONGEDGE";}
		 },
		 SHORTEDGE {
	             public String toString() { return "SHORTEDGE";}
		 },
		 NAME {
	             public String toString() { return "DUPLEX";}
		 };
	 }
	 
	 
	 public enum STAPLE_TYPE { 
		 NONE {
	             public String toString() { return "NONE";}
		 },
		 LEFTUPPER {
	             public String toString() { return "LEFTUPPER";}
		 },
		 LEFTLOWER {
	             public String toString() { return "LEFTLOWER";}
		 },
		 RIGHTUPPER {
	             public String toString() { return "RIGHTUPPER";}
		 },
		 DEFAULT {
	             public String toString() { return "DEFAULT";}
		 },
	     NAME {
	             public String toString() { return "STAPLE";}
		 };
	 }
	 
	
	 public enum HOLEPUNCH_TYPE {
		 NONE {
	             public String toString() { return "NONE";}
		 },
		 TWOHOLES {
	             // The hole-punch strings start with digits, so both the submitted value and the
	             // value EAIPrinter parses are 2HOLES, 3HOLES or 4HOLES, not the constant names.
	             public String toString() { return "2HOLES";}
		 },
		 THREEHOLES {
	             public String toString() { return "3HOLES";}
		 },
		 FOURHOLES {
	             public String toString() { return "4HOLES";}
		 },
		 DEFAULT {
	             public String toString() { return "DEFAULT";}
		 },
		 NAME {
	             public String toString() { return "HOLEPUNCH";}
		 };
	 }
	 
	 /**
	  * The strings differ from the constant names, e.g. PRINT_DELETE prints as PrintAndDelete, so
	  * compare with the toString value when building or reading text.
	  */
	 public enum RELEASE_ACTION {
		 PRINT_KEEP {
     	     public String toString() { return "PrintAndKeep";}
		 },
		 PRINT_DELETE {
     	     public String toString() { return "PrintAndDelete";}
		 },
		 DELETE {
     	     public String toString() { return "Delete";}
		 };
	 }
	  
	 
	 /**
	  * Builds one FIELD[value] line per set option, always in the order colour, duplex, staple,
	  * holepunch, copies, page range. Example: colour COLOR, holepunch TWOHOLES, 2 copies and
	  * SetPages(10) give COLOR[COLOR], HOLEPUNCH[2HOLES], COPIES[2] and PAGERANGE[1-10], each
	  * ending in a newline. A freshly built job gives only COPIES[1].
	  */
	 public String toWebSubmissionFormat() {
		
		String str="";
		
		if(m_color!=COLOR_TYPE.DEFAULT)
			str += COLOR_TYPE.NAME.toString() + "[" + m_color.toString() + "]" + '\n';
		
		if(m_duplex !=DUPLEX_TYPE.DEFAULT)
			str += DUPLEX_TYPE.NAME.toString() + "[" + m_duplex.toString() + "]" + '\n';
		
		if(m_staple != STAPLE_TYPE.DEFAULT)
			str += STAPLE_TYPE.NAME.toString() + "[" + m_staple.toString() + "]" + '\n';
		
		 if(m_holepunch != HOLEPUNCH_TYPE.DEFAULT)
		      str += HOLEPUNCH_TYPE.NAME.toString() + "[" + m_holepunch.toString() + "]" + '\n';
		 
		 
		 // A copy count of zero or below leaves the COPIES line out entirely.
		 if(m_nCopies > 0){ 
	        	str += "COPIES[" + Integer.toString(m_nCopies) + "]" + '\n';
	     }
	        
	     // If either range end is 0, the full range 1 to nPages is sent instead, and no range at
	     // all if the page count is also 0. Otherwise the stored bounds go out as they are, e.g.
	     // from 3 to 5 gives PAGERANGE[3-5].
	     if(m_toPage == 0 || m_fromPage == 0){
	        	/* some basic sanity check */
	        	if(m_nPages != 0)
	        		str += "PAGERANGE[1-" + Integer.toString(m_nPages) + "]" + '\n';
	     }
	     else
	        	str += "PAGERANGE[" + Integer.toString(m_fromPage)  + "-" + Integer.toString(m_toPage) + "]" + '\n';

		
	     return str;
	 }
	 
	 
	/* names of the web submission fields */ 
	 private static final String STRING_COPIES = "COPIES";
	 private static final String STRING_PAGERANGE = "PAGERANGE";
}
