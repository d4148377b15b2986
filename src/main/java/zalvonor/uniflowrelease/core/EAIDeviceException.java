/*
 * Checked exception that carries the text of a device error.
 */
package zalvonor.uniflowrelease.core;

public class EAIDeviceException extends Exception {
	private static final long serialVersionUID = -5785323528140812175L;

	public EAIDeviceException(String msg){
		super(msg);
	}
}
