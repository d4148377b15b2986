/*
 * Maps a GetPrinterList request with three optional parts. The first is a MAXELEMENTS limit. The
 * second is a BEGINPAGE whose text is the page and whose pageSize attribute is required. The third
 * is a SEARCH whose text is the search value and whose field attribute is required. All values are
 * Strings, and any part left null is omitted when written.
 */
package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "GetPrinterList")
public class XGetPrinterListMsg {

    @Element(name = "MAXELEMENTS", required = false)
    protected String maxelements;
    @Element(name = "BEGINPAGE", required = false)
    protected BEGINPAGE beginpage;
    @Element(name = "SEARCH", required = false)
    protected SEARCH search;

    public String getMAXELEMENTS() {
        return maxelements;
    }

    public void setMAXELEMENTS(String value) {
        this.maxelements = value;
    }

    public BEGINPAGE getBEGINPAGE() {
        return beginpage;
    }

    public void setBEGINPAGE(BEGINPAGE value) {
        this.beginpage = value;
    }

    public SEARCH getSEARCH() {
        return search;
    }

    public void setSEARCH(SEARCH value) {
        this.search = value;
    }

    /**
     * Unlike BEGINPAGE in GetJobList, pageSize is required here, so a BEGINPAGE set without it
     * fails to write.
     */
    public static class BEGINPAGE {

        @Attribute(name = "pageSize")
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
     * The field attribute and the text both use the default required setting, so a SEARCH must
     * have both filled in before writing.
     */
    public static class SEARCH {

        @Attribute(name = "field")
        protected String field;
        @Text
        protected String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getField() {
            return field;
        }

        public void setField(String value) {
            this.field = value;
        }
    }
}
