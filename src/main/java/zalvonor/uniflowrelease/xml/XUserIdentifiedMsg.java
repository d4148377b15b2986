package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Maps the UserIdentified root element. Its nested classes share names with those in
 * XUserIdentificationResultMsg, but they are separate types with different fields.
 */
@Root(name = "UserIdentified")
public class XUserIdentifiedMsg {

    /**
     * All three children are optional and stay null when their element is absent.
     */
    @Element(name = "USER", required = false)
    protected USER user;
    @Element(name = "RESULT", required = false)
    protected RESULT result;
    @Element(name = "SESSIONRESULTS", required = false)
    protected SESSIONRESULTS sessionresults;

    /**
     * Ruft den Wert der user-Eigenschaft ab.
     * 
     * @return possible object is {@link USER }
     * 
     */
    public USER getUSER() {
        return user;
    }

    /**
     * Legt den Wert der user-Eigenschaft fest.
     * 
     * @param value allowed object is {@link USER }
     * 
     */
    public void setUSER(USER value) {
        this.user = value;
    }

    /**
     * Ruft den Wert der result-Eigenschaft ab.
     * 
     * @return possible object is {@link RESULT }
     * 
     */
    public RESULT getRESULT() {
        return result;
    }

    /**
     * Legt den Wert der result-Eigenschaft fest.
     * 
     * @param value allowed object is {@link RESULT }
     * 
     */
    public void setRESULT(RESULT value) {
        this.result = value;
    }

    /**
     * Ruft den Wert der sessionresults-Eigenschaft ab.
     * 
     * @return possible object is {@link SESSIONRESULTS }
     * 
     */
    public SESSIONRESULTS getSESSIONRESULTS() {
        return sessionresults;
    }

    /**
     * Legt den Wert der sessionresults-Eigenschaft fest.
     * 
     * @param value allowed object is {@link SESSIONRESULTS }
     * 
     */
    public void setSESSIONRESULTS(SESSIONRESULTS value) {
        this.sessionresults = value;
    }

    /**
     * Same shape as the result message's RESULT: a required type attribute plus the element text.
     */
    public static class RESULT {

        /**
         * Required by default, so a RESULT without type fails the whole read.
         */
        @Attribute (name="type")
        protected String type;
        @Text
        protected String value;


        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            return value;
        }

        /**
         * Legt den Wert der value-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Ruft den Wert der type-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getType() {
            return type;
        }

        /**
         * Legt den Wert der type-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setType(String value) {
            this.type = value;
        }

    }


    /**
     * Once the block is present, all five attributes must be there or the read fails. Carries
     * deviceid and sessionid instead of the serialnumber found in the result message.
     */
    public static class SESSIONRESULTS {

        /**
         * Inline list of COUNTER children with no wrapper element. When there are no entries the
         * field stays null.
         */
        @ElementList(inline = true, required = false, name = "COUNTER")
        protected List<COUNTER> counter;
        @Attribute (name = "userid")
        protected String userid;
        @Attribute (name = "userdata")
        protected String userdata;
        @Attribute (name = "costcenter")
        protected String costcenter;
        @Attribute (name = "deviceid")
        protected String deviceid;
        @Attribute (name = "sessionid")
        protected String sessionid;


        /**
         * Gets the value of the counter property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the object.
         * This is why there is not a <CODE>set</CODE> method for the counter property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         *    getCOUNTER().add(newItem);
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link COUNTER }
         * 
         * 
         */
        public List<COUNTER> getCOUNTER() {
            // Lazily created so getCOUNTER never returns null. Every call returns the same
            // instance.
            if (counter == null) {
                counter = new ArrayList<COUNTER>();
            }
            return this.counter;
        }

        /**
         * Ruft den Wert der userid-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getUserid() {
            return userid;
        }

        /**
         * Legt den Wert der userid-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setUserid(String value) {
            this.userid = value;
        }

        /**
         * Ruft den Wert der userdata-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getUserdata() {
            return userdata;
        }

        /**
         * Legt den Wert der userdata-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setUserdata(String value) {
            this.userdata = value;
        }

        /**
         * Ruft den Wert der costcenter-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCostcenter() {
            return costcenter;
        }

        /**
         * Legt den Wert der costcenter-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCostcenter(String value) {
            this.costcenter = value;
        }

        /**
         * Ruft den Wert der deviceid-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDeviceid() {
            return deviceid;
        }

        /**
         * Legt den Wert der deviceid-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDeviceid(String value) {
            this.deviceid = value;
        }

        /**
         * Ruft den Wert der sessionid-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSessionid() {
            return sessionid;
        }

        /**
         * Legt den Wert der sessionid-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSessionid(String value) {
            this.sessionid = value;
        }

        /**
         * Static so it can be created without an outer instance. All attributes are required, and
         * their values are kept as unparsed strings.
         */
        public static class COUNTER {

            @Attribute (name="type")
            protected String type;
            @Attribute (name="id")
            protected String id;
            @Attribute (name="format")
            protected String format;
            @Attribute (name="color")
            protected String color;
            /**
             * Text only; parse it at the point of use.
             */
            @Attribute (name="price")
            protected String price;
            @Text
            protected String value;


            /**
             * Ruft den Wert der value-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getValue() {
                return value;
            }

            /**
             * Legt den Wert der value-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Ruft den Wert der id-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getId() {
                return id;
            }

            /**
             * Legt den Wert der id-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setId(String value) {
                this.id = value;
            }

            /**
             * Ruft den Wert der type-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getType() {
                return type;
            }

            /**
             * Legt den Wert der type-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setType(String value) {
                this.type = value;
            }

            /**
             * Ruft den Wert der format-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getFormat() {
                return format;
            }

            /**
             * Legt den Wert der format-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setFormat(String value) {
                this.format = value;
            }

            /**
             * Ruft den Wert der color-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getColor() {
                return color;
            }

            /**
             * Legt den Wert der color-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setColor(String value) {
                this.color = value;
            }

            /**
             * Ruft den Wert der price-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getPrice() {
                return price;
            }

            /**
             * Legt den Wert der price-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setPrice(String value) {
                this.price = value;
            }

        }

    }


    /**
     * User details, every field optional and null when absent. There is no ADDRESSONE or balance
     * here, unlike the result message.
     */
    public static class USER {

        /**
         * Plain text here, whereas the result message maps FORCECCSELECTION to a class with a type
         * attribute. Code reading one cannot be reused for the other.
         */
        @Element(name = "FORCECCSELECTION", required = false)
        protected String forceccselection;
        @Element(name = "EMAIL", required = false)
        protected String email;
        @Element(name = "NAME", required = false)
        protected String name;
        /**
         * Optional attribute; getId returns null when it is absent.
         */
        @Attribute(name = "id", required = false)
        protected String id;
        /**
         * Left as a string; any numeric check is up to the caller.
         */
        @Attribute(name = "maxTransactionPrice", required = false)
        protected String maxTransactionPrice;

        /**
         * Ruft den Wert der name-Eigenschaft ab.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getNAME() {
            return name;
        }

        /**
         * Legt den Wert der name-Eigenschaft fest.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setNAME(String value) {
            this.name = value;
        }

        /**
         * Ruft den Wert der email-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getEMAIL() {
            return email;
        }

        /**
         * Legt den Wert der email-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setEMAIL(String value) {
            this.email = value;
        }

        /**
         * Ruft den Wert der forceccselection-Eigenschaft ab.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getFORCECCSELECTION() {
            return forceccselection;
        }

        /**
         * Legt den Wert der forceccselection-Eigenschaft fest.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setFORCECCSELECTION(String value) {
            this.forceccselection = value;
        }

        /**
         * Ruft den Wert der id-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getId() {
            return id;
        }

        /**
         * Legt den Wert der id-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setId(String value) {
            this.id = value;
        }

        /**
         * Ruft den Wert der maxTransactionPrice-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getMaxTransactionPrice() {
            return maxTransactionPrice;
        }

        /**
         * Legt den Wert der maxTransactionPrice-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setMaxTransactionPrice(String value) {
            this.maxTransactionPrice = value;
        }

    }

}
