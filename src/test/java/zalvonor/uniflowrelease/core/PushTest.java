package zalvonor.uniflowrelease.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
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

/**
 * The bound device client: the server pushes messages to its HTTP port (8000) and reads the
 * device's answer; once a pushed licence brings the server's RSA key, requests and replies are
 * encrypted (checked here with the JDK's own RSA and DESede).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private EAIClient m_client;
	private EAIDevice m_device;

	@Before
	public void setUp() throws Exception {
		m_client = new EAIClient(8000, 0);
		m_device = new EAIDevice(m_client, "S1", "02:00:00:00:00:00", "Phone", "http://127.0.0.1:8000", "Maker");
		m_device.SetModel("M");
		m_device.SetModelId("MID");
		m_device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_PIN_STRING);
		m_client.RegisterDevice(m_device);
	}

	@After
	public void closeStopsTheHttpServer() throws Exception {
		m_client.Close();
		new ServerSocket(8000).close();
	}

	private static String envelope(String message, String deviceID, String inner) {
		return "<MOMEAI message=\"" + message + "\" type=\"Request\" encryption=\"PLAIN\""
				+ (deviceID == null ? "" : " deviceid=\"" + deviceID + "\"") + ">" + inner + "</MOMEAI>";
	}

	/** POSTs a push to the device as the server would, with the given Content-Type (null: the JDK's form type). */
	private static String push(String contentType, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8000/").openConnection();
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

	@Test
	public void onceTheServersKeyIsSetRequestsAndRepliesAreEncrypted() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
		Base64.Encoder b64 = Base64.getEncoder();

		List<String> bodies = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			String reply;
			try {
				Matcher m = Pattern.compile("MESSAGE=\"(\\w+)\" TYPE=\"Request\" DEVICEID=\"B-1\" ENCRYPTION=\"RSA-3DES\" ENCRYPTION-KEY=\"([^\"]+)\" >([^<]+)</MOMEAI>").matcher(request);
				if (!m.find())
					throw new IllegalStateException(request);
				Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
				rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
				SecretKeySpec desKey = new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(m.group(2))), "DESede");
				Cipher des = Cipher.getInstance("DESede/CBC/NoPadding", "SunJCE");
				des.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec(new byte[8]));
				String body = new String(des.doFinal(Base64.getDecoder().decode(m.group(3))), StandardCharsets.UTF_8);
				bodies.add(body.replaceAll("\u0000+$", ""));
				boolean identify = m.group(1).equals("IdentifyUser");
				byte[] inner = (identify ? "<USER id=\"u1\"><NAME>Alice</NAME></USER>" : "<RESULT type=\"success\"/>").getBytes(StandardCharsets.UTF_8);
				des.init(Cipher.ENCRYPT_MODE, desKey, new IvParameterSpec(new byte[8]));
				reply = "<MOMEAI message=\"" + (identify ? "UserIdentificationResult" : "LoginResultWithBudget")
						+ "\" type=\"RESPONSE\" encryption=\"RSA-3DES\">"
						+ b64.encodeToString(des.doFinal(Arrays.copyOf(inner, (inner.length + 7) / 8 * 8))) + "</MOMEAI>";
			} catch (Exception e) {
				bodies.add("failed: " + e);
				reply = "";
			}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		try {
			String pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(publicKey.getEncoded()) + "\n-----END PUBLIC KEY-----";
			String answer = push(null, envelope("ActivateConfigAndLicense", "B-1",
					"<CONFIG><ENABLE category=\"Authentication\">PIN</ENABLE></CONFIG><LICENSE>ok</LICENSE><RSA-KEY><Exponent>"
					+ b64.encodeToString(publicKey.getPublicExponent().toByteArray()) + "</Exponent><Modulo>"
					+ b64.encodeToString(publicKey.getModulus().toByteArray()) + "</Modulo><PEM>" + pem + "</PEM></RSA-KEY>"
					+ "<SERVER name=\"PS\" url=\"http://127.0.0.1:" + server.getAddress().getPort() + "/eai\"/>"));
			assertTrue(answer, answer.contains("MESSAGE=\"LicenseStatus\" TYPE=\"RESPONSE\" DEVICEID=\"B-1\" ENCRYPTION=\"PLAIN\" ><RESULT type=\"success\"/></MOMEAI>"));
			assertEquals(EAIDevice.DEVICE_STATE.LOGIN_PIN, m_device.GetCurrentState());

			assertTrue(m_device.LoginByPIN("1234"));
			assertEquals(Arrays.asList("<IDENTIFICATION type=\"PIN\"><DATA>1234</DATA></IDENTIFICATION>",
					"<USER id=\"u1\"/><COSTCENTERPATH/>"), bodies);
			assertEquals("Alice", m_device.GetSessionData().GetUser().GetUsername());
			assertEquals(EAIDevice.DEVICE_STATE.SHOW_QUEUE, m_device.GetCurrentState());
		} finally {
			server.stop(0);
		}
	}
}
