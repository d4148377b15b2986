package zalvonor.uniflowrelease.ui;

import android.content.Intent;

public class MobileReleaseFinishingOptionsActivity extends FinishingOptionsActivity
{
	@Override
	public void handleSubmissionJob()
	{
		Intent anIntent = new Intent();

		//send the "encoded" mobile job back as a string
		String debug = m_finishedJob.toWebSubmissionFormat();

		anIntent.putExtra("FinishingOptionsText", debug);
		
		// Result code 4 tells the caller the finishing options text is attached.
		setResult(JobSubmissionActivity.FISNIHINGOPTIONS_ACTIVITY_RESULT, anIntent);
		
		finish();	
	}
}
