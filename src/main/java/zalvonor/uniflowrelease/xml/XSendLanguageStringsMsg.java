package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name="SendLanguageStrings")
public class XSendLanguageStringsMsg 
{

	/**
	 * There is no setter, so getSTRING() is the only way to fill this list. It is required by
	 * default: a read with no STRING entries fails, and so does a write while the field is still
	 * null.
	 */
	@ElementList(name="STRING", inline=true)
	protected List<STRING> string;
	
	/**
	 * Gets the value of the string property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link List }
	 *     
	 */
	public List<STRING> getSTRING() 
	{
	    if (string == null) 
	    {
	        string = new ArrayList<>();
	    }
	    return this.string;
	}

	
	public static class STRING 
	{

	    @Attribute(name="code", required=false)
	    protected String code;
	    
	    @Attribute(name="lang", required=false)
	    protected String lang;
	    
	    /**
	     * Optional text, so an empty STRING element reads without error. The code and lang
	     * attributes are optional too.
	     */
	    @Text(required=false)
	    protected String value;

	    /**
	     * Gets the value of the value property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getValue() 
	    {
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
	    public void setValue(String value) 
	    {
	        this.value = value;
	    }

	    /**
	     * Gets the value of the code property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getCode() 
	    {
	        return code;
	    }

	    /**
	     * Sets the value of the code property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setCode(String value) 
	    {
	        this.code = value;
	    }

	    /**
	     * Gets the value of the lang property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getLang() 
	    {
	        return lang;
	    }

	    /**
	     * Sets the value of the lang property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setLang(String value) 
	    {
	        this.lang = value;
	    }

	}

}
