/*
 * Opens a stored location from the launcher list against a local PrintServer and checks the toast
 * shown, the device kept on the app and the language strings. setUp starts a server on a free port
 * for each test, and tearDown disconnects the app before stopping that server.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import printserver.PrintServer;
import zalvonor.uniflowrelease.ui.LocationsListActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

/**
 * Opening a location connects to its server (the print-server stand-in, which refuses the licence).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	private PrintServer m_server;
	private UniFLOWReleaseApplication m_app;

	@Before
	public void setUp() throws Exception {
		// Port 0 asks for any free port.
		m_server = new PrintServer(0);
		m_app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		m_app.Disconnect();
		m_server.stop();
	}

	/** Stores one location, starts the launcher, taps the row and returns the toast it shows. */
	private String openLocation(String url) throws InterruptedException {
		m_app.GetDBConnector().AddLocation("Office", url, "");
		LocationsListActivity activity = Robolectric.buildActivity(LocationsListActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.mylist);
		// Clicking the first row's view opens the location on a worker; waitFor idles the main
		// looper until the result toast appears.
		list.getAdapter().getView(0, null, list).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void openingALocationShowsTheLicenceRefusalAndKeepsTheDevice() throws Exception {
		assertEquals("Server did not license this device", openLocation(m_server.getUrl()));
		// The refused licence still leaves the device on the app, because Connect stores it before
		// registering.
		assertNotNull(m_app.GetDevice());
		assertFalse(m_app.GetDevice().isLicensed());
	}

	@Test
	public void openingALocationWhereNothingListensShowsAnError() throws Exception {
		int port;
		// Binding port 0 and closing the socket again gives a port that nothing listens on, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String toast = openLocation("http://127.0.0.1:" + port + "/mom/eai.htm");
		assertTrue(toast, toast.contains("refused"));
	}

	@Test
	public void languageStringsFromTheServerReplaceTheLocalOnes() throws Exception {
		openLocation(m_server.getUrl());
		// Connect throws at the licence check before it loads language strings, so this first read
		// gives the app's own text.
		assertEquals("Color", m_app.getMOMString(R.string.color_49611));

		// Calling the load directly, with the device kept, brings in the server's strings, and the
		// same key now reads differently.
		assertNull(m_app.LoadLanguageStrings());
		assertEquals("Colour", m_app.getMOMString(R.string.color_49611));
		assertEquals("Edit", m_app.getMOMString(R.string.edit));
	}
}
