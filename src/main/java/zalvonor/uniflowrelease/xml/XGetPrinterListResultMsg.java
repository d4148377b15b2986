package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Root of the printer-list reply. It is strict by default, but EAIMessage reads with strict off,
 * so any element or attribute in the reply that is not mapped below is skipped.
 */
@Root(name="GetPrinterListResult")
public class XGetPrinterListResultMsg 
{
	
	/**
	 * Required: a reply without PRINTERS fails to deserialize. After a successful read,
	 * getPRINTERS() returns null only if setPRINTERS(null) was called.
	 */
	@Element(name="PRINTERS")
	protected PRINTERS printers;

	/**
	 * Gets the value of the printers property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PRINTERS }
	 *     
	 */
	public PRINTERS getPRINTERS() {
	    return printers;
	}

	/**
	 * Sets the value of the printers property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PRINTERS }
	 *     
	 */
	public void setPRINTERS(PRINTERS value) {
	    this.printers = value;
	}

	
	/**
	 * Holds the printer entries and two count attributes exactly as sent. Nothing here checks that
	 * either count matches the size of the list.
	 */
	public static class PRINTERS {

	    /**
	     * Inline, so PRINTER elements sit directly inside PRINTERS with no wrapping list element.
	     * It is optional, so an empty PRINTERS leaves the field null until getPRINTER() fills it.
	     */
	    @ElementList(name="PRINTER", required=false,inline=true)
	    protected List<PRINTER> printer;
	    
	    /**
	     * Kept as text, not a number. A missing or non-numeric count still deserializes, and any
	     * parsing is left to the caller.
	     */
	    @Attribute(name="numElements",required=false)
	    protected String numElements;
	    
	    /**
	     * Also raw text and independent of numElements. Neither value is checked against the other
	     * or against the list.
	     */
	    @Attribute(name="totalElements",required=false)
	    protected java.lang.String totalElements;

	    /**
	     * Gets the value of the printer property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link List }
	     *     
	     */
	    public List<PRINTER> getPRINTER() {
	        // Never returns null: a missing list is replaced with an empty one. The returned list
	        // is the live field, so adding to it changes what is written on serialization.
	        if (printer == null) {
				printer = new ArrayList<>();
			}
	        return this.printer;
	    }
	    
	    /**
	     * Gets the value of the numElements property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getNumElements() {
	        return numElements;
	    }

	    /**
	     * Sets the value of the numElements property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setNumElements(String value) {
	        this.numElements = value;
	    }

	    /**
	     * Gets the value of the totalElements property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getTotalElements() {
	        return totalElements;
	    }

	    /**
	     * Sets the value of the totalElements property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setTotalElements(String value) {
	        this.totalElements = value;
	    }
	    
	    
	    /**
	     * One printer entry. Every child element and the id attribute are optional, so any getter
	     * here may return null after a read.
	     */
	    public static class PRINTER {

	        @Element(name="NAME", required=false)
	        protected String name;
	        
	        @Element(name="SERIAL", required=false)
	        protected String serial;
	        
	        @Element(name="LOCATION", required=false)
	        protected String location;
	        
	        @Element(name="MODEL", required=false)
	        protected String model;
	        
	        @Element(name="ASSETNUMBER", required=false)
	        protected String assetnumber;
	        
	        /**
	         * The finishing capabilities HOLEPUNCH, STAPLE, DUPLEX and COLOR are kept as the raw
	         * element text. Interpreting their values is left to the caller.
	         */
	        @Element(name="HOLEPUNCH", required=false)
	        protected java.lang.String holepunch;
	        
	        @Element(name="STAPLE", required=false)
	        protected java.lang.String staple;
	        
	        @Element(name="DUPLEX", required=false)
	        protected java.lang.String duplex;
	        
	        @Element(name="COLOR", required=false)
	        protected java.lang.String color;
	        
	        /**
	         * Optional. getCONFIG() returns null when the printer has no CONFIG element, unlike
	         * the list getters, which never return null.
	         */
	        @Element(name="CONFIG", required=false)
	        protected CONFIG config;
	        
	        @Attribute(name="id",required=false)
	        protected String id;

	        /**
	         * Gets the value of the name property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getNAME() {
	            return name;
	        }

	        /**
	         * Sets the value of the name property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setNAME(String value) {
	            this.name = value;
	        }

	        /**
	         * Gets the value of the serial property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getSERIAL() {
	            return serial;
	        }

	        /**
	         * Sets the value of the serial property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setSERIAL(String value) {
	            this.serial = value;
	        }

	        /**
	         * Gets the value of the location property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getLOCATION() {
	            return location;
	        }

	        /**
	         * Sets the value of the location property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setLOCATION(String value) {
	            this.location = value;
	        }

	        /**
	         * Gets the value of the model property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getMODEL() {
	            return model;
	        }

	        /**
	         * Sets the value of the model property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setMODEL(String value) {
	            this.model = value;
	        }

	        /**
	         * Gets the value of the assetnumber property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getASSETNUMBER() {
	            return assetnumber;
	        }

	        /**
	         * Sets the value of the assetnumber property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setASSETNUMBER(String value) {
	            this.assetnumber = value;
	        }

	        /**
	         * Gets the value of the holepunch property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public java.lang.String getHOLEPUNCH() {
	            return holepunch;
	        }

	        /**
	         * Sets the value of the holepunch property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setHOLEPUNCH(java.lang.String value) {
	            this.holepunch = value;
	        }

	        /**
	         * Gets the value of the staple property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public java.lang.String getSTAPLE() {
	            return staple;
	        }

	        /**
	         * Sets the value of the staple property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setSTAPLE(java.lang.String value) {
	            this.staple = value;
	        }

	        /**
	         * Gets the value of the duplex property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public java.lang.String getDUPLEX() {
	            return duplex;
	        }

	        /**
	         * Sets the value of the duplex property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setDUPLEX(java.lang.String value) {
	            this.duplex = value;
	        }

	        /**
	         * Gets the value of the color property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public java.lang.String getCOLOR() {
	            return color;
	        }

	        /**
	         * Sets the value of the color property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setCOLOR(java.lang.String value) {
	            this.color = value;
	        }

	        /**
	         * Gets the value of the config property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link CONFIG }
	         *     
	         */
	        public CONFIG getCONFIG() {
	            return config;
	        }

	        /**
	         * Sets the value of the config property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link CONFIG }
	         *     
	         */
	        public void setCONFIG(CONFIG value) {
	            this.config = value;
	        }

	        /**
	         * Gets the value of the id property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getId() {
	            return id;
	        }

	        /**
	         * Sets the value of the id property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setId(String value) {
	            this.id = value;
	        }
	        
	        
	        /**
	         * Contains nothing but an inline, optional list of ENABLE entries.
	         */
	        public static class CONFIG {

	            @ElementList(name="ENABLE", required=false,inline=true)
	            protected List<ENABLE> enable;

	            /**
	             * Gets the value of the enable property.
	             * 
	             * @return
	             *     possible object is
	             *     {@link List }
	             *     
	             */
	            public List<ENABLE> getENABLE() {
	                // Same lazy creation as getPRINTER(): an empty list instead of null, and the
	                // live field is returned.
	                if (enable == null) {
	                    enable = new ArrayList<>();
	                }
	                return this.enable;
	            }
	            
	            public static class ENABLE {

	                @Attribute(name="category",required=false)
	                protected String category;
	                
	                /**
	                 * Left at the annotation's default, which is required. This differs from the
	                 * STRING text in the language-strings message, which is optional.
	                 */
	                @Text
	                protected String value;

	                /**
	                 * Gets the value of the value property.
	                 * 
	                 * @return
	                 *     possible object is
	                 *     {@link String }
	                 *     
	                 */
	                public String getValue() {
	                    return value;
	                }

	                /**
	                 * Sets the value of the value property.
	                 * 
	                 * @param value
	                 *     allowed object is
	                 *     {@link String }
	                 *     
	                 */
	                public void setValue(String value) {
	                    this.value = value;
	                }

	                /**
	                 * Gets the value of the category property.
	                 * 
	                 * @return
	                 *     possible object is
	                 *     {@link String }
	                 *     
	                 */
	                public String getCategory() {
	                    return category;
	                }

	                /**
	                 * Sets the value of the category property.
	                 * 
	                 * @param value
	                 *     allowed object is
	                 *     {@link String }
	                 *     
	                 */
	                public void setCategory(String value) {
	                    this.category = value;
	                }

	            }

	        }

	    }

	}

}
