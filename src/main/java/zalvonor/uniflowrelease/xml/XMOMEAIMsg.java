package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Non-strict, so unknown child elements or attributes are skipped on read instead of failing it.
 */
@Root(name = "MOMEAI", strict = false)
public class XMOMEAIMsg {

    /**
     * Optional body text, written as plain escaped text and not as a CDATA section. There is no
     * setter, so only deserialization fills it.
     */
    @Text(required = false, data = false)
    protected String content;
    
    /**
     * message, type and encryption are required attributes. A read fails if any of them is
     * missing, and a write fails if any of them is null.
     */
    @Attribute(name = "message")
    protected String message;
    
    @Attribute(name = "type")
    protected String type;
    
    @Attribute(name = "deviceid", required = false)
    protected String deviceid;
    
    @Attribute(name = "encryption")
    protected String encryption;
    
    /**
     * Optional even though encryption is required; this class does not tie the two together.
     */
    @Attribute(name = "encryption-key", required = false)
    protected String encryptionKey;
    
    /**
     * Optional. Nothing in this class checks the signature against the content.
     */
    @Attribute(name = "signature", required = false)
    protected String signature;
 
    /**
     * Gets the value of the content property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContent() 
    {
        return content;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() 
    {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) 
    {
        this.message = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() 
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
    public void setType(String value) 
    {
        this.type = value;
    }

    /**
     * Gets the value of the deviceid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeviceid() 
    {
        return deviceid;
    }

    /**
     * Sets the value of the deviceid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeviceid(String value) 
    {
        this.deviceid = value;
    }

    /**
     * Gets the value of the encryption property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEncryption() 
    {
        return encryption;
    }

    /**
     * Sets the value of the encryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEncryption(String value) 
    {
        this.encryption = value;
    }

    /**
     * Gets the value of the encryptionKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEncryptionKey() 
    {
        return encryptionKey;
    }

    /**
     * Sets the value of the encryptionKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEncryptionKey(String value) 
    {
        this.encryptionKey = value;
    }

    /**
     * Gets the value of the signature property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignature() 
    {
        return signature;
    }

    /**
     * Sets the value of the signature property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignature(String value) 
    {
        this.signature = value;
    }

}
