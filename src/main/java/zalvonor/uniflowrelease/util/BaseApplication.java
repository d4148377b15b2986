/*
 * Common application base that turns any uncaught exception into a text crash report, hands it to
 * SupportActivity and then ends the process. It also lets texts supplied by the device override
 * the app's string resources. onCreate installs the handler and builds a map from numeric message
 * codes to string resource IDs by reading R$string fields through reflection. LoadLanguageStrings
 * fills a resource-ID-to-text cache from the device, and getMOMString reads that cache before the
 * packaged resources. Subclasses supply the printer, device, report title and extra report lines.
 */
package zalvonor.uniflowrelease.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIDevice;
import zalvonor.uniflowrelease.core.EAILanguageString;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAIStringRange;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.ui.SupportActivity;

public abstract class BaseApplication extends Application implements Thread.UncaughtExceptionHandler 
{
	public enum EClassId
	{
		EFinishingOptionsActivity
	}
	
	public static final String DEFAULT_LANGUAGE_STRING 					= "en";
	
	public static final String MOBILEPRINT_SUPPORTEMAIL_STRING 			= "MobilePrint_SupportEMailAddress";
	public static final String MOBILEPRINT_JOBSUBMIT_STRING 			= "MobilePrint_JobSubmissionEMailAddress";
	public static final String MOBILEPRINT_SUPPORTMESSAGE_STRING 		= "MobilePrint_SupportMessageString";
	/**
	 * Intent extra keys under which uncaughtException passes the report, support email and support
	 * message to SupportActivity.
	 */
	public static final String EXTRA_SUPPORT_MSG 						= "supportmsg";
	public static final String EXTRA_SUPPORT_EMAIL 						= "supportemail";
	public static final String EXTRA_ERRORREPORT 						= "errorreport";

	protected String m_strSupportEmailAddress;
	protected String m_strSupportMessage;
	protected String m_strJobSubmissionEmailAddress;
	
	/**
	 * Created afresh in uncaughtException; WriteLineToReport and the Write…Information methods
	 * append to it, so they work only while a report is being built.
	 */
	private StringBuffer m_report;	
	/**
	 * Message code to string resource ID, filled by GenerateMOMIDMap in onCreate.
	 */
	SparseIntArray m_mapMOMtoID;
	
	/**
	 * Resource ID to device text; while it is empty, LoadLanguageStrings keeps trying to load.
	 */
	private SparseArray<String> 	m_mapLanguageStrings;
	
	public abstract EAIPrinter 		GetReleasePrinter();
	public abstract String 			GetClassName(EClassId classId);
	public abstract String 			GetReleasePrinterID();
	public abstract String 			GetCrashReportName();
	public abstract EAIDevice 		GetDevice();
	/*
	 * Writes application specific information to the crash report
	 */	
	protected abstract void 		WriteAppInformation();
	
	/**
	 * Appends build properties and an ActivityManager memory snapshot; availMem and threshold are
	 * byte counts.
	 */
	protected void WriteDeviceInformation()
	{
		WriteLineToReport("-------------- Device Information --------------");
		WriteLineToReport("Device:" + Build.DEVICE );
		WriteLineToReport("Board:" + Build.BOARD);
		WriteLineToReport("Bootloader:"+Build.BOOTLOADER);
		WriteLineToReport("Brand:"+Build.BRAND);
		WriteLineToReport("CPU ABI:" + Build.CPU_ABI);
		WriteLineToReport("CPU ABI2:" + Build.CPU_ABI2);
		WriteLineToReport("Display:"+Build.DISPLAY);
		WriteLineToReport("Hardware:"+Build.HARDWARE);
		WriteLineToReport("Host:"+Build.HOST);
		WriteLineToReport("Manufacturer:"+Build.MANUFACTURER);
		WriteLineToReport("Model:"+Build.MODEL);
		WriteLineToReport("Product"+Build.PRODUCT);
		WriteLineToReport("Version SDK:"+Build.VERSION.SDK);
		WriteLineToReport("Version Codename:"+Build.VERSION.CODENAME);
		WriteLineToReport("Version Release:"+Build.VERSION.RELEASE);
		
		WriteLineToReport("-------------- Device Status Information --------------");
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService( Context.ACTIVITY_SERVICE );
        activityManager.getMemoryInfo(mi);
        WriteLineToReport("MemoryInfo.availMem=" + mi.availMem );
        WriteLineToReport("MemoryInfo.threshold=" + mi.threshold);
        WriteLineToReport("MemoryInfo.lowMemory=" + mi.lowMemory);
	}
	
	/**
	 * Each call adds one newline-terminated line.
	 */
	protected void WriteLineToReport(String line)
	{
		m_report.append( line );
		m_report.append( '\n' );
	}
	
	@Override
	public void onCreate() 
	{
		// Setup handler for uncaught exceptions.
		super.onCreate();
	    // As the default handler it receives exceptions from every thread that has no handler of
	    // its own.
	    Thread.setDefaultUncaughtExceptionHandler(this);
	    m_mapLanguageStrings = new SparseArray<String>();
	    // The code map must exist before LoadLanguageStrings translates device codes into resource
	    // IDs.
	    GenerateMOMIDMap();
	}
	
	public void uncaughtException(Thread thread, Throwable ex) 
	{
		m_report = new StringBuffer();

	    Date d = new Date(); 
	    
	    WriteLineToReport( GetCrashReportName() );
	    
	    // getTime gives milliseconds since the epoch, not a formatted date.
	    WriteLineToReport("Timestamp: " + d.getTime());
	    
	    // get several information from Android Build class and Status Information about the device
	    WriteAppInformation();
	    WriteDeviceInformation();
	    
		// The last device error section is written only when a subclass supplies a device.
		if( GetDevice() != null )
		{	   
			WriteLineToReport("-------------- Last EAI Error --------------");		    
			WriteLineToReport( GetDevice().GetLastGenericError() );
		}
	         
		WriteLineToReport("-------------- Exception Information --------------");
		
	    // retrieve and analyse stack trace for the first line
		StackTraceElement topElement = ex.getStackTrace()[0];
		
		// log caught error
	    Log.d( GetCrashReportName() + " Generator" , "Caught exception: " + ex.getClass().getName() + ": "+ ex.getMessage() + " in " + topElement.getFileName() + " line:" +topElement.getLineNumber());
	    
	    WriteLineToReport("Thread:" + thread.getName()+ ", Exception:" + ex.getMessage() );
		WriteLineToReport("Filename:LineNumber, Class:Method" );
		
		// One line per frame in "File:line,Class:method" form, matching the header above.
		for( int i = 0; i < ex.getStackTrace().length; i++ )
		{
			StackTraceElement element = ex.getStackTrace()[i];
			WriteLineToReport( element.getFileName() + ":" + element.getLineNumber() + "," + element.getClassName() + ":" + element.getMethodName() );
		}
		
		Intent errorIntent = new Intent(this, SupportActivity.class );
		// NEW_TASK is needed because the activity is started from the application context rather
		// than from an activity.
		errorIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		
		errorIntent.putExtra( EXTRA_ERRORREPORT, m_report.toString() );
		errorIntent.putExtra( EXTRA_SUPPORT_EMAIL, m_strSupportEmailAddress );
		errorIntent.putExtra( EXTRA_SUPPORT_MSG, m_strSupportMessage );	    
		// The report travels inside the intent because this process is killed right after
		// startActivity returns.
		startActivity(errorIntent);
				
		// Quit the app
		android.os.Process.killProcess(android.os.Process.myPid());
	} 
	
	public String GetSupportMessage()
	{
		return m_strSupportMessage;
	}
	
	public void SetSupportMessage( String strSupportMessage )
	{
		m_strSupportMessage = strSupportMessage;
	}
	
	public String GetSupportEmailAddress()
	{
		return m_strSupportEmailAddress;
	}
	
	public void SetSupportEmailAddress( String strSupportEmailAddress )
	{
		m_strSupportEmailAddress = strSupportEmailAddress;
	}
	
	/**
	 * A field whose name has a number after its first '_' becomes an entry: "msg_49600" maps code
	 * 49600 to its resource ID, while "a_b_12" leaves "b_12", fails to parse and is skipped.
	 * Reflection errors are printed and can leave the map partly or wholly empty.
	 */
	private void GenerateMOMIDMap()
	{
		m_mapMOMtoID = new SparseIntArray();
		   		
		Class<?> classR;
		
		try
		{
			// get a valid Classloader
			ClassLoader loader = R.string.class.getClassLoader();
			// then load the R class using this classLoader
			classR = loader.loadClass("zalvonor.uniflowrelease.R"); 
			
			Class stringClass = null;
			// The nested string class is found by comparing class-name hash codes with this one;
			// if none matches, the map stays empty.
			int hash = "zalvonor.uniflowrelease.R$string".hashCode();
		
	        Class[] innerClasses = classR.getClasses();
	        for (int i=0; i<innerClasses.length; i++) 
	        {    
	            Class innerClass = innerClasses[i];
	            
	            if (innerClass.getName().hashCode() == hash)
	            {
	                stringClass = innerClass;
	                break;
	            }
	        }
	        
	        if( stringClass == null )
	        	return;
	        
	        Field[] fields = stringClass.getDeclaredFields();
	        
	        for (int f=0; f < fields.length; f++) 
	        {
	        	Field field = fields[f];
	        	String fieldName = field.getName(); 
	        	
	        	// the MOM ID is the numeric part after the first '_' of the string resource name
	        	int tagIdx = fieldName.indexOf('_');
		        if( tagIdx != -1)
		        {
		        	fieldName = fieldName.substring( tagIdx+1, fieldName.length() );		        	
		        	// A null receiver works because R fields are static.
		        	int id = field.getInt(null);	        	
		        	try
		        	{
		        		m_mapMOMtoID.put( Integer.parseInt(fieldName), id );
		        	}
		        	catch( NumberFormatException nfe )
		        	{
		        		
		        	}
		        }	        
	        }
		}
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Falls back to the packaged resource for any ID without device text.
	 */
	public String getMOMString( int id )
	{
		String str = m_mapLanguageStrings.get(id);
		if( str == null )
			str = getResources().getString( id );
		return str;
	}
	
	/**
	 * Returns null on success or when strings are already cached, else the error message; because
	 * loading runs only while the cache is empty, a failed load can be retried.
	 */
	public String LoadLanguageStrings()
	{		
		String strError = null;
		if( m_mapLanguageStrings.size() <= 0 )
		{			
			// language strings are requested for hard coded ranges
			String langString = Locale.getDefault().getLanguage();
			
			// The language is the default locale's code, e.g. "de" for German.
			ArrayList<EAIStringRange> ranges = new ArrayList<EAIStringRange>();
			ranges.add( new EAIStringRange( 49600, 49710) );
			ranges.add( new EAIStringRange( 49814, 49817) );
			
			try 
			{
				List<EAILanguageString> momStrings = GetDevice().GetLanguageStrings( ranges, langString );
				
				for( int i = 0; i < momStrings.size(); i++ )
				{
					EAILanguageString str = momStrings.get( i );
					
					Integer id = m_mapMOMtoID.get( str.GetCode() );
					if( id != null )
					{
						m_mapLanguageStrings.put( id, str.GetValue() );
					}
				}						
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				// An I/O failure returns at once; a badly formatted reply keeps its message for
				// the return below.
				return e.getMessage();
			} 
			catch (EAIWrongFormattedMessage e) 
			{
				e.printStackTrace();
				strError = e.getMessage();
			}		
		}
		
		return strError;
	}	
}
