/*
 * Maps the AutoLearnCardWithCredentials XML element: one required IDENTIFICATION child plus any
 * number of REQUESTATTRIBUTE entries. IDENTIFICATION carries a required type attribute and
 * optional DATA, USERNAME and PASSWORD child elements, all as plain strings. The request-attribute
 * list is created by its getter on first use, so code building a message can append to it
 * directly.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Strict mapping, but EAIMessage reads with strict off, so content it has no field for is skipped.
 */
@Root(name = "AutoLearnCardWithCredentials")
public class XAutoLearnCardWithCredentialsMsg 
{
	/**
	 * Reading fails if IDENTIFICATION is missing.
	 */
	@Element(name = "IDENTIFICATION", required = true)
	protected XAutoLearnCardWithCredentialsMsg.IDENTIFICATION identification;
	/**
	 * Inline list: REQUESTATTRIBUTE elements appear directly under the root, and each needs both
	 * attribute and type.
	 */
	@ElementList(inline = true, name = "REQUESTATTRIBUTE", required = false)
	protected List<XAutoLearnCardWithCredentialsMsg.REQUESTATTRIBUTE> requestattribute;
	
	
	public IDENTIFICATION getIDENTIFICATION()
	{
		return identification;
	}
	
	public void setIDENTIFICATION(XAutoLearnCardWithCredentialsMsg.IDENTIFICATION value)
	{
		this.identification = value;
	}
	
	public List<XAutoLearnCardWithCredentialsMsg.REQUESTATTRIBUTE> getREQUESTATTRIBUTE()
	{
	      if (requestattribute == null) 
	      {
	          requestattribute = new ArrayList<XAutoLearnCardWithCredentialsMsg.REQUESTATTRIBUTE>();
	      }
	      return this.requestattribute;
	}
	
	
	
	public static class IDENTIFICATION 
	{
		/**
		 * DATA, PASSWORD and USERNAME are each optional, so any mix of them may appear next to the
		 * required type.
		 */
		@Element(name = "DATA",required = false)
		protected String data;
		@Element(name = "PASSWORD",required = false)
		protected java.lang.String password;
		@Attribute(name = "type", required = true)
		protected java.lang.String type;
		@Element(name = "USERNAME",required = false)
		protected String username;
	
		public String getUSERNAME() 
		{
			return username;
		}
	
		public void setUSERNAME(String value) 
		{
			this.username = value;
		}
	
		public java.lang.String getPASSWORD() 
		{
			return password;
		}
	
		public void setPASSWORD(java.lang.String value) 
		{
			this.password = value;
		}
		
	    public String getDATA() 
	    {
	        return data;
	    }

	    public void setDATA(String value) 
	    {
	        this.data = value;
	    }
	
	    public java.lang.String getType() 
	    {
	        return type;
	    }

	    public void setType(java.lang.String value) 
	    {
	        this.type = value;
	    }
	
	}
	
	
	public static class REQUESTATTRIBUTE 
	{
		@Attribute(name = "attribute", required = true)
		protected java.lang.String attribute;
		@Attribute(name = "type", required = true)
		protected java.lang.String type;
	
		public java.lang.String getType() 
		{
			return type;
		}
	
		public void setType(java.lang.String value) 
		{
			this.type = value;
		}
	
		public java.lang.String getAttribute() 
		{
			return attribute;
		}
	
		public void setAttribute(java.lang.String value) 
		{
			this.attribute = value;
		}
		
	}
}
