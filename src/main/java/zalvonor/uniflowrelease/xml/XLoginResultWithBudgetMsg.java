package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "LoginResultWithBudget")
public class XLoginResultWithBudgetMsg {

	/**
	 * Required, so a reply without RESULT fails to read. The type attribute inside it is optional,
	 * though, so getType() can still return null.
	 */
	@Element(name="RESULT", required=true)
	protected RESULT result;
	
	/**
	 * Optional. getSESSIONLIMITS() returns null when the reply carries no limits, so check it
	 * before calling getCOUNTER().
	 */
	@Element(name="SESSIONLIMITS", required=false)
	protected SESSIONLIMITS sessionlimits;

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
	 * Gets the value of the sessionlimits property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SESSIONLIMITS }
	 *     
	 */
	public SESSIONLIMITS getSESSIONLIMITS() {
	    return sessionlimits;
	}

	/**
	 * Sets the value of the sessionlimits property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SESSIONLIMITS }
	 *     
	 */
	public void setSESSIONLIMITS(SESSIONLIMITS value) {
	    this.sessionlimits = value;
	}

	
	public static class RESULT {

	    @Attribute(name="type", required=false)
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
	 * This SESSIONLIMITS and its COUNTER are separate types from the same-named classes in the
	 * other messages, even where their fields match.
	 */
	public static class SESSIONLIMITS {

	    /**
	     * Inline and optional: COUNTER elements sit directly inside SESSIONLIMITS with no wrapper.
	     */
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
	        // Never returns null, because an absent list becomes an empty one. The returned list
	        // is the live field.
	        if (counter == null) {
	            counter = new ArrayList<>();
	        }
	        return this.counter;
	    }

	    
	    
	    /**
	     * The counter value is element text, kept as a string. Its type, format and color
	     * attributes are all required by default, so a COUNTER missing any of them fails to read.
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

}
