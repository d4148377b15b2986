package zalvonor.uniflowrelease.ui;

import android.content.Intent;

public class MobileReleaseFinishingOptionsActivity extends FinishingOptionsActivity
{
	@Override
	public void handleSubmissionJob()
	{
		Intent anIntent = new Intent();

		//send the "encoded" mobile job back as a string
		anIntent.putExtra("FinishingOptionsText", m_finishedJob.toWebSubmissionFormat());
		
		// Result code 4 tells the caller the finishing options text is attached.
		setResult(JobSubmissionActivity.FISNIHINGOPTIONS_ACTIVITY_RESULT, anIntent);
		
		finish();	
	}
}
