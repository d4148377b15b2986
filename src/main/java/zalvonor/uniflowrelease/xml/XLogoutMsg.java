package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Logout request. USER is required; SESSIONRESULTS is optional and omitted from the output when
 * null.
 */
@Root(name="Logout")
public class XLogoutMsg {
	
	/**
	 * Required, so a Logout with a null USER cannot be serialized. USER's id attribute is required
	 * as well.
	 */
	@Element(name="USER")
	protected USER user;

	@Element(name="SESSIONRESULTS", required=false)
	protected SESSIONRESULTS sessionresults;
	

	/**
	 * Gets the value of the user property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link USER }
	 *     
	 */
	public USER getUSER() 
	{
	    return user;
	}

	/**
	 * Sets the value of the user property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link USER }
	 *     
	 */
	public void setUSER(USER value) 
	{
	    this.user = value;
	}

	/**
	 * Gets the value of the sessionresults property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SESSIONRESULTS }
	 *     
	 */
	public SESSIONRESULTS getSESSIONRESULTS() 
	{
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
	public void setSESSIONRESULTS(SESSIONRESULTS value) 
	{
	    this.sessionresults = value;
	}

	
	
	/**
	 * Holds any number of COUNTER entries. The logout reply's SESSIONRESULTS holds at most one,
	 * and it is a different type.
	 */
	public static class SESSIONRESULTS {

	    @ElementList(name="COUNTER", required=false, inline=true)
	    protected List<COUNTER> counter;

	    /**
	     * Gets the value of the counter property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link List }
	     *     
	     */
	    public List<COUNTER> getCOUNTER() {
	        // Never returns null. The live list is returned, so callers fill the request by adding
	        // to it.
	        if (counter == null) {
	            counter = new ArrayList<>();
	        }
	        return this.counter;
	    }

	    
	    
	    /**
	     * The value is element text. type, format and color are all required, so every counter
	     * added must have all three set before the message is serialized.
	     */
	    public static class COUNTER {
	        @Text
	        protected String value;

	        @Attribute(name="type")
	        protected String type;

	        @Attribute(name="format")
	        protected String format;

	        @Attribute(name="color")
	        protected String color;
	        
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

	    }

	}
	
	
	/**
	 * Identifies the user only by its required id attribute.
	 */
	public static class USER {

	    @Attribute(name="id")
	    protected String id;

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

	}

}
