/*
 * Feeds hand-built server replies to a device's ActivateConfigAndLicense call and checks the
 * result. Each reply is a plain MOMEAI envelope that EAIIncomingMessageFormatter parses without
 * keys. Each test expects a null result and inspects GetLastGenericError for the text explaining
 * the refusal.
 */
package zalvonor.uniflowrelease.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's answer to the device's registration, handed to the device as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

	/**
	 * type RESPONSE with encryption PLAIN lets Format parse the envelope without any RSA or DES
	 * key.
	 */
	private static EAIMessage reply(String message, String inner) throws EAIWrongFormattedMessage {
		return new EAIIncomingMessageFormatter().Format("<MOMEAI message=\"" + message
				+ "\" type=\"RESPONSE\" encryption=\"PLAIN\">" + inner + "</MOMEAI>");
	}

	private static EAIDevice device() {
		EAIDevice device = new EAIDevice(new EAIClient("http://127.0.0.1:1/"), "S1", "02:00:00:00:00:00", "Phone", "http://127.0.0.1", "Maker");
		// The device offers PIN authentication, matching the CONFIG element in the first reply.
		device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_PIN_STRING);
		return device;
	}

	@Test
	public void everyTopLevelElementOfAReplyIsRead() throws Exception {
		EAIDevice device = device();
		// CONFIG comes before LICENSE. The refusal message proves the second top-level element was
		// still read, and isLicensed stays false.
		assertNull(device.ActivateConfigAndLicense(reply("ActivateConfigAndLicense",
				"<CONFIG><ENABLE category=\"Authentication\">PIN</ENABLE></CONFIG><LICENSE>no</LICENSE>")));
		assertEquals("Server did not license this device", device.GetLastGenericError());
		assertFalse(device.isLicensed());
	}

	@Test
	public void aGenericErrorInPlaceOfTheLicenceKeepsTheServersText() throws Exception {
		EAIDevice device = device();
		// When a GenericError replaces the activation answer, the server's own text becomes the
		// device's last error, word for word.
		assertNull(device.ActivateConfigAndLicense(reply("GenericError", "<ERROR type=\"generic\">Too many devices</ERROR>")));
		assertEquals("Too many devices", device.GetLastGenericError());
	}
}
