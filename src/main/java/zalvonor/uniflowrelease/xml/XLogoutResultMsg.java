package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Logout reply. RESULT is required; SESSIONRESULTS is optional.
 */
@Root(name="LogoutResult")
public class XLogoutResultMsg {

	/**
	 * A reply without RESULT fails to read. Here RESULT's type attribute is also required, unlike
	 * in the login-with-budget reply.
	 */
	@Element(name="RESULT", required=true)
	protected RESULT result;

	/**
	 * Null when the reply carries no session results, so check it before reading the counter or
	 * the user attributes.
	 */
	@Element(name="SESSIONRESULTS", required=false)
	protected SESSIONRESULTS sessionresults;

	/**
	 * Gets the value of the result property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RESULT }
	 *     
	 */
	public RESULT getRESULT() {
	    return result;
	}

	/**
	 * Sets the value of the result property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RESULT }
	 *     
	 */
	public void setRESULT(RESULT value) {
	    this.result = value;
	}

	/**
	 * Gets the value of the sessionresults property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SESSIONRESULTS }
	 *     
	 */
	public SESSIONRESULTS getSESSIONRESULTS() {
	    return sessionresults;
	}

	/**
	 * Sets the value of the sessionresults property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SESSIONRESULTS }
	 *     
	 */
	public void setSESSIONRESULTS(SESSIONRESULTS value) {
	    this.sessionresults = value;
	}

	
	
	public static class RESULT {

	    @Attribute(name="type")
	    protected String type;

	    /**
	     * Gets the value of the type property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getType() {
	        return type;
	    }

	    /**
	     * Sets the value of the type property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setType(String value) {
	        this.type = value;
	    }

	}
	
	/**
	 * Unlike the Logout request, this holds at most one COUNTER as a plain element, not a list. It
	 * also carries optional attributes of its own.
	 */
	public static class SESSIONRESULTS {

	    /**
	     * Optional, so getCOUNTER() returns null when no COUNTER is present. There is no lazy
	     * creation here as there is in the list getters.
	     */
	    @Element(name="COUNTER", required=false)
	    protected COUNTER counter;

	    /**
	     * All four attributes are optional and kept as raw strings, so any of them may be null
	     * after a read.
	     */
	    @Attribute(name="userid", required=false)
	    protected String userid;

	    @Attribute(name="userdata",required=false)
	    protected java.lang.String userdata;

	    @Attribute(name="costcenter",required=false)
	    protected java.lang.String costcenter;

	    @Attribute(name="serialnumber",required=false)
	    protected java.lang.String serialnumber;

	    /**
	     * Gets the value of the counter property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link COUNTER }
	     *     
	     */
	    public COUNTER getCOUNTER() {
	        return counter;
	    }

	    /**
	     * Sets the value of the counter property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link COUNTER }
	     *     
	     */
	    public void setCOUNTER(COUNTER value) {
	        this.counter = value;
	    }

	    /**
	     * Gets the value of the userid property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getUserid() {
	        return userid;
	    }

	    /**
	     * Sets the value of the userid property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setUserid(String value) {
	        this.userid = value;
	    }

	    /**
	     * Gets the value of the userdata property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getUserdata() {
	        return userdata;
	    }

	    /**
	     * Sets the value of the userdata property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setUserdata(java.lang.String value) {
	        this.userdata = value;
	    }

	    /**
	     * Gets the value of the costcenter property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getCostcenter() {
	        return costcenter;
	    }

	    /**
	     * Sets the value of the costcenter property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setCostcenter(java.lang.String value) {
	        this.costcenter = value;
	    }

	    /**
	     * Gets the value of the serialnumber property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getSerialnumber() {
	        return serialnumber;
	    }

	    /**
	     * Sets the value of the serialnumber property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setSerialnumber(java.lang.String value) {
	        this.serialnumber = value;
	    }

	    
	    /**
	     * This COUNTER also has id and price, which the request's COUNTER lacks. All five
	     * attributes use the default required setting, so a COUNTER missing any of them, price
	     * included, fails to read.
	     */
	    public static class COUNTER {

	        /**
	         * The counter value is kept as a string, so turning it into a number is up to the
	         * caller.
	         */
	        @Text
	        protected String value;

	        @Attribute(name="type")
	        protected String type;
	        
	        @Attribute(name="format")
	        protected String format;
	        
	        @Attribute(name="color")
	        protected String color;
	        
	        @Attribute(name="id")
	        protected String id;
	        
	        /**
	         * The price is kept as text. No number format is assumed here, and converting it is
	         * left to the caller.
	         */
	        @Attribute(name="price")
	        protected java.lang.String price;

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
	         * Gets the value of the type property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getType() {
	            return type;
	        }

	        /**
	         * Sets the value of the type property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setType(String value) {
	            this.type = value;
	        }

	        /**
	         * Gets the value of the format property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getFormat() {
	            return format;
	        }

	        /**
	         * Sets the value of the format property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setFormat(String value) {
	            this.format = value;
	        }

	        /**
	         * Gets the value of the color property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getColor() {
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
	        public void setColor(String value) {
	            this.color = value;
	        }

	        /**
	         * Gets the value of the price property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public java.lang.String getPrice() {
	            return price;
	        }

	        /**
	         * Sets the value of the price property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setPrice(java.lang.String value) {
	            this.price = value;
	        }

	    }

	}

}
