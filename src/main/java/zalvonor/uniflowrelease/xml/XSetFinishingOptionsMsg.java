package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request carrying a single FINISHING element. It is strict by default, but EAIMessage reads with
 * strict off, so unmapped content is skipped.
 */
@Root(name = "SetFinishingOptions")
public class XSetFinishingOptionsMsg 
{

	/**
	 * Required, so serializing with a null FINISHING fails.
	 */
	@Element(name="FINISHING")
	protected FINISHING finishing;

	/**
	 * Gets the value of the finishing property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link FINISHING }
	 *     
	 */
	public FINISHING getFINISHING() 
	{
	    return finishing;
	}

	/**
	 * Sets the value of the finishing property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link FINISHING }
	 *     
	 */
	public void setFINISHING(FINISHING value) 
	{
	    this.finishing = value;
	}

	
	/**
	 * Only id is required. Each option element is optional and left out of the output when null,
	 * so unset options are not sent at all instead of being sent empty.
	 */
	public static class FINISHING 
	{

	    @Element(name="DUPLEX", required=false)
	    protected java.lang.String duplex;
	    
	    @Element(name="COLOR", required=false)
	    protected java.lang.String color;
	    
	    @Element(name="HOLEPUNCH", required=false)
	    protected java.lang.String holepunch;
	    
	    @Element(name="STAPLE", required=false)
	    protected java.lang.String staple;
	    
	    /**
	     * COPIES and PAGERANGE are plain strings. No count or range format is checked here.
	     */
	    @Element(name="COPIES", required=false)
	    protected java.lang.String copies;
	    
	    @Element(name="PAGERANGE", required=false)
	    protected java.lang.String pagerange;
	    
	    /**
	     * Required, so a FINISHING with a null id cannot be serialized.
	     */
	    @Attribute(name="id", required=true)
	    protected java.lang.String id;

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
	     * Gets the value of the copies property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getCOPIES() {
	        return copies;
	    }

	    /**
	     * Sets the value of the copies property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setCOPIES(java.lang.String value) {
	        this.copies = value;
	    }

	    /**
	     * Gets the value of the pagerange property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getPAGERANGE() {
	        return pagerange;
	    }

	    /**
	     * Sets the value of the pagerange property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setPAGERANGE(java.lang.String value) {
	        this.pagerange = value;
	    }

	    /**
	     * Gets the value of the id property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public java.lang.String getId() {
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
	    public void setId(java.lang.String value) {
	        this.id = value;
	    }

	}

}
