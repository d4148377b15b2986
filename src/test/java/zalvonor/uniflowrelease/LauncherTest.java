/*
 * Robolectric tests of the launcher list. Locations stored through the application's database
 * connector before the activity is set up appear as rows in the order they were added. A location
 * stored while the edit screen is open appears once its result comes back. The second test also
 * drives the adapter's check state for a row that only comes into view by scrolling.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import zalvonor.uniflowrelease.util.LocationCursorAdapter;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherListsStoredLocations() {
		UniFLOWReleaseApplication app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
		// Rows are stored before the activity is built, so its first query already sees both.
		app.GetDBConnector().AddLocation("Head office", "http://127.0.0.1:1/mom/eai.htm", "");
		app.GetDBConnector().AddLocation("Branch", "http://127.0.0.1:2/mom/eai.htm", "jobs@branch.example");

		ActivityController<LocationsListActivity> controller = Robolectric.buildActivity(LocationsListActivity.class).setup();
		LocationsListActivity activity = controller.get();

		ListView list = activity.findViewById(R.id.mylist);
		// Measuring and laying out gives the list a size. Rows are then read through getView with
		// a null convertView, so each one is inflated fresh and does not depend on what is on
		// screen.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getAdapter().getCount());
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.locationNameTextView);
		TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.locationNameTextView);
		assertEquals("Head office", first.getText().toString());
		assertEquals("Branch", second.getText().toString());
		assertEquals("Locations", ((TextView) activity.findViewById(R.id.locationsTitleTextView)).getText().toString());
		// Starting the list alone leaves the application without a device.
		assertTrue(app.GetDevice() == null);
	}

	@Test
	public void aLocationAddedLaterShowsInARecycledRowUnchecked() {
		UniFLOWReleaseApplication app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
		// Three rows now, and a fourth is added later. The assertion below checks that the
		// 150-pixel height leaves position 3 off screen.
		for (int i = 1; i <= 3; i++)
			app.GetDBConnector().AddLocation("Site " + i, "http://127.0.0.1:" + i + "/mom/eai.htm", "");
		LocationsListActivity activity = Robolectric.buildActivity(LocationsListActivity.class).setup().get();

		// a fourth location comes back from the edit screen; scrolling a short list shows it in a
		// row view recycled from the first rows
		activity.findViewById(R.id.addLocation).performClick();
		// The add button starts the edit screen for a result. Its intent is kept only to hand back
		// to receiveResult.
		Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The row is stored directly, as a save on the edit screen would, before the result
		// arrives.
		app.GetDBConnector().AddLocation("Site 4", "http://127.0.0.1:4/mom/eai.htm", "");
		// 33314 is the result code the edit screen sets after a save, as LocationEditTest asserts.
		shadowOf(activity).receiveResult(add, 33314, null);
		ListView list = activity.findViewById(R.id.mylist);
		// EXACTLY specs fix the list at 480x150, so layout creates only the rows that fit and
		// scrolling must reuse them.
		int height = View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), height);
		list.layout(0, 0, 480, 150);
		assertTrue("the new row is off screen", list.getLastVisiblePosition() < 3);
		// Scrolls 20 pixels at a time for at most 50 steps (1000 pixels) until position 3 is
		// visible. The bound stops the loop if that row is never reached.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < 3; i++)
			list.scrollListBy(20);
		// The last child is the view now bound to position 3.
		assertEquals("Site 4", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.locationNameTextView)).getText().toString());

		LocationCursorAdapter adapter = (LocationCursorAdapter) list.getAdapter();
		// Position 3 starts unchecked although its view was reused, and toggleCheck then marks it
		// checked.
		assertFalse(adapter.isChecked(3));
		adapter.toggleCheck(3);
		assertTrue(adapter.isChecked(3));
	}
}
