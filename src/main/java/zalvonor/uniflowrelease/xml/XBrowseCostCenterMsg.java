/*
 * Maps the BrowseCostCenter XML element. Its children are a USER, a PARENT, a QUERY, the paging
 * values MAXELEMENTS and BEGINPAGE, and a list of REQUESTATTRIBUTE entries. Every top-level child
 * is optional, and the root is non-strict, so unknown children are ignored when reading. Each
 * nested class keeps its values as strings in attributes or text content. Its attributes are
 * required whenever that element appears.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "BrowseCostCenter", strict = false)
public class XBrowseCostCenterMsg 
{
    /**
     * A plain text count held as a string; it is not parsed here.
     */
    @Element(name = "MAXELEMENTS", required = false)
    protected String maxelements;
    @Element(name = "USER", required = false)
    protected XBrowseCostCenterMsg.USER user;
    @Element(name = "PARENT", required = false)
    protected XBrowseCostCenterMsg.PARENT parent;
    @Element(name = "QUERY", required = false)
    protected XBrowseCostCenterMsg.QUERY query;
    @Element(name = "BEGINPAGE", required = false)
    protected XBrowseCostCenterMsg.BEGINPAGE beginpage;
    /**
     * Inline: each REQUESTATTRIBUTE sits directly under BrowseCostCenter, and the getter creates
     * an empty list if none was read.
     */
    @ElementList(inline = true, name = "REQUESTATTRIBUTE", required=false)
    protected List<XBrowseCostCenterMsg.REQUESTATTRIBUTE> requestattribute;

    public String getMAXELEMENTS() 
    {
        return maxelements;
    }

    public void setMAXELEMENTS(String value) 
    {
        this.maxelements = value;
    }

    public XBrowseCostCenterMsg.USER getUSER() 
    {
        return user;
    }

    public void setUSER(XBrowseCostCenterMsg.USER value) 
    {
        this.user = value;
    }

    public XBrowseCostCenterMsg.PARENT getPARENT() 
    {
        return parent;
    }

    public void setPARENT(XBrowseCostCenterMsg.PARENT value) 
    {
        this.parent = value;
    }

    public XBrowseCostCenterMsg.QUERY getQUERY() 
    {
        return query;
    }

    public void setQUERY(XBrowseCostCenterMsg.QUERY value) 
    {
        this.query = value;
    }

    public XBrowseCostCenterMsg.BEGINPAGE getBEGINPAGE() 
    {
        return beginpage;
    }

    public void setBEGINPAGE(XBrowseCostCenterMsg.BEGINPAGE value) 
    {
        this.beginpage = value;
    }

    public List<XBrowseCostCenterMsg.REQUESTATTRIBUTE> getREQUESTATTRIBUTE() 
    {
        if (requestattribute == null) 
        {
            requestattribute = new ArrayList<XBrowseCostCenterMsg.REQUESTATTRIBUTE>();
        }
        return this.requestattribute;
    }
    
    public static class BEGINPAGE {

        /**
         * For <BEGINPAGE pageSize="20">3</BEGINPAGE>, value is "3" and pageSize is "20"; pageSize
         * must be present.
         */
        @Text
        protected String value;
        @Attribute(name = "pageSize")
        protected String pageSize;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String value) {
            this.pageSize = value;
        }

    }
	    
    public static class PARENT 
    {
        /**
         * Required id; a PARENT element without it fails reading.
         */
        @Attribute(name = "id")
        protected String id;

        public String getId() 
        {
            return id;
        }

        public void setId(String value) 
        {
            this.id = value;
        }

    }
    
    public static class QUERY {

        /**
         * The element content becomes value, and field is a required attribute beside it; both are
         * kept as strings.
         */
        @Text
        protected String value;
        @Attribute(name = "field")
        protected String field;

        public String getValue() 
        {
            return value;
        }

        public void setValue(String value) 
        {
            this.value = value;
        }

        public String getField() 
        {
            return field;
        }

        public void setField(String value) 
        {
            this.field = value;
        }

    }
    
    public static class REQUESTATTRIBUTE 
    {
        /**
         * Both attributes are required, as in the same-named class of
         * XAutoLearnCardWithCredentialsMsg.
         */
        @Attribute(name = "attribute")
        protected String attribute;
        @Attribute(name = "type")
        protected String type;

        public String getType() 
        {
            return type;
        }

        public void setType(String value) 
        {
            this.type = value;
        }

        public String getAttribute() 
        {
            return attribute;
        }

        public void setAttribute(String value) 
        {
            this.attribute = value;
        }

    }
    
    public static class USER 
    {
        /**
         * The id is required here, unlike the optional id on XAutoLearnResultsMsg.USER.
         */
        @Attribute(name = "id")
        protected String id;

        public String getId() 
        {
            return id;
        }

        public void setId(String value) 
        {
            this.id = value;
        }
    }
}
