/*
 * Maps a ForceLogout message with the Simple XML library. It has a required USER element, whose id
 * attribute may be absent, and an optional SESSIONRESULTS block. That block carries four session
 * attributes and a list of COUNTER entries. Each COUNTER holds its count as element text plus five
 * descriptive attributes, all as Strings. Callers reach the counters through getCOUNTER(), which
 * returns an empty list rather than null when none were read.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Strict root, but EAIMessage reads with strict off, so unmapped content is skipped.
 */
@Root(name = "ForceLogout")
public class XForceLogoutMsg {

    /**
     * Required even though its only attribute is optional, so an empty USER element satisfies it.
     */
    @Element(name = "USER")
    protected USER user;
    /**
     * Optional, so getSESSIONRESULTS() returns null when the message has none; check it before
     * reading counters.
     */
    @Element(name = "SESSIONRESULTS", required = false)
    protected SESSIONRESULTS sessionresults;

    public USER getUSER() {
        return user;
    }

    public void setUSER(USER value) {
        this.user = value;
    }

    public SESSIONRESULTS getSESSIONRESULTS() {
        return sessionresults;
    }

    public void setSESSIONRESULTS(SESSIONRESULTS value) {
        this.sessionresults = value;
    }

    public static class SESSIONRESULTS {

        /**
         * Inline counters appear as direct children of SESSIONRESULTS. When none are present, the
         * field stays null until getCOUNTER() replaces it with an empty list.
         */
        @ElementList(inline = true, name = "COUNTER",required = false)
        protected List<COUNTER> counter;
        /**
         * All four session attributes use the default required setting, so a SESSIONRESULTS
         * element missing any one of them fails to read.
         */
        @Attribute(name = "userid")
        protected String userid;
        @Attribute(name = "userdata")
        protected String userdata;
        @Attribute(name = "costcenter")
        protected String costcenter;
        @Attribute(name = "serialnumber")
        protected String serialnumber;

        /**
         * Stores a new empty list when the field is null and returns the live list, so added
         * counters are written with the message.
         */
        public List<COUNTER> getCOUNTER() {
            if (counter == null) {
                counter = new ArrayList<>();
            }
            return this.counter;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String value) {
            this.userid = value;
        }

        public String getUserdata() {
            return userdata;
        }

        public void setUserdata(String value) {
            this.userdata = value;
        }

        public String getCostcenter() {
            return costcenter;
        }

        public void setCostcenter(String value) {
            this.costcenter = value;
        }

        public String getSerialnumber() {
            return serialnumber;
        }

        public void setSerialnumber(String value) {
            this.serialnumber = value;
        }

        /**
         * Every attribute and the text use the default required setting, so a counter missing any
         * attribute fails the read. The price and the count stay unparsed Strings.
         */
        public static class COUNTER {

            @Attribute(name = "id")
            protected String id;
            @Attribute(name = "type")
            protected String type;
            @Attribute(name = "format")
            protected String format;
            @Attribute(name = "color")
            protected String color;
            @Attribute(name = "price")
            protected String price;
            /**
             * The counter's value is the element's own text, not a child element.
             */
            @Text
            protected String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getId() {
                return id;
            }

            public void setId(String value) {
                this.id = value;
            }

            public String getType() {
                return type;
            }

            public void setType(String value) {
                this.type = value;
            }

            public String getFormat() {
                return format;
            }

            public void setFormat(String value) {
                this.format = value;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String value) {
                this.color = value;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String value) {
                this.price = value;
            }
        }
    }

    /**
     * The id attribute is optional, so a USER read without it yields a null id.
     */
    public static class USER {

        @Attribute(name = "id",required = false)
        protected String id;

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }
    }
}
