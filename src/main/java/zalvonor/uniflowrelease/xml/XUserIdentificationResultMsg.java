package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Maps the UserIdentificationResult root element. Mapping comes from the field annotations, so the
 * upper-case accessor names can change without altering the XML.
 */
@Root(name = "UserIdentificationResult")
public class XUserIdentificationResultMsg {

    /**
     * All three children are optional. Each field stays null when its element is absent, so
     * callers must check before use.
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
     * Static so the deserializer can create it without an enclosing instance; the same holds for
     * every nested class here. Carries an optional type attribute plus the element's text.
     */
    public static class FORCECCSELECTION {

        /**
         * Optional, unlike the type attribute of RESULT. A FORCECCSELECTION without it still
         * parses, and getType then returns null.
         */
        @Attribute(name="type", required = false)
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
     * Outcome of the identification: a required type attribute and the element text.
     */
    public static class RESULT {

        /**
         * Required by default, so a RESULT element without a type attribute makes the whole
         * message fail to read.
         */
        @Attribute(name="type")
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
     * The block is optional, but once present all four attributes are required and a missing one
     * fails the read. This variant carries serialnumber, where the UserIdentified message carries
     * deviceid and sessionid.
     */
    public static class SESSIONRESULTS {

        /**
         * Inline list: COUNTER elements sit directly inside SESSIONRESULTS with no wrapping
         * element. With required=false a block without counters still parses, and the field stays
         * null until getCOUNTER is called.
         */
        @ElementList(inline = true, name = "COUNTER", required = false)
        protected List<COUNTER> counter;
        @Attribute(name = "userid")
        protected String userid;
        @Attribute(name = "userdata")
        protected String userdata;
        @Attribute(name = "costcenter")
        protected String costcenter;
        @Attribute(name = "serialnumber")
        protected String serialnumber;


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
            // Creates the list on first access, so getCOUNTER never returns null and repeated
            // calls hand back the same list. After this call the field is no longer null.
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
         * Ruft den Wert der serialnumber-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSerialnumber() {
            return serialnumber;
        }

        /**
         * Legt den Wert der serialnumber-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSerialnumber(String value) {
            this.serialnumber = value;
        }

        /**
         * One counter entry: five required attributes and a text value, all kept as strings with
         * no parsing or validation.
         */
        public static class COUNTER {

            @Attribute(name="type")
            protected String type;
            @Attribute(name="id")
            protected String id;
            @Attribute(name="format")
            protected String format;
            @Attribute(name="color")
            protected String color;
            /**
             * Kept as text. Callers must parse it themselves and cope with whatever number format
             * the sender uses.
             */
            @Attribute(name="price")
            protected String price;
            /**
             * The element's text, returned exactly as read.
             */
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
     * User details: three optional child elements and three optional attributes. Every field may
     * be null. FORCECCSELECTION is itself a nested element with its own attribute.
     */
    public static class USER {

        /**
         * Mapped to the nested class so its type attribute is kept. In UserIdentified the same
         * element is plain text, so the two USER classes cannot be swapped.
         */
        @Element(name = "FORCECCSELECTION", required = false)
        protected FORCECCSELECTION forceccselection;
        @Element(name = "EMAIL", required = false)
        protected String email;
        /**
         * Present only in this message's USER, not in the UserIdentified one.
         */
        @Element(name = "ADDRESSONE", required = false)
        protected String addressone;
        @Element(name = "NAME", required = false)
        protected String name;
        @Attribute(name = "id", required = false)
        protected String id;
        /**
         * Kept as text like balance. No numeric conversion happens here.
         */
        @Attribute(name = "maxTransactionPrice", required = false)
        protected String maxTransactionPrice;
        /**
         * Only this result message carries a balance. It is null when the attribute is absent.
         */
        @Attribute(name = "balance", required = false)
        protected String balance;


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
         * Ruft den Wert der forceccselection-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link FORCECCSELECTION }
         *     
         */
        public FORCECCSELECTION getFORCECCSELECTION() {
            return forceccselection;
        }

        /**
         * Legt den Wert der forceccselection-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link FORCECCSELECTION }
         *     
         */
        public void setFORCECCSELECTION(FORCECCSELECTION value) {
            this.forceccselection = value;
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
         * Ruft den Wert der addressone-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getADDRESSONE() {
            return addressone;
        }

        /**
         * Legt den Wert der addressone-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setADDRESSONE(String value) {
            this.addressone = value;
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

        /**
         * Ruft den Wert der balance-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getBalance() {
            return balance;
        }

        /**
         * Legt den Wert der balance-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setBalance(String value) {
            this.balance = value;
        }

    }

}
