/*
 * Loads the cloud print dialog page in a WebView, gives it the starting intent's document through
 * a JavaScript bridge, and closes when the page posts a close message. Once that exact page has
 * loaded, the page client injects script that builds the print document from the bridge's getters
 * and forwards window messages back to onPostMessage.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import zalvonor.uniflowrelease.R;

/**
 * Shows the cloud print dialog page and hands it the document of the starting intent (its data
 * URI, type and "title" extra).
 */
public class PrintDialogActivity extends Activity
{
	private static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";
	private static final String JS_INTERFACE = "AndroidPrintDialog";
	private static final String CONTENT_TRANSFER_ENCODING = "base64";
	private static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";

	private Intent m_printIntent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_dialog);

		m_printIntent = getIntent();

		WebView webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PrintDialogWebClient());
		// Registered before loadUrl, because a WebView exposes an added interface only to pages
		// loaded after the call; the injected script reaches it as window.AndroidPrintDialog.
		webView.addJavascriptInterface(new PrintDialogJavaScriptInterface(), JS_INTERFACE);
		webView.loadUrl(PRINT_DIALOG_URL);
	}

	/**
	 * Read by the dialog page through window.AndroidPrintDialog.
	 */
	final class PrintDialogJavaScriptInterface
	{
		@JavascriptInterface
		public String getType()
		{
			return m_printIntent.getType();
		}

		@JavascriptInterface
		public String getTitle()
		{
			return m_printIntent.getStringExtra("title");
		}

		/**
		 * @return the document's bytes as Base64, empty when there is no document
		 */
		@JavascriptInterface
		public String getContent()
		{
			// Without a data URI the page still gets a document, with empty content.
			if (m_printIntent.getData() == null)
				return "";

			try
			{
				InputStream is = getContentResolver().openInputStream(m_printIntent.getData());
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// Copies the whole stream into memory in 4096-byte chunks, so the page receives
				// the document as one string.
				while ((n = is.read(buffer)) > 0)
				{
					content.write(buffer, 0, n);
				}
				is.close();
				// NO_WRAP keeps the Base64 on one line, matching the base64 encoding that
				// getEncoding reports.
				return Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return "";
			}
		}

		@JavascriptInterface
		public String getEncoding()
		{
			return CONTENT_TRANSFER_ENCODING;
		}

		@JavascriptInterface
		public void onPostMessage(String message)
		{
			// Only messages that start with the close name end the activity; other window messages
			// are ignored.
			if (message.startsWith(CLOSE_POST_MESSAGE_NAME))
			{
				finish();
			}
		}
	}

	private final class PrintDialogWebClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// An exact match is needed: a finished load of any other URL injects nothing.
			if (PRINT_DIALOG_URL.equals(url))
			{
				// hand over the document, then listen for the dialog's close message
				view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
						+ "window." + JS_INTERFACE + ".getType(),window." + JS_INTERFACE + ".getTitle(),"
						+ "window." + JS_INTERFACE + ".getContent(),window." + JS_INTERFACE + ".getEncoding()))");
				// Added after the document is handed over; each message event's data goes to
				// onPostMessage.
				view.loadUrl("javascript:window.addEventListener('message',"
						+ "function(evt){window." + JS_INTERFACE + ".onPostMessage(evt.data)}, false)");
			}
		}
	}
}
