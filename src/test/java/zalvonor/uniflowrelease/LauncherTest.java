package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zalvonor.uniflowrelease.ui.LocationsListActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherListsStoredLocations() {
		UniFLOWReleaseApplication app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
		app.GetDBConnector().AddLocation("Head office", "http://127.0.0.1:1/mom/eai.htm", "");
		app.GetDBConnector().AddLocation("Branch", "http://127.0.0.1:2/mom/eai.htm", "jobs@branch.example");

		ActivityController<LocationsListActivity> controller = Robolectric.buildActivity(LocationsListActivity.class).setup();
		LocationsListActivity activity = controller.get();

		ListView list = activity.findViewById(R.id.mylist);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getAdapter().getCount());
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.locationNameTextView);
		TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.locationNameTextView);
		assertEquals("Head office", first.getText().toString());
		assertEquals("Branch", second.getText().toString());
		assertEquals("Locations", ((TextView) activity.findViewById(R.id.locationsTitleTextView)).getText().toString());
		assertTrue(app.GetDevice() == null);
	}
}
