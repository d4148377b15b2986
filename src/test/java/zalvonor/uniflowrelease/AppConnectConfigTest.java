/*
 * Drives AppConnectConfigService with configuration bundles. It then checks the stored locations,
 * their encrypted credentials, the row count of the location list and which answer intent the
 * service started. One test sends three configurations in turn: one adding two locations, one
 * dropping one and renaming the other, and an empty one.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalvonor.uniflowrelease.ui.LocationsListActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;
import zalvonor.uniflowrelease.util.AppConnectConfigService;
import zalvonor.uniflowrelease.util.AppConnectConfigurationHandler;
import zalvonor.uniflowrelease.util.CryptoHelper;
import zalvonor.uniflowrelease.util.DBConnector;

/** The MDM client's configuration intent manages locations and credentials; the list refreshes. */
@RunWith(RobolectricTestRunner.class)
public class AppConnectConfigTest {

	/**
	 * The application under test; the service writes to its database and the list reads from it.
	 */
	private final UniFLOWReleaseApplication m_app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
	private final DBConnector m_db = m_app.GetDBConnector();

	/** Sends the configuration as the MDM client does; returns the answer the service started. */
	private Intent sendConfig(Bundle config) {
		// The applied and error answers travel as extras, as the service expects, and their
		// distinct actions tell which one it started.
		Intent intent = new Intent(AppConnectConfigService.ACTION_HANDLE_CONFIG).putExtra("config", config)
				.putExtra("configAppliedIntent", new Intent("mdm.APPLIED").setClassName("mdm", "mdm.Service"))
				.putExtra("configErrorIntent", new Intent("mdm.ERROR").setClassName("mdm", "mdm.Service"));
		// handleIntent runs onHandleIntent directly on the test thread. Idling the main looper
		// then lets anything the handling posted there run before the assertions.
		Robolectric.buildIntentService(AppConnectConfigService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		// The service starts the answer, and it is read back from the application's shadow, where
		// Robolectric records started services.
		return shadowOf(m_app).getNextStartedService();
	}

	private Cursor location(String mdmId) {
		// GetLocationID maps a configuration key such as location1 to the stored row's id.
		Cursor c = m_db.GetLocation(m_db.GetLocationID(mdmId));
		c.moveToFirst();
		return c;
	}

	private String credential(String mdmId, String column) throws Exception {
		// Credentials are stored encrypted, so they are read back through the same CryptoHelper
		// instance.
		Cursor c = m_db.GetEncryptedCredentialsForLocationID(Integer.parseInt(m_db.GetLocationID(mdmId)));
		c.moveToFirst();
		return CryptoHelper.getInstance(m_app).decrypt(c.getString(c.getColumnIndex(column)));
	}

	@Test
	public void configurationCreatesUpdatesAndRemovesLocations() throws Exception {
		AppConnectConfigurationHandler.releaseInstance(); // a singleton that would keep an earlier test's app
		ListView list = Robolectric.buildActivity(LocationsListActivity.class).setup().get().findViewById(R.id.mylist);
		assertEquals(0, list.getAdapter().getCount());

		Bundle config = new Bundle();
		config.putString("location1", "Office;;http://127.0.0.1:8000/mom/eai.htm;3;2;4;1");
		config.putString("location1_credentials", "1234");
		config.putString("location10", "Mail room;print@office.example");
		// For this credential the text before the first colon becomes the username and the rest,
		// colons included, the password. The credential of location1 has no colon and is read back
		// as the password.
		config.putString("location10_credentials", "alice:alice:pw");
		assertEquals("mdm.APPLIED", sendConfig(config).getAction());
		assertEquals(2, list.getAdapter().getCount());
		Cursor office = location("location1");
		assertEquals("Office", office.getString(1));
		// MDM login 4, printers 3, cost centres 2, start 1 stored as the app's own values
		assertEquals("3 2 1 1",
				office.getString(3) + " " + office.getString(4) + " " + office.getString(8) + " " + office.getString(5));
		assertEquals("1234", credential("location1", "password"));
		assertEquals("alice", credential("location10", "username"));
		assertEquals("alice:pw", credential("location10", "password"));

		// Dropping a key removes its location, while a changed value for a kept key updates the
		// same row instead of adding one.
		config.remove("location10");
		config.remove("location10_credentials");
		config.putString("location1", "Head office;;http://127.0.0.1:8000/mom/eai.htm");
		sendConfig(config);
		assertEquals(1, list.getAdapter().getCount());
		assertNull(m_db.GetLocationID("location10"));
		assertEquals("Head office", location("location1").getString(1));

		// An empty bundle is not applied, so the service starts the error intent with its
		// errorString.
		Intent error = sendConfig(new Bundle());
		assertEquals("The configuration holds no location", error.getStringExtra("errorString"));
	}
}
