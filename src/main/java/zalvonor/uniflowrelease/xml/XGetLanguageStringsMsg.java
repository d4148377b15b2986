/*
 * Maps a GetLanguageStrings request that names a LANGUAGE and carries a list of STRINGRANGE
 * entries, each bounded by from and to attributes kept as Strings.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetLanguageStrings")
public class XGetLanguageStringsMsg {

    @Element(name = "LANGUAGE")
    protected String language;
    /**
     * A required inline list under the default setting. getSTRINGRANGE() fills a null field with
     * an empty list, and callers add ranges to it before writing.
     */
    @ElementList(inline = true,name = "STRINGRANGE")
    protected List<STRINGRANGE> stringrange;

    public String getLANGUAGE() {
        return language;
    }

    public void setLANGUAGE(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the stringrange property.
     */
    public List<STRINGRANGE> getSTRINGRANGE() {
        // Creating the list here means a newly built request can have ranges added without first
        // assigning a list.
        if (stringrange == null) {
            stringrange = new ArrayList<>();
        }
        return this.stringrange;
    }

    public static class STRINGRANGE {

        /**
         * Both bounds are required attributes kept as text; any numeric use of them happens in the
         * caller.
         */
        @Attribute(name = "from")
        protected String from;
        @Attribute(name = "to")
        protected String to;

        public String getFrom() {
            return from;
        }

        public void setFrom(String value) {
            this.from = value;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String value) {
            this.to = value;
        }
    }
}
