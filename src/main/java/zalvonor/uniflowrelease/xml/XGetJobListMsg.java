/*
 * Maps a GetJobList request. It has a required USER with a required id attribute, optional paging
 * through BEGINPAGE and MAXELEMENTS, and an optional PRINTER chosen by an oid attribute. Every
 * value is a String, so page numbers and limits are not checked or converted here.
 */
package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "GetJobList")
public class XGetJobListMsg {

    /**
     * A read fails without the USER element, and writing fails while user is null. The other three
     * fields are left out of the XML when they are null.
     */
    @Element(name = "USER", required = true)
    protected USER user;
    @Element(name = "BEGINPAGE", required = false)
    protected BEGINPAGE beginpage;
    @Element(name = "MAXELEMENTS", required = false)
    protected String maxelements;
    @Element(name = "PRINTER", required = false)
    protected PRINTER printer;

    public String getMAXELEMENTS() {
        return maxelements;
    }

    public void setMAXELEMENTS(String value) {
        this.maxelements = value;
    }

    public USER getUSER() {
        return user;
    }

    public void setUSER(USER value) {
        this.user = value;
    }

    public BEGINPAGE getBEGINPAGE() {
        return beginpage;
    }

    public void setBEGINPAGE(BEGINPAGE value) {
        this.beginpage = value;
    }

    /**
     * Gets the value of the printer property.
     */
    public PRINTER getPRINTER() {
        return printer;
    }

    /**
     * Sets the value of the printer property.
     */
    public void setPRINTER(PRINTER value) {
        this.printer = value;
    }

    /**
     * The page value is the element text, which uses the default required setting, while the
     * pageSize attribute may be omitted.
     */
    public static class BEGINPAGE {

        @Attribute(name = "pageSize",required = false)
        protected String pageSize;
        @Text
        protected String value;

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

    /**
     * The oid attribute is optional, so a PRINTER element is written with no attributes when oid
     * is null.
     */
    public static class PRINTER {

        @Attribute(name = "oid",required = false)
        protected String oid;

        /**
         * Sets the value of the oid property.
         */
        public void setOid(String value) {
            this.oid = value;
        }

        public String getOid() {
            return oid;
        }
    }

    /**
     * Unlike the USER in ForceLogout, id here is required, so a USER without it fails to read or
     * write.
     */
    public static class USER {

        @Attribute(name = "id")
        protected String id;

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }
    }

}
