package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import printserver.PrintServer;
import zalvonor.uniflowrelease.core.EAIDeviceException;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

/**
 * What the screen tests share: a location on the print-server stand-in, connected as opening it
 * does, and waiting for the app's worker threads.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * Stores a location for the stand-in and connects to it as LocationsListActivity does. The
	 * stand-in refuses the licence, so the work goes on behind that check, with the device kept.
	 *
	 * @return the location's id, already set on the app
	 */
	public static int connect(UniFLOWReleaseApplication app, PrintServer server) throws Exception {
		app.GetDBConnector().AddLocation("Office", server.getUrl(), "");
		int locationID = app.GetDBConnector().GetLocationID(server.getUrl(), "Office");
		try {
			app.Connect(server.getUrl());
			fail("the stand-in licensed the device");
		} catch (EAIDeviceException e) {
			assertEquals("Server did not license this device", e.getMessage());
		}
		app.SetLocationID(locationID);
		return locationID;
	}

	/**
	 * Runs the main looper until the condition holds (workers post their results there).
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
