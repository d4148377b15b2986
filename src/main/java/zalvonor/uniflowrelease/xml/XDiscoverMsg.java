/*
 * Maps a Discover message that pairs a DEVICE, identified by optional serialNumber and ipAddress
 * attributes, with a SERVER described by required name and url attributes.
 */
package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Discover")
public class XDiscoverMsg {

    /**
     * DEVICE and SERVER both use the default required setting, so a Discover message missing
     * either fails to read, and writing fails while either is null.
     */
    @Element(name = "DEVICE")
    protected DEVICE device;
    @Element(name = "SERVER")
    protected SERVER server;

    public SERVER getSERVER() {
        return server;
    }

    public void setSERVER(SERVER value) {
        this.server = value;
    }

    public DEVICE getDEVICE() {
        return device;
    }

    public void setDEVICE(DEVICE value) {
        this.device = value;
    }

    /**
     * Both attributes are optional, so a DEVICE element with neither still reads and leaves both
     * fields null.
     */
    public static class DEVICE {

        @Attribute(name = "serialNumber",required = false)
        protected String serialNumber;
        @Attribute(name = "ipAddress",required = false)
        protected String ipAddress;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String value) {
            this.serialNumber = value;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String value) {
            this.ipAddress = value;
        }
    }

    /**
     * name and url are required; a SERVER element without either fails to read.
     */
    public static class SERVER {

        @Attribute(name = "name")
        protected String name;
        @Attribute(name = "url")
        protected String url;

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String value) {
            this.url = value;
        }

    }
}
