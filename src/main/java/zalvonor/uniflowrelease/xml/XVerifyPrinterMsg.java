package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "VerifyPrinter")
public class XVerifyPrinterMsg {

    /**
     * Both elements use the default required=true, so a VerifyPrinter document lacking either one
     * fails to read.
     */
    @Element(name = "VERIFIERTYPE")
    protected String verifiertype;
    @Element(name = "VERIFIERSTRING")
    protected String verifierstring;

    /**
     * Ruft den Wert der verifierstring-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVERIFIERSTRING() {
        return verifierstring;
    }

    /**
     * Legt den Wert der verifierstring-Eigenschaft fest.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVERIFIERSTRING(String value) {
        this.verifierstring = value;
    }

    /**
     * Ruft den Wert der verifiertype-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVERIFIERTYPE() {
        return verifiertype;
    }

    /**
     * Legt den Wert der verifiertype-Eigenschaft fest.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVERIFIERTYPE(String value) {
        this.verifiertype = value;
    }

}
