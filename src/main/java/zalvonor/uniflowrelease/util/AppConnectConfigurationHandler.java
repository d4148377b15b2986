/*
 * Applies a configuration bundle to the app's location database. Short "location…" keys create or
 * update a location, keys ending in "_credentials" replace that location's PIN or
 * username/password, and stored locations whose mdm ID is absent from the bundle are deleted. Keys
 * are handled in sorted order so a location row exists before its credentials are stored. All
 * database work goes through the application object's DBConnector, and a locations-updated
 * broadcast ends each call.
 */
package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;
import java.util.TreeSet;

import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

public class AppConnectConfigurationHandler 
{
	/**
	 * Built lazily by getInstance; releaseInstance clears it so the next getInstance builds a new
	 * one with the context passed then.
	 */
	private static AppConnectConfigurationHandler m_theInstance;
	private static String TAG = "AppConnectConfiguration";
	private Context m_context;
	private static String APPCONNECT_LOCATION_KEY = "location";
	private static String APPCONNECT_LOCATION_CREDENTIALS_KEY_SUFFIX = "_credentials";	
	
	public static synchronized AppConnectConfigurationHandler getInstance( Context context )
	{
		if( m_theInstance == null )
		{
			m_theInstance = new AppConnectConfigurationHandler( context );
		}
			
		return m_theInstance;
	}
	
	public static synchronized void releaseInstance()
	{
		m_theInstance = null;
	}
	
	/**
	 * The context is cast to UniFLOWReleaseApplication in handleConfig, so it must be that
	 * application object.
	 */
	public AppConnectConfigurationHandler( Context context )
	{
		m_context = context;
	}
	
	/**
	 * Creates, updates or deletes locations and their credentials from the given configuration
	 * and notifies the app that the locations were updated.
	 * @param bundle the configuration entries
	 * @return true if at least one location entry was found
	 */
	public boolean handleConfig( Bundle bundle )
	{
		boolean bRetVal = false;
		if( bundle != null )
		{			
			// The TreeSet orders keys lexicographically, e.g. "location1" before
			// "location1_credentials" before "location2".
			Set<String> keySet = new TreeSet<String>( bundle.keySet() );
			if( keySet != null )
			{
				UniFLOWReleaseApplication theApp = (UniFLOWReleaseApplication)m_context;
									
				for( String key : keySet )
				{
					// Location keys are "location" plus at most two more characters: "location7"
					// (9 chars) and "location12" (10) pass. "location7_credentials" is too long
					// and reaches the credentials branch, and a longer key without that suffix is
					// ignored.
					if( key.startsWith( APPCONNECT_LOCATION_KEY ) && key.length() < 11 )
					{
						bRetVal = true;
						
						String mdmId = key;
						// Fields are ';'-separated and split drops trailing empty strings, so
						// "Office;;" yields only ["Office"]; url and email stay empty and the
						// entry is rejected as incomplete below.
						String locationConfiguration = bundle.getString( key );
						String name = "";
						String url = "";
						String submissionEmail = "";
						int defaultLoginType = 0;
						int defaultPrinterSelection = 0;
						int defaultCostCenterSelection = 0;
						int startWithPrinter = 0;
						
						// Null means no location carries this mdm ID yet, which selects
						// AddLocation over UpdateLocation below.
						String locationID = theApp.GetDBConnector().GetLocationID( mdmId );
						
						String[] lstParams = locationConfiguration.split(";");					
						int paramsCount = lstParams.length;
						
						// Name;Submission email;URL;PrinterSelection;CostCenterSelection;LoginType;Start with printer
						if( paramsCount > 0 )
							name = lstParams[0];
						if( paramsCount > 1 )
							submissionEmail = lstParams[1];
						if( paramsCount > 2 )
							url = lstParams[2];
						
						// Non-numeric text is swallowed and leaves the value at 0, which each
						// getMatching… method maps to 0.
						if( paramsCount > 3 )
						{
							try{
								defaultPrinterSelection = Integer.parseInt( lstParams[3] );
							}
							catch( NumberFormatException nfe){}
						}
						if( paramsCount > 4 )
						{
							try{
								defaultCostCenterSelection = Integer.parseInt( lstParams[4] );
							}
							catch( NumberFormatException nfe){}
						}
						if( paramsCount > 5 )
						{
							try{
								defaultLoginType = Integer.parseInt( lstParams[5] );
							}
							catch( NumberFormatException nfe){}
						}
						if( paramsCount > 6 )
						{
							try{
								startWithPrinter = Integer.parseInt( lstParams[6] );
							}
							catch( NumberFormatException nfe){}
						}				
						
						// Needs a name plus a URL or a submission email. E.g.
						// "Office;;srv;2;2;3;1" passes with url "srv", printer 2→1, cost center
						// 2→1, login 3→2, start-with-printer 1.
						if( name!= null && name.length() > 0 && 
								( ( url != null && url.length() > 0 ) || ( submissionEmail != null && submissionEmail.length() > 0 ) ) )
						{						
							if( locationID == null )
							{	
								Log.d( TAG, "Creating location: " + name );
								// Only creation passes the mdm ID; updates find their row through
								// it via GetLocationID. Any non-zero start-with-printer value is
								// stored as 1.
								theApp.GetDBConnector().AddLocation( name , url, 
										getMatchingLoginType( defaultLoginType ), 
										getMatchingPrinterSelection( defaultPrinterSelection ),
										getMatchingCostCenterSelection( defaultCostCenterSelection ), 
										( startWithPrinter == 0 ? 0 : 1),
										3, "", submissionEmail, mdmId );
							}
							else
							{
								Log.d( TAG, "Updating location: " + name );
								theApp.GetDBConnector().UpdateLocation( locationID, name, url,
										getMatchingLoginType( defaultLoginType ), 
										getMatchingPrinterSelection( defaultPrinterSelection ),
										getMatchingCostCenterSelection( defaultCostCenterSelection ), 
										( startWithPrinter == 0 ? 0 : 1), 
										3, "", submissionEmail );
							}
						}
						else
						{
							Log.w( TAG, String.format( 
									"Config for location '%s' was not handled because it is not complete.", name ) );
						}
					}
					else if( key.startsWith( APPCONNECT_LOCATION_KEY ) && key.endsWith( APPCONNECT_LOCATION_CREDENTIALS_KEY_SUFFIX )  )
					{
						bRetVal = true;
						// value is either a PIN or "username:password"
						String mdmID = key.substring( 0, key.indexOf( APPCONNECT_LOCATION_CREDENTIALS_KEY_SUFFIX ) );						
						String credentials = bundle.getString( key );
						
						String strLocationID = theApp.GetDBConnector().GetLocationID( mdmID );
						// Keys run sorted, so the location's own key came first and a missing
						// location had no complete entry and gets no credentials.
						if( strLocationID != null )
						{
							Log.d( TAG, "Updating credentials for location ID: " + strLocationID  );
							int locationID = Integer.parseInt( strLocationID );
							// A value without ':' is a PIN; old credentials of the same type are
							// deleted first, leaving one entry of that type per location.
							if( !credentials.contains(":") )
							{
								theApp.GetDBConnector().DeleteCredentialsForLocationIDAndType( locationID,  DBConnector.CREDENTIAL_TYPE_PIN);
								theApp.GetDBConnector().StoreCredentials( "", credentials, locationID, DBConnector.CREDENTIAL_TYPE_PIN, true );
							}
							else
							{
								// The split is at the first ':', so "user:pa:ss" gives username
								// "user" and password "pa:ss".
								String strUsername = credentials.substring( 0, credentials.indexOf( ":") );
								String strPassword = credentials.substring(  credentials.indexOf( ":") + 1 );
								theApp.GetDBConnector().DeleteCredentialsForLocationIDAndType( locationID,  DBConnector.CREDENTIAL_TYPE_USERNAMEPASSWORD);
								theApp.GetDBConnector().StoreCredentials( strUsername, strPassword, locationID, DBConnector.CREDENTIAL_TYPE_USERNAMEPASSWORD, true );
							}
						}	
					}
				}
				
				// delete all locations whose mdm ID no longer exists in the Bundle
				Cursor locationsCursor = theApp.GetDBConnector().GetLocations();
				// Runs only for a non-null bundle; rows with a null or empty mdm_id are kept,
				// others are deleted when their ID is not among the bundle keys.
				if( locationsCursor != null && locationsCursor.getCount() > 0)
				{
					locationsCursor.moveToFirst();
					for( int i = 0; i < locationsCursor.getCount(); i++ )
					{
						String mdmId = locationsCursor.getString( locationsCursor.getColumnIndex( "mdm_id" ) );
						if( mdmId != null)
						{							
							if( mdmId.length() > 0 && !keySet.contains( mdmId ) )
							{
								String removedLocationID = locationsCursor.getString( locationsCursor.getColumnIndex( "_id" ) );
								theApp.GetDBConnector().DeleteLocation( removedLocationID );
							}
						}
						locationsCursor.moveToNext();
					}
				}
				
				if( locationsCursor != null )
					locationsCursor.close();
			}
		}
		
		// notify
		Intent intent = new Intent();
		// Sent even for a null bundle, so listeners refresh after every call.
		intent.setAction( "zalvonor.uniflowrelease.actions.locationsupdated" );
		m_context.sendBroadcast( intent );
		return bRetVal;
	}

	/**
	 * Values 1, 3 and 4 become 1, 2 and 3; every other value, including 0 and 2, becomes 0.
	 */
	private int getMatchingLoginType( int mdmLoginType )
	{
		int loginType = 0;
		
		switch( mdmLoginType )
		{
			case 1:
				loginType = 1;
				break;
			case 3:
				loginType = 2;
				break;
			case 4:
				loginType = 3;
				break;
		}
		
		return loginType;
	}
	
	/**
	 * Values 2, 3 and 4 become 1, 2 and 3; any other value becomes 0.
	 */
	private int getMatchingPrinterSelection( int mdmPrinterSelection )
	{
		int printerSelection = 0;
		
		switch( mdmPrinterSelection )
		{
			case 2:
				printerSelection = 1;
				break;
			case 3:
				printerSelection = 2;
				break;
			case 4:
				printerSelection = 3;
				break;			
		}
		
		return printerSelection;
	}
	
	/**
	 * Only 2 becomes 1; every other value becomes 0.
	 */
	private int getMatchingCostCenterSelection( int mdmCostCenterSelection )
	{
		int costCenterSelection = 0;
		
		switch( mdmCostCenterSelection )
		{
			case 2:
				costCenterSelection = 1;
				break;
		}
		
		return costCenterSelection;
	}

}
