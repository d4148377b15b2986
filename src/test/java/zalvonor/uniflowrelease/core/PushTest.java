package zalvonor.uniflowrelease.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import printserver.PrintServer;
import zalvonor.uniflowrelease.xml.XIdentifyUserMsg;
import zalvonor.uniflowrelease.xml.XUserIdentificationResultMsg;

/**
 * The bound device client: the server pushes messages to the HTTP port it was given and reads the
 * device's answer. Messages for the server's RSA key, which only a licence brings, are checked by
 * calling the formatters with the test's own key and the JDK's own RSA and DESede.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private EAIClient m_client;
	private EAIDevice m_device;
	private int m_port;

	@Before
	public void setUp() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			m_port = free.getLocalPort();
		}
		m_client = new EAIClient(m_port, 0);
		m_device = new EAIDevice(m_client, "S1", "02:00:00:00:00:00", "Phone", "http://127.0.0.1:8000", "Maker");
		m_device.SetModel("M");
		m_device.SetModelId("MID");
		m_device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_PIN_STRING);
		m_client.RegisterDevice(m_device);
	}

	@After
	public void closeStopsTheHttpServer() throws Exception {
		m_client.Close();
		new ServerSocket(m_port).close();
	}

	private static String envelope(String message, String deviceID, String inner) {
		return "<MOMEAI message=\"" + message + "\" type=\"Request\" encryption=\"PLAIN\""
				+ (deviceID == null ? "" : " deviceid=\"" + deviceID + "\"") + ">" + inner + "</MOMEAI>";
	}

	/** POSTs a push to the device as the server would, with the given Content-Type (null: the JDK's form type). */
	private String push(String contentType, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + m_port + "/").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		if (contentType != null)
			connection.setRequestProperty("Content-Type", contentType);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void pushesReachTheDeviceAndItsAnswerComesBack() throws Exception {
		assertEquals("Device ID cannot be empty", push(null, envelope("UserIdentified", null, "<USER id=\"u1\"/>")));

		PrintServer server = new PrintServer(0);
		try {
			push(null, envelope("Discover", null, "<DEVICE/><SERVER name=\"PS\" url=\"" + server.getUrl() + "\"/>"));
		} finally {
			server.stop();
		}
		boolean posted = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EAI"))
			posted |= item.msg.startsWith("Response from sending capabilities") && item.msg.contains(">PIN</ENABLE>");
		assertTrue("the capabilities did not reach the server", posted);

		String answer = push("text/xml; charset=UTF-8", envelope("UserIdentified", "B-1", "<USER id=\"u1\"><NAME>Alice</NAME></USER>"));
		assertTrue(answer, answer.contains("MESSAGE=\"GenericError\" TYPE=\"RESPONSE\" DEVICEID=\"B-1\" ENCRYPTION=\"PLAIN\""));
		assertTrue(answer, answer.contains(">Request Not Allowed</ERROR>"));
		assertEquals(EAIDevice.DEVICE_STATE.WAIT_CONFIG, m_device.GetCurrentState());
		assertNull(m_device.GetSessionData());
	}

	private static EAIMessage pinRequest(String pin) {
		XIdentifyUserMsg xMsg = new XIdentifyUserMsg();
		XIdentifyUserMsg.IDENTIFICATION ident = new XIdentifyUserMsg.IDENTIFICATION();
		xMsg.setIDENTIFICATION(ident);
		ident.setType(EAIDevice.CAPABILITY_PIN_STRING);
		ident.setDATA(pin);
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_IDENTIFYUSER_STRING, EAIMessage.TYPES.REQUEST);
		msg.fromMessageXObject(xMsg);
		return msg;
	}

	@Test
	public void messagesForTheServersKeyDecryptWithTheJdkAndRepliesEncryptedTheSameWayAreRead() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
		String pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(publicKey.getEncoded()) + "\n-----END PUBLIC KEY-----";
		EAIRSAKey serverKey = new EAIRSAKey(publicKey.getPublicExponent().toByteArray(), publicKey.getModulus().toByteArray(), pem);
		byte[] desKey = EAICrypt.GenerateTripleDESKey();

		String request = new EAIOutgoingMessageFormatter("B-1", true).Format(pinRequest("1234"), serverKey, desKey, null, true);

		Matcher m = Pattern.compile("MESSAGE=\"IdentifyUser\" TYPE=\"Request\" DEVICEID=\"B-1\" ENCRYPTION=\"RSA-3DES\" ENCRYPTION-KEY=\"([^\"]+)\" >([^<]+)</MOMEAI>").matcher(request);
		assertTrue(request, m.find());
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
		rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		SecretKeySpec key = new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(m.group(1))), "DESede");
		assertArrayEquals(desKey, key.getEncoded());
		Cipher des = Cipher.getInstance("DESede/CBC/NoPadding", "SunJCE");
		des.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[8]));
		String body = new String(des.doFinal(Base64.getDecoder().decode(m.group(2))), StandardCharsets.UTF_8);
		assertEquals("<IDENTIFICATION type=\"PIN\"><DATA>1234</DATA></IDENTIFICATION>", body.replaceAll("\u0000+$", ""));

		byte[] inner = "<USER id=\"u1\"><NAME>Alice</NAME></USER>".getBytes(StandardCharsets.UTF_8);
		des.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[8]));
		String reply = "<MOMEAI message=\"UserIdentificationResult\" type=\"RESPONSE\" encryption=\"RSA-3DES\">"
				+ Base64.getEncoder().encodeToString(des.doFinal(Arrays.copyOf(inner, (inner.length + 7) / 8 * 8))) + "</MOMEAI>";
		XUserIdentificationResultMsg result = (XUserIdentificationResultMsg) new EAIIncomingMessageFormatter().Format(reply, desKey).toMessageXObject();
		assertEquals("Alice", result.getUSER().getNAME());
	}

	@Test
	public void aServerKeyTheDeviceCannotUseStopsTheRequestInsteadOfCuttingItShort() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		generator.initialize(1024);
		RSAPublicKey publicKey = (RSAPublicKey) generator.generateKeyPair().getPublic();
		byte[] keyInfo = publicKey.getEncoded();
		// the same key in PKCS#1 form: what follows the 22-byte X.509 header of a 1024-bit key
		String pem = "-----BEGIN RSA PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(Arrays.copyOfRange(keyInfo, 22, keyInfo.length))
				+ "\n-----END RSA PUBLIC KEY-----";
		EAIRSAKey serverKey = new EAIRSAKey(publicKey.getPublicExponent().toByteArray(), publicKey.getModulus().toByteArray(), pem);

		IOException e = assertThrows(IOException.class, () -> new EAIOutgoingMessageFormatter("B-1", true)
				.Format(pinRequest("1234"), serverKey, EAICrypt.GenerateTripleDESKey(), null, true));
		assertTrue(e.getCause() instanceof InvalidKeyException);
	}
}
