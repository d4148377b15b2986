/*
 * Handles a successful card registration: it records the card for the current location, then opens
 * the next screen. The screen is chosen in order. Cost-center selection comes first when the app
 * or the session requires it. Otherwise the printer list opens if no release printer is set, and
 * otherwise the job list.
 */
package zalvonor.uniflowrelease.util;

import android.app.Activity;
import android.content.Intent;

import zalvonor.uniflowrelease.core.EAISessionData;
import zalvonor.uniflowrelease.ui.CostCentersActivity;
import zalvonor.uniflowrelease.ui.JobListActivity;
import zalvonor.uniflowrelease.ui.PrintersActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

public class RegisterCardActivityProxy implements IRegisterCardActivity 
{

	@Override
	public void RegisterCardSuccessful(Activity parentActivity, String strCardNumber) 
	{
		// Doing nothing on a finishing activity avoids writing settings and starting screens from
		// one that is going away.
		if(parentActivity.isFinishing() == false)
		{
			// The application object must be a UniFLOWReleaseApplication; any other class throws
			// ClassCastException here.
			UniFLOWReleaseApplication theApp = (UniFLOWReleaseApplication)parentActivity.getApplicationContext();
			EAISessionData session = theApp.GetDevice().GetSessionData();
			boolean costCenterActive = theApp.IsCostCenterSelectionActive();
			Intent anIntent;
			
			int nLocationID = theApp.GetLocationID();
			
			// update the default login settings for this location ID
			theApp.GetDBConnector().UpdateLocationDefaultLogin(Integer.toString(nLocationID), 3);
			
			// store the newly registered card number
			theApp.GetDBConnector().PutCardNumberForLocationID(nLocationID, strCardNumber);
			
			// Example: selection off and not forced, but no release printer yet, leads to
			// PrintersActivity.
			if(costCenterActive || session.isCostCenterForced())
			{
				anIntent = new Intent(parentActivity, CostCentersActivity.class); 
				// NO_HISTORY keeps this screen out of the back stack once the user leaves it.
				anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				parentActivity.startActivityForResult(anIntent, 0);
			}
			else if(theApp.GetReleasePrinter() == null)
			{
				anIntent = new Intent(parentActivity, PrintersActivity.class); 
				anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				parentActivity.startActivityForResult(anIntent, 0);
			}
			else
			{
				// The job list keeps its back-stack entry, unlike the two choice screens above.
				anIntent = new Intent(parentActivity, JobListActivity.class); 
				parentActivity.startActivityForResult(anIntent, 0);
			}
		}

	}

}
