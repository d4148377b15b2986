/*
 * Robolectric tests of the location screens. The list starts the edit screen through an intent,
 * which the tests follow by building that activity themselves; they then type into its fields, tap
 * OK and read the stored row back through the database connector. setUp registers a mail activity
 * that answers mailto SENDTO intents, and its name is expected in the mailclient column. stored()
 * joins seven columns of a location into one space-separated string, so a single assertion
 * compares every saved choice. Other tests cover the edit-mode toggle, delete confirmation,
 * clearing credentials and recent printers, and the about dialog.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zalvonor.uniflowrelease.ui.LocationEditActivity;
import zalvonor.uniflowrelease.ui.LocationsListActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;
import zalvonor.uniflowrelease.util.DBConnector;

/**
 * The location jobs of the launcher: add, edit, edit mode, delete, clearing stored data, about.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationEditTest {

	/**
	 * Package and class of the mail activity registered in setUp, joined by '|'. The same string
	 * is expected back in the mailclient column.
	 */
	private static final String MAIL = "com.example.mail|com.example.mail.Compose";
	/**
	 * Every location these tests look up by ID uses this URL together with its name.
	 */
	private static final String URL = "http://branch/mom/eai.htm";

	private DBConnector m_db;
	private LocationsListActivity m_list;

	@Before
	public void setUp() {
		UniFLOWReleaseApplication app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
		m_db = app.GetDBConnector();
		// unflattenFromString expects "package/class", so the '|' separator is swapped for '/'.
		ComponentName mail = ComponentName.unflattenFromString(MAIL.replace('|', '/'));
		// Together with the registration below, this filter lets package-manager queries for
		// SENDTO mailto intents in the default category resolve to the mail activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mailto");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
	}

	private void startList() {
		// setup() runs create, start and resume, so the list's views and adapter exist when it
		// returns.
		m_list = Robolectric.buildActivity(LocationsListActivity.class).setup().get();
	}

	private View row(int position) {
		ListView list = m_list.findViewById(R.id.mylist);
		// A fresh row is inflated for the position (null convertView) instead of reading laid-out
		// children, because the list is never measured in these tests.
		return list.getAdapter().getView(position, null, list);
	}

	private int rows() {
		return ((ListView) m_list.findViewById(R.id.mylist)).getAdapter().getCount();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static int spinner(Activity a, int id) {
		// Returns the selected index, not the item text, so assertions compare positions in the
		// spinner's entries.
		return ((Spinner) a.findViewById(id)).getSelectedItemPosition();
	}

	/** Follows the intent the list started last into the edit screen. */
	private LocationEditActivity startEdit() {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
		// one start.
		Intent intent = shadowOf(m_list).getNextStartedActivity();
		assertEquals(LocationEditActivity.class.getName(), intent.getComponent().getClassName());
		// The list's own intent is reused, so the edit screen receives the same extras it would on
		// a device.
		return Robolectric.buildActivity(LocationEditActivity.class, intent).setup().get();
	}

	/** Taps Edit, then the first row's edit button, and opens the edit screen it asks for. */
	private LocationEditActivity editFirstRow() {
		startList();
		m_list.findViewById(R.id.editButton).performClick();
		row(0).findViewById(R.id.locationEditButton).performClick();
		return startEdit();
	}

	/** Lets the spinners report their choice, then taps OK. */
	private static void save(Activity edit) {
		// Spinner selections are reported through posted callbacks. Idling the main looper
		// delivers them, so the save reads the values that were set and not the initial ones.
		shadowOf(Looper.getMainLooper()).idle();
		edit.findViewById(R.id.addButton).performClick();
	}

	/** The location's stored choices, mail client and address. */
	private String stored(String name) {
		// GetLocationID gives an Integer, null when nothing matches, as other assertions here rely
		// on. GetLocation takes the ID as a string.
		Cursor c = m_db.GetLocation(Integer.toString(m_db.GetLocationID(URL, name)));
		c.moveToFirst();
		String s = "";
		for (String column : new String[] { "defaultlogin", "printerselection", "costcenterselection", "startprinter",
				"tabconfig", "mailclient", "submissionemail" })
			s += c.getString(c.getColumnIndex(column)) + " ";
		// trim drops the space left after the last column.
		return s.trim();
	}

	@Test
	public void addingALocationStoresEveryChoice() {
		startList();
		m_list.findViewById(R.id.addLocation).performClick();
		LocationEditActivity edit = startEdit();
		// Defaults for a new location: the clear-credentials button is gone and the tab
		// configuration spinner is at index 2.
		assertEquals(View.GONE, edit.findViewById(R.id.clearCredentialsButton).getVisibility());
		assertEquals(2, spinner(edit, R.id.tabConfigSpinner));
		edit.findViewById(R.id.addButton).performClick();
		assertFalse("an empty name keeps the screen open", edit.isFinishing());

		type(edit, R.id.nameEditBox, "Branch");
		type(edit, R.id.urlEditBox, URL);
		((Spinner) edit.findViewById(R.id.loginSpinner)).setSelection(1);
		((Spinner) edit.findViewById(R.id.printerSpinner)).setSelection(2);
		((Spinner) edit.findViewById(R.id.costCenterSpinner)).setSelection(1);
		((Spinner) edit.findViewById(R.id.tabConfigSpinner)).setSelection(0);
		((ToggleButton) edit.findViewById(R.id.startWithPrintersToggleButton)).setChecked(true);
		type(edit, R.id.jobSubmissionEmailEditText, "jobs@branch.example");
		save(edit);

		// The same result code the list is handed below.
		assertEquals(33314, shadowOf(edit).getResultCode());
		// Login 1, printer 2, cost centre 1 and startprinter 1 (from the checked toggle) are
		// stored as chosen. Tab configuration spinner index 0 is stored as 1, one above the index.
		assertEquals("1 2 1 1 1 " + MAIL + " jobs@branch.example", stored("Branch"));
		// The intent is rebuilt because startEdit already took the started one from the queue.
		shadowOf(m_list).receiveResult(new Intent(m_list, LocationEditActivity.class), 33314, null);
		assertEquals(1, rows());
	}

	@Test
	public void editingALocationShowsAndSavesItsRow() {
		// After the URL, the numbers follow the stored column order: login 2, printer 3, cost
		// centre 1, startprinter 1, tabs 2. The mail client and address come next, and the final
		// empty string is not checked.
		m_db.AddLocation("Branch", URL, 2, 3, 1, 1, 2, MAIL, "jobs@branch.example", "");
		LocationEditActivity edit = editFirstRow();
		assertEquals("Branch", ((TextView) edit.findViewById(R.id.nameEditBox)).getText().toString());
		assertEquals(URL, ((TextView) edit.findViewById(R.id.urlEditBox)).getText().toString());
		assertEquals(2, spinner(edit, R.id.loginSpinner));
		// Stored tab configuration 2 shows as spinner index 1, one below the stored value.
		assertEquals(1, spinner(edit, R.id.tabConfigSpinner));
		assertTrue(((ToggleButton) edit.findViewById(R.id.startWithPrintersToggleButton)).isChecked());

		type(edit, R.id.nameEditBox, "Branch 2");
		((Spinner) edit.findViewById(R.id.costCenterSpinner)).setSelection(0);
		save(edit);
		assertTrue(edit.isFinishing());
		// Only the cost centre changed, from 1 to 0; the other stored values are kept.
		assertEquals("2 3 0 1 2 " + MAIL + " jobs@branch.example", stored("Branch 2"));
		// The rename updates the row in place, so the old name no longer resolves to an ID.
		assertNull(m_db.GetLocationID(URL, "Branch"));
	}

	@Test
	public void anEditClashingWithAnotherLocationKeepsBothRows() {
		m_db.AddLocation("Branch", URL, "");
		m_db.AddLocation("Office", "http://office/mom/eai.htm", "");
		LocationEditActivity edit = editFirstRow();
		// The name and URL are set to those of the second location, so saving would duplicate it.
		type(edit, R.id.nameEditBox, "Office");
		type(edit, R.id.urlEditBox, "http://office/mom/eai.htm");
		save(edit);

		// The save still finishes the screen, but Branch keeps its ID and both rows remain.
		assertTrue(edit.isFinishing());
		assertNotNull(m_db.GetLocationID(URL, "Branch"));
		assertEquals(2, m_db.GetLocations().getCount());
	}

	@Test
	public void theEditButtonSwitchesEditModeOnAndOff() {
		m_db.AddLocation("Branch", URL, "");
		startList();
		Button mode = m_list.findViewById(R.id.editButton);
		mode.performClick();
		// The button label follows the mode: Done while editing, Edit otherwise.
		assertEquals("Done", mode.getText().toString());
		View row = row(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.locationDeleteButton).getVisibility());
		row.performClick();
		assertNull("a row does not open in edit mode", ShadowDialog.getLatestDialog());

		mode.performClick();
		assertEquals("Edit", mode.getText().toString());
		// Leaving edit mode makes delete buttons INVISIBLE, not GONE, so they still take their
		// space in the row.
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.locationDeleteButton).getVisibility());
	}

	@Test
	public void deletingALocationAsksFirst() {
		m_db.AddLocation("Branch", URL, "");
		startList();
		m_list.findViewById(R.id.editButton).performClick();
		row(0).findViewById(R.id.locationDeleteButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please confirm", shadowOf(dialog).getTitle().toString());
		// Cancelling keeps the row. Idling runs any posted list refresh before the rows are
		// counted.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows());

		row(0).findViewById(R.id.locationDeleteButton).performClick();
		// Confirming deletes the location, and the row count is read after the looper has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows());
	}

	@Test
	public void theEditScreenClearsCredentialsAndRecentPrinters() {
		m_db.AddLocation("Branch", URL, "");
		int id = m_db.GetLocationID(URL, "Branch");
		// Credentials, a card number and one recent printer are stored so the effects of the two
		// clear buttons can be told apart.
		m_db.StoreCredentials("", "1234", id, 512, true);
		m_db.PutCardNumberForLocationID(id, "CARD-1001");
		m_db.AddPrinter("P1", "Floor 1 Colour", id);
		LocationEditActivity edit = editFirstRow();

		edit.findViewById(R.id.clearCredentialsButton).performClick();
		assertEquals(0, m_db.GetEncryptedCredentialsForLocationID(id).getCount());
		assertNull(m_db.GetCardNumberForLocationID(id));
		// Clearing credentials also drops the card number, but the recent printer stays until its
		// own button is tapped.
		assertEquals(1, m_db.GetPrintersForLocation(id).getCount());
		edit.findViewById(R.id.clearRecentPrinters).performClick();
		assertEquals(0, m_db.GetPrintersForLocation(id).getCount());
	}

	@Test
	public void tappingATitleShowsTheAboutDialog() {
		startList();
		m_list.findViewById(R.id.locationsTitleTextView).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// The about dialog uses a custom layout, so its app-name view is found on the dialog
		// itself.
		assertEquals("uniFLOW", ((TextView) about.findViewById(R.id.appNameTextView)).getText().toString());
	}
}
