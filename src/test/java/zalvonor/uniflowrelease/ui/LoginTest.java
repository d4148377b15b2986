/*
 * Drives LoginActivity and the two registration screens under Robolectric against a local
 * PrintServer joined by AppTestSupport.connect. Before each screen is built, open stores the
 * location's default login, which selects the starting tab: 0 is PIN, 1 is username, 2 is job code
 * and 3 is phone ID. Logins run in the background, so the tests wait with AppTestSupport.waitFor
 * for a started activity, a toast or a closed dialog. They then read the session from the
 * application's device. setUp and tearDown give every test its own server and connection.
 */
package zalvonor.uniflowrelease.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import printserver.PrintServer;
import zalvonor.uniflowrelease.AppTestSupport;
import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.util.CryptoHelper;

/**
 * Logging in on the login screen against the print-server stand-in, behind the refused licence.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Some tests replace this server, either on the same port or with a new state file, so
	 * tearDown stops whichever one is current.
	 */
	private PrintServer m_server;
	private UniFLOWReleaseApplication m_app;
	/**
	 * This is the location id from connect. It keys the default login, the stored credentials and
	 * the card number.
	 */
	private int m_location;

	@Before
	public void setUp() throws Exception {
		m_server = new PrintServer(0);
		m_app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
		m_location = AppTestSupport.connect(m_app, m_server);
	}

	@After
	public void tearDown() {
		// The app disconnects before the server stops, so the disconnect still has a server to
		// reach.
		m_app.Disconnect();
		m_server.stop();
	}

	/** Opens the login screen on the given default login (tab index). */
	private LoginActivity open(int defaultLogin) {
		// The default login is written before the activity is built because the screen reads it
		// during setup; for example, open(2) starts on tab 2.
		m_app.GetDBConnector().UpdateLocationDefaultLogin(Integer.toString(m_location), defaultLogin);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** The class name of the next screen the activity starts. */
	private static String next(Activity activity) throws InterruptedException {
		// peekNextStartedActivity does not consume the start, but getNextStartedActivity does.
		// That lets one activity be checked again for a later start.
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Only one field is filled here, so a username login must set the username itself before
	 * calling this.
	 */
	private static String login(Activity activity, int button, int field, String text) throws InterruptedException {
		((TextView) activity.findViewById(field)).setText(text);
		activity.findViewById(button).performClick();
		return next(activity);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * This throws NullPointerException when no session exists, so call it only after a successful
	 * login.
	 */
	private String userID() {
		return m_app.GetDevice().GetSessionData().GetUser().GetID();
	}

	@Test
	public void theTabsShowTheLocationsTabStyleAndStartOnItsDefaultLogin() {
		// Tabs config 2 gives text-only indicators, while config 1 gives icon-only ones: an empty
		// label and a StateListDrawable icon.
		m_app.SetTabsConfig(2);
		LoginActivity textOnly = open(2);
		assertEquals(2, textOnly.getTabHost().getCurrentTab());
		ShadowTabHost.ShadowTabSpec jobCode = shadowOf(shadowOf(textOnly.getTabHost()).getSpecByTag("jobCodeTab"));
		assertEquals("Job code", jobCode.getIndicatorLabel());
		assertNull(jobCode.getIndicatorIcon());
		assertEquals(R.id.jobCodeLoginTabContents, jobCode.getContentViewId());

		m_app.SetTabsConfig(1);
		ShadowTabHost.ShadowTabSpec phoneID = shadowOf(shadowOf(open(3).getTabHost()).getSpecByTag("phoneIDTab"));
		assertEquals("", phoneID.getIndicatorLabel());
		assertTrue(phoneID.getIndicatorIcon() instanceof StateListDrawable);
	}

	@Test
	public void pinLoginOpensThePrintersAndAWrongPinFails() throws Exception {
		LoginActivity login = open(0);
		((TextView) login.findViewById(R.id.pinEditText)).setText("9999");
		// The wrong PIN 9999 only shows the "Login failed" toast. The same screen then succeeds
		// with 1234, which logs in as u1.
		login.findViewById(R.id.loginPinButton).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).peekNextStartedActivity());

		assertEquals(PrintersActivity.class.getName(), login(login, R.id.loginPinButton, R.id.pinEditText, "1234"));
		assertEquals("u1", userID());
	}

	@Test
	public void usernameLoginOpensThePrinters() throws Exception {
		LoginActivity login = open(1);
		((TextView) login.findViewById(R.id.usernameEditText)).setText("carol");
		assertEquals(PrintersActivity.class.getName(), login(login, R.id.loginUsernameButton, R.id.passEditText, "carol-pw"));
		assertEquals("u3", userID());
	}

	@Test
	public void aPasswordWithLettersBeyondAsciiLogsIn() throws Exception {
		Path state = Files.createTempFile("state", ".xml");
		Files.writeString(state, Files.readString(Paths.get(PrintServer.DEFAULT_STATE)).replace("</state>",
				"<user id=\"u9\" name=\"Jo Mueller\" balance=\"1.00\" username=\"jmueller\" password=\"gr\u00fcn-pw\"/></state>"));
		// A new server needs a new connect, which replaces m_location; open then uses the new
		// location's id.
		m_server.stop();
		m_server = new PrintServer(0, state);
		m_location = AppTestSupport.connect(m_app, m_server);
		LoginActivity login = open(1);
		((TextView) login.findViewById(R.id.usernameEditText)).setText("jmueller");
		assertEquals(PrintersActivity.class.getName(), login(login, R.id.loginUsernameButton, R.id.passEditText, "gr\u00fcn-pw"));
		assertEquals("u9", userID());
	}

	@Test
	public void jobCodeLoginOpensThePrinters() throws Exception {
		LoginActivity login = open(2);
		assertEquals(PrintersActivity.class.getName(), login(login, R.id.loginJobCodeButton, R.id.jobCodeEditText, "4711"));
		// A job code login stores the code in the session and opens the printers screen.
		assertEquals("4711", m_app.GetDevice().GetSessionData().GetJobCode());
	}

	@Test
	public void aLoginLeadsToCostCentresWhenForcedElseToPrintersWithoutAReleasePrinterElseToTheJobs() throws Exception {
		LoginActivity login = open(0);
		// PIN 2345 belongs to a user forced to choose a cost centre. After a release printer is
		// set, PIN 1234 goes to JobListActivity instead of the PrintersActivity it reaches without
		// one.
		assertEquals(CostCentersActivity.class.getName(), login(login, R.id.loginPinButton, R.id.pinEditText, "2345"));

		m_app.SetReleasePrinter(new EAIPrinter("P1", "Floor 1 Colour"));
		assertEquals(JobListActivity.class.getName(), login(login, R.id.loginPinButton, R.id.pinEditText, "1234"));
	}

	@Test
	public void storedCredentialsAreKeptEncryptedAndLogInNextTimeUntilUnticked() throws Exception {
		LoginActivity login = open(1);
		// Storing must be ticked before the login, so the credentials are saved when it succeeds.
		login.findViewById(R.id.storeUsernameCredentialsButton).performClick();
		((TextView) login.findViewById(R.id.usernameEditText)).setText("alice");
		login(login, R.id.loginUsernameButton, R.id.passEditText, "alice-pw");

		// Exactly one row exists for the location. Its password column must not contain the plain
		// password, yet CryptoHelper must decrypt it back to alice-pw.
		Cursor stored = m_app.GetDBConnector().GetEncryptedCredentialsForLocationID(m_location);
		assertEquals(1, stored.getCount());
		stored.moveToFirst();
		assertEquals(592, stored.getInt(stored.getColumnIndex("type")));
		String password = stored.getString(stored.getColumnIndex("password"));
		assertFalse(password.contains("alice-pw"));
		assertEquals("alice-pw", CryptoHelper.getInstance(m_app).decrypt(password));

		// Opening the screen again logs in with no click and fills in the username, and the
		// credentials row is not duplicated.
		LoginActivity again = open(1);
		assertEquals(PrintersActivity.class.getName(), next(again));
		assertEquals("alice", text(again, R.id.usernameEditText));
		assertEquals(1, m_app.GetDBConnector().GetEncryptedCredentialsForLocationID(m_location).getCount());

		// Unticking deletes the stored row at once. A third screen neither logs in nor fills in
		// the username.
		again.findViewById(R.id.storeUsernameCredentialsButton).performClick();
		assertEquals(0, m_app.GetDBConnector().GetEncryptedCredentialsForLocationID(m_location).getCount());
		LoginActivity third = open(1);
		assertNull(shadowOf(third).peekNextStartedActivity());
		assertEquals("", text(third, R.id.usernameEditText));
	}

	@Test
	public void phoneIDLoginUsesTheStoredCardAndAnUnknownCardIsForgotten() throws Exception {
		// A stored card logs in as soon as the phone-ID tab opens, with no button pressed.
		m_app.GetDBConnector().PutCardNumberForLocationID(m_location, "CARD-1001");
		assertEquals(PrintersActivity.class.getName(), next(open(3)));
		assertEquals("u1", userID());

		// An unknown card fails, and the card is removed from the database. The phone-ID login
		// button is hidden while both register buttons are shown.
		m_app.GetDBConnector().PutCardNumberForLocationID(m_location, "CARD-9999");
		LoginActivity login = open(3);
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
		assertNull(m_app.GetDBConnector().GetCardNumberForLocationID(m_location));
		assertEquals(View.VISIBLE, login.findViewById(R.id.regTICButton).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.regUsernameButton).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.loginPhoneIDButton).getVisibility());
	}

	@Test
	public void afterAConnectionErrorThePhoneIDLoginCanBeTriedAgain() throws Exception {
		m_app.GetDBConnector().PutCardNumberForLocationID(m_location, "CARD-1001");
		// The port is kept so the server can come back where the location's URL points. Stopping
		// it makes the login on opening fail with an "Error" toast.
		int port = java.net.URI.create(m_server.getUrl()).getPort();
		m_server.stop();
		LoginActivity login = open(3);
		// Waiting for the progress dialog to close as well ensures the failed attempt has fully
		// ended before the retry.
		AppTestSupport.waitFor(() -> ShadowToast.showedToast("Error") && !ShadowDialog.getLatestDialog().isShowing());

		m_server = new PrintServer(port);
		// Unlike an unknown card, a connection error keeps the card and leaves the login button
		// visible, so a tap retries with CARD-1001.
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginPhoneIDButton).getVisibility());
		login.findViewById(R.id.loginPhoneIDButton).performClick();
		assertEquals(PrintersActivity.class.getName(), next(login));
		assertEquals("u1", userID());
	}

	/** Opens the phone-ID tab of a location without a card and taps a register button. */
	private Intent register(int button) throws InterruptedException {
		// ANDROID_ID becomes the card number handed to the registration screen as the CardNumber
		// extra.
		Settings.Secure.putString(m_app.getContentResolver(), Settings.Secure.ANDROID_ID, "PHONE-5");
		LoginActivity login = open(3);
		// With no stored card, the phone-ID login button is hidden, leaving only the register
		// buttons.
		assertEquals(View.GONE, login.findViewById(R.id.loginPhoneIDButton).getVisibility());
		login.findViewById(button).performClick();
		AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals("PHONE-5", intent.getStringExtra("CardNumber"));
		// The default login is reset to 0, so assertPhoneIDLoginAs can show that the registration
		// itself set it to 3.
		m_app.GetDBConnector().UpdateLocationDefaultLogin(Integer.toString(m_location), 0);
		return intent;
	}

	/** After a registration the location logs in by phone ID: with the registered card, on opening. */
	private void assertPhoneIDLoginAs(String user, Class<?> screen) throws InterruptedException {
		// A successful registration stores ANDROID_ID as the card and makes phone ID the default
		// login. A fresh login screen then logs in on opening as the given user.
		assertEquals("PHONE-5", m_app.GetDBConnector().GetCardNumberForLocationID(m_location));
		Cursor location = m_app.GetDBConnector().GetLocation(Integer.toString(m_location));
		location.moveToFirst();
		assertEquals(3, location.getInt(location.getColumnIndex("defaultlogin")));
		assertEquals(screen.getName(), next(Robolectric.buildActivity(LoginActivity.class).setup().get()));
		assertEquals(user, userID());
	}

	@Test
	public void registeringThePhoneWithATICLetsItLogInByPhoneID() throws Exception {
		// TIC 111 is refused with a toast. The same screen then registers with 900333, which maps
		// to user u3.
		RegisterTICActivity tic = Robolectric.buildActivity(RegisterTICActivity.class, register(R.id.regTICButton)).setup().get();
		((TextView) tic.findViewById(R.id.ticEditText)).setText("111");
		tic.findViewById(R.id.registerTICButton).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("The phone could not be registered.", ShadowToast.getTextOfLatestToast());

		assertEquals(PrintersActivity.class.getName(), login(tic, R.id.registerTICButton, R.id.ticEditText, "900333"));
		assertPhoneIDLoginAs("u3", PrintersActivity.class);
	}

	@Test
	public void registeringThePhoneWithUsernameAndPasswordLetsItLogInByPhoneID() throws Exception {
		RegisterUsernameActivity reg = Robolectric.buildActivity(RegisterUsernameActivity.class, register(R.id.regUsernameButton)).setup().get();
		((TextView) reg.findViewById(R.id.registerUsernameEditText)).setText("bob");
		((TextView) reg.findViewById(R.id.registerPasswordEditText)).setText("wrong");
		reg.findViewById(R.id.registerUsernameButton).performClick();
		// The username screen reports failure in an alert dialog, not a toast, so the wait lasts
		// until the latest alert is no longer the progress dialog.
		AppTestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("The phone could not be registered.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Bob must choose a cost centre, after the registration and after each phone-ID login.
		assertEquals(CostCentersActivity.class.getName(), login(reg, R.id.registerUsernameButton, R.id.registerPasswordEditText, "bob-pw"));
		assertPhoneIDLoginAs("u2", CostCentersActivity.class);
	}

	@Test
	public void aRegistrationThatCannotReachTheServerSaysSoAndLetsTheDialogGo() throws Exception {
		// Both intents are taken while the server still runs. Each call also resets the default
		// login to 0.
		Intent tic = register(R.id.regTICButton);
		Intent username = register(R.id.regUsernameButton);
		int port = java.net.URI.create(m_server.getUrl()).getPort();
		m_server.stop();

		RegisterTICActivity ticScreen = Robolectric.buildActivity(RegisterTICActivity.class, tic).setup().get();
		((TextView) ticScreen.findViewById(R.id.ticEditText)).setText("900333");
		ticScreen.findViewById(R.id.registerTICButton).performClick();
		// The progress dialog is captured right after the click, so the wait checks that exact
		// dialog closes and not a later one.
		Dialog ticProgress = ShadowDialog.getLatestDialog();
		AppTestSupport.waitFor(() -> ShadowToast.showedToast("Error") && !ticProgress.isShowing());

		RegisterUsernameActivity usernameScreen = Robolectric.buildActivity(RegisterUsernameActivity.class, username).setup().get();
		((TextView) usernameScreen.findViewById(R.id.registerUsernameEditText)).setText("bob");
		((TextView) usernameScreen.findViewById(R.id.registerPasswordEditText)).setText("bob-pw");
		usernameScreen.findViewById(R.id.registerUsernameButton).performClick();
		Dialog usernameProgress = ShadowDialog.getLatestDialog();
		// The wait ends once the progress dialog is hidden and a different alert, the error, has
		// become the latest.
		AppTestSupport.waitFor(() -> !usernameProgress.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != usernameProgress);
		assertEquals("The phone could not be registered.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A failed registration stores no card.
		assertNull(m_app.GetDBConnector().GetCardNumberForLocationID(m_location));
		// A server is put back on the same port before tearDown runs.
		m_server = new PrintServer(port);
	}

	@Test
	public void aLoginScreenOpenedWithoutAStoredLocationShowsItsFields() {
		// A location id of -1 means no stored location, yet the PIN and username labels must still
		// show.
		m_app.SetLocationID(-1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("PIN", text(login, R.id.pinTextView));
		assertEquals("User name", text(login, R.id.usernameTextView));
	}

	/** Cancels the progress dialog as the user does; returns how long the screen was held, in ms. */
	private static long cancelLogin() throws InterruptedException {
		// Sleeping first lets the login request reach the server before the cancel.
		Thread.sleep(300); // the login call is on its way to the server
		long start = System.nanoTime();
		// Cancelling and then idling the main looper runs the cancel handling. The time measured
		// covers only this.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		return (System.nanoTime() - start) / 1000000;
	}

	/** The login that was cancelled ends in the background: its late session is logged out, nothing opens. */
	private void assertCancelledLoginLoggedOut(Activity login) throws InterruptedException {
		// The late reply first creates a session, which is then logged out. Waiting for both
		// states proves that order, and no screen is started.
		AppTestSupport.waitFor(() -> m_app.GetDevice().GetSessionData() != null);
		AppTestSupport.waitFor(() -> m_app.GetDevice().GetSessionData() == null);
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void cancellingASlowLoginFreesTheScreenAtOnce() throws Exception {
		// With a 2000 ms reply delay, freeing the screen in under 800 ms shows the cancel does not
		// wait for the reply. This holds for both the phone-ID login on opening and a clicked PIN
		// login.
		m_server.setReplyDelay(2000);
		m_app.GetDBConnector().PutCardNumberForLocationID(m_location, "CARD-1001");
		LoginActivity phoneID = open(3);
		assertTrue(cancelLogin() < 800);
		assertCancelledLoginLoggedOut(phoneID);

		LoginActivity pin = open(0);
		((TextView) pin.findViewById(R.id.pinEditText)).setText("1234");
		pin.findViewById(R.id.loginPinButton).performClick();
		assertTrue(cancelLogin() < 800);
		assertCancelledLoginLoggedOut(pin);
	}

	@Test
	public void leavingTheLoginScreenLogsOut() throws Exception {
		LoginActivity login = open(0);
		login(login, R.id.loginPinButton, R.id.pinEditText, "1234");
		// Finishing the screen after a successful login ends the session immediately, with no
		// wait.
		login.finish();
		assertNull(m_app.GetDevice().GetSessionData());
	}
}
