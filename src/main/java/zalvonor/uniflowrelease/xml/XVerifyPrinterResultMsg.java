/*
 * Maps the VerifyPrinterResult XML message to Java objects through Simple XML annotations: the
 * framework reads and writes the annotated fields, and the getters and setters only expose them.
 * The root holds an optional printer id and an optional PRINTER block. PRINTER describes one
 * device with string elements, an optional id attribute and an optional CONFIG. CONFIG carries a
 * flat list of ENABLE entries, each pairing a category attribute with a text value. Every field
 * stays null when its element or attribute is missing from the input.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "VerifyPrinterResult")
public class XVerifyPrinterResultMsg {

    /**
     * Optional, so a message without PRINTERID still reads, leaving this null; when writing, a
     * null optional element is left out.
     */
    @Element(name = "PRINTERID", required = false)
    protected String printerid;
    @Element(name = "PRINTER", required = false)
    protected PRINTER printer;

    /**
     * Ruft den Wert der printerid-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPRINTERID() {
        return printerid;
    }

    /**
     * Legt den Wert der printerid-Eigenschaft fest.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPRINTERID(String value) {
        this.printerid = value;
    }

    /**
     * Ruft den Wert der printer-Eigenschaft ab.
     * 
     * @return possible object is {@link PRINTER }
     * 
     */
    public PRINTER getPRINTER() {
        return printer;
    }

    /**
     * All children and the id attribute are optional, so any subset may come back null after
     * reading.
     */
    public static class PRINTER {

        @Element(name = "NAME", required = false)
        protected String name;
        @Element(name = "SERIAL", required = false)
        protected String serial;
        @Element(name = "LOCATION", required = false)
        protected String location;
        @Element(name = "MODEL", required = false)
        protected String model;
        @Element(name = "ASSETNUMBER", required = false)
        protected String assetnumber;
        /**
         * The feature flags HOLEPUNCH, STAPLE, DUPLEX and COLOR are kept as raw element text and
         * never parsed, so callers must compare the strings themselves.
         */
        @Element(name = "HOLEPUNCH", required = false)
        protected String holepunch;
        @Element(name = "STAPLE", required = false)
        protected String staple;
        @Element(name = "DUPLEX", required = false)
        protected String duplex;
        @Element(name = "COLOR", required = false)
        protected String color;
        @Element(name = "CONFIG", required = false)
        protected CONFIG config;
        @Attribute(name = "id", required = false)
        protected String id;

        public String getNAME() {
            return name;
        }
        public void setNAME(String value) { this.name = value; }

        public String getSERIAL() { return serial; }
        public void setSERIAL(String value) {
            this.serial = value;
        }

        public String getLOCATION() { return location; }
        public void setLOCATION(String value) { this.location = value; }

        public String getMODEL() { return model; }
        public void setMODEL(String value) {
            this.model = value;
        }

        public String getASSETNUMBER() { return assetnumber; }
        public void setASSETNUMBER(String value) { this.assetnumber = value; }

        public String getHOLEPUNCH() { return holepunch; }
        public void setHOLEPUNCH(String value) { this.holepunch = value; }

        public String getSTAPLE() { return staple; }
        public void setSTAPLE(String value) { this.staple = value; }

        public String getDUPLEX() { return duplex; }
        public void setDUPLEX(String value) { this.duplex = value; }

        public String getCOLOR() { return color; }
        public void setCOLOR(String value) { this.color = value; }

        public CONFIG getCONFIG() { return config; }

        public String getId() {
            return id;
        }
        public void setId(String value) { this.id = value; }

        public static class CONFIG {
            /**
             * With inline=true, the ENABLE elements sit directly under CONFIG with no wrapper
             * element, and each item is written with the ENABLE tag.
             */
            @ElementList(inline = true, name = "ENABLE", required = false)
            protected List<ENABLE> enable;
            /**
             * Never returns null: when no ENABLE children were read, the field may be null, so the
             * first call installs an empty list. The live list is returned, so adding to it
             * changes what is serialized.
             */
            public List<ENABLE> getENABLE() {
                if (enable == null) {
                    enable = new ArrayList<ENABLE>();
                }
                return this.enable;
            }

            public static class ENABLE {
                /**
                 * Required, so reading an ENABLE element without a category attribute fails, and
                 * writing one with a null category fails too.
                 */
                @Attribute(name = "category")
                protected String category;
                @Text
                protected String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getCategory() {
                    return category;
                }

                public void setCategory(String value) {
                    this.category = value;
                }
            }
        }
    }
}
