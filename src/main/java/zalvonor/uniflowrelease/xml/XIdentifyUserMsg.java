package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Identification request. It is strict by default, but EAIMessage reads with strict off, so
 * unmapped elements or attributes are skipped.
 */
@Root(name = "IdentifyUser")
public class XIdentifyUserMsg
{

	/**
	 * Required on both read and write, so serializing with a null IDENTIFICATION fails.
	 */
	@Element(name="IDENTIFICATION")
	protected IDENTIFICATION identification;
	
	/**
	 * Optional. When it is left null, no REQUESTATTRIBUTE element is written.
	 */
	@Element(name="REQUESTATTRIBUTE", required=false)
	protected REQUESTATTRIBUTE requestattribute;

	/**
	 * Gets the value of the identification property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link IDENTIFICATION }
	 *     
	 */
	public IDENTIFICATION getIDENTIFICATION() {
	    return identification;
	}

	/**
	 * Sets the value of the identification property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link IDENTIFICATION }
	 *     
	 */
	public void setIDENTIFICATION(IDENTIFICATION value) {
	    this.identification = value;
	}

	/**
	 * Gets the value of the requestattribute property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link REQUESTATTRIBUTE }
	 *     
	 */
	public REQUESTATTRIBUTE getREQUESTATTRIBUTE() {
	    return requestattribute;
	}

	/**
	 * Sets the value of the requestattribute property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link REQUESTATTRIBUTE }
	 *     
	 */
	public void setREQUESTATTRIBUTE(REQUESTATTRIBUTE value) {
	    this.requestattribute = value;
	}

	
	/**
	 * Only the type attribute is mandatory. USERNAME, PASSWORD and DATA are each optional and
	 * omitted from the output when null, and this class does not check that any of them is
	 * present.
	 */
	public static class IDENTIFICATION {

	    @Element(name="USERNAME", required=false)
	    protected String username;
	    
	    @Element(name="PASSWORD", required=false)
	    protected String password;
	    
	    @Element(name="DATA", required=false)
	    protected String data;
	    
	    /**
	     * Required, so writing an IDENTIFICATION whose type is null fails.
	     */
	    @Attribute(name="type",required=true)
	    protected String type;

	    /**
	     * Gets the value of the username property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getUSERNAME() {
	        return username;
	    }

	    /**
	     * Sets the value of the username property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setUSERNAME(String value) {
	        this.username = value;
	    }

	    /**
	     * Gets the value of the password property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getPASSWORD() {
	        return password;
	    }

	    /**
	     * Sets the value of the password property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setPASSWORD(String value) {
	        this.password = value;
	    }

	    /**
	     * Gets the value of the data property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getDATA() {
	        return data;
	    }

	    /**
	     * Sets the value of the data property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setDATA(String value) {
	        this.data = value;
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

	}
	
	/**
	 * Both attributes use the default required setting. A REQUESTATTRIBUTE that is present must
	 * therefore carry both type and attribute, on read and on write.
	 */
	public static class REQUESTATTRIBUTE {

	    @Attribute(name="type")
	    protected java.lang.String type;

	    @Attribute(name="attribute")
	    protected java.lang.String attribute;
	    
	    /**
	     * Gets the value of the type property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getType() {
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
	    public void setType(java.lang.String value) {
	        this.type = value;
	    }

	    /**
	     * Gets the value of the attribute property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getAttribute() {
	        return attribute;
	    }

	    /**
	     * Sets the value of the attribute property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setAttribute(java.lang.String value) {
	        this.attribute = value;
	    }

	}

}
