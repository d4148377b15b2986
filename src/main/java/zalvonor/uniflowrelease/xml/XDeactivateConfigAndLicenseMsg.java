/*
 * Maps a DeactivateConfigAndLicense message holding one required LICENSE text element; reading
 * fails without it, and writing fails while it is null.
 */
package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DeactivateConfigAndLicense")
public class XDeactivateConfigAndLicenseMsg {

    @Element(name = "LICENSE")
    protected String license;

    public String getLICENSE() {
        return license;
    }

    public void setLICENSE(String value) {
        this.license = value;
    }

}
