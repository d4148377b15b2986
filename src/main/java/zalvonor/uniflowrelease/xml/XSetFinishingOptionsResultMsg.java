package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SetFinishingOptionsResult")
public class XSetFinishingOptionsResultMsg 
{
	
	/**
	 * Required, but RESULT's type attribute is optional. A successful read can still give a null
	 * from getRESULT().getType().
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
	public RESULT getRESULT() 
	{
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
	public void setRESULT(RESULT value) 
	{
	    this.result = value;
	}

	
	public static class RESULT 
	{

	    @Attribute(name="type", required=false)
	    protected java.lang.String type;

	    /**
	     * Gets the value of the type property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getType() 
	    {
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
	    public void setType(java.lang.String value) 
	    {
	        this.type = value;
	    }

	}
	
}
