package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="ReleaseJobListResult", strict=false)
public class XReleaseJobListResultMsg {

	/**
	 * Optional under a non-strict root. getRESULT() returns null if the reply has no RESULT, and
	 * its type may also be null, so callers must check both.
	 */
	@Element(name="RESULT", required=false)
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
	
	
	public static class RESULT {

	    @Attribute(name="type",required=false)
	    protected java.lang.String type;
	    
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

	}

}
