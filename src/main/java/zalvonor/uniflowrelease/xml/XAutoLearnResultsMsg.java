/*
 * Maps the AutoLearnResults XML element, which has an optional USER and an optional RESULT
 * carrying text and a type. USER mixes child elements (NAME, EMAIL, ADDRESSONE, FORCECCSELECTION)
 * with attributes (id, maxTransactionPrice, balance), and every one of them is optional.
 * FORCECCSELECTION is declared at this class's top level but is reached only through USER.
 */
package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "AutoLearnResults")
public class XAutoLearnResultsMsg 
{
	/**
	 * Both children are optional; a reply with neither reads as an object whose getters return
	 * null.
	 */
	@Element(name = "USER", required = false)
	protected XAutoLearnResultsMsg.USER user;
	@Element(name = "RESULT", required = false)
	protected XAutoLearnResultsMsg.RESULT result;
		
	
	public USER getUSER()
	{
		return user;
	}

	public void setUSER(XAutoLearnResultsMsg.USER value)
	{
		this.user = value;
	}

	public RESULT getRESULT()
	{
		return result;
	}

	public void setRESULT(XAutoLearnResultsMsg.RESULT value)
	{
		this.result = value;
	}
	
	/**
	 * Text content plus an optional type attribute: <FORCECCSELECTION
	 * type="t">v</FORCECCSELECTION> gives value "v" and type "t".
	 */
	public static class FORCECCSELECTION 
	{
	    @Text
	    protected String value;
	    @Attribute(name = "type",required = false)
	    protected String type;

	    public String getValue() 
	    {
	        return value;
	    }

	    public void setValue(String value) 
	    {
	        this.value = value;
	    }

	    public String getType() 
	    {
	        return type;
	    }

	    public void setType(String value) 
	    {
	        this.type = value;
	    }
    }
	
    public static class RESULT 
    {
        @Text
        protected String value;
        /**
         * Unlike in FORCECCSELECTION, the type attribute here is required, so a RESULT without it
         * fails reading.
         */
        @Attribute(name = "type")
        protected String type;

        public String getValue() 
        {
            return value;
        }

        public void setValue(String value) 
        {
            this.value = value;
        }

        public String getType() 
        {
            return type;
        }

        public void setType(String value) 
        {
            this.type = value;
        }

    }

	public static class USER 
	{
	    @Element(name = "NAME", required = false)
	    protected String name;
	    @Element(name = "EMAIL", required = false)
	    protected String email;
	    @Element(name = "ADDRESSONE", required = false)
	    protected String addressone;
	    @Attribute(name = "id",required = false)
	    protected String id;
	    @Element(name = "FORCECCSELECTION", required = false)
	    protected XAutoLearnResultsMsg.FORCECCSELECTION forceccselection;
	    /**
	     * Price and balance stay strings; nothing here parses them.
	     */
	    @Attribute(name = "maxTransactionPrice",required = false)
	    protected String maxTransactionPrice;
	    @Attribute(name = "balance",required = false)
	    protected String balance;


	    public String getNAME() {
	        return name;
	    }

	    public void setNAME(String value) {
	        this.name = value;
	    }

	    public String getEMAIL() {
	        return email;
	    }

	    public void setEMAIL(String value) {
	        this.email = value;
	    }

	    public String getADDRESSONE() {
	        return addressone;
	    }

	    public void setADDRESSONE(String value) {
	        this.addressone = value;
	    }

	    public String getId() {
	        return id;
	    }

	    public void setId(String value) {
	        this.id = value;
	    }

	    public XAutoLearnResultsMsg.FORCECCSELECTION getFORCECCSELECTION() {
	        return forceccselection;
	    }

	    public void setFORCECCSELECTION(XAutoLearnResultsMsg.FORCECCSELECTION value) {
	        this.forceccselection = value;
	    }

	    public String getMaxTransactionPrice() {
	        return maxTransactionPrice;
	    }

	    public void setMaxTransactionPrice(String value) {
	        this.maxTransactionPrice = value;
	    }

	    public String getBalance() {
	        return balance;
	    }

	    public void setBalance(String value) {
	        this.balance = value;
	    }

	}

}
