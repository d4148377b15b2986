/*
 * Starts a local PrintServer constructed with port 0, stores its URL as a location in the app's
 * database, and then launches LocationsListActivity under Robolectric. The window is laid out at a
 * fixed 480x800, every visible non-empty text is printed, and the drawn window is saved as a PNG.
 * The location is added before the activity is built, so it is already in the database when the
 * screen is created. The server is stopped in a finally block, so it is shut down even when a step
 * fails.
 */
package zalvonor.uniflowrelease;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import printserver.PrintServer;
import zalvonor.uniflowrelease.ui.LocationsListActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

/**
 * Builds the Application from the manifest and starts LocationsListActivity (the manifest's
 * launcher activity) by its class, with the print-server stand-in on 127.0.0.1; prints the screen's texts and writes
 * target/startapp.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PrintServer server = new PrintServer(0);
		try {
			// The cast only holds while the manifest's Application class is
			// UniFLOWReleaseApplication.
			UniFLOWReleaseApplication app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
			app.GetDBConnector().AddLocation("Print server stand-in", server.getUrl(), "");

			LocationsListActivity activity = Robolectric.buildActivity(LocationsListActivity.class).setup().get();
			View root = activity.getWindow().getDecorView();
			// EXACTLY specs force the decor view to 480x800 whatever its content asks for. layout
			// must come after measure, or the views have no bounds to draw into.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);

			printTexts(root);
			// The bitmap matches the laid-out size. Because the class runs in NATIVE graphics
			// mode, draw produces real pixels rather than an empty image.
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/startapp.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/startapp.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * This is a depth-first walk. A view that is not VISIBLE returns before its children are
	 * reached, so a hidden group also hides its visible children from the output.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
