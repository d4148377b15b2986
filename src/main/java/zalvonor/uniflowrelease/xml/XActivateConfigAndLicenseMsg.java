/*
 * Maps the ActivateConfigAndLicense XML element to Java objects through Simple XML annotations, so
 * a Persister can read or write it. The root is non-strict, so unknown children are skipped when
 * reading. Of the top-level children only LICENSE must be present, and missing ones stay null.
 * Nested classes model each child: CONFIG and CONFIGOPTIONS hold repeated entries, while MICARD,
 * RSAKEY and SERVER carry single values. The list getters create an empty list on first use, so
 * callers can add to it without a null check.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "ActivateConfigAndLicense",strict = false)
public class XActivateConfigAndLicenseMsg 
{

    @Element(name = "CONFIG", required = false)
    protected CONFIG config;
    @Element(name = "CONFIGOPTIONS", required = false)
    protected CONFIGOPTIONS configoptions;
    /**
     * Required: reading fails with a Simple exception when LICENSE is absent. Its text is kept as
     * a raw string.
     */
    @Element(name = "LICENSE",required = true)
    protected String license;
    @Element(name = "MICARD", required = false)
    protected MICARD micard;
    @Element(name = "RSA-KEY", required = false)
    protected RSAKEY rsakey;
    @Element(name = "SERVER", required = false)
    protected SERVER server;

    public String getLICENSE() 
    {
        return license;
    }

    public void setLICENSE(String value) 
    {
        this.license = value;
    }

    public CONFIG getCONFIG() 
    {
        return config;
    }

    public void setCONFIG(CONFIG value) 
    {
        this.config = value;
    }

    public CONFIGOPTIONS getCONFIGOPTIONS() 
    {
        return configoptions;
    }

    public void setCONFIGOPTIONS(CONFIGOPTIONS value) 
    {
        this.configoptions = value;
    }

    public SERVER getSERVER() 
    {
        return server;
    }

    public void setSERVER(SERVER value) 
    {
        this.server = value;
    }

    public RSAKEY getRSAKEY() 
    {
        return rsakey;
    }

    public void setRSAKEY(RSAKEY value) 
    {
        this.rsakey = value;
    }

    public MICARD getMICARD() 
    {
        return micard;
    }

    public void setMICARD(MICARD value) 
    {
        this.micard = value;
    }
    
    public static class CONFIG 
    {
        /**
         * Inline means ENABLE elements sit directly under CONFIG with no wrapping list element.
         * With none present the field stays null until getENABLE runs.
         */
        @ElementList(inline = true, name = "ENABLE", required=false)
        protected List<ENABLE> enable;

        public List<ENABLE> getENABLE() 
        {
            if (enable == null) 
            {
                enable = new ArrayList<ENABLE>();
            }
            return this.enable;
        }

        public static class ENABLE 
        {
            /**
             * For <ENABLE category="x">y</ENABLE>, value becomes "y" and category becomes "x".
             */
            @Text
            protected String value;
            /**
             * With no required flag, Simple treats the attribute as required, so every ENABLE
             * needs a category.
             */
            @Attribute(name = "category")
            protected String category;

            public String getValue() 
            {
                return value;
            }

            public void setValue(String value) 
            {
                this.value = value;
            }

            public String getCategory() 
            {
                return category;
            }

            public void setCategory(String value) 
            {
                this.category = value;
            }

        }

    }
    
    public static class CONFIGOPTIONS 
    {
        /**
         * Same inline layout as CONFIG: OPTION elements appear straight under CONFIGOPTIONS.
         */
        @ElementList(inline = true, name = "OPTION", required=false)
        protected List<OPTION> option;

        public List<OPTION> getOPTION() 
        {
            if (option == null) 
            {
                option = new ArrayList<OPTION>();
            }
            return this.option;
        }

        public static class OPTION 
        {
            /**
             * All three attributes are required by Simple's default. Each value is kept as text,
             * whatever its type attribute says.
             */
            @Attribute(name = "name")
            protected String name;
            @Attribute(name = "type")
            protected String type;
            @Attribute(name = "value")
            protected String value;

            public String getName() 
            {
                return name;
            }

            public void setName(String value) 
            {
                this.name = value;
            }

            public String getType() 
            {
                return type;
            }

            public void setType(String value) 
            {
                this.type = value;
            }

            public String getValue() 
            {
                return value;
            }

            public void setValue(String value) 
            {
                this.value = value;
            }

        }

    }
    
    public static class MICARD 
    {
        /**
         * Required attribute; a MICARD element without config fails reading.
         */
        @Attribute(name = "config")
        protected String config;

        public String getConfig() 
        {
            return config;
        }

        public void setConfig(String value) 
        {
            this.config = value;
        }

    }
    
    public static class RSAKEY 
    {
        /**
         * Exponent, Modulo and PEM are child elements, not attributes, and each must be present
         * whenever RSA-KEY is.
         */
        @Element(name = "Exponent")
        protected String exponent;
        @Element(name = "Modulo")
        protected String modulo;
        @Element(name = "PEM")
        protected String pem;

        public String getExponent() 
        {
            return exponent;
        }

        public void setExponent(String value) 
        {
            this.exponent = value;
        }

        public String getModulo() 
        {
            return modulo;
        }

        public void setModulo(String value) 
        {
            this.modulo = value;
        }

        public String getPEM() 
        {
            return pem;
        }

        public void setPEM(String value) 
        {
            this.pem = value;
        }

    }
    
    public static class SERVER 
    {
        /**
         * Both attributes are required; the url is stored as an unparsed string.
         */
        @Attribute(name = "name")
        protected String name;
        @Attribute(name = "url")
        protected String url;

        public String getName() 
        {
            return name;
        }

        public void setName(String value) 
        {
            this.name = value;
        }

        public String getUrl() 
        {
            return url;
        }

        public void setUrl(String value) 
        {
            this.url = value;
        }

    }
    
    
}
