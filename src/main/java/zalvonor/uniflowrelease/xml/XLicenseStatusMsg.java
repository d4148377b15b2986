package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}RESULT"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@Root(name="LicenseStatus")
public class XLicenseStatusMsg {

	/**
	 * Required, and RESULT's type attribute is required as well. A LicenseStatus without a typed
	 * RESULT fails to deserialize.
	 */
	@Element(name="RESULT")
	protected RESULT result;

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
	 * The result is carried only in the type attribute; no text or child elements are mapped.
	 */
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

}
