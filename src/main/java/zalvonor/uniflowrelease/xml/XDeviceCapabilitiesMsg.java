/*
 * Maps a DeviceCapabilities message that describes one device with the Simple XML library. The
 * root wraps a single DEVICE. That DEVICE carries identity text, optional applet and language
 * details, a name attribute, a required CAPABILITIES block of IMPLEMENTS entries, and an optional
 * CONFIGOPTIONS tree of categories, options and items. Every value is kept as a String. Each
 * nested list getter creates an empty list when reading left the field null, so callers can
 * iterate without null checks.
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
 * Not strict: elements or attributes this class does not map are ignored when reading, even by a
 * strict read.
 */
@Root(name = "DeviceCapabilities", strict = false)
public class XDeviceCapabilitiesMsg {

    /**
     * Uses the default required setting, so a message without DEVICE fails to read, and writing
     * fails while this is null.
     */
    @Element(name = "DEVICE")
    protected DEVICE device;

    public DEVICE getDEVICE() {
        return device;
    }

    public void setDEVICE(DEVICE value) {
        this.device = value;
    }

    public static class DEVICE {

        /**
         * URL through MACADDRESS, CAPABILITIES and the name attribute are required, so a DEVICE
         * lacking any of them fails to read. The applet, support version, language and
         * licence-claim elements and CONFIGOPTIONS may be absent, and then they stay null.
         */
        @Element(name = "URL")
        protected String url;
        @Element(name = "MANUFACTURER")
        protected String manufacturer;
        @Element(name = "MODEL")
        protected String model;
        @Element(name = "MODELID")
        protected String modelid;
        @Element(name = "SERIALNUMBER")
        protected String serialnumber;
        @Element(name = "MACADDRESS")
        protected String macaddress;
        @Element(name = "APPLETPROVIDER", required = false)
        protected String appletprovider;
        @Element(name = "APPLETNAME", required = false)
        protected String appletname;
        @Element(name = "APPLETVERSION", required = false)
        protected String appletversion;
        @Element(name = "EAISUPPORTVERSION", required = false)
        protected String eaisupportversion;
        @Element(name = "DEFAULTLANGUAGE", required = false)
        protected String defaultlanguage;
        /**
         * Kept as raw text and not converted to a boolean here, so any test of it happens in the
         * caller and must allow null.
         */
        @Element(name = "CLAIMNOLICENSEREQUIRED", required = false)
        protected String claimnolicenserequired;
        /**
         * Marked required explicitly, matching the default. The element itself must be present,
         * but it may hold no IMPLEMENTS entries, because its list is optional.
         */
        @Element(name = "CAPABILITIES", required = true)
        protected CAPABILITIES capabilities;
        /**
         * Optional, so getCONFIGOPTIONS() can return null. The list getters inside it never do.
         */
        @Element(name = "CONFIGOPTIONS", required = false)
        protected CONFIGOPTIONS configoptions;
        /**
         * A required attribute on the DEVICE element itself, separate from the MODEL and
         * MANUFACTURER child elements.
         */
        @Attribute(name = "name")
        protected String name;

        public String getURL() {
            return url;
        }

        public void setURL(String value) {
            this.url = value;
        }

        public String getMANUFACTURER() {
            return manufacturer;
        }

        public void setMANUFACTURER(String value) {
            this.manufacturer = value;
        }

        public String getMODEL() {
            return model;
        }

        public void setMODEL(String value) {
            this.model = value;
        }

        public String getMODELID() {
            return modelid;
        }

        public void setMODELID(String value) {
            this.modelid = value;
        }

        public String getSERIALNUMBER() {
            return serialnumber;
        }

        public void setSERIALNUMBER(String value) {
            this.serialnumber = value;
        }

        public String getMACADDRESS() {
            return macaddress;
        }

        public void setMACADDRESS(String value) {
            this.macaddress = value;
        }

        public String getAPPLETPROVIDER() {
            return appletprovider;
        }

        public void setAPPLETPROVIDER(String value) {
            this.appletprovider = value;
        }

        public String getAPPLETNAME() {
            return appletname;
        }

        public void setAPPLETNAME(String value) {
            this.appletname = value;
        }

        public String getAPPLETVERSION() {
            return appletversion;
        }

        public void setAPPLETVERSION(String value) {
            this.appletversion = value;
        }

        public String getEAISUPPORTVERSION() {
            return eaisupportversion;
        }

        public void setEAISUPPORTVERSION(String value) {
            this.eaisupportversion = value;
        }

        public String getDEFAULTLANGUAGE() {
            return defaultlanguage;
        }

        public void setDEFAULTLANGUAGE(String value) {
            this.defaultlanguage = value;
        }

        public String getCLAIMNOLICENSEREQUIRED() {
            return claimnolicenserequired;
        }

        public void setCLAIMNOLICENSEREQUIRED(String value) {
            this.claimnolicenserequired = value;
        }

        public CAPABILITIES getCAPABILITIES() {
            return capabilities;
        }

        public void setCAPABILITIES(CAPABILITIES value) {
            this.capabilities = value;
        }

        public CONFIGOPTIONS getCONFIGOPTIONS() {
            return configoptions;
        }

        public void setCONFIGOPTIONS(CONFIGOPTIONS value) {
            this.configoptions = value;
        }

        /**
         * Gets the value of the name property.
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Holds the IMPLEMENTS entries directly as children. An empty CAPABILITIES element reads
         * as an empty list through getIMPLEMENTS().
         */
        public static class CAPABILITIES {

            /**
             * The leading underscore is needed because implements is a reserved word in Java and
             * cannot name a field.
             */
            @ElementList(inline = true,name = "IMPLEMENTS", required = false)
            protected List<IMPLEMENTS> _implements;

            /**
             * On the first call after a read with no entries, this stores a new empty list. The
             * returned list is the field itself, so changes made to it are what gets written.
             */
            public List<IMPLEMENTS> getIMPLEMENTS() {
                if (_implements == null) {
                    _implements = new ArrayList<>();
                }
                return this._implements;
            }

            /**
             * One capability: the required category attribute classifies it, and the element text
             * is its value. The text may be absent, in which case the value stays null.
             */
            public static class IMPLEMENTS {

                @Attribute(name = "category")
                protected String category;
                @Text(required = false)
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

        /**
         * Three levels of inline lists: CATEGORY entries hold OPTION entries, and OPTION entries
         * hold ITEM entries. Each level's list is optional, and each list getter creates an empty
         * list when none was read.
         */
        public static class CONFIGOPTIONS {

            @ElementList(inline = true,name = "CATEGORY", required = false)
            protected List<CATEGORY> category;

            public List<CATEGORY> getCATEGORY() {
                if (category == null) {
                    category = new ArrayList<>();
                }
                return this.category;
            }

            /**
             * The name attribute is required, so a CATEGORY element without it fails to read even
             * though it may contain no options.
             */
            public static class CATEGORY {

                @ElementList(inline = true,name = "OPTION", required = false)
                protected List<OPTION> option;
                @Attribute(name = "name")
                protected String name;

                public List<OPTION> getOPTION() {
                    if (option == null) {
                        option = new ArrayList<>();
                    }
                    return this.option;
                }

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    this.name = value;
                }

                /**
                 * Needs all three attributes name, type and defaultValue, and a missing one fails
                 * the read. Its ITEM children are optional, so an option may have no items at all.
                 */
                public static class OPTION {

                    @ElementList(inline = true,name = "ITEM", required = false)
                    protected List<ITEM> item;
                    @Attribute(name = "name")
                    protected String name;
                    @Attribute(name = "type")
                    protected String type;
                    /**
                     * Stored as plain text whatever the type attribute says. Nothing in this class
                     * checks it against the type or against any ITEM value.
                     */
                    @Attribute(name = "defaultValue")
                    protected String defaultValue;

                    /**
                     * Same lazy pattern as the other list getters: a null field becomes a stored
                     * empty list, and the live list is returned.
                     */
                    public List<ITEM> getITEM() {
                        if (item == null) {
                            item = new ArrayList<>();
                        }
                        return this.item;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        this.name = value;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String value) {
                        this.type = value;
                    }

                    public String getDefaultValue() {
                        return defaultValue;
                    }

                    public void setDefaultValue(String value) {
                        this.defaultValue = value;
                    }

                    /**
                     * A name and value pair, both required attributes; no element text is mapped
                     * for it.
                     */
                    public static class ITEM {

                        @Attribute(name = "name")
                        protected String name;
                        @Attribute(name = "value")
                        protected String value;

                        public String getName() {
                            return name;
                        }

                        public void setName(String value) {
                            this.name = value;
                        }

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }
                    }
                }
            }
        }
    }
}
