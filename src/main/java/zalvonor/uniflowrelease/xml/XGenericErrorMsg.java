package zalvonor.uniflowrelease.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Error reply of the server, or of the device to a request it does not accept:
 * <pre>
 * &lt;GenericError>&lt;ERROR type="generic">text&lt;/ERROR>&lt;/GenericError>
 * </pre>
 */
@Root(name="GenericError")
public class XGenericErrorMsg {

	/**
	 * Required; its text is the error message.
	 */
	@Element(name="ERROR")
	protected ERROR error;

	public ERROR getERROR() {
	    return error;
	}

	public static class ERROR {

	    @Attribute(name="type", required=false)
	    protected String type;

	    @Text
	    protected String value;

	    public String getValue() {
	        return value;
	    }
	}
}
