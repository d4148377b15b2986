/*
 * Shows the support message and address that come with the crash intent, and the send button
 * offers a mail app with the crash report already filled in.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.util.BaseApplication;

/**
 * Shown after a crash: tells the user where to send the crash report and sends it by e-mail.
 */
public class SupportActivity extends Activity
{
	private String m_strReport;
	private String m_strSupportEmail;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supportmsgactivity);

		m_strReport = getIntent().getStringExtra(BaseApplication.EXTRA_ERRORREPORT);
		m_strSupportEmail = getIntent().getStringExtra(BaseApplication.EXTRA_SUPPORT_EMAIL);
		String supportMsg = getIntent().getStringExtra(BaseApplication.EXTRA_SUPPORT_MSG);

		// Without a message extra, the layout's own text stays.
		if (supportMsg != null)
		{
			((TextView)findViewById(R.id.messageTextView)).setText(supportMsg);
		}
		((TextView)findViewById(R.id.emailTextView)).setText(m_strSupportEmail);
	}

	public void onSendReportButtonClicked(View v)
	{
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("message/rfc822");
		// When the intent carried no address, no recipient is set and the user fills one in the
		// mail app.
		if (m_strSupportEmail != null)
		{
			mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { m_strSupportEmail });
		}
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.appname));
		mailIntent.putExtra(Intent.EXTRA_TEXT, m_strReport);

		startActivity(Intent.createChooser(mailIntent, getString(R.string.sendReport)));
		// Finishing right after startActivity closes this screen whether or not a mail is sent.
		finish();
	}
}
